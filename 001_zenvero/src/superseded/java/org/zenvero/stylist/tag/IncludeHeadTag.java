/*
 * Writes the head section of a layout page: an opening head tag, any head content stored as bytes
 * in a request attribute, then the tag's own body, then the closing head tag.
 */
package org.zenvero.stylist.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.zenvero.stylist.filter.Globals;

/**
 * Layoutテンプレートの頭部を取り込むカスタムタグクラス。<br>
 * 
 *
 */
public class IncludeHeadTag extends BodyTagSupport {

    //////////////////////////////////////////////////////////////////
    // dynamic
    //////////////////////////////////////////////////////////////////

    /** コンストラクタ */
    public IncludeHeadTag() {
        super();
    }


    //////////////////////////////////////////////////////////////////
    // methods
    //////////////////////////////////////////////////////////////////

    /**
     * [Head body-tag]にコンテンツデータを挿入する。<br>
     */
    public int doStartTag() throws JspException {
        try {
            byte[] buff =
                (byte[])pageContext.getRequest().getAttribute(Globals.REQ_PARAM_INCLUDE_HEAD);

            // Unlike the body tag, this prints <head> in both branches; the stored bytes, decoded
            // with the platform default charset, only add content after it and are skipped when
            // absent or empty.
            if (buff != null && buff.length > 0) {
                // 準備完了
                String content = new String(buff);
                pageContext.getOut().print("<head>");
                pageContext.getOut().print(content);
            } else {
                pageContext.getOut().print("<head>");
            }

        } catch(Exception e) {
            String err = new StringBuffer()
                    .append("doStartTag() failed (").append(IncludeHeadTag.class.getName())
                    .append(") (").append(e.getMessage()).append(")").toString();
            e.printStackTrace();
            throw new JspException(err);
        }
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Runs after the body has been included, because doStartTag returned EVAL_BODY_INCLUDE; a
     * write failure here is ignored and the page still continues.
     */
    public int doEndTag() {

        try {
            pageContext.getOut().print("</head>");

        } catch (IOException ioe) {
            //not critical
        }
        return EVAL_PAGE;
    }

}
