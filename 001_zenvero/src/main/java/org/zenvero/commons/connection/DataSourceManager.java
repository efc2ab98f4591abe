/*
 * Hands out JDBC transactions through one shared instance, using a DataSource looked up by its
 * JNDI name. Callers set dsName, call init, and then pair each getTransaction with a
 * returnTransaction, which closes the connection. The mode and showSql values are copied onto
 * every new Transaction.
 */
package org.zenvero.commons.connection;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DataSourceManager implements ConnectionManager {

	private static DataSourceManager instance = null;
	private String dsName;
	private DataSource ds;
	private boolean mode = false;
	private boolean showSql = false;
	private boolean initFlg = false;
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("DataSource Name:").append(dsName);
		sb.append(", ");
		sb.append("mode:").append(mode);
		sb.append(", ");
		sb.append("showSql:").append(showSql);
		return sb.toString();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DataSourceManager getInstance()
	{
		if ( instance == null )
			instance = new DataSourceManager();
		return instance;
	}

	public boolean isInit(){ return initFlg; }

	/**
	 * dsName must be set first; any lookup failure is rethrown unchecked and leaves initFlg false.
	 */
	public void init(){	
		try {
	    	InitialContext ic = new InitialContext();
			ds = (DataSource)ic.lookup(dsName);
			initFlg = true;
		} catch (Exception e){
			throw new TransactionException(e);
		}
	}
	
 	/**
 	 * Needs init to run first, because ds is only assigned there; when mode is false, auto-commit
 	 * is turned off.
 	 */
 	public Transaction getTransaction(){
 		Transaction trn = null;
 		
 		try {
	 		Connection con = ds.getConnection();
	 		con.setAutoCommit(mode);
	 		
	 		trn = new Transaction(con);
	 		trn.setShowSql(showSql);
 		} catch ( SQLException se ){
 			throw new TransactionException(se); 
 		}

 		return trn;
 	}
 	
 	public void returnTransaction(Transaction trn){
 		trn.close();
 		trn = null;
 	}

 	public void destroy(){ }
	public String getDsName() { return dsName; }
	public void setDsName(String dsName) { this.dsName = dsName; }
	public boolean getShowSql() { return showSql; }
	public void setShowSql(boolean showSql) { this.showSql = showSql; }
	public void setMode(boolean mode) { this.mode = mode; }
	public boolean getMode() { return mode; }
}
