/*
 * Base of JSP input tags without a body. It keeps the shared attributes, which the container sets
 * through the setters, and builds the JavaScript event attributes. Subclasses write the element
 * itself. createJavaScriptTag returns the onclick, onchange, onfocus and onblur attributes, always
 * in that order. The attributes match those of HtmlBodyTag, so a change to one base class usually
 * belongs in the other as well.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.tagext.TagSupport;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * HTMLの入力タグの基底クラス（本体なし）
 * </p>
 */
public abstract class HtmlTag extends TagSupport {

    /** HTMLのname属性（ない場合はproperty） */
    protected String htmlname;
    /** Beanの属性名 */
    protected String name;
    /** Beanのプロパティ名 */
    protected String property;
    /** 値（属性名または定数） */
    protected String value;
    /** Beanのスコープ */
    protected String scope;
    /** style属性 */
    protected String style;
    /** class属性 */
    protected String csClass;
    /** readonly属性（true/false） */
    protected String readonly;
    /** disabled属性（true/false） */
    protected String disabled;
    /** onclick属性 */
    protected String onclick;
    /** onchange属性 */
    protected String onchange;
    /** onfocus属性 */
    protected String onfocus;
    /** onblur属性 */
    protected String onblur;

    /**
     * JavaScriptのイベント属性を作成します。
     * @return イベント属性
     */
    protected String createJavaScriptTag() {
        // TagUtil.createAttribute renders each handler, including an unset one, and supplies any
        // spacing. The four results are concatenated with nothing added between them.
        return new StringBuffer(TagUtil.createAttribute("onclick", onclick))
            .append(TagUtil.createAttribute("onchange", onchange))
            .append(TagUtil.createAttribute("onfocus", onfocus))
            .append(TagUtil.createAttribute("onblur", onblur)).toString();
    }

    /**
     * Each accessor pair is found by JavaBeans naming from the tag attribute name, for example
     * setCsClass for csClass. Renaming one means renaming the attribute in the tag's declaration
     * too.
     */
    public String getHtmlname() {
        return htmlname;
    }

    public void setHtmlname(String htmlname) {
        this.htmlname = htmlname;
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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCsClass() {
        return csClass;
    }

    public void setCsClass(String csClass) {
        this.csClass = csClass;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getOnchange() {
        return onchange;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public String getOnfocus() {
        return onfocus;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public String getOnblur() {
        return onblur;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }
}
