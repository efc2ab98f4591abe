/*
 * JSP tag that prints one value into the page. A non-empty value attribute is looked up through
 * TagUtil.findValue; otherwise the bean property named by name and property is read in the given
 * scope. The result is printed in its string form, nothing is printed for null, and the body is
 * always skipped.
 */
package org.zenvero.weber.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * 出力タグ
 * </p>
 * 値（value）があれば値を、なければBeanのプロパティを出力します。
 */
public class WriteTag extends TagSupport {

    /** Beanの属性名 */
    protected String name;
    /** Beanのプロパティ名 */
    protected String property;
    /** 値（属性名または定数） */
    protected String value;
    /** スコープ */
    protected String scope;

    /**
     * 出力タグ開始
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        Object result;
        // An empty string counts as unset, so value="" falls back to the bean property.
        if (value != null && value.length() > 0) {
            result = TagUtil.findValue(pageContext, value, scope);
        } else {
            result = TagUtil.findProperty(pageContext, name, property, scope);
        }
        try {
            doOut(result);
        } catch (IOException e) {
            // The new JspException keeps only the IOException's message, not the exception itself.
            throw new JspException(e.getMessage());
        }
        return SKIP_BODY;
    }

    /**
     * 値を出力します。nullの場合は出力しません。
     * @param result 出力する値
     */
    public void doOut(Object result) throws IOException {
        if (result != null) {
            // JspWriter.print uses the string form of the object, so an Integer 5 prints as "5".
            pageContext.getOut().print(result);
        }
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
