/*
 * Acts as a Transaction that touches no database: the parent receives null, commit, rollback,
 * close and setShowSql do nothing, and execute returns 0 for any SQL.
 */
package org.zenvero.webertest.mock;

import org.zenvero.commons.connection.Records;
import org.zenvero.commons.connection.Transaction;
import org.zenvero.commons.connection.TransactionException;

public class MockTransaction extends Transaction{
	public MockTransaction(){
		super(null);
	}

	public void setShowSql(boolean showSql) {
	}

	public void commit() throws TransactionException{
	}

	public void rollback() throws TransactionException{
	}

	public int execute(String sql)  throws TransactionException{
		return 0;
	}

	/* Always returns empty records */
	public Records select(String sql) throws TransactionException{
		Records result = new Records();
		return result;
	}

	public void close() throws TransactionException{
	}

	/**
	 * Never reports closed, so MockConnectionManager.returnTransaction puts the same object back
	 * into the pool instead of replacing it.
	 */
	public boolean isClosed() throws TransactionException{
		return false;		
	}
	
}
