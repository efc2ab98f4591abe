/*
 * Base of JSP tags that compare a bean property with a value as numbers. Subclasses only decide,
 * in doParamCheck, whether the body is included. doStartTag looks up both sides through TagUtil,
 * parses each as a double and passes the pair to doParamCheck. If either side does not parse, the
 * body is skipped.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * 比較タグの基底クラス
 * </p>
 * Beanのプロパティ（左辺）と値（右辺）を数値で比較し、doParamCheckが
 * EVAL_BODY_INCLUDEを返した場合に本体を出力します。数値でない場合は出力しません。
 */
public abstract class EqualTag extends TagSupport {

    /** Beanの属性名 */
    protected String name;
    /** Beanのプロパティ名 */
    protected String property;
    /** 比較する値（属性名または定数） */
    protected String value;
    /** スコープ */
    protected String scope;

    /**
     * 比較タグ開始
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        Object result = TagUtil.findProperty(pageContext, name, property, scope);
        Object compare = TagUtil.findValue(pageContext, value, scope);
        try {
            // String.valueOf turns a null property into the text "null", which fails to parse, so
            // a missing property skips the body. Both "3" and "3.0" parse to 3.0, so they compare
            // as equal.
            return doParamCheck(Double.parseDouble(String.valueOf(result)),
                Double.parseDouble(compare.toString()));
        } catch (NumberFormatException e) {
            return SKIP_BODY;
        }
    }

    /**
     * 評価処理
     * @param num1 左辺（プロパティ）
     * @param num2 右辺（値）
     * @return 後続タグ処理続行オプション
     */
    public abstract int doParamCheck(double num1, double num2);

    public int doEndTag() {
        // EVAL_PAGE lets the rest of the page run whatever the comparison decided.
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
