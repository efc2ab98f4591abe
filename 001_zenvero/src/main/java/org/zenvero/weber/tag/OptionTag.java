/*
 * Renders an HTML option element whose selected state is checked against the bean that an
 * enclosing SelectTag publishes in request attributes. doStartTag writes the opening tag,
 * doAfterBody copies the buffered body out once, and doEndTag closes the element. The SelectTag's
 * doStartTag must therefore run first for preselection to work.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.zenvero.commons.util.TagUtil;

public class OptionTag extends HtmlBodyTag
{

    /**
     * Fallback selection flag, used only when the enclosing select's value is null or an empty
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
        StringBuffer inputTag = new StringBuffer("<option ");
        // A non-empty literal value is written as it stands; otherwise TagUtil builds the value
        // attribute from the page context, bean name, property and scope.
        if(value != null && value.length() > 0) {
            inputTag.append("value=\"").append(value).append("\" ");
        }
        else {
            inputTag.append(TagUtil.createAttribute(pageContext, name,property,scope, "value", value));
        }
        inputTag.append(TagUtil.createAttribute("style", style));
        inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
        inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));
        inputTag.append(TagUtil.createBoolAttribute("class", csClass));
        inputTag.append(createJavaScriptTag());
        // name and value published by the enclosing SelectTag
        String selectName = (String)pageContext.getRequest().getAttribute("org.zenvero.tag.SelectTag.SELECT_TAG_NAME");
        Object selectValue = TagUtil.findProperty(pageContext, "org.zenvero.tag.SelectTag.SELECT_TAG_VALUE", selectName,scope);
        Object beanValue = TagUtil.findProperty(pageContext, name, property, scope);

        // The option is selected if the select's value matches either the literal value or the
        // string form of this tag's own bean property, where a null bean value becomes the text
        // "null". For example, select value "B" with value "B" gives selected.
        if((TagUtil.isCheckedValue(selectValue, value)) || (TagUtil.isCheckedValue(selectValue, String.valueOf(beanValue)))) {
        	inputTag.append("selected>");
        }
        else if((selectValue == null || selectValue.equals("")) && selected) {
        	inputTag.append("selected>");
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
		try {
			BodyContent body = getBodyContent();
			// Buffered body text goes to the enclosing writer, and SKIP_BODY stops the body from
			// being evaluated again.
			body.writeOut(getPreviousOut());
			// clear up so the next time the body content is empty
			body.clearBody();
		}
		catch (Exception ex) {
			throw new JspException(ex.getMessage());
		}

		return SKIP_BODY;
	}

    public int doEndTag() throws JspException
    {
        try {
            pageContext.getOut().print("</option>");
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }

        return EVAL_PAGE;
    }

}
