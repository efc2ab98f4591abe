/*
 * Looks the key up in the shared MessageMappings instance and prints the result in place of the
 * tag, with no body.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.zenvero.weber.mapping.MessageMappings;

/**
 * Prints the message mapped to the given key.
 */
public class ResourceTag  extends TagSupport
{

    private String key;

    public int doStartTag() throws JspException
    {
        try {
            MessageMappings messages = MessageMappings.getInstance();
            // A mapped value that is not a String fails this cast, and that failure is rethrown as
            // a JspException just like a write error.
            String message = (String)messages.get(key);
            pageContext.getOut().print(message);
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    public String getKey() {
    	return key;
    }

    public void setKey(String key) {
    	this.key = key;
    }

}
