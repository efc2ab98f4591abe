/*
 * Writes an empty iframe whose src is a property read from a bean by name, property and scope,
 * with width, height, style and script attributes copied from the tag. The frame is opened and
 * closed in one string, and the tag body is skipped.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * フレームタグ
 * </p>
 * @jsp.tag name = "inputIframe" display-name = "inputIframeTag" body-content =
 *          "JSP"
 */
public class IframeTag extends HtmlTag {
	private String width = null;
	private String height = null;
	private String targetName = null;

	/**
	 * <p>フレームタグ生成</p>
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// The property is cast to String, so it must be a String or null.
		String result =
			(String) TagUtil.findProperty(pageContext, name, property, scope);
		StringBuffer inputTag = new StringBuffer("<iframe ");

		// An empty htmlname falls back to property as the frame name.
		if (this.htmlname != null && this.htmlname.length() > 0) {
			inputTag.append(TagUtil.createAttribute("name", this.htmlname));
		} else {
			inputTag.append(TagUtil.createAttribute("name", property));
		}
		// src comes from the bean, not from a tag attribute.
		inputTag.append(TagUtil.createAttribute("src", result));
		inputTag.append(TagUtil.createAttribute("width", width));
		inputTag.append(TagUtil.createAttribute("height", height));
		inputTag.append(TagUtil.createAttribute("style", this.style));
		inputTag.append(
			TagUtil.createBoolAttribute("readonly", this.readonly));
		inputTag.append(
			TagUtil.createBoolAttribute("disabled", this.disabled));
		inputTag.append(TagUtil.createBoolAttribute("class", this.csClass));

		inputTag.append(this.createJavaScriptTag());
		inputTag.append(">");
		// The closing tag is written at once, so nothing in the tag body lands inside the frame.
		inputTag.append("</iframe>");
		try {
			pageContext.getOut().print(inputTag.toString());
		} catch (Exception e) {
			throw new JspException(e.getMessage());
		}
		return SKIP_BODY;
	}

	/**
	 * <p>フレームタグ終了</p>
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() {
		return EVAL_PAGE;
	}
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param string
	 *            The height to set.
	 */
	public void setHeight(String string) {
		height = string;
	}
	/**
	 * @param string
	 *            The width to set.
	 */
	public void setWidth(String string) {
		width = string;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String string) {
		targetName = string;
	}
}
