/*
 * Plain holder for one bean definition: its id, class name, singleton flag, an optional string
 * value, and its property definitions in a KeyLinkedList. The list stays null when the bean has no
 * properties. BeanConfigReader fills it, either as a top-level bean or as a member nested in
 * another bean's property.
 */
package org.zenvero.commons.bean;

import org.zenvero.commons.collection.KeyLinkedList;

/**
 * di-config.xmlの&lt;bean&gt;要素1件の定義です。
 */
public class BeanInfoMapping {
    private String id;
    private String type;
    private boolean singleton;
    private String value;
    private KeyLinkedList properties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** @return クラスの完全修飾名 */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** @return true:クラスのstaticなgetInstance()で取得する */
    public boolean getSingleton() {
        return singleton;
    }

    public void setSingleton(boolean singleton) {
        this.singleton = singleton;
    }

    /** @return Stringのコンストラクタ引数、なければnull */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** @return プロパティ名 → BeanPropertyInfo、なければnull */
    public KeyLinkedList getProperties() {
        return properties;
    }

    public void setProperties(KeyLinkedList properties) {
        this.properties = properties;
    }
}
