/*
 * Builds an HTML error report for the request from three request-scope values: a map of input
 * errors keyed by code, a system error's stack trace, and its message. When the trace and the
 * message are both non-empty they are shown and the map is ignored; otherwise each map entry
 * becomes an escaped "[code] message<br/>" line, closed by <hr/>. With none of the three present,
 * it returns an empty string.
 */
package org.zenvero.stylist.io;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.zenvero.commons.util.ServletTagUtil;

public class HtmlErrorInfoTagConverter extends HtmlConverter {
	public String convert() {
		StringBuffer sb = new StringBuffer();
		HashMap errMap = (HashMap)ServletTagUtil.findObject(context,req,"input_error","request");
		StackTraceElement[] errTrace = (StackTraceElement[])ServletTagUtil.findObject(context,req,"org.zenvero.weber.action.SYSTEM_ERROR","request");
		String errMsg = (String)ServletTagUtil.findObject(context,req,"org.zenvero.weber.action.SYSTEM_ERROR_MSG","request");
		if (errMap == null && errTrace == null && errMsg == null) {
			return "";
		}

		if (errTrace != null && errMsg != null && 
				errTrace.length > 0 && errMsg.length() > 0) {
			sb.append(createErrObject(errTrace,errMsg));
		} else if (errMap != null) {
			sb.append(createErrObject(errMap));
		}
		
		// Only the input-error map is removed afterwards, so a later report in the same request
		// does not show it again. The system-error values stay set.
		req.removeAttribute("input_error");
		
		return sb.toString();
	}
	
	private String createErrObject(HashMap map) {
		//bean error 
		StringBuffer sb = new StringBuffer();
		// Entries come out in HashMap iteration order, which is unordered.
		Set keySet = map.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			String errCode = (String)it.next();
			String msg = (String)map.get(errCode);
			sb.append("[").append(escapeHtml(errCode)).append("] ");
			sb.append(escapeHtml(msg) + "<br/>").append(LINE);
		}
		sb.append("<hr/>").append(LINE);
		return sb.toString();
	}
	/**
	 * Writes the escaped message and a rule, then one "    at frame<br/>" line per stack frame.
	 * Example: a two-frame trace gives three lines.
	 */
	private String createErrObject(StackTraceElement[] errObject, String errMsg) {
		StringBuffer sb = new StringBuffer();
		sb.append(escapeHtml(errMsg));
		sb.append("<hr/>");
		sb.append(LINE);
		for (int i = 0; i < errObject.length; i++) {
			sb.append("    at ");
			sb.append(escapeHtml(errObject[i].toString()) + "<br/>");
			sb.append(LINE);
		}
		return sb.toString();
	}

	/**
	 * Returns null for null input; otherwise replaces &, <, >, " and ' with entities.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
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
