package org.zenvero.commons.connection;

/**
 * JDBCの例外を意味します。<br>
 * 
 */

public class TransactionException extends RuntimeException {
	/**
	 * TransactionExceptionオブジェクトを作成します。
	 * @param e Exceptionオブジェクトを設定します。
	 */
	public TransactionException (Exception e) {
		super (e);
	}
	/**
	 * TransactionExceptionオブジェクトを作成します。
	 * @param msg 例外のメッセージを設定します。
	 */
	public TransactionException (String msg) {
		super (msg);
	}
	/**
	 * TransactionExceptionオブジェクトを作成します。
	 * @param msg 例外のメッセージを設定します。
	 * @param sql 発行SQLを[ ]で囲った形の文字列にしてメッセージに付加します。
	 */
	public TransactionException (String msg, String sql) {
		// Example: msg "bad" and sql "SELECT 1" give "bad[SELECT 1]".
		super(msg + "[" + sql + "]");
	}
}
