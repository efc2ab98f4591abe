/*
 * Writes a simple node as one tag at the current indent with its converted attributes, self-closed
 * unless a listed container name has no children. Any children follow with no indent, and a final
 * line break is added. Example: an empty body yields "<body></body>" followed by two line breaks.
 */
package org.zenvero.stylist.io;

import org.zenvero.stylist.tag.HtmlTag;

public class HtmlSimpleTagConverter extends HtmlConverter {
	public String convert(HtmlTag node,String tab) {


		HtmlAttributeConverter attrCnv = new HtmlAttributeConverter();
		attrCnv.init(this.context,this.req);
		String tagName = node.getTagName();
		
		StringBuffer sb = new StringBuffer();
	
		int size = node.size();

		sb.append(tab);
		sb.append("<").append(tagName);
		sb.append(attrCnv.convert(node));
		// empty html, head, script, style and body tags get an explicit end tag
		if (!(node.getTagName().equals("html") ||  
				node.getTagName().equals("head") ||
				node.getTagName().equals("script") ||
				node.getTagName().equals("style") ||
				node.getTagName().equals("body")) ||
				size != 0) {
			sb.append("/>");
		} else {
			sb.append("></").append(node.getTagName()).append(">").append(LINE);
		}
		
		for (int i = 0; i < size; i++) {
			HtmlTag child = (HtmlTag)node.get(i);
			sb.append(super.convert(child, ""));
		}
		sb.append(LINE);
		
		return sb.toString();
	}
}
