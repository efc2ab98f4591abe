/*
 * Writes the opening body tag of a layout page, using bytes stored in a request attribute when
 * they are present, then lets the tag body render and closes with the body end tag.
 */
package org.zenvero.stylist.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.zenvero.stylist.filter.Globals;

/**
 * Layoutテンプレートの本体部を取り込むカスタムタグクラス。<br>
 * 
 *
 */
public class IncludeBodyTag extends BodyTagSupport {

    //////////////////////////////////////////////////////////////////
    // dynamic
    //////////////////////////////////////////////////////////////////

    /** コンストラクタ */
    public IncludeBodyTag() {
        super();
    }


    //////////////////////////////////////////////////////////////////
    // methods
    //////////////////////////////////////////////////////////////////

    /**
     * [Body body-tag]にコンテンツデータを挿入する。<br>
     */
    public int doStartTag() throws JspException {
        try {
            byte[] buff =
                (byte[])pageContext.getRequest().getAttribute(Globals.REQ_PARAM_INCLUDE_BODY_TAG);

            // A missing or empty attribute falls back to a bare <body>; otherwise the stored bytes
            // are decoded with the platform default charset and printed as the whole opening tag.
            if (buff != null && buff.length > 0) {
                // 準備完了
                String content = new String(buff);
                pageContext.getOut().print(content);
            } else {
                pageContext.getOut().print("<body>");
            }

        } catch(Exception e) {
            // Any failure, including an attribute of the wrong type, is reported as a JspException
            // that carries only the class name and the original message.
            String err = new StringBuffer()
                    .append("doStartTag() failed (").append(IncludeBodyTag.class.getName())
                    .append(") (").append(e.getMessage()).append(")").toString();
            e.printStackTrace();
            throw new JspException(err);
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() {

        try {
            pageContext.getOut().print("</body>");

        } catch (IOException ioe) {
            //not critical
        }
        return EVAL_PAGE;
    }

}
