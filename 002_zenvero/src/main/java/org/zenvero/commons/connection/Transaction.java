/*
 * Wraps one JDBC connection to run SQL text, and records in tranStatus whether the work done needs
 * committing or rolling back. execute sets PLEASE_COMMIT after a successful update and
 * PLEASE_ROLLBACK when one fails. commit and rollback reset the status to NON_PROCESS, which lets
 * TransactionFilter decide what to do at the end of a request. select turns every row into a
 * Record keyed by upper-cased column label, with every value read as a string. Statements and
 * result sets opened here are closed before each method returns, while the connection stays open
 * until close.
 */
package org.zenvero.commons.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.SimpleLog;

/**
 * データベースへの接続・SQLの実行を行うクラスです。<br>
 * 
 */
public class Transaction {
	/**
	 * Logs the SQL text when showSql is set, and logs error messages before exceptions are
	 * rethrown.
	 */
	protected AbstractLog log = SimpleLog.getInstance();
	//コネクション状態
	public static int NON_PROCESS = 0;
	/**
	 * Status codes held in tranStatus and compared by value; NON_PROCESS is the starting state.
	 */
	public static int PLEASE_COMMIT = 1;
	public static int PLEASE_ROLLBACK = 2;

	protected int tranStatus = Transaction.NON_PROCESS;
	protected Connection connection = null;
	protected boolean showSql;

