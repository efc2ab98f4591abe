/*
 * Builds and wires objects from configuration files that are loaded into one shared map from id to
 * bean mapping. The create methods pass each file to the reader, which fills beanMap, and then set
 * initFlg. createForUrl first turns a classpath resource name into a decoded file path.
 * createInstance looks up an id, builds the object, and sets each property from a nested
 * collection, another id resolved recursively, or a literal value. Ids can only be resolved after
 * a create call has loaded them.
 */
package org.zenvero.commons.bean;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.zenvero.commons.file.Log;
import org.zenvero.commons.util.URLDecodeUtil;

/**
 * Beanファクトリクラス
 * @description
 * 以下の機能を提供します。
 * - beanオブジェクト生成
 *     指定したidでBeanを生成します。
 *      連係先のBeanオブジェクトも生成します。
 *
 */
public class BeanFactory {
	/**
	 * Shared instance for the process; the constructor is public, so separate factories with their
	 * own maps can also exist.
	 */
	private static BeanFactory instance = new BeanFactory();

	//	BeanType key:String id:String value:BeanInfoMapping
	private HashMap beanMap = new HashMap();
	//	Bean Configuration Reader
	private BeanConfigReader reader = new BeanConfigReader();
	
	// 初期化済みフラグ
	private boolean initFlg = false;
	
	private Log log = Log.getInstance();
	
	/**
	 * 初期化済み判定メソッド
	 * @return
	 */
	public boolean isInit() {
		return this.initFlg;
	}

	/**
	 * コンストラクタ
	 */
	public BeanFactory() {
	}

	/**
	 * インスタンス取得メソッド
	 * @return
	 */
	public static BeanFactory getInstance() {
		return instance;
	}
	/**
	 * Config を読み込むファイルを絶対パスで取得し
	 * BeanFactoryを生成します。
	 * @param configName
	 * @throws IOException
	 */
	public void createForUrl(String configName) throws IOException {
		ClassLoader parent = Thread.currentThread().getContextClassLoader();
		URL diconfigUrl = parent.getResource(configName);
		// Any failure, including the missing-resource case below, is logged and rethrown as a new
		// IOException that carries only the message text.
		try
		{
			if(diconfigUrl == null) {
				throw new IOException( configName + "へのパスが見つかりません" ) ;
			}
			
			// The URL path is decoded and handed on as a file path; a resource inside a jar does not
			// resolve as a file.
			String configFwName = URLDecodeUtil.decode(diconfigUrl.getPath(), "utf8");
			create( configFwName );
		}
		catch( Exception ex )
		{
			log.error( ex.getMessage() );
			throw new IOException( ex.getMessage() ) ;			
		}
	}
	/**
	 * 設定ファイルから Bean を生成します
	 * @param pathList
	 */
	public void create(String[] pathList) throws IOException {
		// Holds the file being read so the error names it, e.g. "msg[b.xml]" when the second of
		// {"a.xml","b.xml"} fails; files read before the failure stay in beanMap.
		String path = new String("");
		try {
			// Files are read in order into one shared map.
			for(int i=0; i<pathList.length; i++) {
				path = pathList[i];
				this.reader.create(path, this.beanMap); 
			}
			// Set only after every file in the array has been read without error.
			this.initFlg = true;
		}catch(IOException ioe) {
			log.error(ioe.getMessage());
			throw new IOException(ioe.getMessage()+"["+path+"]");
		}
	}
	/**
	 * 設定ファイルから Bean を生成します
	 * @param path
	 */
	public void create(String path) throws IOException {
		this.reader.create(path, this.beanMap); 
		this.initFlg = true;
		log.info("completed initialize config='" + path + "'");
	}
	/**
	 * 設定ファイルから Bean を生成します
	 * @param id
	 * @return
	 */
	public Object createInstance(String id) {
		BeanInfoMapping beanInfo;
		Object obj = null;

		beanInfo = (BeanInfoMapping)this.beanMap.get(id);
		// An unknown id throws a runtime exception instead of returning null.
		if (beanInfo == null) {
			String msg = getClass().getName() + " not found[" + id + "]";
			throw new BeanFactoryRuntimeException(msg);
		}
		obj = this.createInstance(beanInfo);
		
		return obj;
	}
	
