/*
 * Writes a select element and, when a bean is found, publishes that bean and the property name as
 * request attributes that nested OptionTag and RadioTag instances read to decide which entry is
 * preselected. The body is evaluated straight into the page between the opening tag from
 * doStartTag and the closing tag from doEndTag.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

public class SelectTag extends HtmlBodyTag
{
    protected String multiple;
    protected String size;

  	public String getMultiple() {
    	return multiple;
    }

    public void setMultiple(String multiple) {
    	this.multiple = multiple;
    }

    public String getSize() {
    	return size;
    }

    public void setSize(String size) {
    	this.size = size;
    }

    public int doStartTag() throws JspException
    {
        StringBuffer inputTag = new StringBuffer("<select ");

        if(htmlname != null && htmlname.length() > 0) {
            inputTag.append(TagUtil.createAttribute("name", htmlname));
        }
        else {
            inputTag.append(TagUtil.createAttribute("name", property));
        }

        inputTag.append(TagUtil.createAttribute("multiple", multiple));
        inputTag.append(TagUtil.createAttribute("size", size));

        inputTag.append(TagUtil.createAttribute("style", style));
        inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
        inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));
        inputTag.append(TagUtil.createBoolAttribute("class", csClass));
        inputTag.append(createJavaScriptTag());
        inputTag.append(" >");

        try{
            pageContext.getOut().print(inputTag.toString());
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }

		// Publishing needs both a bean name and a bean found in scope; otherwise the request
		// attributes are left untouched.
		if (name != null) {
            Object beanVal = TagUtil.findObject(pageContext, name, scope);

            if(beanVal != null) {
                // publish the bean for nested option and radio tags
                try{
                    // The property name, not the bean name, is stored, so nested tags can read
                    // that property of the published bean.
                    pageContext.getRequest().setAttribute("org.zenvero.tag.SelectTag.SELECT_TAG_NAME", property);
                    pageContext.getRequest().setAttribute("org.zenvero.tag.SelectTag.SELECT_TAG_VALUE", beanVal);
                }
                catch(Exception ex) {
                    throw new JspException(ex.getMessage());
                }
            }
        }

        // EVAL_BODY_INCLUDE writes nested options directly to the page, and the attributes must
        // already be set at this point because nested tags read them during body evaluation.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        try{
            pageContext.getOut().print("</select>");
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }
        return EVAL_PAGE;
    }

}
