/*
 * Helpers for JSP custom tags. They build HTML attribute text and query strings, prefix context
 * paths, look up scoped attributes and bean properties, test selected values, and cut one tag out
 * of HTML. Lookups funnel through findObject, which reads one scope by name or searches all scopes
 * when none is given. findProperty and findValue build on findObject, and the attribute and query
 * builders build on those.
 */
package org.zenvero.commons.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.zenvero.commons.bean.BeanUtil;

/**
 * JSPタグのユーティリティです。<br>
 * スコープは「page」「request」「session」「application」の名前で指定し、
 * 指定しない（null）場合はpage→request→session→applicationの順に探します。
 */
public class TagUtil {

    /**
     * HTMLの属性を作成します。
     * @param attr 属性名
     * @param value 値
     * @return 「attr="value" 」、値がnullの場合は空文字
     */
    public static String createAttribute(String attr, String value) {
        if (value == null) {
            return "";
        }
        // The trailing space lets several results be concatenated directly: class and box give
        // class="box" followed by a space.
        return new StringBuffer(attr).append("=\"").append(value).append("\" ").toString();
    }

    /**
     * HTMLの属性を作成します。値はvalueがあればvalueから（findValue）、
     * なければBeanのプロパティから（findProperty）取ります。
     * @return 「attr="value" 」、値がない場合は空文字
     */
    public static String createAttribute(PageContext pageContext, String name, String property,
            String scope, String attr, String value) throws JspException {
        Object found;
        // A non-empty value takes precedence over name and property; an empty value counts as
        // absent.
        if (value != null && value.length() > 0) {
            found = findValue(pageContext, value, scope);
        } else {
            found = findProperty(pageContext, name, property, scope);
        }
        // A missing value becomes null, which the two-argument overload turns into an empty
        // string, so the attribute is left out.
        return createAttribute(attr, found == null ? null : found.toString());
    }

