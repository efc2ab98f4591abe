package org.zenvero.commons.collection;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 
 * <p>KeyLinkedListクラスでは、キーを同一オブジェクトとして、複数のバリューオブジェクトを
 * 持つことが出来るリンクトリストです。<br />
 * KeyLinkedListを使用すれば、上から順番にエントリを順に処理することができます。
 * </p>
 * 
 * 
 */
public class KeyLinkedList{

    LinkedList list = new LinkedList();

    /**
     * コンストラクタ。
     */
    public KeyLinkedList(){
    }
    
    /**
     * リストに要素を追加するメソッド。
     * 
     * @param key is used to identify objects.
     * @param obj elements you want to add.
     * @return added object
     */
    public Object put(Object key,Object obj){
        // Keys are never replaced; every put appends, so one key can hold several values.
        list.addLast(new ElementRapper(key,obj));
        return obj;
    }
    
    /**
     * 第一引数の位置にあるオブジェクトを返すメソッド。
     * 
     * @param index position
     * @return target object
     */
    public Object get(int index){
        // Out-of-range indexes past the end return null, but a negative index throws from
        // LinkedList.
        if(list.size() <= index){
            return null;
        }
        ElementRapper rapper = (ElementRapper)list.get(index);
        return rapper.getObj();
    }

    /**
     * 第一引数の位置にあるキーオブジェクトを返すメソッド。
     * 
     * @param index position
     * @return key object
     */
    public Object getKey(int index){
        if(list.size() <= index){
            return null;
        }
        ElementRapper rapper = (ElementRapper)list.get(index);
        return rapper.getKey();
    }

    /**
     * 第一引数に指定されたキーと等しいキーを持つ最初のオブジェクトを返します。
     * 
     * @param key
     * @return target object
     */
    public Object get(Object key){
        int size = list.size();
        for(int i = 0 ;i < size ; i++){
            ElementRapper rapper = (ElementRapper)list.get(i);
            // A null key stored in the list makes this throw NullPointerException when it is
            // reached.
            if(rapper.getKey().equals(key)){
                return rapper.getObj();
            }
        }
        return null;
    }
    
    /**
     * 第一引数に指定したキーが同じものをlistにして返すメソッド。
     * 
     * @param key
     * @return has elements you want.
     */
    public List getList(Object key){
        // Returns a new list in insertion order; it is empty, not null, when nothing matches.
        LinkedList result = new LinkedList();
        int size = list.size();
        for(int i = 0 ; i < size ; i++){
            ElementRapper rapper = (ElementRapper)list.get(i);
            
            // Each LinkedList.get(i) walks the list, so these scans are quadratic in the entry
            // count.
            if(rapper.getKey().equals(key)){
                result.add(rapper.getObj());
            }
        }
        return result;
    }
    
   
    /**
     * @return size of list
     */
    public int size() {
        return list.size();
    }
    
    /**
     * エントリを１件削除するメソッド
     * 
     * @param key
     * @return removed object
     */
    public Object remove(Object key){
        int size = list.size();
        for(int i = 0 ;i < size ; i++){
            ElementRapper rapper = (ElementRapper)list.get(i);
            // Only the first matching entry is removed; later ones with the same key remain.
            if(rapper.getKey().equals(key)){
                list.remove(i);
                return rapper.getObj();
            }
        }
        return null;
    }
    
    /**
     * リストをクリアするメソッド。
     * 
     */
    public void clear(){
        list.clear();
    }
    
    /**
     * リストのキーセットを返すメソッド
     * @return has unique key
     */
    public Set keySet(){
        // A HashSet drops duplicates and insertion order.
        Set set = new HashSet();
        int size = list.size();
        for(int i = 0 ;i < size ; i++){
            ElementRapper rapper = (ElementRapper)list.get(i);
            set.add(rapper.getKey());
        }
        return set;
    }

    /**
     * 
     * @return collection
     */
    public Collection values(){
        LinkedList values = new LinkedList();
        int size = list.size();
        for(int i = 0 ; i < size ; i++){
            ElementRapper rapper = (ElementRapper)list.get(i);
            values.add(rapper.getObj());
            
        }
        
        return values;
    }
}
