/*
 * Plain holder for one property of a bean definition: its name plus a referenced bean id, a
 * literal value or a collection kind with member beans. attrList is created with the object and
 * has no setter, so readers always get a list, which is empty when no beans are nested.
 */
package org.zenvero.commons.bean;

import org.zenvero.commons.collection.KeyLinkedList;

/**
 * di-config.xmlの&lt;property&gt;要素1件の定義です。
 * ref・value・collectionのいずれかを持ちます。
 */
public class BeanPropertyInfo {
    private String name;
    private String ref;
    private String value;
    private String collection;
    private KeyLinkedList attrList = new KeyLinkedList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return 参照するbeanのID */
    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** @return map, list, keylist のいずれか */
    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    /** @return コレクションの要素（子のBeanInfoMapping、キーはそのID） */
    public KeyLinkedList getAttrList() {
        return attrList;
    }
}