	/**
	 * Connectionオブジェクトをを設定します。
	 */
	public Transaction(Connection con) {
		connection = con;
	}
	/**
	 * 実行するSQLを表示する指定をします。
	 * @param showSql trueの場合は表示を、falseの場合は抑止します。
	 */
	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}
	/**
	 * 実行するSQLを表示の状態を返します。
	 * @return SQL表示の指定を返します。
	 */
	public boolean getShowSql() {
		return showSql;
	}
	/**
	 * コミットを行います。
	 */
	public void commit() throws TransactionException {
		try {
			// The status is reset only after a successful commit, so the filter rolls back a failed one.
			connection.commit();
			setTranStatus(NON_PROCESS);
		} catch( SQLException e ) {
			log.error(e.getMessage());
			throw new TransactionException( e );
		}
	}
	/**
	 * ロールバックを行います。
	 */
	public void rollback() throws TransactionException {
		try {
			// The status is cleared before the rollback call, so a rollback that throws still
			// leaves NON_PROCESS.
			setTranStatus(NON_PROCESS);
			connection.rollback();
		} catch( SQLException se ) {
			log.error(se.getMessage());
			throw new TransactionException( se );
		}
	}
	/**
	 * 更新系のSQL文を発行します。
	 * @param sql SQL文を設定します。
	 * @return SQL文の処理カウンターを返します。
	 */
	public int execute(String sql) throws TransactionException {
		int recNum;
		Statement stmt = null;

		try {
			if (showSql) log.info(sql);
			stmt = connection.createStatement();
			// Any successful update marks the transaction as needing a commit, even one that
			// touches zero rows.
			recNum = stmt.executeUpdate(sql);
			setTranStatus(PLEASE_COMMIT);
			return recNum;
		} catch(SQLException se) {
			log.error(se.getMessage());
			// A failed update marks the transaction for rollback before the exception propagates,
			// so earlier successful statements can still be undone by the caller.
			setTranStatus(PLEASE_ROLLBACK);
			closeStatement(stmt);
			// The resulting message is the driver message followed by the SQL in square brackets.
			throw new TransactionException( se.getMessage(), sql );
		} finally {
			closeStatement(stmt);
		}
	}
	/**
	 * SQLを発行し最初の1件を取り出し行を項目のHashMapとして返します。
	 * @param sql 実行するSQL文を設定します。
	 * @return SQLの最初の1件の出力情報を返します。
	 */
	public Record selectOne(String sql) throws TransactionException{
		// Runs the full query and keeps only the first Record, so every row is still read and an
		// empty result gives null.
		Records records = select(sql);
		if (records.size() > 0)
			return records.getRecord(0);
		else
			return null;
	}
	/**
	 * SQLを発行し行を項目のHashMapとした１要素１大のリストとして返します。
	 * @param sql SQL文を設定します。
	 * @return SQL文の処理結果をRecordsオブジェクトとして返します。
	 */
	public Records select(String sql) throws TransactionException {
		Records result = new Records();
		Statement stmt = null;
		java.sql.ResultSet rs = null;

		try {
			if (showSql) log.info(sql);
			stmt = connection.createStatement();
			rs = stmt.executeQuery(sql);
			java.sql.ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();

			while (rs.next()) {
				Record record = new Record();
				String colName, colAsName;
				String value;
				for (int i = 0; i < columnCount; i++) {
					// JDBC column indexes start at 1, hence i + 1. The label, such as an AS alias,
					// replaces the column name unless it is empty.
					colName = metaData.getColumnName(i + 1);
					colAsName = metaData.getColumnLabel(i + 1);
					if (!colAsName.equals("")) {
						colName = colAsName;
					}
					// The value is fetched by name rather than by index and stored under the
					// upper-cased name, so two columns with the same label end up as a single key.
					value = rs.getString(colName);
					record.put(colName.toUpperCase(), value);
				}
				result.add(record);
			}

		} catch( SQLException se ) {
			closeResultSet(rs);
			closeStatement(stmt);
			throw new TransactionException( se.getMessage(), sql );
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
		}
		return result;
	}
	/**
	 * コネクションをクローズします。
	 */
	public void close() throws TransactionException {
		try {
       		connection.close();
		} catch( SQLException e ) {
			log.error(e.getMessage());
			throw new TransactionException( e );
		}
    }
    /**
     * コネクションの状態を返します。
	 * @return コネクションがクローズしたかどうかを返します。クローズな状態の場合はtrueが、オープンな状態の場合はfalseが返ります。
	 */
	public boolean isClosed() throws TransactionException {
		// A null connection is reported as closed.
		boolean ret = true;
		try {
	       	if( connection != null ){
	       		ret = connection.isClosed();
	       	}
		} catch( SQLException e ) {
			log.error(e.getMessage());
			throw new TransactionException( e );
		}
		return ret;
	}
	/**
	 * コネクションを返します。
	 * @return コネクションオブジェクト(Connection)を返します。
	 */
	public Connection getConnection(){
		return connection;
	}
	/**
	 * コネクションから、PreparedStatementオブジェクトを返します。
	 * @param sql SQLを設定します。
	 * @return PreparedStatementオブジェクトを返します。
	 */
	public java.sql.PreparedStatement getPrepareStatement(String sql) {
		try {
			// The returned statement is not tracked here, so the caller is responsible for closing
			// it.
			java.sql.PreparedStatement pstmt = connection.prepareStatement(sql);
			return pstmt;
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new TransactionException( e );
		}
	}
	/**
	 * ステートメントをクローズします。
	 * @param stmt ステートメントのオブジェクトを設定します。
	 */
	protected void closeStatement( Statement stmt ) throws TransactionException {
		try {
			if( stmt != null ) {
				stmt.close();
				stmt = null;
			}
		} catch( SQLException se ) {
			log.error(se.getMessage());
			throw new TransactionException( se );
		}
	}
	/**
	 * リザルトセットのクローズを行います。
	 * @param rs ResultSetを設定します。
	 */
	protected void closeResultSet( java.sql.ResultSet rs ) throws TransactionException {
		try {
			if( rs != null ) {
				rs.close();
				rs = null;
			}
		} catch( SQLException se ) {
			throw new TransactionException( se );
		}
	}
	/**
	 * トランザクションの状態値を取得します。<br>
	 * 0:未処理<br>
	 * 1:コミットが必要な状態<br>
	 * 2:ロールバックが必要な状態 を返します。
	 */
	public int getTranStatus() {
		return tranStatus;
	}
   /**
	 * トランザクションの状態値を設定します。
	 * @param tranStatus トランザクションの状態値を設定します。<br>
	 * 0:未処理<br>
	 * 1:コミットが必要な状態<br>
	 * 2:ロールバックが必要な状態
	 */
	public void setTranStatus(int tranStatus) {
		this.tranStatus = tranStatus;
	}
}
