/*
 * Per-request helper handed to actions. It holds the servlet, request, response, form object and a
 * role map, all injected through setters. It routes an action's reads and writes to request,
 * session and servlet-context attributes. Its print methods write a string, a byte stream as a
 * download, or a DOM document as XML straight to the response, taking the charset from the
 * "encoding" entry of the InitParams bean and closing the output afterwards. setServlet,
 * setRequest and setResponse must run before any method that uses those objects.
 */
package org.zenvero.weber.action;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.collection.InitParamMap;
import org.zenvero.commons.document.BeanToXmlDocument;
import org.zenvero.commons.request.GeneralForm;
import org.zenvero.commons.request.UploadFile;
import org.w3c.dom.Document;

/**
 * アクションの引数インターフェースクラス .<br/>
 * <br/>
 * 
 */

public class ActionBucketImpl implements ActionBucket {
    /**
     * Servlet that received the request; source of the ServletConfig and ServletContext for path
     * lookups and context attributes.
     */
    private FrontServlet lnkServlet;
    private HttpServletRequest request;
    private HttpServletResponse response;
    /**
     * Input object set by the caller; LoginAction, for one, casts it to a User.
     */
    private Object form;
    /**
     * Role names stored by putRole or set wholesale, read back by getRoles for user checks; null
     * until either is called.
     */
    private HashMap roles;
    /*
     * (非 Javadoc)
     * 
     * @see org.zenvero.weber.action.ActionBucket#getRealPath(java.lang.String)
     */
    public String getRealPath(String path) {
        // Prefers the context reached through the ServletConfig and falls back to the servlet's
        // own when no config is present.
        ServletConfig config = lnkServlet.getServletConfig();
        ServletContext context = null;
        if (config != null) {
            context = config.getServletContext();
        } else {
            context = lnkServlet.getServletContext();
        }
        // The container returns null for a path it cannot map to the file system, and that null is
        // passed straight back.
        path = context.getRealPath(path);
        return path;
    }

    public String getQueryString() {
        // Null when the request URL has no query part.
        return request.getQueryString();
    }

    /**
     * このアクションの呼び出し元となるServletのインスタンスに対するゲッターメソッド .<br/>
     * 
     * @return Actionの呼び出し元Servlet
     * @see #setServlet(FrontServlet)
     */
    public FrontServlet getServlet() {
        return lnkServlet;
    }

    /**
     * このアクションの呼び出し元となるServletのインスタンスに対するセッターメソッド .<br/>
     * 
     * @param servlet
     *            アクションを最初に起動したWeberの管理するServlet
     * @see #getServlet()
     */
    public void setServlet(FrontServlet servlet) {
        lnkServlet = servlet;
    }

    /**
     * 文字列をレスポンスへ出力す .<br/>
     * 
     * @param buff
     *            出力する文字列
     * @throws IOException
     */
    public void print(String buff) throws IOException {
        // 通常のブラウザ出力
        BeanFactory factory = BeanFactory.getInstance();
        // The InitParams bean is cast to InitParamMap; when it has no "encoding" entry the content
        // type is left as the container sets it.
        InitParamMap params = (InitParamMap) factory.getInstance("InitParams");
        String encode = params.getParam("encoding");
        if (encode != null) {
            // The charset must be set before getWriter, since the writer's encoding is fixed when
            // it is obtained.
            response.setContentType("text/html; charset=" + encode);
        }

        PrintWriter writer = response.getWriter();
        writer.write(buff);
        writer.flush();
        // Closing the writer commits the response, so later output to it cannot be added.
        writer.close();
    }

    /**
     * バイナリファイルの内容をブラウザへ出力す .<br/>
     * 
     * @param is
     *            、入力ストリーム
     * @param resourceName
     *            、ダウンロードファイル名
     * @throws IOException
     */
    public void print(InputStream is, String resourceName) throws IOException {
        // The stream is read to its end; is.available() is only an estimate and may report fewer
        // bytes than the stream holds.
        byte[] b = is.readAllBytes();

        BeanFactory factory = BeanFactory.getInstance();
        InitParamMap params = (InitParamMap) factory.getInstance("InitParams");
        String encode = params.getParam("encoding");
        if (encode != null) {
            // For example, encoding "UTF-8" gives "application/octet-stream; charset=UTF-8".
            response.setContentType("application/octet-stream" + "; charset="
                    + encode);
        }
        // The name is inserted exactly as given, without quotes, so the browser saves the download
        // under it.
        response.setHeader("Content-Disposition", "attachment;filename="
                + resourceName);
        // Length comes from the fully read array, so the header matches the bytes written below.
        response.setContentLength(b.length);
        ServletOutputStream os = response.getOutputStream();
        os.write(b);
        // Only the response stream is closed here; the input stream passed in is left open for its
        // caller.
        os.close();
    }

