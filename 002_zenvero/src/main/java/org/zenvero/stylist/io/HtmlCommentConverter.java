/*
 * Writes a comment node as an indented "<!--...-->" line: the node's name, which the reader fills
 * with the trimmed comment text, goes inside with its converted attributes, and children follow
 * two spaces deeper.
 */
package org.zenvero.stylist.io;

import org.zenvero.stylist.tag.HtmlTag;

public class HtmlCommentConverter extends HtmlConverter {
	public String convert(HtmlTag node,String tab) {
		HtmlAttributeConverter attrCnv = new HtmlAttributeConverter();
		attrCnv.init(this.context,this.req);
		String tagName = node.getTagName();
		HtmlTag parent = node.getParent();
		StringBuffer sb = new StringBuffer();
		sb.append(tab);
		sb.append("<!--");
		// Under a script parent the text starts on its own line after "<!--".
		if (parent != null && parent.getTagName().equals("script")) {
			sb.append(LINE);
		}
		sb.append(tagName);
		sb.append(attrCnv.convert(node));
		sb.append("-->").append(LINE);
		int size = node.size();
		for (int i = 0; i < size; i++) {
			HtmlTag child = (HtmlTag)node.get(i);
			sb.append(super.convert(child, tab + "  "));
		}
		
		return sb.toString();
	}
}
