/*
 * Holds one pooled object together with its in-use flag. ObjectPool sets the flag when handing the
 * object out and clears it on return.
 */
package org.zenvero.commons.pool;

/**
 * オブジェクトプールの要素クラス<br>
 *
 */

public class ObjectPoolElement {

    private Object object;

    private boolean use;

    public Object getObject() {
        return object;
    }

    public boolean isUse() {
        return use;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setUse(boolean b) {
        use = b;
    }

}
