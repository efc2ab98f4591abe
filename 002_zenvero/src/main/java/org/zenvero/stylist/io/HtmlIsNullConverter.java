/*
 * Renders a node's children, each two spaces deeper, followed by one line break, only when the
 * looked-up value is null or its text is empty; otherwise it yields "". A non-empty w_value is
 * resolved directly; otherwise w_name and w_property are read in w_scope.
 */
package org.zenvero.stylist.io;

import org.zenvero.commons.util.ServletTagUtil;
import org.zenvero.stylist.tag.HtmlTag;

public class HtmlIsNullConverter extends HtmlConverter {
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
		
		if (found == null || found.toString().equals("")) {
			int size = node.size();
			for (int i = 0; i < size; i++) {
				HtmlTag child = (HtmlTag)node.get(i);
				sb.append(super.convert(child, tab + "  "));
			}
			
			sb.append(LINE);
		} else {
			return "";
		}
		
		return sb.toString();
	}
}
