/*
 * Pairs a key with a value. Both are fixed in the constructor and there are no setters.
 */
package org.zenvero.commons.collection;

/**
 * KeyLinkedListの要素（キーと値の組）です。
 */
public class ElementRapper {
    private Object key;
    private Object obj;

    public ElementRapper(Object key, Object obj) {
        this.key = key;
        this.obj = obj;
    }

    public Object getKey() {
        return key;
    }

    public Object getObj() {
        return obj;
    }
}
