/*
 * Looks up a JDBC DataSource under a configured name and hands out Transaction objects wrapping
 * its connections. setDsName must be called before init, which does the naming lookup and marks
 * the manager initialised. getTransaction then applies the auto-commit mode and SQL logging flag
 * current at that moment. Lookup and connection failures surface as the unchecked
 * TransactionException.
 */
package org.zenvero.commons.connection;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * JDBCのコネクション管理を行うクラスです。<br>
 * 
 */

public class DataSourceConnectionManager
	implements ConnectionManager {

	/**
	 * Shared instance created on the first getInstance call; the public constructor still allows
	 * separate instances.
	 */
	private static DataSourceConnectionManager instance = null;

	//データソース情報
	private String dsName;
	/**
	 * Null until init succeeds, and getTransaction reads it without checking.
	 */
	private DataSource ds;

	private boolean mode = false;
	private boolean showSql = false;
	/**
	 * Set only after the lookup returns without error, so a failed init leaves isInit false.
	 */
	private boolean initFlg = false;

	/**
	 * 設定値をメッセージで返します。
	 * @return マネージャの情報を返します。
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataSource Name:").append(dsName);
		sb.append(", ");
		sb.append("mode:").append(mode);
		sb.append(", ");
		sb.append("showSql:").append(showSql);
		return sb.toString();
	}
	/**
	 * DataSourceConnectionManagerのコンストラクタです。
	 */
	public DataSourceConnectionManager() {
		super();
    }
	/**
	 * DataSourceConnectionManagerのインスタンスを返します。
	 * @return コネクションマネージャのインスタンス
	 */
    public static synchronized DataSourceConnectionManager getInstance() {
		// Lazy creation, synchronized so that concurrent first calls share one instance.
		if (instance == null)
			instance = new DataSourceConnectionManager();
		return instance;
    }
	/**
	 * 初期化済みかどうか判定します。
	 * @return アプリ起動の初期化済みの場合にはtrue,初期化していない場合にはfalseが返ります。
	 * @see #init
	 */
	public boolean isInit() {
		return initFlg;
	}

	/**
	 * コネクション作成前に初期化します。
	 */
	public void init() {
		try {
			InitialContext ic = new InitialContext();
			// An object bound under the name that is not a DataSource fails this cast with
			// ClassCastException, which is wrapped like any naming error.
			ds = (DataSource) ic.lookup(dsName);
			initFlg = true;
		} catch (Exception e) {
			throw new TransactionException(e);
		}
	}

	/**
	 * コネクションを作成します。
	 */
	public Transaction getTransaction() {
		Transaction trn;
		try {
			Connection con = ds.getConnection();
			con = ProxyConnection.createProxy(con);
			// Auto-commit is set per connection, so changing mode affects only transactions
			// created afterwards.
			con.setAutoCommit(mode);
			trn = new Transaction(con);
			trn.setShowSql(showSql);
			return trn;
		} catch (SQLException se) {
			throw new TransactionException(se);
		}
	}

	/**
	 * コネクションを返却します。
	 */
	public void returnTransaction(Transaction trn) {
		// Closing the Transaction closes its connection; the following assignment clears only the
		// local parameter, not the caller's reference.
		trn.close();
		trn = null;
	}

	/**
	 * 終了処理を行います。このクラスでは何も行いません。
	 */
	public void destroy() {
	}

	/**
	 * 設定したDataSource名を返します。
	 * @return DataSource名を返します。
	 */
	public String getDsName() {
		return dsName;
	}
	/**
	 * DataSource名を設定します。
	 * @param dsName データソースの名称を設定します。
	 */
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	/**
	 * 実行したSQL文のログ出力の設定状態を返します。
	 * @return SQL文出力のフラグ設定値を返します。
	 */
	public boolean getShowSql() {
		return showSql;
	}
	/**
	 * 実行したSQL文のログ出力を設定します。
	 * @param showSql SQLログ出力のフラグを設定します。
	 */
	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}
	/**
	 * オートコミット実行のモードを設定します。
	 * @param mode　設定のモード値を設定します。
	 */
	public void setMode(boolean mode) {
		this.mode = mode;
	}
	/**
	 * 設定されたオートコミット実行のモードを取得します。
	 * @return　オートコミットの実行設定値が返ります。
	 */
	public boolean getMode() {
		return mode;
	}

}
