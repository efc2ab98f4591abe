package org.zenvero.commons.bean;

/**
 * Unchecked exception raised when a requested bean id is not registered.
 */
public class BeanFactoryRuntimeException extends RuntimeException {

	/**
	 * コンストラクタ
	 * 
	 * @param e
	 */
	public BeanFactoryRuntimeException(Exception e) {
		super(e);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param msg
	 */
	public BeanFactoryRuntimeException(String msg) {
		super(msg);
	}

}
