/*
 * Keeps a bounded set of reusable objects in a Vector guarded by the pool's own monitor, each
 * wrapped in an ObjectPoolElement that carries an in-use flag. getElement hands out the first free
 * object, or asks the listener for a new one while the pool holds fewer than maxSize.
 * returnElement clears the flag and wakes waiters, which the timed getElement relies on. release
 * passes every object to the listener and empties the pool.
 */
package org.zenvero.commons.pool;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ObjectPool {

	private ObjectPoolEventListener listener	= null;	
	private Vector                  pool		= new Vector();
	private int 					initSize;
	private int 					maxSize;
	

	/**
	 * The constructor only checks that maxSize is at least initSize. The pool starts empty and
	 * grows through getElement or addNewElement.
	 */
	public ObjectPool(ObjectPoolEventListener listener, int initSize, int maxSize) {
		this.listener = listener;
		this.initSize = initSize;
		this.maxSize  = maxSize;
		if (maxSize < initSize) {
			throw new ObjectPoolRuntimeException("pool size is warning(maxSize < initSize).");
		}
	}

	//----------------------------------------------------------------------	
	// 外部操作用メソッド
	//----------------------------------------------------------------------
	/**
	 * プール済みObjectの数を取得
	 */
	public int getPoolSize() {
		return pool.size();
	}

	/**
	 * プールの初期サイズ取得
	 */
	public int getInitSize() {
		return initSize;
	}

	/**
	 * プールの最大数取得
	 */
	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * プールの内容表示(debug用)
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[INIT SIZE]").append(initSize).append(", ");
		sb.append("[POOL SIZE]").append(pool.size()).append(", ");
		sb.append("[MAX  SIZE]").append(maxSize).append(", ");
		return sb.toString();
	}

	/**
	* プールに新規オブジェクトを追加します。プールが満タンの場合は例外発行されます。
	*/
	public synchronized ObjectPoolElement addNewElement(Object obj) { 

		if (pool.size() >= maxSize) {
			throw new ObjectPoolRuntimeException("pool size is MAX");
		}
		ObjectPoolElement element = new ObjectPoolElement();
		element.setObject(obj);
		element.setUse(false);
		pool.addElement(element);
		notifyAll();
		return element;
	}

	/**
	* プールに見つかったときは使用状態を未使用にします。
	*/
	public synchronized void returnElement(Object obj) {

		for (int i = 0; i < pool.size(); i++) {    	
			ObjectPoolElement elem = (ObjectPoolElement)pool.get(i);
			// Matching is by identity, not equals. An object the pool does not hold changes
			// nothing, but waiters are still woken.
			if (elem.getObject() == obj) {
				elem.setUse(false);
			}
		}  
		notifyAll();
	}

	/**
	* 未使用のオブジェクトを取得します。
	* 取得したオブジェクトは使用状態となります。
	*/
	public synchronized Object getElement() {

		Object obj = null;
		for (int i = 0; i < pool.size(); i++) {    	
			ObjectPoolElement elem = (ObjectPoolElement)pool.get(i);
			if (! elem.isUse()) {
				elem.setUse(true);
				return elem.getObject();
			}
		}  

		if (pool.size() < maxSize) {
			obj = listener.doMissingElementEvent();
			if (obj != null) {
				// addNewElement adds the object as free. This thread still holds the monitor, so
				// it marks the element used before any other caller can take it.
				ObjectPoolElement elem = addNewElement(obj);
				elem.setUse(true);
				return elem.getObject();
			}
		}
		throw new ObjectPoolRuntimeException("pool is no buffer.");
	}

	/**
	* 未使用のオブジェクトを取得します。
	* 取得したオブジェクトは使用状態となります。
	*/
	public synchronized Object getElement(int timeout) {

		long startTime = new Date().getTime();

		// getElement() throws while every element is in use, so the wait is for a returned one.
		while (true) {
			try {
				return getElement();
			} catch (ObjectPoolRuntimeException e) {
				// This is the time left of the budget: with a 500 ms timeout and 200 ms spent, the
				// thread waits at most 300 ms. The wait releases the monitor so returnElement or
				// addNewElement can notify it, and the thread then retries.
				long rest = timeout - (new Date().getTime() - startTime);
				if (rest <= 0) {
					throw e;
				}
				try {
					wait(rest);
				} catch (InterruptedException ie) {}
			}
		}
	}

	
	/**	 
	 * すべてのオブジェクトを開放します。
	 */
	public synchronized void release() {
		Enumeration eum = pool.elements();
		while (eum.hasMoreElements()) {
			ObjectPoolElement elem = (ObjectPoolElement)eum.nextElement();
			// Each element is released whether or not it is in use.
			listener.doReleaseElementEvent(elem.getObject());
		}
		pool.removeAllElements();
	}

}
