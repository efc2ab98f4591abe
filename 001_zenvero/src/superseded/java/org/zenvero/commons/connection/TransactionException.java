/*
 * Unchecked database failure; the two-string form appends the failing SQL in square brackets.
 */
package org.zenvero.commons.connection;

public class TransactionException extends RuntimeException {
	
	public TransactionException(Exception e) {
		super(e);
	}
	
	public TransactionException(String msg, String sql) {
		super( msg + "[" + sql + "]");
	}
}
