/*
 * Gives an action one place to reach the current request, its session, the application context,
 * the form and the user's roles. Request and session methods use the request given to setRequest,
 * while context methods and getRealPath reach the ServletContext through the servlet given to
 * setServlet, so both setters must run before those methods. Storing the user entry in the session
 * renews the session, so login gets a new session ID while existing attributes are kept.
 */
package org.zenvero.weber.action;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.zenvero.commons.request.GeneralForm;
import org.zenvero.commons.request.UploadFile;

public class ActionBucket {

    /**
     * Held only to reach the ServletContext, and null until setServlet is called.
     */
    private FrontServlet lnkServlet ;
    private HttpServletRequest request ;
    private HttpServletResponse response ;
    private Object form ;
    /**
     * Role map for the current user, set from outside; LoginAction checks the user against it.
     */
    private HashMap roles ;

    /**
     * 絶対パスを返します。
     * @param path
     * @return String
     */
    public String getRealPath(String path){
        ServletContext context = lnkServlet.getServletContext() ;
        // Returns null when the container cannot translate the virtual path to a file system path.
        path = context.getRealPath(path) ;
        return path ;
    }

    public String getQueryString(){
        return request.getQueryString() ;
    }

    /**
     * フロントクラスのサーブレットを設定します。
     */
    public void setServlet(FrontServlet servlet){
        this.lnkServlet = servlet ;
    }

    /**
     * リクエストを設定します。
     */
    public void setRequest(HttpServletRequest request){
        this.request = request ;
    }

    /**
     * レスポンスを設定します。
     */
    public void setResponse(HttpServletResponse response){
        this.response = response ;
    }

    /**
     * ユーザーに割り当れられたロールを返します。
     * @return HashMap
     */
    public HashMap getRoles(){
        return roles ;
    }

    /**
     * ユーザーに割り当てられたロールを設定します。
     */
    public void setRoles(HashMap roles){
        this.roles = roles ;
    }

    /**
     * フォームを返します。
     */
    public Object getForm(){
        return form ;
    }

    /**
     * フォームを設定します。
     */
    public void setForm(Object object){
        form = object ;
    }

    /**
     * リクエストに値を設定します。
     * @param key java.lang.String
     * @param val java.lang.Object
     * @return void
     */
    public void setAttribute(String key,Object val){
        request.setAttribute(key,val) ;
    }

    /**
     * リクエストから値を取得します。
     * @param key java.lang.String
     * @return java.lang.Object
     */
    public Object getAttribute(String key){
        return request.getAttribute(key) ;
    }

    /**
     * セッションに値を設定します。
     * @param key java.lang.String
     * @param val java.lang.Object
     * @return void
     */
    public void setAttributeFromSession(String key,Object val){
        // getSession() creates a session when the request has none, so there is always a session
        // to write into.
        HttpSession session = request.getSession() ;
        // Storing the user entry replaces the session first, so the session ID changes at login
        // while the other attributes are carried over.
        if(Globals.REQ_PARAM_USER.equals(key)){
            session = renewSession(session) ;
        }
        session.setAttribute(key,val) ;
    }

    /**
     * セッションを破棄して新しいセッションを作成し、属性を引き継ぎます。
     */
    private HttpSession renewSession(HttpSession session){
        // Attributes are copied out first because invalidate discards them. The new session is
        // requested only after the old one is invalid, since getSession(true) would otherwise
        // return the old one.
        HashMap attributes = new HashMap() ;
        Enumeration names = session.getAttributeNames() ;
        while(names.hasMoreElements()){
            String name = (String)names.nextElement() ;
            attributes.put(name,session.getAttribute(name)) ;
        }
        session.invalidate() ;
        HttpSession renewed = request.getSession(true) ;
        Iterator it = attributes.keySet().iterator() ;
        while(it.hasNext()){
            String name = (String)it.next() ;
            renewed.setAttribute(name,attributes.get(name)) ;
        }
        return renewed ;
    }

    /**
     * セッションから値を取得します。
     * @param key java.lang.String
     * @return java.lang.Object
     */
    public Object getAttributeFromSession(String key){
        // Reading also creates a session when none exists, because getSession() is called without
        // false.
        HttpSession session = request.getSession() ;
        return session.getAttribute(key) ;
    }


    /**
     * アプリケーションコンテキストに値をセットします。
     * @param key java.lang.String
     * @param val java.lang.Object
     * @return void
     */
    public void setAttributeFromContext(String key,Object val){
        // Context attributes are shared by every request and user of the application.
        ServletContext context = lnkServlet.getServletContext() ;
        context.setAttribute(key,val) ;
    }

    /**
     * アプリケーションコンテキストから値を取得します。
     * @param key java.lang.String
     * @return java.lang.Object
     */
    public Object getAttributeFromContext(String key){
        ServletContext context = lnkServlet.getServletContext() ;
        return context.getAttribute(key) ;
    }


    /**
     * リクエストから値を削除します。
     * @param key java.lang.String
     * @return void
     */
    public void removeAttribute(String key){
        request.removeAttribute(key) ;
    }

    /**
     * セッションから値を削除します。
     * @param key java.lang.String
     * @return void
     */
    public void removeAttributeFromSession(String key){
        // Removing also creates an empty session when none exists.
        HttpSession session = request.getSession() ;
        session.removeAttribute(key) ;
    }

    /**
     * アプリケーションコンテキストから値を削除します。
     * @param key java.lang.String
     * @return void
     */
    public void removeAttributeFromContext(String key){
        ServletContext context = lnkServlet.getServletContext() ;
        context.removeAttribute(key) ;
    }


    /**
     * 入力エラーの場合の再表示に必要なフォーム値をリクエストに設定します。
     */
    public void setRetryInputParam(GeneralForm generalForm){
        Set keySet = generalForm.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()) {
            String paramName = (String)it.next();
            Object paramValue = generalForm.getParameter(paramName);
            // An uploaded file is redisplayed as its path, the platform file separator and its
            // file name; e.g. path /tmp/up and name a.png give /tmp/up/a.png on Unix. Other values
            // are stored unchanged under the parameter name.
            if (paramValue instanceof UploadFile) {
                UploadFile file = (UploadFile)paramValue;
                String value = new StringBuffer()
                    .append(file.getPath())
                    .append(System.getProperty("file.separator"))
                    .append(file.getFileName())
                    .toString();
                request.setAttribute(paramName,value);
            } else {
                request.setAttribute(paramName,paramValue);
            }
        }
    }

}