    /**
     * 値のない属性（readonly, disabled等）を作成します。
     * @param attr 属性名
     * @param value 「true」で属性名のみ、null・空文字・「false」で空文字、その他は「attr="value" 」
     */
    public static String createBoolAttribute(String attr, String value) {
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("false")) {
            return "";
        }
        // TRUE in any case gives the name alone, such as readonly followed by a space; other text
        // such as yes is written as readonly="yes".
        if (value.equalsIgnoreCase("true")) {
            return attr + " ";
        }
        return createAttribute(attr, value);
    }

    /**
     * クエリ文字列を作成します。
     * @param params スコープの属性名（カンマ区切り）、属性名がそのままパラメータ名になります
     * @param scope スコープ
     * @return 「?name1=value1&amp;name2=value2」（値はURLエンコード）、paramsがない場合は空文字
     */
    public static String createQueryString(PageContext pageContext, String params, String scope)
            throws JspException {
        StringBuffer query = new StringBuffer();
        if (params == null || params.trim().length() == 0) {
            return "";
        }
        // Values are encoded with the response's character encoding, falling back to UTF-8 when it
        // reports none.
        String encoding = pageContext.getResponse().getCharacterEncoding();
        String[] names = params.split(",");
        try {
            for (int i = 0; i < names.length; i++) {
                String paramName = names[i].trim();
                Object value = findObject(pageContext, paramName, scope);
                // The first pair gets ? and later pairs get &. With params a, b where a holds x y
                // and b is missing, the result is ?a=x+y&b=, because URLEncoder turns spaces into
                // + and a missing attribute becomes an empty value.
                query.append(query.length() == 0 ? "?" : "&").append(paramName).append("=")
                        .append(URLEncoder.encode(value == null ? "" : value.toString(),
                                encoding == null ? "UTF-8" : encoding));
            }
        } catch (UnsupportedEncodingException e) {
            throw new JspException(e.getMessage());
        }
        return query.toString();
    }

    /**
     * 「/」で始まるパスの前にコンテキストパスを付けます。
     * @param path パス
     * @return コンテキストパス付きのパス、「/」で始まらないパスはそのまま
     */
    public static String createRealPath(PageContext pageContext, String path) {
        if (path == null || !path.startsWith("/")) {
            return path;
        }
        HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
        // With context path /app, /img/a.png becomes /app/img/a.png; the root context has an empty
        // context path and leaves the path unchanged.
        return req.getContextPath() + path;
    }

    /**
     * スコープの属性を取得します。
     * @param name 属性名
     * @param scope スコープ、nullの場合は全スコープを探します
     * @return 属性、ない場合はnull
     */
    public static Object findObject(PageContext pageContext, String name, String scope) {
        if (name == null) {
            return null;
        }
        if (scope == null) {
            // findAttribute searches page, request, session and application in that order and
            // returns the first match.
            return pageContext.findAttribute(name);
        }
        // A scope name other than the four known ones falls back to page scope.
        return pageContext.getAttribute(name, toScopeNumber(scope));
    }

    /**
     * Beanのプロパティを取得します。<br>
     * nameがない場合はpropertyと同じ名前の属性（入力エラー時に再表示する入力値）を返します。
     * @param name Beanの属性名
     * @param property プロパティ名、ない場合はBeanそのもの
     * @return 値、ない場合はnull
     * @throws JspException プロパティを取得できない場合
     */
    public static Object findProperty(PageContext pageContext, String name, String property,
            String scope) throws JspException {
        if (name == null || name.length() == 0) {
            return findObject(pageContext, property, scope);
        }
        Object bean = findObject(pageContext, name, scope);
        if (bean == null || property == null || property.length() == 0) {
            return bean;
        }
        try {
            return BeanUtil.getProperty(bean, property);
        } catch (RuntimeException e) {
            // Runtime exceptions from the property lookup are rethrown as JspException carrying
            // only the message, so the original stack trace is not attached.
            throw new JspException(e.getMessage());
        }
    }

    /**
     * 値を取得します。valueと同じ名前の属性があればその属性、なければvalueそのもの（定数）です。
     * @return 値、valueがnullの場合は空文字
     */
    public static Object findValue(PageContext pageContext, String value, String scope) {
        if (value == null) {
            return "";
        }
        Object found = findObject(pageContext, value, scope);
        // An attribute of that name takes precedence: value title with an attribute title holding
        // Hello gives Hello; otherwise the result is the text title itself.
        return found == null ? value : found;
    }

    /**
     * 属性のあるスコープを返します。
     * @param name 属性名
     * @return スコープ名、属性がない場合は「page」
     */
    public static String findScope(PageContext pageContext, String name) {
        // getAttributesScope returns 0 when no scope holds the name, and a null name is given 0 as
        // well; both fall to default and give page.
        int scope = name == null ? 0 : pageContext.getAttributesScope(name);
        switch (scope) {
            case PageContext.REQUEST_SCOPE: return "request";
            case PageContext.SESSION_SCOPE: return "session";
            case PageContext.APPLICATION_SCOPE: return "application";
            default: return "page";
        }
    }

    /**
     * 値が選択されているかを判定します。
     * @param obj 選択値（コレクション・配列の場合はいずれかの要素）
     * @param value 判定する値
     * @return true:選択されている
     */
    public static boolean isCheckedValue(Object obj, String value) {
        if (obj == null || value == null) {
            return false;
        }
        if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                // Elements are compared through String.valueOf, so an Integer 3 matches 3, and a
                // null element matches only the text null.
                if (value.equals(String.valueOf(it.next()))) {
                    return true;
                }
            }
            return false;
        }
        if (obj.getClass().isArray()) {
            // java.lang.reflect.Array reads any array, so primitive arrays such as int[] work as
            // well as object arrays.
            for (int i = 0; i < Array.getLength(obj); i++) {
                if (value.equals(String.valueOf(Array.get(obj, i)))) {
                    return true;
                }
            }
            return false;
        }
        return value.equals(obj.toString());
    }

    private static int toScopeNumber(String scope) {
        // Names are compared case-sensitively, so Request falls through to page scope.
        if (scope.equals("request")) {
            return PageContext.REQUEST_SCOPE;
        } else if (scope.equals("session")) {
            return PageContext.SESSION_SCOPE;
        } else if (scope.equals("application")) {
            return PageContext.APPLICATION_SCOPE;
        }
        return PageContext.PAGE_SCOPE;
    }

    /**
     * HTMLから最初の指定タグ（大文字小文字を区別しない）の開始タグ、中身、終了タグを取り出します。<br>
     * 終了タグがない場合は、開始タグから末尾までを中身とします。
     * @param html HTML
     * @param tagName タグ名（body、head等）
     * @return タグ情報。タグがない場合はnull
     */
    public static TagInfo createTagInfo(String html, String tagName) {
        // "<head" must be followed by a space or ">", so "<header>" is not a head tag.
        Matcher start = Pattern.compile("<" + Pattern.quote(tagName) + "(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE).matcher(html);
        // No matching start tag gives null; Pattern.quote makes the tag name match literally.
        if (!start.find()) {
            return null;
        }
        TagInfo info = new TagInfo();
        info.setStartTag(start.group());

        Matcher end = Pattern.compile("</" + Pattern.quote(tagName) + "\\s*>", Pattern.CASE_INSENSITIVE).matcher(html);
        // The end tag is searched for only after the start tag, so a closing tag earlier in the
        // HTML is ignored. For <body class=a>x</body>, the start tag is <body class=a>, the data
        // is x and the end tag is </body>.
        if (end.find(start.end())) {
            info.setDataInTag(html.substring(start.end(), end.start()));
            info.setEndTag(end.group());
        } else {
            // Without an end tag, the data runs to the end of the HTML and no end tag is set.
            info.setDataInTag(html.substring(start.end()));
        }
        return info;
    }
}
