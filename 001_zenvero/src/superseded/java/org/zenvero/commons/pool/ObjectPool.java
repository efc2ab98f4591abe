/*
 * Keeps up to maxSize objects, each wrapped in an ObjectPoolElement with an in-use flag, and lends
 * them out. getElement returns the first free element. Otherwise, while below maxSize, it asks the
 * listener for a new object, and failing that it throws. getElement(timeout) retries that call and
 * waits on the pool's monitor, which addNewElement and returnElement notify. Every method that
 * touches the element list is synchronized on the pool, and release hands every object to the
 * listener and empties the list.
 */
package org.zenvero.commons.pool;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * オブジェクトを管理するためのクラス<br>
 *
 */
public class ObjectPool {

    private ObjectPoolEventListener listener = null;

    /**
     * Holds ObjectPoolElement entries in insertion order, searched linearly by both lookups.
     */
    private Vector pool = new Vector();

    /**
     * In this class initSize is only compared with maxSize and reported; no objects are created up
     * front.
     */
    private int initSize;

    private int maxSize;

    public ObjectPool(ObjectPoolEventListener listener, int initSize, int maxSize) {
        this.listener = listener;
        this.initSize = initSize;
        this.maxSize = maxSize;

        // Equal sizes are allowed. Example: initSize 5 with maxSize 3 throws.
        if (maxSize < initSize) {
            throw new ObjectPoolRuntimeException("pool size is warning(maxSize < initSize).");
        }

    }

    /**
     * 現在のプールサイズを返す
     *
     */
    public int getPoolSize() {
        return pool.size();
    }

    public int getInitSize() {
        return initSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[INIT SIZE]").append(initSize).append(", ");
        sb.append("[POOL SIZE]").append(pool.size()).append(", ");
        sb.append("[MAX  SIZE]").append(maxSize).append(", ");
        return sb.toString();
    }

    /**
     * プールに新しいオブジェクトを追加し、オブジェクトをプールするラッパクラスを戻す
     *
     * @param obj
     *            追加するオブジェクト
     */
    public synchronized ObjectPoolElement addNewElement(Object obj) {
        // Objects added here start free; getElement marks its own addition in use straight after.
        if (pool.size() >= maxSize) {
            throw new ObjectPoolRuntimeException("pool size is MAX");
        }
        ObjectPoolElement element = new ObjectPoolElement();
        element.setObject(obj);
        element.setUse(false);
        pool.addElement(element);

        // Wakes threads waiting in getElement(timeout) so they retry.
        notifyAll();

        return element;
    }

    /**
     * オブジェクトを返す。
     *
     * @param obj
     *            オブジェクト
     */
    public synchronized void returnElement(Object obj) {
        // 該当のオブジェクトを見つけて、使用可状態に戻す
        for (int i = 0; i < pool.size(); i++) {
            ObjectPoolElement elem = (ObjectPoolElement) pool.get(i);
            // Matching is by identity, not equals. An object that is not in the pool changes
            // nothing, but waiters are still notified.
            if (elem.getObject() == obj) {
                elem.setUse(false);
            }
        }

        notifyAll();
    }

    /**
     * オブジェクトを取得します。（非サスペンド）
     *
     * @return オブジェクト
     */
    public synchronized Object getElement() {
        Object obj = null;

        // オブジェクトを検索
        for (int i = 0; i < pool.size(); i++) {
            ObjectPoolElement elem = (ObjectPoolElement) pool.get(i);
            // The first free element in list order is handed out.
            if (!elem.isUse()) {
                elem.setUse(true);
                return elem.getObject();
            }
        }

        // 見つかない場合は、オブジェクトを追加
        if (pool.size() < maxSize) {
            // A null from the listener skips the addition and leads to the exception below.
            obj = listener.doMissingElementEvent();

            if (obj != null) {
                // The pool's monitor is already held here, so the size check in addNewElement sees
                // the same count that was just tested.
                ObjectPoolElement elem = addNewElement(obj);
                elem.setUse(true);

                return elem.getObject();
            }
        }

        throw new ObjectPoolRuntimeException("pool is no buffer.");
    }

    /**
     * オブジェクトを取得します。（サスペンド）
     *
     * @param timeout
     *            タイムアウト時間
     * @return オブジェクト
     */
    public synchronized Object getElement(int timeout) {
        // The timeout is in milliseconds, matching Date.getTime and wait.
        long startTime = new Date().getTime();

        // getElement() throws while every element is in use, so the wait is for a returned one.
        while (true) {
            try {
                return getElement();
            } catch (ObjectPoolRuntimeException e) {
                // Example: with timeout 1000 and 300 ms gone, the wait is at most 700 ms. wait
                // releases the monitor so returnElement can run meanwhile.
                long rest = timeout - (new Date().getTime() - startTime);
                if (rest <= 0) {
                    throw e;
                }
                // 時間は未到達
                try {
                    // An interrupt or early wakeup only ends this wait; the loop retries and
                    // recomputes the remaining time.
                    wait(rest);
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    /**
     * プール内の全オブジェクトを解放し、プールを空にする。
     *
     */
    public synchronized void release() {
        Enumeration element = pool.elements();
        while (element.hasMoreElements()) {
            ObjectPoolElement elem = (ObjectPoolElement) element.nextElement();
            // Elements still marked in use are passed to the listener as well.
            listener.doReleaseElementEvent(elem.getObject());
        }

        // After clearing, getElement can fill the pool again through the listener.
        pool.removeAllElements();
    }

}
