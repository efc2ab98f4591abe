/*
 * Writes the page body wrapper from a value stored on the current request. The tag's own content
 * renders between that opening and the closing </body>.
 */
package org.zenvero.stylist.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IncludeBodyTag extends BodyTagSupport
{
	public int doStartTag() throws JspException
    {
    	try
    	{
	    	final String INCLUDE_BODY_ATTRIBUTE = "org.zenvero.stylist.include.INCLUDE.body_tag";
	    	String buff = (String)(pageContext.getRequest().getAttribute(INCLUDE_BODY_ATTRIBUTE));
	    	
	    	// A missing or empty value falls back to a bare <body> start tag. Otherwise the stored
	    	// text is written as is, with no <body> added.
	    	if(buff != null && buff.length() > 0)
		    {
		    	pageContext.getOut().print(buff);
		    }
		    else
		    {
		    	pageContext.getOut().print("<body>");
		    }
	    	
	        return EVAL_BODY_INCLUDE;

    	}
    	catch(Exception e)
    	{
      		String err = "";
      		err = "doStartTag() failed ("+IncludeBodyTag.class.getName()+") (" + e.getMessage() + ")";
      		e.printStackTrace();

     		throw new JspException(err);
    	}
    }

    public int doEndTag()
    {
    	try
    	{
    		pageContext.getOut().print("</body>");
    	}
    	catch(IOException ioe)
    	{}

		return EVAL_PAGE;
    }

}