    /**
     * DOM形式のXMLをレスポンスへ出力す .<br/>
     * 
     * @param document
     *            ドキュメント
     * @throws Exception
     *             錯誤
     */
    public void printXml(Document document) throws Exception {
        String version = System.getProperty("java.version");
        // indexOf(...) != 0 means the version string does not start with "1.4", so "1.8.0" sets
        // the property; it is a JVM-wide system property and steers every later
        // TransformerFactory.newInstance in the process.
        if (version.indexOf("1.4") != 0) {
            System.setProperty("javax.xml.transform.TransformerFactory",
                    "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
        }
        BeanFactory factory = BeanFactory.getInstance();
        InitParamMap params = (InitParamMap) factory.getInstance("InitParams");
        String encode = params.getParam("encoding");
        if (encode != null) {
            // On a version starting with "1.6", the document's own declared encoding wins for the
            // header and for the transformer below, so header and body agree.
            if (version.indexOf("1.6") == 0 && document.getXmlEncoding() != null) {
                response.setContentType("text/xml; charset=" + document.getXmlEncoding());
                encode = document.getXmlEncoding();
            } else {
                // For any other version, or a document with no declared encoding, the configured
                // value is used.
                response.setContentType("text/xml; charset=" + encode);
            }
        }

        ServletOutputStream out = response.getOutputStream();

        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer = transFactory.newTransformer();
        // Without a configured encoding the transformer keeps its defaults and output is not
        // indented.
        if (encode != null && encode.length() > 0) {
            transformer.setOutputProperty("encoding", encode);
            transformer.setOutputProperty("indent", "yes"); // auto-indent
        }
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(out);

        // Serialises the whole DOM straight into the servlet output stream; the stream is flushed
        // and closed afterwards.
        transformer.transform(source, result);

        out.flush();
        out.close();
    }

    /**
     * XMLドキュメント生成オブジェクトをDOM形式でXMLをレスポンスへ出力す .<br/>
     * 
     * @param beanToXml
     *            XMLドキュメント生成オブジェクト
     * @throws Exception
     *             錯誤
     */
    public void printXml(BeanToXmlDocument beanToXml) throws Exception {
        // Builds the DOM from the converter and hands it to the Document overload, so header and
        // encoding rules are the same.
        Document document = beanToXml.getDocument();
        this.printXml(document);
    }

    /**
     * オブジェクトをDOM形式でXMLをレスポンスへ出力す .<br/>
     * 
     * @param bean
     *            Bean
     * @param rootName
     *            ルート名
     * @throws Exception
     *             錯誤
     */
    public void printXml(Object bean, String rootName) throws Exception {
        // The bean is added under an element named "bean" beneath a root named rootName before
        // output.
        BeanToXmlDocument beanToXml = new BeanToXmlDocument(rootName);
        beanToXml.addElement(bean, "bean");
        this.printXml(beanToXml);
    }

    /**
     * requestを設定す .<br/>
     * 
     * @param HttpServletRequest
     *            request HttpServletRequest
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * レスポンスオブジェクトを設定す .<br/>
     * 
     * @param HttpServetResponse
     *            response HttpServletResponse
     */
    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    /**
     * roleMapを取得す .<br/>
     * 
     * @return HashMap
     *         HashMap roles
     */
    public HashMap getRoles() {
        return roles;
    }

    /**
     * roleを設定す .<br/>
     * ログインチェックなどに使用す。<br/>
     * 
     * @param HashMap roles
     */
    public void setRoles(HashMap roles) {
        this.roles = roles;
    }

    /**
     * 指定されたロールを追加する .<br/>
     * ロールのHashMapが未作成の場合は新たに作成す。<br/>
     * 
     * @param String roleName
     */
    public void putRole(String roleName) {
        if (roles == null) {
            // Created lazily so roles can be added without setRoles having been called.
            roles = new HashMap();
        }
        // Name is both key and value, so adding a role twice keeps one entry and a lookup by name
        // tests membership.
        roles.put(roleName, roleName);
    }

    /**
     * 入力パラメータを取得す .<br/>
     * 
     * @return Object 入力パラメータ
     */
    public Object getForm() {
        return form;
    }

    /**
     * 入力パラメータををセットす .<br/>
     * 
     * @param Object
     *            object 入力パラメータ
     */
    public void setForm(Object object) {
        form = object;
    }

    /**
     * リクエストにセットす .<br/>
     * 
     * @param String
     *            key Dataを取り出すためのkey
     * @param Object
     *            val セットするObject
     */
    public void setAttribute(String key, Object val) {
        request.setAttribute(key, val);

    }

    /**
     * リクエストからデータを取り出す .<br/>
     * 
     * @param String
     *            key Dataを取り出すためのkey
     */
    public Object getAttribute(String key) {
        return request.getAttribute(key);

    }

    /**
     * セッションにセットす .<br/>
     * 
     * @param String
     *            key Dataを取り出すためのkey
     * @param Object
     *            val セットするObject
     */
    public void setAttributeFromSession(String key, Object val) {
        // getSession() creates a session when none exists, so storing a value always has a session
        // to go into.
        HttpSession session = request.getSession();
        // The timeout is applied only on the request that created the session, so a changed
        // setting affects only new sessions.
        if(session.isNew()) {
            BeanFactory factory = BeanFactory.getInstance();
            InitParamMap params = (InitParamMap) factory.getInstance("InitParams");
            String sessionTimeoutStr = params.getParam("session-timeout");
            if (sessionTimeoutStr != null) {
                // The value is in seconds; a non-numeric setting throws NumberFormatException here
                // and the attribute is not stored.
                int sessionTimeout = Integer.parseInt(sessionTimeoutStr);
                session.setMaxInactiveInterval(sessionTimeout);
            }
        }
        session.setAttribute(key, val);
    }

	/**
     * セッションからデータを取り出す .<br/>
     * 
     * @param String
     *            key Dataを取り出すためのkey
     */
    public Object getAttributeFromSession(String key) {
        HttpSession session = request.getSession();
        if(session.isNew()) {
            BeanFactory factory = BeanFactory.getInstance();
            InitParamMap params = (InitParamMap) factory.getInstance("InitParams");
            try {
                // Here any failure, including a missing setting, is swallowed and the container's
                // default timeout stays in force.
                int sessionTimeout = Integer.parseInt(params.getParam("session-timeout"));
                session.setMaxInactiveInterval(sessionTimeout);
            } catch(Exception e) {}
        }
        return session.getAttribute(key);
    }
    
	/**
	 * contextにセットす .<br/>
	 * @param String key Dataを取り出すためのkey
	 * @param Object val セットするObject
	 */
    public void setAttributeFromContext(String key, Object val) {
        // Context attributes are shared by every request and session of the web application.
        ServletContext context = lnkServlet.getServletContext();
        context.setAttribute(key, val);
    }
    
	/**
     * contextからデータを取り出す .<br/>
     * 
     * @param String
     *            key Dataを取り出すためのkey
     */
    public Object getAttributeFromContext(String key) {
        ServletContext context = lnkServlet.getServletContext();
        return context.getAttribute(key);
    }
    
	/**
     * リクエストからデータを削除す .<br/>
     */
    public void removeAttribute(String key) {
        request.removeAttribute(key);

    }
    
    /**
     * セッションからデータを削除す .<br/>
     */
    public void removeAttributeFromSession(String key) {
       // Even removal goes through getSession(), which creates a session if the request has none.
       HttpSession session = request.getSession();
       session.removeAttribute(key);
    }
    
    /**
     * contextからデータを削除す .<br/>
     */
    public void removeAttributeFromContext(String key) {
        ServletContext context = lnkServlet.getServletContext();
        context.removeAttribute(key);
    }
    
	/**
     * inputパラメータをリクエストにセットす .<br/>
     * アップロードファイルはパスとファイル名を連結した文字列としてセットす。<br/>
     * @param GeneralForm
     * 			inputパラメータ
     */
    public void setRetryInputParam(GeneralForm generalForm) {
        // Each form parameter is copied into a request attribute of the same name.
        Set keySet = generalForm.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()) {
            String paramName = (String)it.next();
            Object paramValue = generalForm.getParameter(paramName);
            if(paramValue instanceof UploadFile) {
                UploadFile file = (UploadFile)paramValue;
                // For example, path "/tmp/up" and file "a.txt" on a system whose separator is "/"
                // give "/tmp/up/a.txt".
                String value = file.getPath()+System.getProperty("file.separator")+file.getFileName();
                request.setAttribute(paramName,value);
            } else {
            	request.setAttribute(paramName,paramValue);
            }
        }
    }
}
