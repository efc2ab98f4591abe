/*
 * Reads bean definitions from config files into one shared list and builds bean objects from them,
 * filling their properties. A config is loaded in one of three ways: createForUrl resolves a
 * classpath resource, converts and decodes its path, then calls create(String); create(String[])
 * loads several files in turn. Every load feeds the same beanMap through the reader. Lookups by id
 * return the first definition with an equal id, so calls made before any load throw
 * BeanFactoryRuntimeException. createInstance(BeanInfoMapping) builds the object, then injects
 * collection, ref or value properties, recursing through createInstance(String) and
 * createCollection.
 */
package org.zenvero.commons.bean;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.zenvero.commons.collection.KeyLinkedList;
import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.SimpleLog;
import org.zenvero.commons.util.URLDecodeUtil;
import org.zenvero.commons.util.UrlUtil;

/**
 * 
 * <p>BeanFactoryはIOCを実装したクラスです。
 * beanの設定ファイルからbeanを生成し、DIのルールに基づきDIを実装します。</p>
 * 
 *
 */
public class BeanFactory {

    /**
     * instance
     */
    private static BeanFactory instance = new BeanFactory();

    /**
     * bean map
     */
    private KeyLinkedList beanMap = new KeyLinkedList();

    /**
     * bean config reader
     */
    private BeanConfigReader reader = new BeanConfigReader();
    
    /**
     * BeanFactoryが初期化済かどうかを表すフラグ
     */
    private boolean initFlg = false;
    
    /**
     * 出力ログ
     */
    private AbstractLog log = SimpleLog.getInstance();
    
    /**
     * 初期化済かどうかのステータスを返す
     * 
     * @return true:初期化済 false:未初期化
     */
    public boolean isInit(){
        // Set by create(String) and create(String[]); a failing load leaves it unchanged.
        return initFlg;
    }

    /**
     * Returns the shared instance of BeanFactory.
     * @return BeanFactory
     */
    public static BeanFactory getInstance(){
	// Created eagerly in the static initializer, so every caller shares the same beanMap and load
	// state.
	return instance;
    }
    
    /**
     * xmlファイルを読み込みbeanを生成するメソッド。生成されたbean情報は内部に構築されます。
     * 
     * @param configName
     * @throws IOException
     */
    public void createForUrl(String configName) throws IOException {

        // The resource is resolved through the current thread's context class loader, not the
        // loader of this class.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        URL diconfigUrl = parent.getResource(configName);

        try{
            // A missing resource gives a null URL; the check sits inside the try so the failure is
            // logged like any other.
            if( diconfigUrl == null){
                throw new IOException(configName+"へのパスが見つかりません");
            }
            // URL.getPath keeps percent escapes (a space stays "%20"), which is why the path is
            // decoded below.
            String configFwName = diconfigUrl.getPath();
            // パスの表記を変換する。
            configFwName = UrlUtil.replacePath(configFwName);
            // utf8でデコードする。
            configFwName = URLDecodeUtil.decode(configFwName, "utf8");

            create(configFwName);
            
        } catch(Exception ex){
            // Any exception, runtime ones included, is logged and rethrown as an IOException that
            // carries only the message, not the cause.
            log.error(ex.getMessage());
            throw new IOException(ex.getMessage());
        }
    }
    
    /**
     * xmlファイルを読み込みbeanを生成するメソッド。生成されたbean情報は内部に構築されます。
     * 
     * @param pathList configList
     * @throws IOException
     */
    public void create(String[] pathList) throws IOException {
        // Holds the entry being processed so the error message can name it.
        String path = "";
        try {
            for(int i = 0 ; i < pathList.length ; i++){
                path = pathList[i];
                // パスの表記を変換する。
                path = UrlUtil.replacePath(path);
                // utf8でデコードする。
                path = URLDecodeUtil.decode(path, "utf8");
                // beanを作成する。
                reader.create(path,beanMap);
            }
            // Reached only after every entry loads; an empty array still sets the flag.
            initFlg = true;
        } catch(IOException ioe){
            log.error(ioe.getMessage());
            // The bracketed path may already be converted and decoded. beanMap is not cleared, so
            // whatever earlier files added remains, and initFlg keeps its old value.
            throw new IOException(ioe.getMessage()+"["+path+"]");
        }
    }

    /**
     * xmlファイルを読み込みbeanを生成するメソッド。生成されたbean情報は内部に構築されます。
     * 
     * @param path
     * @throws IOException
     */
    public void create(String path) throws IOException {
        // beanを作成する。
        reader.create(path,beanMap);

        // Unlike the other loaders, this does no path conversion or decoding, and a reader
        // IOException propagates unlogged with initFlg unchanged.
        initFlg = true;
        log.info("completed initialize config='"+path+"'");
    }

    /**
     * Singletonオブジェクトを取得するメソッド。
     * 
     * @param id is used to identify objects.
     * @return instance
     */
    public Object getInstance(String id){

        BeanInfoMapping beanInfo = (BeanInfoMapping)beanMap.get(id);
        Object obj = null;
        if(beanInfo == null){
            String msg = getClass().getName()+" not found["+id+"]";
            throw new BeanFactoryRuntimeException(msg);
        }else{
            // Only singleton definitions yield an object here; a non-singleton id returns null,
            // and no properties are injected.
            if(beanInfo.getSingleton()){
                obj = BeanUtil.getInstance(beanInfo.getType());
            }
        }
        return obj;
    }
    
