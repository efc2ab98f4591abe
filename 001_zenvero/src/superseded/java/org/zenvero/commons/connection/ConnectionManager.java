/*
 * Source of Transactions: call init first, then pair each getTransaction with returnTransaction;
 * mode and showSql configure each transaction.
 */
package org.zenvero.commons.connection;

public interface ConnectionManager {

	public void init();
 	public Transaction getTransaction();
 	public void returnTransaction(Transaction trn);
 	public void destroy(); 
 	public boolean getShowSql();
	public void setShowSql(boolean showSql); 
	public void setMode(boolean mode);
	public boolean getMode(); 
}
