package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * イメージタグ
 * </p>
 * @jsp.tag name = "inputImage"
 *    display-name = "inputImageTag"
 *    body-content = "JSP"
 */
public class ImageTag extends HtmlTag {

	protected String src;
	protected String alt;
	protected String width;
	protected String height;
	protected String align;

	/**
	 * ボタンイメージ位置
	 * @return String
	 */
	public String getAlign() {
	    return align;
	}

	/**
	 * ボタンイメージ位置
	 * @param align (align に 変更)
	 * @jsp.attribute
	 * required = "false"
	 * rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setAlign(String align) {
	    this.align = align;
	}

	/**
	 * ボタンイメージ高さ
	 * @return String
	 */
	public String getHeight() {
	    return height;
	}

	/**
	 * ボタンイメージ高さ
	 * @param height （height に 変更）
	 * @jsp.attribute
	 * required = "false"
	 * rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setHeight(String height) {
	    this.height = height;
	}

	/**
	 * ボタンイメージ幅。
	 * @return String
	 */
	public String getWidth() {
	    return width;
	}

	/**
	 * ボタンイメージ幅。
	 * @param width （width に 変更）
	 * @jsp.attribute
	 * required = "false"
	 * rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setWidth(String width) {
	    this.width = width;
	}

	/**
	 * ボタンのイメージのURL。
	 * @return String
	 */
	public String getSrc() {
	    return src;
	}

	/**
	 * ボタンのイメージのURL。
	 * @param src イメージのURL
	 * @jsp.attribute
	 * required = "true"
	 * rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setSrc(String src) {
	    this.src = src;
	}

	/**
	 * ボタンイメージに代替するテキスト。
	 * @return String
	 */
	public String getAlt() {
	    return alt;
	}

	/**
	 * ボタンイメージに代替するテキスト。
	 * @param alt 
	 * @jsp.attribute
	 *  required = "false"
	 *  rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setAlt(String alt) {
	    this.alt = alt;
	}

	/**
	 * <p>イメージタグ生成</p>
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {

	    StringBuffer inputTag = new StringBuffer("<input type=\"image\" ");

	    // A non-empty htmlname overrides property as the submitted field name.
	    if (htmlname != null && htmlname.length() > 0) {
	        inputTag.append(TagUtil.createAttribute("name", htmlname));
	    } else {
	        inputTag.append(TagUtil.createAttribute("name", property));
	    }

	    // src is overwritten with the resolved path, so getSrc afterwards returns the resolved
	    // path, not the page attribute.
	    src = TagUtil.createRealPath(pageContext, src);
	    inputTag.append(TagUtil.createAttribute("src", src));

	    inputTag.append(TagUtil.createAttribute("alt", alt));
	    inputTag.append(TagUtil.createAttribute("style", style));
	    inputTag.append(TagUtil.createAttribute("width", width));
	    inputTag.append(TagUtil.createAttribute("height", height));
	    inputTag.append(TagUtil.createAttribute("align", align));
	    inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
	    inputTag.append(TagUtil.createBoolAttribute("class", csClass));
	    inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));

	    // The value attribute comes from the bean named by name/property in scope, or from value.
	    inputTag.append(TagUtil.createAttribute(pageContext, name, property, scope, "value", value));

	    inputTag.append(this.createJavaScriptTag());

	    inputTag.append(">");
	    try {
	        pageContext.getOut().print(inputTag.toString());
	    } catch (Exception e) {
	        throw new JspException(e.getMessage());
	    }
	    // This tag has no body; it outputs a single input element.
	    return SKIP_BODY;
	}
	/**
	 * <p>イメージテキスト終了</p>
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() {
	    return EVAL_PAGE;
	}

}
