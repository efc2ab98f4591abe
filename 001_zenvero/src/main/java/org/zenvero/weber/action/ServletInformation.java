/*
 * Holds servlet settings as a key-to-string map in one lazily created shared instance;
 * FrontServlet reads its "encoding" entry to decode each request.
 */
package org.zenvero.weber.action;

import java.util.HashMap;

/**
 * サーブレットの基本設定です。
 */
public class ServletInformation {

    private HashMap infos = new HashMap() ;

    private static ServletInformation instance ;

    public void setInfos(HashMap infos){
        this.infos = infos ;
    }

    public HashMap getInfos(){
        return infos ;
    }

    public String getInfo(String key){
        return (String)infos.get(key) ;
    }




    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ServletInformation getInstance(){
        if(instance==null){
            instance = new ServletInformation() ;
        }
        return instance ;
    }
}
