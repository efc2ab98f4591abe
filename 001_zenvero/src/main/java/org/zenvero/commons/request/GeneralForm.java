package org.zenvero.commons.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GeneralForm オブジェクトの基底クラス<br>
 *
 */
public class GeneralForm {
    /**
     * Untyped map; multipart parsing stores String values and UploadFile objects here.
     */
    HashMap paramMap = new HashMap();

    /**
     * パラメータを追加するメソッド
     * 
     * @param key
     *            名
     * @param param
     *            値
     */
    public void addParameter(Object key, Object param) {
        paramMap.put(key, param);
    }

    /**
     * パラメータの削除
     * 
     * @param key
     *            名
     */
    public void removeParameter(Object key) {
        paramMap.remove(key);
    }

    /**
     * パラメータのキーセット
     * 
     * @return パラメータキー
     */
    public Set keySet() {
        return paramMap.keySet();
    }

    /**
     * 登録した属性値を返す。
     * 
     * @param key
     *            キー
     * @return 属性値
     */
    public Object getParameter(String key) {
        return paramMap.get(key);
    }

    /**
     * 登録したパラメータマップ返す。
     * 
     * @return パラメータマップ
     */
    public Map getParameters() {
        // Returns the live map, so changes made through it change this form.
        return paramMap;
    }

    /**
     * パラメータを返す
     * 
     * @param key
     *            Object
     * @return param
     */
    public String getString(String key) {
        // A missing key gives null; a value that is not a String, such as an UploadFile, throws
        // ClassCastException.
        String param = (String) getParameter(key);

        return param;
    }
    /**
     * intにした値を戻す。
     * 
     * @param key
     *            Object
     * @return
     */
    public int getInt(String key) {
        // A missing key or non-numeric text throws NumberFormatException.
        int intParam = Integer.parseInt(getString(key));
        return intParam;
    }
    
    /**
     * longにした値を戻す。
     * 
     * @param key　キー
     * @return
     */
    public long getLong(String key) {
        long longParam = Long.parseLong(getString(key));
        return longParam;
    }
    
    public double getDouble(String key) {
        // Unlike getInt and getLong, a missing key throws NullPointerException here.
        double doubleParam = Double.parseDouble(getString(key));
        return doubleParam;
    }
    
    /**
     *  リストか確認
     * @param key キー
     * @return true..リスト false..リストではない
     */
    public boolean isList(String key) {
        Object param = getParameter(key);
        // instanceof is false for null, so a missing key reports false.
        if(param instanceof List){
            return true;
        }
        return false;
    }
}
