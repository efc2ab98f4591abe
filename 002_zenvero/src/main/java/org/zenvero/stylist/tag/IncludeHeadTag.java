/*
 * Wraps the tag's content in head tags and places any text stored on the request right after the
 * opening <head>.
 */
package org.zenvero.stylist.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IncludeHeadTag extends BodyTagSupport
{
	public int doStartTag() throws JspException
    {
    	try
    	{
	    	final String INCLUDE_HEAD_ATTRIBUTE = "org.zenvero.stylist.include.INCLUDE.head";

	    	String buff = (String)(pageContext.getRequest().getAttribute(INCLUDE_HEAD_ATTRIBUTE));
	    	
	    	// Both branches write <head>. The stored value is appended only when it is non-null
	    	// and non-empty.
	    	if(buff != null && buff.length() > 0)
		    {
		    	pageContext.getOut().print("<head>");
		    	pageContext.getOut().print(buff);
		    }
		    else
		    {
		    	pageContext.getOut().print("<head>");
		    }

		    return EVAL_BODY_INCLUDE;

    	}
    	catch(Exception e)
    	{
      		String err = "";
      		err = "doStartTag() failed ("+IncludeHeadTag.class.getName()+") (" + e.getMessage() + ")";
      		e.printStackTrace();

      		throw new JspException(err);
    	}
    }

   	public int doEndTag()
   	{
   		try
   		{
    		// An IOException while writing the closing tag is dropped, and page processing still
    		// continues.
    		pageContext.getOut().print("</head>");
    	}
    	catch(IOException ioe)
    	{}

		return EVAL_PAGE;
   	}
}