    /**
     * 定義IDを指定してbeanのインスタンスを生成するメソッド。
     * 
     * @param id
     * @return instance
     */
    public Object createInstance(String id){

        // An unknown id throws rather than returning null.
        BeanInfoMapping beanInfo = (BeanInfoMapping)beanMap.get(id);
        Object obj = null;
        if(beanInfo == null){
            String msg = getClass().getName()+" not found["+id+"]";
            throw new BeanFactoryRuntimeException(msg);
        }
        obj = createInstance(beanInfo);
        return obj;
    }

    /**
     * IDが設定ファイルに定義されているかどうか調べるメソッド
     * 
     * @param id
     * @return 定義あり：true 定義なし：false
     */
    public boolean isDefined(String id){

        // Lets callers test an id before getInstance or createInstance would throw for it.
        BeanInfoMapping beanInfo = (BeanInfoMapping)beanMap.get(id);
        if(beanInfo != null){
            return true;
        }
        return false;
    }
    
    /**
     * beanのインスタンスを生成するメソッド。
     * 
     * @param beanInfo BeanInfoMapping
     * @return instance
     */
    public Object createInstance(BeanInfoMapping beanInfo){
        Object obj = null;
        // Properties below are applied to the object from BeanUtil.getInstance on every call,
        // singleton or not.
        if(beanInfo.getSingleton()){
            obj = BeanUtil.getInstance(beanInfo.getType());
        } else {
            // A definition value selects construction with one java.lang.String argument: value
            // "10" gives argTypes {"java.lang.String"} and argValues {"10"}.
            if(beanInfo.getValue() != null){
                String[] argTypes = new String[1];
                String[] argValues = new String[1];
                argTypes[0] = String.class.getName();
                argValues[0] = beanInfo.getValue();
                obj = BeanUtil.createInstance(beanInfo.getType(),argTypes,argValues);
            }else{
                obj = BeanUtil.createInstance(beanInfo.getType());
            }
        }
        KeyLinkedList pMap = beanInfo.getProperties();
        // Without a property map the object is returned as built, with no trace log.
        if(pMap == null){
            return obj;
        }
        // keySet is a HashSet, so injection order is not guaranteed, and for a repeated property
        // key only the first entry is used.
        Set pKeySet = pMap.keySet();
        
        Iterator pIt = pKeySet.iterator();
        while(pIt.hasNext()){
            String pKey = (String)pIt.next();
            BeanPropertyInfo propertyInfo = (BeanPropertyInfo)pMap.get(pKey);
            String ref = propertyInfo.getRef();
            String collection = propertyInfo.getCollection();
            // Priority is collection, then ref, then value; a property with both ref and value
            // uses ref.
            if(collection != null){
                Object colObj = createCollection(propertyInfo);
                // DI			
                BeanUtil.setProperty(obj,propertyInfo.getName(),colObj);
                
            }else if(ref != null){
            	// refの場合は、すでにエントリ済の内部のreferenceから生成して手動インジェクション
            	// Be careful of circular reference
                Object refObj = createInstance(ref);
                // Resolved through createInstance(String), so an unknown ref throws
                // BeanFactoryRuntimeException.
                BeanUtil.setProperty(obj, propertyInfo.getName(), refObj);
                
            }else if(propertyInfo.getValue() != null){
                // The definition's String value is passed unchanged to BeanUtil.setProperty.
                BeanUtil.setProperty(obj, propertyInfo.getName(), propertyInfo.getValue());
                
            }else{
            	// A property with none of the three is skipped with a warning rather than failing
            	// the build.
            	String msg = getClass().getName()+" not found property["+pKey+"]";
            	log.warn(msg);            
            }
        }
        log.trace(beanInfo.getType()+" is created instance.");
        return obj;
    }
    
    /**
     * collectionの生成とDIを行うメソッド。
     * 
     * @param propertyInfo
     * @return collection object
     */
    protected Object createCollection(BeanPropertyInfo propertyInfo){
        // Each entry is a child BeanInfoMapping read by position; a null attrList throws
        // NullPointerException here.
        KeyLinkedList attrList = propertyInfo.getAttrList();
        int size = attrList.size();
        String collection = propertyInfo.getCollection();
        
        // Kinds are matched case-sensitively; the caller only calls this when collection is
        // non-null.
        if(collection.equals("map")){
            // HashMap keyed by child id: a repeated id keeps the last child, and entry order is
            // not kept.
            HashMap map = new HashMap();
            for(int i = 0 ; i < size ; i++){
                BeanInfoMapping childBeanInfo = (BeanInfoMapping)attrList.get(i);
                // Each child goes through createInstance(BeanInfoMapping), so nested children and
                // their properties are built recursively.
                Object chldObj = createInstance(childBeanInfo);
                map.put(childBeanInfo.getId(),chldObj);
            }
            return map;
            
        }else if(collection.equals("list")){
            ArrayList lst = new ArrayList();
            for(int i = 0 ; i < size ; i++){
                BeanInfoMapping childBeanInfo = (BeanInfoMapping)attrList.get(i);
                Object chldObj = createInstance(childBeanInfo);
                // Since i always equals the current size, add(i, ...) appends, keeping attrList
                // order.
                lst.add(i,chldObj);
            }
            return lst;
            
        }else if(collection.equals("keylist")){
             // Unlike "map", a keylist keeps definition order and keeps every child even when ids
             // repeat.
             KeyLinkedList lst = new KeyLinkedList();
             for(int i = 0 ; i < size ; i++){
                 BeanInfoMapping childBeanInfo = (BeanInfoMapping)attrList.get(i);
                 Object chldObj = createInstance(childBeanInfo);
                 lst.put(childBeanInfo.getId(),chldObj);
             }
             return lst;
        } else {
            // For an unknown kind the method returns null, so the caller injects null into the
            // property.
            String msg = getClass().getName()+" not found collection kind.["+collection+"]";
            log.warn(msg);
        }
        
        return null;
    }
}
