/*
 * Renders an HTML checkbox input whose name comes from htmlname or property and whose checked
 * state comes from a bean property compared with value, falling back to the selected attribute.
 * doStartTag writes the input and lets the body through; doAfterBody may capture trimmed body text
 * into text, which doEndTag prints after the input.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * チェックボックスタグ
 * </p>
 * @jsp.tag name = "inputCheckBox"
 *    display-name = "inputCheckBoxTag"
 *    body-content = "JSP"
 * @jsp:variable name = "checkbox1" class = "java.lang.String" scope="NESTED"
 * @jsp:variable name = "checkbox2" class = "java.lang.String" scope="NESTED"
 * @jsp:variable name = "checkbox3" class = "java.lang.String" scope="NESTED"
 */
public class CheckBoxTag extends HtmlBodyTag {
	
    protected String text = null;
    /**
     * Default checked state, used only when the bean property is null.
     */
    protected boolean selected;
    
    /**
     * チェックボックス選択フラグ
     * @return Returns the selected.
     */
    public boolean getSelected() {
        return selected;
    }
    /**
     * チェックボックス選択フラグ
     * @param selected The selected to set.
     * @jsp.attribute
     *  required = "false"
     *  rtexprvalue = "true"
     * @ant.attribute ignore = "true"
     * 
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    /**
     * <p>チェックボックスタグ生成</p>
     * 
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        StringBuffer inputTag = new StringBuffer("<input type=\"checkbox\" ");
        // An empty htmlname counts as missing, so the property name becomes the field name.
        if (htmlname != null && htmlname.length() > 0) {
            inputTag.append(TagUtil.createAttribute("name", htmlname));
        } else {
            inputTag.append(TagUtil.createAttribute("name", property));
        }
        inputTag.append(TagUtil.createAttribute(pageContext, name, property, this.scope , "value", value));
        inputTag.append(this.createJavaScriptTag());

        if (style != null && style.length() > 0) {
            inputTag.append(TagUtil.createAttribute("style", style));
        }

        // チェックボックスの場合
        Object beanVal = TagUtil.findProperty(pageContext, name, property, this.scope);
        // value is replaced by its resolved form here, and that form is what isCheckedValue
        // compares against the bean value.
        value = TagUtil.findValue(pageContext, value, scope).toString();

        // A bean value wins over selected: when the bean has a value that does not match, the box
        // stays unchecked even if selected is true.
        if (TagUtil.isCheckedValue(beanVal, value)) {
            inputTag.append("checked>");
        } else if (beanVal == null && selected) {
            inputTag.append("checked>");
        } else {
            inputTag.append(">");
        }

        try {
            pageContext.getOut().print(inputTag.toString());
        } catch (Exception e) {
            throw new JspException(e.getMessage());
        }
        // EVAL_BODY_INCLUDE writes the body straight to the page after the input tag.
        return EVAL_BODY_INCLUDE;
    }
    /**
     * @see javax.servlet.jsp.tagext.Tag#doAfterBody()
     */
    public int doAfterBody() throws JspException {
        if(this.bodyContent != null) {
            // The trimmed body text overwrites value and becomes the label only when it is
            // non-empty.
            value = this.bodyContent.getString().trim();
            if(value.length() > 0) {
                text = value;      
            }
        }
        return SKIP_BODY;
    }
    
    /**
     * <p>チェックボックステキスト生成</p>
     * 
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        // text is printed after the body, or nothing at all when no label was captured.
        if (text != null) {
            try {
                pageContext.getOut().print(text);
            } catch (Exception e) {
                throw new JspException(e.getMessage());
            }
        }
        return EVAL_PAGE;
    }
}
