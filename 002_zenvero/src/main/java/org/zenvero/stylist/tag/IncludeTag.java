/*
 * Writes a named fragment stored on the request into the page. The name attribute chooses which
 * request attribute is read.
 */
package org.zenvero.stylist.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IncludeTag extends TagSupport
{
	private String name = null;

	public int doStartTag() throws JspException
	{
		try
    	{
    		String REQUEST_INCLUDE_ATTRIBUTE = "org.zenvero.stylist.include.INCLUDE.";
	    	// For example, name "menu" reads the attribute
	    	// org.zenvero.stylist.include.INCLUDE.menu.
	    	REQUEST_INCLUDE_ATTRIBUTE = REQUEST_INCLUDE_ATTRIBUTE + name;

	    	String buff = (String)(pageContext.getRequest().getAttribute(REQUEST_INCLUDE_ATTRIBUTE));

	    	// A missing or empty fragment is an error, not blank output. The JspException thrown
	    	// here is caught below and rethrown with the name as a prefix.
	    	if(buff != null && buff.length() > 0)
		    {
		    	pageContext.getOut().print(buff);
			}
		    else
		    {
		    	throw new JspException("stylist.include failed [Body要素のサイズが０です]");
		    }

		    // The tag's own body is never evaluated.
		    return SKIP_BODY;
    	}
    	catch(Exception e)
    	{
      		String err = "";
      		err = "["+name+"]" + "doStartTag() failed ("+IncludeTag.class.getName()+") (" + e.getMessage() + ")";
      		e.printStackTrace();

     		throw new JspException(err);
    	}
	}

	public int doEndTag()
	{
		return EVAL_PAGE;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

}
