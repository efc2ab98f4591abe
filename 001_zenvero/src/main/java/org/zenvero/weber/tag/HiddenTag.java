/*
 * Writes a hidden input field whose name is htmlname, or property when htmlname is empty, and
 * whose value attribute TagUtil builds from name, property, scope and value.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * ハイドリンクタグ
 * </p>
 * @jsp.tag name = "inputHidden"
 *    display-name = "inputHiddenTag"
 *    body-content = "JSP"
 */
public class HiddenTag extends HtmlTag {

	/**
	 * <p>ハイドリンクタグ生成</p>
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
	    StringBuffer inputTag = new StringBuffer("<input type=\"hidden\" ");

	    // A non-empty htmlname overrides property as the submitted field name.
	    if (htmlname != null && htmlname.length() > 0) {
	        inputTag.append(TagUtil.createAttribute("name", htmlname));
	    } else {
	        inputTag.append(TagUtil.createAttribute("name", property));
	    }
	    inputTag.append(TagUtil.createAttribute("style", style));
	    inputTag.append(TagUtil.createBoolAttribute("class", csClass));

	    inputTag.append(TagUtil.createAttribute(pageContext, name, property, scope, "value", value));
	    inputTag.append(">");
	    try {
	        pageContext.getOut().print(inputTag.toString());
	    } catch (Exception e) {
	        throw new JspException(e.getMessage());
	    }
	    // The tag writes nothing from its body; SKIP_BODY ignores any body content.
	    return SKIP_BODY;
	}
	/**
	 * <p>ハイドリンクタグ終了</p>
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() {
	    return EVAL_PAGE;
	}

}
