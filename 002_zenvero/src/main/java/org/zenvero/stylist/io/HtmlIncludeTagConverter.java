/*
 * Replaces an include node with the markup held in the request attribute named by a fixed prefix
 * plus the node's w_name, written unescaped and unindented.
 */
package org.zenvero.stylist.io;

import org.zenvero.stylist.tag.HtmlTag;

public class HtmlIncludeTagConverter extends HtmlConverter {
	public String convert(HtmlTag node,String tab) {
		StringBuffer sb = new StringBuffer();
		String name = node.getAttribute("w_name");
		String includeName = "org.zenvero.stylist.include.INCLUDE." + name;
		String buff = (String)req.getAttribute(includeName);
		sb.append(buff);
		return sb.toString();
	}
}
