package org.zenvero.stylist.io;

import org.zenvero.stylist.tag.HtmlTag;

/**
 * Writes a tag that has children as an open tag, its converted children and a close tag. Children
 * are indented two spaces deeper than the tag itself.
 */
public class HtmlBlockTagConverter extends HtmlConverter {
	public String convert(HtmlTag node,String tab) {
		HtmlAttributeConverter attrCnv = new HtmlAttributeConverter();
		attrCnv.init(this.context,this.req);
		String tagName = node.getTagName();
		
		StringBuffer sb = new StringBuffer();
		// html, head, script, style and body are not indented
		if (node.getTagName().equals("html") || 
				node.getTagName().equals("head") ||
				node.getTagName().equals("script") ||
				node.getTagName().equals("style") ||
				node.getTagName().equals("body")) {
		} else { 
			sb.append(tab);
		}
		sb.append("<").append(tagName);
		sb.append(attrCnv.convert(node));
		sb.append(">");
		// textarea content is written without a line break
		if (!node.getTagName().equals("textarea")) {
			sb.append(LINE);
		} 
		// Children are collected in their own buffer, so textarea content can be trimmed as a
		// whole before it is appended.
		int size = node.size();
		StringBuffer childSb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			HtmlTag child = (HtmlTag)node.get(i);
			// textarea children are written without indentation
			if (node.getTagName().equals("textarea")) {
				childSb.append(super.convert(child, ""));
			// "//" children of a script tag are skipped
			} else if (node.getTagName().equals("script") &&
									child.getTagName().trim().equals("//")) {
					
			} else {
				childSb.append(super.convert(child, tab + "  "));
			}
		}
		// textarea content is trimmed
		if (node.getTagName().equals("textarea")) {
			sb.append(childSb.toString().trim());

		// the other node
		} else {
			sb.append(childSb.toString());
			// html, head, script, style and body get no tab before the close tag, matching their
			// unindented open tag.
			if (node.getTagName().equals("html") ||
					node.getTagName().equals("head") ||
					node.getTagName().equals("script") ||
					node.getTagName().equals("style") ||
					node.getTagName().equals("body")) {
			//root node
			} else { 
				sb.append(tab);
			}
		}
		
		sb.append("</").append(tagName).append(">");
		
		return sb.toString();
	}
}
