/*
 * Places one named part of a layout into the page. The name attribute is joined to the include
 * prefix to form a request attribute key. The body part is printed from stored bytes, and any
 * other part is looked up as a LayoutPutMapping and included by its path. A missing part stops the
 * page with a JspException.
 */
package org.zenvero.stylist.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.zenvero.commons.util.TagUtil;
import org.zenvero.stylist.filter.Globals;
import org.zenvero.stylist.mapping.LayoutPutMapping;

/**
 * テンプレートファイルを取り込むカスタムタグクラス。<br>
 * 
 *
 */
public class IncludeTag extends TagSupport {

    //////////////////////////////////////////////////////////////////
    // Mamber variables
    //////////////////////////////////////////////////////////////////

    // 取り込みファイル名
    private String  name;


    //////////////////////////////////////////////////////////////////
    // dynamic
    //////////////////////////////////////////////////////////////////

    /** コンストラクタ */
    public IncludeTag() {
        super();
    }


    //////////////////////////////////////////////////////////////////
    // Tag Reference Methods
    //////////////////////////////////////////////////////////////////

    //--------------------------------------------------------//
    //    get Mamber variables
    //--------------------------------------------------------//

    public String getName() { return name; }

    //--------------------------------------------------------//
    //    set Mamber variables
    //--------------------------------------------------------//

    public void setName(String s) { name = s; }


    //////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////

    //--------------------------------------------------------//
    //    Method of TagSupport
    //--------------------------------------------------------//

    /**
     * JSPコンパイル時のJavaソース上、ここから始まる。<br>
     */
    public int doStartTag() throws JspException {
        try {
            // For example, the name "body" gives "org.zenvero.stylist.include.INCLUDE.body", which
            // equals REQ_PARAM_INCLUDE_BODY and takes the byte branch; the name "menu" gives a key
            // ending in ".menu" and takes the mapping branch.
            String reqAttrName = Globals.REQ_PARAM_INCLUDE + name;
            if (reqAttrName.equals(Globals.REQ_PARAM_INCLUDE_BODY)) {
                // オブジェクト取り出し
                byte[] buff =
                    (byte[])pageContext.getRequest().getAttribute(Globals.REQ_PARAM_INCLUDE_BODY);

                if (buff != null && buff.length > 0) {
                    // 準備完了
                    String content = new String(buff);
                    pageContext.getOut().print(content);
                } else {
                    // This is thrown inside the try, so the catch below wraps it again and the
                    // final message gains the [name] prefix and the class name around this text.
                    throw new JspException("stylist.include failed [Body要素のサイズが０です]");
                }
            } else {
                // オブジェクト取り出し
                LayoutPutMapping result =
                        (LayoutPutMapping)TagUtil.findObject(pageContext, reqAttrName, "request");
                if (result == null) {
                    throw new JspException(new StringBuffer()
                            .append("stylist.include failed [")
                            .append(reqAttrName)
                            .append("要素のサイズが０です]")
                            .toString());
                }

                // 準備完了
                pageContext.include(result.getPath());
             }

        } catch(Exception e) {
            String err = new StringBuffer()
                    .append("[").append(name).append("]")
                    .append("doStartTag() failed (").append(IncludeTag.class.getName())
                    .append(") (").append(e.getMessage()).append(")").toString();
            e.printStackTrace();
            throw new JspException(err);
        }
        // The tag body is never evaluated; output comes only from the printed bytes or from the
        // included resource.
        return SKIP_BODY;
    }


    public int doEndTag() {
        return EVAL_PAGE;
    }

}
