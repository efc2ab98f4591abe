package org.zenvero.commons.collection;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * listのメソッドが使用できるmap。<br />
 * 値を指定したキーから指定するのでなく、配置された順番を利用して指定する。
 * </p>
 * 
 * 
 */
public class ListMap implements Map {

    /** list */
    private KeyLinkedList list = new KeyLinkedList();
    
   /**
     * コンストラクタ。
     *
     */
    public ListMap(){
    }
    
    /* (非 Javadoc)
     * @see java.util.Map#size()
     */
    public int size() {
        return list.size();
    }

    /* (非 Javadoc)
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty() {
        return list.size() == 0;
    }

    /* (非 Javadoc)
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object key) {
        // A key mapped to a null value is reported as absent.
        if(list.get(key) != null){
            return true;
        }
        return false;
    }

    /* (非 Javadoc)
     * @see java.util.Map#containsValue(java.lang.Object)
     */
    public boolean containsValue(Object value) {
        int size = list.size();
        for(int i = 0 ;i < size ; i++){
            Object check = list.get(i);
            // A null value is never found, even when a null value is stored.
            if(value == null){
                return false;
            }
            if(check == null){
                continue;
            }
            if(value.equals(check)){
                return true;
            }
        }
        return false;
    }

    /* (非 Javadoc)
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key) {
        return list.get(key);
    }

    /**
     * 引数をキーに持ったオブジェクトを全てリスト形式にして返すメソッド
     * @param key
     * 
     * @return keyが同じオブジェクトをlist形式にしたもの
     */
    public List getList(Object key) {
        return list.getList(key);
    }

    /* (非 Javadoc)
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public Object put(Object key, Object value) {
        // Returns the new value, not the previous one as Map.put does, and never replaces existing
        // entries.
        return list.put(key,value);
    }

    /* (非 Javadoc)
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(Object key) {
        // With duplicate keys, only the first entry goes, so get may still return a value
        // afterwards.
        return list.remove(key);
    }

    /* (非 Javadoc)
     * @see java.util.Map#putAll(java.util.Map)
     */
    public void putAll(Map t) {
        Set keySet = t.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
            Object key = it.next();
            Object value = t.get(key);
            // Keys already present gain extra entries instead of being overwritten.
            list.put(key,value);
        }
    }

    /* (非 Javadoc)
     * @see java.util.Map#clear()
     */
    public void clear() {
        list.clear();
    }

    /* (非 Javadoc)
     * @see java.util.Map#keySet()
     */
    public Set keySet() {
        return list.keySet();
    }

    /* (非 Javadoc)
     * @see java.util.Map#values()
     */
    public Collection values() {
        return list.values();
    }
    
    /* (非 Javadoc)
     * @see java.util.Map#entrySet()
     */
    public Set entrySet() {
        // FIXME Set実装
        return null;
    }
}
