/*
 * Unchecked exception that carries only a message, so callers need not declare or catch it.
 */
package org.zenvero.commons.connection;

/**
 * コネクションの管理で発生する例外を意味します。
 * 
 */
public class ConnectionPoolInitializerException
	extends RuntimeException {

	/**
	 * ConnectionPoolInitializerExceptionのコンストラクタです。
	 * @param msg 例外のメッセージを設定します。
	 */
	public ConnectionPoolInitializerException(String msg) {

		super(msg);

	}

}
