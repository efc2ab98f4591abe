/*
 * Reads each exception element into an ExceptionMapping, holding an exception class name and a
 * target path, and appends it to the given list. The list keeps document order and allows
 * duplicate names, so anything searching it meets the entries in the order they were written.
 */
package org.zenvero.weber.io;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.zenvero.commons.document.XmlConfigReader;
import org.zenvero.weber.mapping.ExceptionMapping;
import org.w3c.dom.Element;

/**
 * 例外定義ファイルを読み込み、ExceptionMappingを定義順に登録します。
 * <pre>
 * &lt;exceptions&gt;
 *   &lt;exception name="(例外クラス)" path="/error.jsp"/&gt;
 * &lt;/exceptions&gt;
 * </pre>
 */
public class ExceptionConfigReader extends XmlConfigReader {

    protected void doCreate(LinkedList exceptionMappings) throws IOException {
        Iterator it = getChildElements(document.getDocumentElement(), "exception").iterator();
        while (it.hasNext()) {
            Element exception = (Element) it.next();
            ExceptionMapping mapping = new ExceptionMapping();
            mapping.setName(getAttribute(exception, "name"));
            mapping.setPath(getAttribute(exception, "path"));
            exceptionMappings.add(mapping);
        }
    }
}
