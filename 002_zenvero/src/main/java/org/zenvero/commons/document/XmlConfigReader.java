/*
 * Base for readers that load an XML configuration and hand it to a subclass. The name-based create
 * overloads decode configName, resolve it through the thread's context class loader and pass the
 * resulting file path to the matching path overload. That overload, or a byte-array overload,
 * parses with external entities disabled and an error handler that aborts on any diagnostic,
 * stores factory, builder and document in the shared fields, then calls the doCreate hook for the
 * same collection type. Subclasses override doCreate and read document, using getChildElements and
 * getAttribute. Each successful parse replaces the previous document.
 */
package org.zenvero.commons.document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.zenvero.commons.collection.KeyLinkedList;
import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.SimpleLog;
import org.zenvero.commons.util.URLDecodeUtil;
import org.zenvero.commons.util.UrlUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class XmlConfigReader {
    /** ログインスタンス */
    protected AbstractLog log = SimpleLog.getInstance();

    /** XMLファイル */
    protected File xmlFile;

    /** DocumentBuilderFactory */
    protected DocumentBuilderFactory factory;

    /** DocumentBuilder */
    protected DocumentBuilder builder;

    /** Document */
    protected Document document;

    /** 名前 */
    protected String configName;

    public String getConfigName() {
        return configName;
    }

    /**
     * configName is a class loader resource name such as "conf/app.xml"; it must be set before any
     * name-based create call.
     */
    public void setConfigName(String configName) {
        this.configName = configName;
    }

    /**
     * 外部エンティティを無効化したDocumentBuilderFactoryの生成
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
        // Switching off both SAX features stops external entities from being included in the
        // parsed content; every parse in this class builds its factory here.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return f;
    }

    /**
     * コンフィグオブジェクトの生成
     *   メソッド内でclassフォルダの取得、ファイルの取得が行われる
     * @param nodeList ノードリスト
     */
    public void create(HashMap nodeList) throws IOException {
        //デコード処理
        configName = URLDecodeUtil.decode(configName,"utf8");
        // The decoded name has already replaced configName, so a second create call decodes the
        // decoded value again. Resolution uses the thread's context class loader, so the result
        // depends on the calling thread; a null URL becomes an IOException.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        URL url = parent.getResource(configName);
        if (url == null) {
            throw new IOException(new StringBuffer().append(configName).append(" is not found.").toString());
        }
        // url.getFile() keeps any query part and is logged before decoding.
        log.info(new StringBuffer().append("load config is ").append(url.getFile()).toString());

        // The URL file part is decoded here, once; the path overload takes a plain file path.
        create(URLDecodeUtil.decode(url.getFile(),"utf8"), nodeList);
    }

    /**
     * コンフィグオブジェクトの生成
     *   メソッド内でclassフォルダの取得、ファイルの取得が行われる
     * @param nodeList ノードリスト
     */
    public void create(LinkedList nodeList) throws IOException {

        //デコード処理
        configName = URLDecodeUtil.decode(configName,"utf8");
        // Resolution matches the HashMap variant; both getFile and getPath are decoded, but
        // getFile is used only for the log line.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        URL url = parent.getResource(configName);
        if (url == null) {
            throw new IOException(new StringBuffer().append(configName).append(" is not found.").toString());
        }
        String fileStr = url.getFile();
        String pathStr = url.getPath();
        //デコード処理
        fileStr = URLDecodeUtil.decode(fileStr,"utf8");
        pathStr = URLDecodeUtil.decode(pathStr,"utf8");
        log.info(new StringBuffer().append("load config is ").append(fileStr).toString());

        // Unlike the HashMap variant, the URL path without any query part is used.
        create(pathStr, nodeList);
    }

    /**
     * コンフィグオブジェクトの生成
     *   メソッド内でclassフォルダの取得、ファイルの取得が行われる
     * @param nodeList ノードリスト
     */
    public void create(KeyLinkedList nodeList) throws IOException {
        //デコード処理
        configName = URLDecodeUtil.decode(configName,"utf8");
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        URL url = parent.getResource(configName);
        if (url == null) {
            throw new IOException(new StringBuffer().append(configName).append(" is not found.").toString());
        }
        String fileStr = url.getFile();
        String pathStr = url.getPath();
        //デコード処理
        fileStr = URLDecodeUtil.decode(fileStr,"utf8");
        pathStr = URLDecodeUtil.decode(pathStr,"utf8");
        log.info(new StringBuffer().append("load config is ").append(fileStr).toString());

        // Passes the decoded path, as the LinkedList variant does, so the path overload receives a
        // plain file path.
        create(pathStr, nodeList);
    }

    /**
     * コンフィグオブジェクトの生成
     * @param path コンフィグファイルのフルパス
     * @param nodeList ノードリスト
     */
    public void create(String path, HashMap nodeList) throws IOException {

        // パスの置換
        path = UrlUtil.replacePath(path);

        // isFile is false both for a missing path and for a directory, so either case fails here
        // before any parser is built, and the shared fields keep their previous values.
        File xmlFile = new File(path);
        if (!xmlFile.isFile()) {
            String err = new StringBuffer().append("Can not found file at config file(").append(path).append(")").toString();
            throw new IOException(err);
        }

        // Any parse failure, including the SAXException raised through XmlConfigExceptionHandler,
        // is rethrown as an IOException that carries only the original message.
        try {
            factory = newDocumentBuilderFactory();
            builder = factory.newDocumentBuilder();
            XmlConfigExceptionHandler handler = new XmlConfigExceptionHandler();
            handler.setFileName(path);
            builder.setErrorHandler(handler);
            document = builder.parse(xmlFile);
        }
        catch(Exception e){
            throw new IOException(e.getMessage());
        }

        //Xmlファイル解析処理
        doCreate(nodeList);
    }

    /**
     * コンフィグオブジェクトの生成
     * @param path コンフィグファイルのフルパス
     * @param nodeList ノードリスト
     */
    public void create(String path, LinkedList nodeList) throws IOException {
        // パスの置換
        path = UrlUtil.replacePath(path);

        // This message puts the path in brackets first and names this class, e.g.
        // "[/conf/app.xml]Can not found file  at config
        // file(org.zenvero.commons.document.XmlConfigReader)".
        File xmlFile = new File(path);
        if (!xmlFile.isFile()) {
            String err = new StringBuffer().append("[").append(path).append("]").append("Can not found file  at config file(").append(XmlConfigReader.class.getName()).append(")").toString();
            throw new IOException(err);
        }

        try {
            // バリデーションを行わない
            factory = newDocumentBuilderFactory();
            // setValidating(false) matches the factory default, so parsing here behaves as in the
            // HashMap overload; only the error reporting differs.
            factory.setValidating(false);
            builder = factory.newDocumentBuilder();
            XmlConfigExceptionHandler handler = new XmlConfigExceptionHandler();
            handler.setFileName(path);
            builder.setErrorHandler(handler);
            document = builder.parse(xmlFile);
        }
        catch(SAXException e){
            // SAX errors already name the file and position, so they are rethrown without
            // printing; other failures, such as an I/O or parser configuration error, print their
            // stack trace first.
            throw new IOException(e.getMessage());
        }
        catch(Exception e){
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

        //Xmlファイル解析処理
        doCreate(nodeList);
    }

    /**
     * コンフィグオブジェクトの生成
     * @param path コンフィグファイルのフルパス
     * @param nodeList ノードリスト
     */
    public void create(String path, KeyLinkedList nodeList) throws IOException {
        // パスの置換
        path = UrlUtil.replacePath(path);

        // Checks and error handling are the same as in the LinkedList path overload; only the
        // doCreate overload reached at the end differs.
        File xmlFile = new File(path);
        if (!xmlFile.isFile()) {
            String err = new StringBuffer().append("[").append(path).append("]").append("Can not found file  at config file(").append(XmlConfigReader.class.getName()).append(")").toString();
            throw new IOException(err);
        }

        try {
            // バリデーションを行わない
            factory = newDocumentBuilderFactory();
            factory.setValidating(false);
            builder = factory.newDocumentBuilder();
            XmlConfigExceptionHandler handler = new XmlConfigExceptionHandler();
            handler.setFileName(path);
            builder.setErrorHandler(handler);
            document = builder.parse(xmlFile);
        }
        catch(SAXException e){
            throw new IOException(e.getMessage());
        }
        catch(Exception e){
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

        //Xmlファイル解析処理
        doCreate(nodeList);
    }

     /**
      * コンフィグオブジェクトの生成
      *   バイト配列のXMLを解析する
      * @param uri エラー表示用のURI
      * @param buf XMLデータ
      * @param nodeList ノードリスト
      */
    public void create(String uri, byte[] buf,HashMap nodeList) throws IOException {
        // uri only labels handler messages; the XML comes from buf, and nothing is read from that
        // location. There is no existence check, so an empty buf fails inside the parser and comes
        // back as an IOException.
        try {
            uri = URLDecodeUtil.decode(uri,"utf8");
            ByteArrayInputStream bIn = new ByteArrayInputStream(buf);
            factory = newDocumentBuilderFactory();
            builder = factory.newDocumentBuilder();
            XmlConfigExceptionHandler handler = new XmlConfigExceptionHandler();
            handler.setFileName(uri);
            builder.setErrorHandler(handler);
            document = builder.parse(bIn);
        }
        catch(SAXException e){
            throw new IOException(e.getMessage());
        }
        catch(Exception e){
            throw new IOException(e.getMessage());
        }

        //Xmlファイル解析処理
        doCreate(nodeList);
    }

    /**
     * コンフィグオブジェクトの生成
     *   バイト配列のXMLを解析する
     * @param uri エラー表示用のURI
     * @param buf XMLデータ
     * @param nodeList ノードリスト
     */
    public void create(String uri, byte[] buf,LinkedList nodeList) throws IOException {
        try {
            uri = URLDecodeUtil.decode(uri,"utf8");
            ByteArrayInputStream bIn = new ByteArrayInputStream(buf);
            factory = newDocumentBuilderFactory();
            builder = factory.newDocumentBuilder();
            XmlConfigExceptionHandler handler = new XmlConfigExceptionHandler();
            handler.setFileName(uri);
            builder.setErrorHandler(handler);
            document = builder.parse(bIn);
        }
        catch(SAXException e){
            // The failure message appends the whole XML after a line separator, decoded with the
            // platform default charset, so the content that failed to parse is visible in the
            // exception.
            String msg = new StringBuffer().append(e.getMessage()).append(System.getProperty("line.separator")).append(new String(buf)).toString();
            throw new IOException(msg);
        }
        catch(Exception e){
            String msg = new StringBuffer().append(e.getMessage()).append(System.getProperty("line.separator")).append(new String(buf)).toString();
            throw new IOException(msg);
        }

        //Xmlファイル解析処理
        doCreate(nodeList);
    }

    /**
     * コンフィグファイル解析処理
     */
    protected void doCreate(HashMap nodeList) throws IOException {
        // サブクラスで実装
    }

    /**
     * コンフィグファイル解析処理
     */
    protected void doCreate(LinkedList nodeList) throws IOException {
        // サブクラスで実装
    }

    /**
     * コンフィグファイル解析処理
     */
    protected void doCreate(KeyLinkedList nodeList) throws IOException {
        // サブクラスで実装
    }

    /**
     * 要素の直下にある、指定した名前の子要素を文書の順に返します。
     */
    protected List getChildElements(Element parent, String tagName) {
        // Only direct children are visited, and text, comment and other non-element nodes are
        // skipped. getNodeName returns the qualified name, so a prefixed element "x:item" matches
        // only tagName "x:item". No match yields an empty list.
        List children = new LinkedList();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(tagName)) {
                children.add(node);
            }
        }
        return children;
    }

    /**
     * 属性の値を返します。属性がない場合はnullを返します。
     */
    protected String getAttribute(Element element, String name) {
        // DOM getAttribute returns an empty string for a missing attribute, so hasAttribute is
        // checked first; callers can then tell name="" (returns "") from an absent attribute
        // (returns null).
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
