/*
 * Writes a complete textarea element, including its content and closing tag, in doStartTag, so the
 * tag has no body. The content comes from the value expression or from the bean property and is
 * HTML-escaped before output.
 */
package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;

import org.zenvero.commons.util.TagUtil;

public class TextAreaTag extends HtmlTag
{
    /**
     * Defaults used when the page sets no cols or rows: 10 columns and 5 rows.
     */
    protected String col = "10";
    protected String row = "5";

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public int doStartTag() throws JspException
    {
        StringBuffer inputTag = new StringBuffer("<textarea ");

        if(htmlname != null && htmlname.length() > 0) {
            inputTag.append(TagUtil.createAttribute("name", htmlname));
        }
        else {
            inputTag.append(TagUtil.createAttribute("name", property));
        }
        inputTag.append(TagUtil.createAttribute("cols", col));
        inputTag.append(TagUtil.createAttribute("rows", row));
        inputTag.append(TagUtil.createAttribute("style", style));
        inputTag.append(TagUtil.createBoolAttribute("readonly", readonly));
        inputTag.append(TagUtil.createBoolAttribute("disabled", disabled));
        inputTag.append(TagUtil.createBoolAttribute("class", csClass));
        inputTag.append(createJavaScriptTag());
        inputTag.append(">");

        // A non-empty value is resolved through TagUtil.findValue in the given scope; only when
        // value is null or empty does the bean property supply the content.
        if (value != null && value.length() > 0) {
        	inputTag.append(escapeHtml(TagUtil.findValue(pageContext, value, scope)));
        }
        else {
        	inputTag.append(escapeHtml(TagUtil.findProperty(pageContext, name, property, scope)));
        }
        inputTag.append("</textarea>");

        try{
            pageContext.getOut().print(inputTag.toString());
        }
        catch(Exception ex) {
            throw new JspException(ex.getMessage());
        }

        return SKIP_BODY;
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    private static String escapeHtml(Object obj) {
        // String.valueOf turns a null lookup result into the text "null" instead of throwing.
        String text = String.valueOf(obj);
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each of the five markup characters becomes an entity and every other character is
            // copied as is. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
