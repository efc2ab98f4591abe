/*
 * Writes a single password input element in doStartTag; there is no body and no closing tag to
 * emit.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

public class PasswordTag extends HtmlTag
{
    protected String maxlength;
    protected String size;

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

    public int doStartTag() throws JspException
    {
        StringBuffer inputTag = new StringBuffer("<input type=\"password\" ");
        // The explicit HTML name wins when it is non-empty; otherwise the bean property name
        // becomes the submitted field name.
        if(htmlname != null && htmlname.length() > 0) {
            inputTag.append(TagUtil.createAttribute("name", htmlname));
        }
        else {
            inputTag.append(TagUtil.createAttribute("name", property));
        }
        inputTag.append(TagUtil.createAttribute("maxlength", maxlength));
        inputTag.append(TagUtil.createAttribute("size", size));
        inputTag.append(TagUtil.createAttribute("style", style));
        inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
        inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));
        inputTag.append(TagUtil.createBoolAttribute("class", csClass));
        // The value attribute comes from TagUtil, which is given the page context, bean name,
        // property, scope and literal value.
        inputTag.append(TagUtil.createAttribute(pageContext, name, property, scope, "value", value));
        inputTag.append(createJavaScriptTag());
        inputTag.append(">");

        try{
            pageContext.getOut().print(inputTag.toString());
        }
        catch(Exception ex) {
            // Any write failure is rethrown as a JspException carrying only the message.
            throw new JspException(ex.getMessage());
        }

        // SKIP_BODY because the input element is already complete.
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

}
