package org.zenvero.commons.collection;

import java.util.Map;

/**
 * 
 * <p>	初期化パラメータをmap型で管理するクラスになります。
 * </p>
 */
public class InitParamMap {
    /**
     * Backed by ListMap, so duplicate keys are kept and getParam returns the first one added.
     */
    private Map infos = new ListMap();
    private static InitParamMap instance;
    
    /**
     * @param map map
     */
    public void setInfos(Map map) {
        infos = map;
    }

    /**
     * @return map
     */
    public Map getInfos() {
        return infos;
    }

    /**
     * Mapから第一引数のキーを使って指定の値を取得します。
     * 
     * @param tgt target param
     * @return value
     */
    public String getParam(String tgt){
        // A non-String value here throws ClassCastException.
        return (String)infos.get(tgt);
    }
    
    /**
     * Instanceを返します。
     * @return InitParamMap
     */
    public static synchronized InitParamMap getInstance(){
        // Synchronized so concurrent first calls do not create two instances.
        if(instance == null){
            instance = new InitParamMap();
        }
        return instance;
    }
}
