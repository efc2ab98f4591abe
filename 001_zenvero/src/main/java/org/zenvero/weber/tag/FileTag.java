package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * ファイル選択タグ
 * </p>
 * @jsp.tag name = "inputFile"
 *    display-name = "inputFileTag"
 *    body-content = "JSP"
 */
public class FileTag extends HtmlTag {

	protected String maxlength;
	protected String size;

	/**
	 * 入力最大サイズ。
	 * @return String
	 */
	public String getMaxlength() {
	    return maxlength;
	}

	/**
	 * 入力最大サイズ。
	 * @param maxlength（maxlength に 変更）
	 * @jsp.attribute
	 * required = "true"
	 * rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setMaxlength(String maxlength) {
	    this.maxlength = maxlength;
	}

	/**
	 * テキストボッススサイズ
	 * @return String
	 */
	public String getSize() {
	    return size;
	}

	/**
	 * テキストボッススサイズ
	 * @param size（size に 変更）
	 * @jsp.attribute
	 *  required = "false"
	 *  rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setSize(String size) {
	    this.size = size;
	}

	/**
	 * <p>ファイル選択タグ生成</p>
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {

	    StringBuffer inputTag = new StringBuffer("<input type=\"file\" ");

	    // A non-empty htmlname overrides property as the submitted field name.
	    if (htmlname != null && htmlname.length() > 0) {
	        inputTag.append(TagUtil.createAttribute("name", htmlname));
	    } else {
	        inputTag.append(TagUtil.createAttribute("name", property));
	    }

	    // Attributes are appended in a fixed order, and createAttribute is called even when the
	    // value is null.
	    inputTag.append(TagUtil.createAttribute("maxlength", maxlength));
	    inputTag.append(TagUtil.createAttribute("size", size));

	    inputTag.append(TagUtil.createAttribute("style", style));
	    inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
	    inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));
	    inputTag.append(TagUtil.createBoolAttribute("class", csClass));

	    inputTag.append(this.createJavaScriptTag());

	    // The value attribute comes from the bean named by name/property in scope, or from value.
	    inputTag.append(TagUtil.createAttribute(pageContext, name, property, scope, "value", value));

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
	 * <p>ファイル選択タグ終了</p>
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() {
	    return EVAL_PAGE;
	}

}
