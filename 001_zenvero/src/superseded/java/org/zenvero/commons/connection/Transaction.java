package org.zenvero.commons.connection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.zenvero.commons.file.Log;

/**
 * To manage database transaction and connection.
 */
public class Transaction {
	protected Log log = Log.getInstance();
	public static int NON_PROCESS = 0;
	public static int PLEASE_COMMIT = 1;
	public static int PLEASE_ROLLBACK = 2;
	
	/**
	 * execute sets PLEASE_COMMIT or PLEASE_ROLLBACK. commit and rollback reset the status to
	 * NON_PROCESS.
	 */
	protected int tranStatus = NON_PROCESS;
	protected Connection connection = null;
	protected boolean showSql;

	/**
	 * creates a instance.
	 * @param Connection db connection
 	 */
	public Transaction(Connection con) {
		this.connection = con;
	}

	/**
	 * This method is to set up the flag to show SQL statement.
	 * @param showSql If showSql is true then show SQL statement.
 	 */
	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}
	
	/**
	 * commit method.
	 * @throws TransactionException If database errors occur.
 	 */
	public void commit() throws TransactionException {
		try {
			// The status is reset before committing, so a failed commit still leaves NON_PROCESS.
			this.setTranStatus(NON_PROCESS);
			this.connection.commit();
		} catch ( SQLException e ) {
			log.error(e.getMessage());
			throw new TransactionException ( e );
		}
	}

	/**
	 * rollback method.
	 * @throws TransactionException If database errors occur.
 	 */
	public void rollback() throws TransactionException {
		try {
			// The status is reset first here too, even if the rollback fails.
			this.setTranStatus(NON_PROCESS);
			this.connection.rollback();
		} catch ( SQLException se ) {
			log.error(se.getMessage());
			throw new TransactionException ( se );
		}
	}
	
	/**
	 * execute NA/DDL/DCL SQL statement method.
	 * @param String NA/DDL/DCL SQL statement
	 * @throws TransactionException If database errors occur.
 	 */
	public void execute(String sql) throws TransactionException {
		// Only a successful executeUpdate marks the transaction for commit. An SQLException marks
		// it for rollback and is rethrown with the SQL appended.
		Statement stmt = null;
		
		try {
	        // SQL goes to standard output, not to the log.
	        if ( showSql == true ){
	        	System.out.println("-------------------------------");
	        	System.out.println(sql);
	        }
	 		stmt = connection.createStatement();
	 		stmt.executeUpdate(sql);
	 		this.setTranStatus(PLEASE_COMMIT);
		} catch ( SQLException se ){
			log.error(se.getMessage());
			this.setTranStatus(PLEASE_ROLLBACK);
	   		closeStatement(stmt);
	   		throw new TransactionException(se.getMessage(),sql);
		} finally {
	   		closeStatement(stmt);
		}
 	}

	/**
	 * execute DQL(SELECT) SQL statement method.
	 * @param String SELECT SQL statement
	 * @return Records as a result of SQL statement.
	 * @throws TransactionException If database errors occur.
 	 */
 	public Records select(String sql) throws TransactionException {
 		Records result = new Records();
        Statement stmt = null;
        ResultSet rs = null;
        
        try {
        	if(showSql == true){
	        	System.out.println("-------------------------------");        	
        		System.out.println(sql);
        	}
        	stmt = connection.createStatement();
	 		rs = stmt.executeQuery(sql);
	 		ResultSetMetaData metaData = rs.getMetaData();
	 		int columnCount = metaData.getColumnCount();
	        
	        while ( rs.next() ) {
	        	Record record = new Record();

	        	// JDBC column indices start at 1, hence i + 1 below.
	        	for (int i = 0;i < columnCount; i++) {
	        		String colName = metaData.getColumnName(i + 1); 
	        		String colAsName = metaData.getColumnLabel(i + 1);

	        		// The label is the AS alias when one is given. An empty label falls back to
	        		// the plain column name.
	        		if ( !colAsName.equals("") ){
		        		// colAsName is valid 
		        		colName = colAsName;
	        		} else {
	        			// Caution!
	        			// You shuold use 'Col as name' statement to get columns data from different tables 
	        			// even though these tables were had the same columns(name).
	        			// If you use 'SELECT IP_ADDRESS FROM WEBER_FIREWALL, WEBER_SERVER;' sql statement 
	        			// to get a columns, you can get only one column(IP_ADDRESS)
	        			// but you use 'SELECT WEBER_FIREWALL.IP_ADDRESS AS WEBER_FIREWALL_IP_ADDRESS, 
	        			// WEBER_SERVER.IP_ADDRESS AS WEBER_SERVER_IP_ADDRESS FROM WEBER_FIREWALL, WEBER_SERVER' 
	        			// like this statement, you can get two colunmns(WEBER_FIREWALL_IP_ADDRESS, WEBER_SERVER_IP_ADDRESS)
	        		}

	        		// The value is read by that same name. A SQL NULL stays null in the Record.
	        		String value = rs.getString(colName);

	        		// Keys are upper-cased, so Record look-ups must use upper case. A repeated
	        		// name replaces the earlier value in this row.
	        		record.put(colName.toUpperCase(), value);
	        	}
	        		
	        	result.add(record);
	        }
	        
        } catch( SQLException se ){
	 		closeResultSet(rs);
	   		closeStatement(stmt);
	   		throw new TransactionException(se.getMessage(),sql);
        } finally {
 			closeResultSet(rs);
	   		closeStatement(stmt);
        }
 		
        // No rows gives an empty Records, never null.
        return result;
 	}
 	
 	/**
	 * close method.
	 * @throws TransactionException If database errors occur.
 	 */
	public void close() throws TransactionException {
		try {
			this.connection.close();
		} catch ( SQLException e ) {
			log.error(e.getMessage());
			throw new TransactionException ( e );
		}
	}

	/**
	 * isClosed method.
	 * @throws TransactionException If database errors occur.
 	 */
	public boolean isClosed() throws TransactionException {
		// A null connection is reported as closed.
		boolean ret = true;

		try {
		    if ( this.connection != null ) {
		    	ret = this.connection.isClosed();
		    }
		} catch ( SQLException e ) {
			log.error(e.getMessage());
			throw new TransactionException ( e );
		}

	    return ret;
	}

	/**
	 * closeStatement method.
	 * @throws TransactionException If database errors occur.
 	 */
	protected void closeStatement(Statement stmt) throws TransactionException {
        try {
	        if ( stmt != null ) {
	        	stmt.close();
	        	stmt = null;
	        }
        } catch ( SQLException se ){
			log.error(se.getMessage());
   			throw new TransactionException(se);
        }
        
	}

	/**
	 * closeResultSet method.
	 * @throws TransactionException If database errors occur.
 	 */
	protected void closeResultSet(ResultSet rs) throws TransactionException {
        try {
	        if ( rs != null ){
	        	rs.close();
	            rs = null;
	        }
        } catch ( SQLException se ){
   			throw new TransactionException(se);
        }
	}

	public int getTranStatus() { return tranStatus; }
	public void setTranStatus(int tranStatus) { this.tranStatus = tranStatus; }
}
