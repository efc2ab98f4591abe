/*
 * Turns the inherited XML document into LayoutMapping objects. For each <mapping> child of the
 * root it copies name, path and extendz, and attaches one LayoutPutMapping per <put>. Each mapping
 * is appended to the caller's list, so the list keeps the file's order.
 */
package org.zenvero.stylist.io;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.zenvero.commons.document.XmlConfigReader;
import org.zenvero.stylist.mapping.LayoutMapping;
import org.zenvero.stylist.mapping.LayoutPutMapping;
import org.w3c.dom.Element;

/**
 * レイアウト定義ファイルを読み込み、定義の順にLayoutMappingを登録します。
 * <pre>
 * &lt;layout&gt;
 *   &lt;mapping name="(URLパターン)" path="(レイアウトJSP)" extendz="(親のname、省略可)"&gt;
 *     &lt;put name="header" path="/WEB-INF/layout/header.jsp"/&gt;
 *   &lt;/mapping&gt;
 * &lt;/layout&gt;
 * </pre>
 */
public class LayoutConfigReader extends XmlConfigReader {

	protected void doCreate(LinkedList layoutMappings) throws IOException {
		Iterator it = getChildElements(document.getDocumentElement(), "mapping").iterator();
		while (it.hasNext()) {
			Element layout = (Element) it.next();
			LayoutMapping mapping = new LayoutMapping(getAttribute(layout, "name"));
			mapping.setPath(getAttribute(layout, "path"));
			// extendz is stored as written, and this reader does not look up the parent mapping.
			mapping.setExtendz(getAttribute(layout, "extendz"));

			Iterator puts = getChildElements(layout, "put").iterator();
			while (puts.hasNext()) {
				Element put = (Element) puts.next();
				mapping.addPut(getAttribute(put, "name"), new LayoutPutMapping(getAttribute(put, "path")));
			}

			layoutMappings.add(mapping);
		}
	}
}
