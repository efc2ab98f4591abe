/*
 * Fetches XML from a URL in the constructor and parses it into a DOM with external general and
 * parameter entities switched off. The resulting Document is then available through getDocument,
 * or as text through XmlDocument. Every failure, from a malformed URL through network errors to
 * bad XML, surfaces as an exception from the constructor.
 */
package org.zenvero.commons.document;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class RequestToXmlDocument {
    private Document document;

    public RequestToXmlDocument(String requestUrl) throws Exception {
        //リクエストのURLを入力
        URL rss = new URL(requestUrl);

        //Documentオブジェクトを生成
        DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
        //外部エンティティを無効化
        dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder builder = dbfactory.newDocumentBuilder();
        InputStream in = rss.openConnection().getInputStream();
        try {
            document = builder.parse(in);
        } finally {
            // Closing in finally releases the connection stream whether parsing succeeds or
            // throws.
            in.close();
        }
    }

    /**
      * Xmlをテキストに変換する<br>
      * @param encoding エンコード<br>
      * @return 変換後文字列<br>
      */
    public String parseText(String encoding) throws Exception {
        XmlDocument xmlDocument = new XmlDocument(document);
        return xmlDocument.parseText(encoding);
    }

    public Document getDocument() {
        return document;
    }
}
