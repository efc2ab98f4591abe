/*
 * Renders a radio input whose checked state is matched against the bean that an enclosing
 * SelectTag publishes as request attributes, the same way OptionTag decides selection. doStartTag
 * writes the input, doAfterBody copies the buffered body out once, and doEndTag writes a closing
 * tag. The enclosing SelectTag must start first for its bean to be visible here.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.zenvero.commons.util.TagUtil;

public class RadioTag  extends HtmlBodyTag
{
    protected String text = null;
	/**
	 * Fallback checked flag, used only when the enclosing select's value is null or an empty
	 * string.
	 */
	protected boolean selected;

    public boolean getSelected() {
    	return selected;
    }

    public void setSelected(boolean selected) {
    	this.selected = selected;
    }


    public int doStartTag() throws JspException
    {
        StringBuffer inputTag = new StringBuffer();
        inputTag.append("<input type=\"radio\" ");
        if(htmlname != null && htmlname.length() > 0) {
            inputTag.append(TagUtil.createAttribute("name", htmlname));
        }
        else {
            inputTag.append(TagUtil.createAttribute("name", property));
        }
        // The value attribute is written from the raw value field, before that field is resolved
        // further down.
        inputTag.append(TagUtil.createAttribute(pageContext, name, property, scope, "value", value));
        // name and value published by the enclosing SelectTag
        String selectName = (String)pageContext.getRequest().getAttribute("org.zenvero.tag.SelectTag.SELECT_TAG_NAME");
        Object selectValue = TagUtil.findProperty(pageContext, "org.zenvero.tag.SelectTag.SELECT_TAG_VALUE", selectName,scope);
        Object beanValue = TagUtil.findProperty(pageContext, name, property, scope);

        inputTag.append(TagUtil.createAttribute("style", style));
        inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
        inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));
        inputTag.append(TagUtil.createBoolAttribute("class", csClass));
        inputTag.append(createJavaScriptTag());
        // The value field is replaced by its resolved form, so the comparison below uses the
        // looked-up value, and the field keeps that value afterwards.
        value = TagUtil.findValue(pageContext, value, scope).toString();
        // Checked when the select value matches the resolved value or the string form of this
        // tag's bean property. For example, select value "M" with resolved value "M" gives
        // checked.
        if((TagUtil.isCheckedValue(selectValue, value)) || (TagUtil.isCheckedValue(selectValue, String.valueOf(beanValue)))) {
        	inputTag.append("checked>");
        }
        else if((selectValue == null || selectValue.equals("")) && selected) {
        	inputTag.append("checked>");
        }
        else {
	        inputTag.append(">");
        }

        try{
            pageContext.getOut().print(inputTag.toString());
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }

        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException
    {
        try{
            BodyContent body = getBodyContent();
            // Body text goes to the outer writer once, and SKIP_BODY prevents the body from being
            // evaluated again.
            body.writeOut(getPreviousOut());
            // clear up so the next time the body content is empty
            body.clearBody();
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }

        return SKIP_BODY;
    }

    public int doEndTag() throws JspException
    {
        try{
        	pageContext.getOut().print("</input>");
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }

        return EVAL_PAGE;
    }
}
