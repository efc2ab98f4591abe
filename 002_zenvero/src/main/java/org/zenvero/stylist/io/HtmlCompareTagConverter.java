/*
 * Shows a node's children only when a comparison named by the node's kind holds between two
 * looked-up values. Before lookup, w_value and w_value2 have function calls and EL expressions
 * replaced through LayoutRegex, using the "pkgName" parameter from the InitParams bean. A passing
 * test yields the children, each two spaces deeper, plus a line break; a failing one yields an
 * empty string.
 */
package org.zenvero.stylist.io;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.collection.InitParamMap;
import org.zenvero.commons.util.ServletTagUtil;
import org.zenvero.stylist.el.LayoutRegex;
import org.zenvero.stylist.tag.HtmlTag;

public class HtmlCompareTagConverter extends HtmlConverter {
	public String convert(HtmlTag node,String tab) {

		BeanFactory factory = BeanFactory.getInstance();
		InitParamMap params = (InitParamMap)factory.getInstance("InitParams");
		LayoutRegex regex = new LayoutRegex(this.context,this.req);
		String orgPkg = params.getParam("pkgName");
		
		StringBuffer sb = new StringBuffer();
		String name = node.getAttribute("w_name");
		String property = node.getAttribute("w_property");
		String value = node.getAttribute("w_value");
		value = regex.replaceFunction(orgPkg,value);
		value = regex.replaceEl(value);
		
		String scope = node.getAttribute("w_scope");
		
		String value2 = node.getAttribute("w_value2");
		value2 = regex.replaceFunction(orgPkg, value2);
		value2 = regex.replaceEl(value2);
		
		Object left = null;
		Object right = null;
		// With both values present, both sides are resolved as values; otherwise the left side
		// comes from w_name and w_property and the right from w_value, all in w_scope.
		if (value != null && value2 != null) {
			left = ServletTagUtil.findValue(this.context,this.req,value,scope);
			right = ServletTagUtil.findValue(this.context,this.req,value2,scope);
		} else {
			left = ServletTagUtil.findProperty(this.context,this.req,name,property,scope);
			right = ServletTagUtil.findValue(this.context,this.req,value,scope);
		}

		
		if (!compare(node.getTagKind(),left,right)) {
			return "";
		}
		int size = node.size();
		for (int i = 0; i < size; i++) {
			HtmlTag child = (HtmlTag)node.get(i);
			sb.append(super.convert(child, tab + "  "));
		}
		sb.append(LINE);
		
		return sb.toString();
	}
	
	/**
	 * Both sides are compared as text, with null treated as "". equal and match test equality, neq
	 * and nmatch test inequality, and meq, leq, mthan and lthan compare as doubles. Example: "meq"
	 * with "10" and "9.5" gives true. Any other kind gives false.
	 */
	public boolean compare(String tagKind,Object left, Object right) {
		boolean ret = false;
		String value1 = "";
		String value2 = "";
		if (left != null) {
			value1 = left.toString();
		}
		if (right != null) {
			value2 = right.toString();
		}
		// A side that is not a number, including an empty one, makes Double.valueOf throw; the
		// exception is caught and the result stays false.
		try {
		if (tagKind.equals("equal")) {
			if (value1.equals(value2)) {
				ret = true;
			}
		} else if (tagKind.equals("meq")) {
			Double dValue1 = Double.valueOf(value1);
			Double dValue2 = Double.valueOf(value2);
			if (dValue1.doubleValue() >= dValue2.doubleValue()) {
				ret = true;
			}
		} else if (tagKind.equals("leq")) {
			Double dValue1 = Double.valueOf(value1);
			Double dValue2 = Double.valueOf(value2);
			if (dValue1.doubleValue() <= dValue2.doubleValue()) {
				ret = true;
			}
		} else if (tagKind.equals("mthan")) {
			Double dValue1 = Double.valueOf(value1);
			Double dValue2 = Double.valueOf(value2);
			if (dValue1.doubleValue() > dValue2.doubleValue()) {
				ret = true;
			}
		} else if (tagKind.equals("lthan")) {
			Double dValue1 = Double.valueOf(value1);
			Double dValue2 = Double.valueOf(value2);
			if (dValue1.doubleValue() < dValue2.doubleValue()) {
				ret = true;
			}
		} else if (tagKind.equals("neq")||
				       tagKind.equals("nmatch")) {
			if (!value1.equals(value2)) {
				ret = true;
			}
		} else if (tagKind.equals("match")) {
			if (value1.equals(value2)) {
				ret = true;
			}
		}
		} catch(Exception e) {
			
		}
		
		return ret;
	}
}
