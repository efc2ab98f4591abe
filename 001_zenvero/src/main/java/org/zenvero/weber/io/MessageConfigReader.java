/*
 * Fills the given map with message texts, keyed by each message element's key attribute.
 */
package org.zenvero.weber.io;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.zenvero.commons.document.XmlConfigReader;
import org.w3c.dom.Element;

/**
 * メッセージ定義ファイルを読み込み、キーとテキストを登録します。
 * <pre>
 * &lt;messages&gt;
 *   &lt;message key="..."&gt;テキスト&lt;/message&gt;
 * &lt;/messages&gt;
 * </pre>
 */
public class MessageConfigReader extends XmlConfigReader {

    protected void doCreate(HashMap messageMappings) throws IOException {
        Iterator it = getChildElements(document.getDocumentElement(), "message").iterator();
        while (it.hasNext()) {
            Element message = (Element) it.next();
            // getTextContent joins all text under the element, including text inside nested
            // elements. A repeated key keeps the text of the last element.
            messageMappings.put(getAttribute(message, "key"), message.getTextContent());
        }
    }
}
