/*
 * Prints a URL prefixed with the web application's context path, so that page links resolve under
 * whatever path the application is deployed at.
 */
package org.zenvero.weber.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RealPathTag  extends TagSupport
{

    private String url;

    public int doStartTag() throws JspException
    {
        try {
        	HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        	String contextPath = req.getContextPath();
        	// This is plain concatenation: context path "/app" and url "/img/a.png" give
        	// "/app/img/a.png", so url needs its own leading slash.
        	String realPath = new StringBuffer(String.valueOf(contextPath)).append(url).toString();
            pageContext.getOut().print(realPath);
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String path) {
        this.url = path;
    }

}
