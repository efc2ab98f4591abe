/*
 * Replaces a write node with the HTML-escaped text of a looked-up value: a non-empty w_value is
 * resolved by findValue, otherwise w_name and w_property by findProperty, both in w_scope. A null
 * result writes nothing, and no indent or line break is added.
 */
package org.zenvero.stylist.io;

import org.zenvero.commons.util.ServletTagUtil;
import org.zenvero.stylist.tag.HtmlTag;

public class HtmlWriteTagConverter extends HtmlConverter {
	public String convert(HtmlTag node,String tab) {
		StringBuffer sb = new StringBuffer();
		String name = node.getAttribute("w_name");
		String property = node.getAttribute("w_property");
		String scope = node.getAttribute("w_scope");
		String value = node.getAttribute("w_value"); 
		Object found = null;
		if (value != null && value.length() > 0) {
			found = ServletTagUtil.findValue(context,req,value,scope);
		} else {
			found = ServletTagUtil.findProperty(this.context,this.req,name,property,scope);
		}
		
		if (found != null) {
			sb.append(escapeHtml(found.toString()));
		} else {
			sb.append("");
		}
		
		return sb.toString();
	}

	/**
	 * Replaces &, <, > and the two quote characters with entities, so Tom & "Jo" becomes Tom &amp;
	 * &quot;Jo&quot;. The text must be non-null; the only caller passes found.toString() after a
	 * null check.
	 */
	private static String escapeHtml(String text) {
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