	/**
	 * Bean MapオブジェクトからBeanクラスを生成します。
	 * @param beanInfo
	 * @return
	 */
	public Object createInstance(BeanInfoMapping beanInfo) {
		Object obj = null;
				
		// The property wiring below also runs on the object returned here, on every call.
		if (beanInfo.getSingleton() ) {
			obj = BeanUtil.getInstance( beanInfo.getType() );
		}
		else {
			// A configured value is passed as the single String argument to the type's
			// constructor.
			if (beanInfo.getValue() != null) {
				String argTypes[] = new String[1];
				String argValues[] = new String[1];
				argTypes[0] = String.class.getName();
				argValues[0] = beanInfo.getValue();
				obj = BeanUtil.createInstance( beanInfo.getType(), argTypes, argValues);
			}
			else {
				obj = BeanUtil.createInstance( beanInfo.getType() );
			}
		}
		
		HashMap pMap = beanInfo.getProperties();
		// Without properties the object is returned before the debug log line.
		if (pMap == null) {
			return obj;
		}
		
		Set pKeySet = pMap.keySet();
		Iterator pIt = pKeySet.iterator();
		while (pIt.hasNext()) {
			String pKey = (String)pIt.next();
			BeanPropertyInfo propertyInfo = (BeanPropertyInfo)pMap.get(pKey);
			String ref = propertyInfo.getRef();
			String collection = propertyInfo.getCollection();
			// Checks go in this order: collection, then ref, then literal value. A property with
			// none of them is logged and skipped, and the object is still returned.
			if (collection != null) {
				Object colObj = this.createCollection(propertyInfo);
				BeanUtil.setProperty(obj, propertyInfo.getName(), colObj );
				continue;
			}
			if (ref != null) {
				// The referenced id goes back through the id lookup, so an unknown ref throws
				// BeanFactoryRuntimeException.
				Object refObj = this.createInstance(ref);
				BeanUtil.setProperty(obj, propertyInfo.getName(), refObj );
				continue;
			}
			if (propertyInfo.getValue() != null) {
				BeanUtil.setProperty(obj, propertyInfo.getName(), propertyInfo.getValue() );
				continue;
			}
			String msg = getClass().getName() + " not found property[" + pKey + "]";
			log.warn( msg);
		}
		log.debug(beanInfo.getType() + " is created instance.");
		return obj;
	}

	protected Object createCollection(BeanPropertyInfo propertyInfo) {
		Map attrList = propertyInfo.getAttrList();
		Set set = attrList.keySet();
		Iterator it = set.iterator();
		String collection = propertyInfo.getCollection();
		if (collection.equals("map")) {
			HashMap map = new HashMap();
			while (it.hasNext()) {
				Object key = it.next();
				BeanInfoMapping childBeanInfo = (BeanInfoMapping)attrList.get(key);
				Object chldObj = this.createInstance( childBeanInfo );
				// Map entries are keyed by each child's own id, not by the attrList key.
				map.put(childBeanInfo.getId(), chldObj);
			}
			return map;
		}
		if (collection.equals("list")) {
			ArrayList lst = new ArrayList();
			while (it.hasNext()) {
				Object key = it.next();
				BeanInfoMapping childBeanInfo = (BeanInfoMapping)attrList.get(key);
				Object chldObj = this.createInstance( childBeanInfo );
				lst.add(chldObj);
			}
			return lst;
		}
		// An unrecognised collection kind yields null, which the caller still sets on the
		// property.
		String msg = getClass().getName() + " not found collection kind.[" + collection + "]";
		log.warn( msg);
		return null;
	}

}
