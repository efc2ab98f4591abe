/*
 * Prints error information held in request attributes as HTML inside a div. doStartTag looks up a
 * map of input errors and a system error trace with its message; a non-empty trace plus message is
 * shown as an escaped stack dump, otherwise the map's values are listed. The input error attribute
 * is then removed from the request, and any failure is rewrapped as a JspException naming this
 * class.
 */
package org.zenvero.weber.tag;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.zenvero.commons.util.TagUtil;

/**
 * エラータグ
 * 
 * @jsp.tag name = "error"
 *          display-name = "errorTag"
 *          body-content = "JSP"
 * @see javax.servlet.jsp.tagext.Tag
 */

public class ErrorTag extends TagSupport {

    /**
     * エラータグ開始
     * @return 後続タグ処理続行オプション
     * @throws JspException エラー出力に失敗した場合発生.
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {

        try {
            HashMap errMap =
                (HashMap) TagUtil.findObject(
                    pageContext,
                    "input_error",
                    "request");
            StackTraceElement[] errTrace =
                (StackTraceElement[]) TagUtil.findObject(
                    pageContext,
                    "org.zenvero.weber.action.SYSTEM_ERROR",
                    "request");
            String errMsg =
                (String) TagUtil.findObject(
                    pageContext,
                    "org.zenvero.weber.action.SYSTEM_ERROR_MSG",
                    "request");
            // With none of the three attributes present nothing is printed and the request is left
            // as it is.
            if (errMap == null && errTrace == null && errMsg == null) {
                // スキップ
                return SKIP_BODY;
            }
            // The system error outranks input errors: when both are set only the trace and message
            // are printed.
            if (errTrace != null
                && errMsg != null
                && errTrace.length > 0
                && errMsg.length() > 0) {
                createErrObject(errTrace, errMsg);
            } else if (errMap != null) {
                createErrObject(errMap);
            }
            // Removing the map means a later error tag in the same request finds no input errors;
            // the system error attributes stay in place.
            pageContext.getRequest().removeAttribute(
                "input_error");
            return SKIP_BODY;
        } catch (Exception e) {
            // Every failure, including a ClassCastException from an attribute of the wrong type,
            // becomes a JspException carrying the original message.
            StringBuffer buffer =
					new StringBuffer("[org.zenvero.action.ERROR]doStartTag() failed (");
            String err = buffer.append(ErrorTag.class.getName()).append(") (").append(e.getMessage()).append(")").toString();
            throw new JspException(err);
        }

    }
    /**
     * エラーオブジェクト作成(入力エラー情報)
     * @param map Map形式
     * @throws IOException
     */
    private void createErrObject(HashMap map) throws IOException {
        //HashMapの値一覧を作ります。
        Collection values = map.values();
        //Mapのキーとペアになっている
        //値のIteratorを取得します。
        Iterator it = values.iterator();
        //JspWriterを取得します。
        JspWriter out = pageContext.getOut();
        //ラップしていないので、aliginは意味ありませんが・・・
        out.println("<div align=\"center\">");
        while (it.hasNext()) {
            // Each value is cast to String, so a non-String value fails here; HashMap iteration
            // makes the line order unspecified.
            out.println(new StringBuffer(String.valueOf((String) it.next())).append("<BR>").toString());
        }
        out.println("</div>");
        out.println("<HR>");
    }
    /**
     * エラーオブジェクト作成(システムエラー)
     * @param errObject システムエラー情報(配列形式)
     * @throws IOException
     */
    private void createErrObject(StackTraceElement[] errObject, String errMsg) throws IOException {
        //JspWriterを取得します。
        JspWriter out = pageContext.getOut();
        //ラップしていないので、aliginは意味ありませんが・・・
        out.println("<div align=\"left\">");
        // The message and the frames are escaped, so markup in them shows as text.
        out.println(escapeHtml(errMsg));
        out.println("<HR>");
        for (int i = 0; i < errObject.length; i++) {
            out.print("    at ");
            // One line per frame, prefixed with at and ended by a BR tag.
            out.println(new StringBuffer(escapeHtml(String.valueOf(errObject[i]))).append("<BR>").toString());
        }
        out.println("</div>");
    }

    /**
     * HTML特殊文字を文字参照に変換
     * @param text 変換対象文字列
     * @return 変換後文字列
     */
    private static String escapeHtml(String text) {
        // null gives the four-character text null rather than an exception.
        if (text == null) {
            return String.valueOf(text);
        }
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Five characters are replaced; for example a<b becomes a&lt;b, and quotes become
            // &quot; or &#39;.
            switch (ch) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * エラータグ終了
     * @return 後続タグ処理続行オプション
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() {
        return EVAL_PAGE;
    }
}
