/*
 * Rewrites a page's text in two regex passes that each build a new string with appendReplacement
 * and appendTail. An expression containing "(" goes to callFunction, which resolves each argument,
 * using findValue for property paths, and then invokes a method by reflection. Any other
 * expression goes straight to findValue, which searches the request, session and application
 * scopes in turn.
 */
package org.zenvero.stylist.el;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.collection.InitParamMap;
import org.zenvero.stylist.tag.HtmlAttribute;

/**
 * レイアウトするページの文字列を正規表現で置換します。
 * <ul>
 * <li>replacePath: href, src, action, background属性の「/」で始まるパスの前にコンテキストパスを付けます。
 * 既にコンテキストパスで始まるパスはそのままです。</li>
 * <li>replaceEl: ${name.property...}を、nameをリクエスト、セッション、アプリケーションの順に探した
 * 属性のプロパティの値に置き換えます。値がない場合は空文字です。<br>
 * ${date.format(arg, ...)}を、InitParamsの「pkgName」パッケージのクラス（先頭を大文字にして「C」を
 * 付けた名前、例 DateC）のメソッドの戻り値に置き換えます。引数は"..."か'...'の文字列、数値、
 * プロパティのパス（user.name）です。</li>
 * </ul>
 */
public class LayoutRegex {

    /**
     * 関数クラス名の接尾辞
     */
    public static final String FUNCTION_SUFFIX = "C";

    /**
     * 「/」で始まるパスの属性（「//」で始まるものを除く）
     */
    private static final Pattern PATH = Pattern.compile("\\b(" + HtmlAttribute.HREF + "|" + HtmlAttribute.SRC + "|"
            + HtmlAttribute.ACTION + "|" + HtmlAttribute.BGD + ")(\\s*=\\s*[\"']?)/(?!/)", Pattern.CASE_INSENSITIVE);

    /**
     * ${...}
     */
    private static final Pattern EL = Pattern.compile("\\$\\{([^}]*)\\}");

    private ServletContext context;

    /**
     * The request supplies the context path for replacePath and the first two scopes for
     * findValue, so an instance belongs to one request.
     */
    private HttpServletRequest req;

    public LayoutRegex(ServletContext context, HttpServletRequest req) {
        this.context = context;
        this.req = req;
    }

    /**
     * パスにコンテキストパスを付けます。
     * @param html ページ
     * @return 置換後のページ
     */
    public String replacePath(String html) {
        String contextPath = req.getContextPath();
        // With an empty context path each replacement would reproduce its match unchanged, so the
        // page is returned as it is.
        if (contextPath == null || contextPath.length() == 0) {
            return html;
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = PATH.matcher(html);
        // Matches skipped by continue are not lost, because the next appendReplacement or
        // appendTail copies all text since the last replacement. m.end() - 1 is the index of the
        // matched "/". With context path "/app", href="/app/x" stays and href="/x" becomes
        // href="/app/x".
        while (m.find()) {
            // A path written with the context path already (e.g. by the weber tags) is left alone.
            if (html.startsWith(contextPath + "/", m.end() - 1)) {
                continue;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2) + contextPath + "/"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * ${...}をプロパティの値、関数の戻り値に置き換えます。
     * @param html ページ
     * @return 置換後のページ
     * @throws ElRegexException 関数の書き方の誤り
     */
    public String replaceEl(String html) {
        StringBuffer sb = new StringBuffer();
        Matcher m = EL.matcher(html);
        while (m.find()) {
            String el = m.group(1).trim();
            Object value;
            if (el.indexOf("(") >= 0) {
                value = this.callFunction(el);
            } else {
                value = this.findValue(ElementList.createElementList(el));
            }
            // A missing attribute, or a null met partway along a property path, becomes empty
            // text. quoteReplacement keeps any "$" or "\" in the value literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 関数を呼び出します。
     */
    protected Object callFunction(String el) {
        int kakko = el.indexOf("(");
        int dot = el.indexOf(".");
        // "date.format(x)" passes because its first "." comes before its first "(". The check
        // rejects "format(x)" (no dot), "a(b.c)" (dot after the bracket) and text with no ")",
        // since indexOf then returns -1.
        if (dot < 0 || dot > kakko || el.indexOf(")") < kakko) {
            throw new ElRegexException("${" + el + "} is not written as name.func(args)");
        }
        ElementFunc func = ElementFunc.createFuncList(el);

        LinkedList argList = func.getArgList();
        Object[] args = new Object[argList.size()];
        for (int i = 0; i < args.length; i++) {
            ElementList arg = (ElementList) argList.get(i);
            String str = arg.getTagString();
            if (str.startsWith("\"") || str.startsWith("'")) {
                args[i] = BeanUtil.supressQuate(str);
            } else if (BeanUtil.isPrimitive(str)) {
                args[i] = str;
            } else {
                args[i] = this.findValue(arg);
            }
        }

        InitParamMap params = (InitParamMap) BeanFactory.getInstance().getInstance("InitParams");
        String pkgName = params.getParam("pkgName");
        if (pkgName == null) {
            throw new ElRegexException("no define \"pkgName\" from di-config.xml[InitParams]");
        }
        // With pkgName "app.fn" and a class name "Date" from ElementFunc, the class invoked is
        // "app.fn.DateC".
        String className = new StringBuffer(pkgName).append(".").append(func.getClassName()).append(FUNCTION_SUFFIX).toString();
        return BeanUtil.invoke(className, func.getFuncName(), args);
    }

    /**
     * 属性をリクエスト、セッション、アプリケーションの順に探し、プロパティをたどります。
     */
    protected Object findValue(ElementList elems) {
        if (elems.size() == 0) {
            return null;
        }
        String name = elems.getElement(0);
        Object obj = req.getAttribute(name);
        // getSession(false) creates no session, so without one the search goes straight from
        // request scope to application scope.
        HttpSession session = req.getSession(false);
        if (obj == null && session != null) {
            obj = session.getAttribute(name);
        }
        if (obj == null) {
            obj = context.getAttribute(name);
        }
        // The walk stops at the first null, so ${user.name} with no user attribute yields null
        // instead of failing.
        for (int i = 1; i < elems.size() && obj != null; i++) {
            obj = BeanUtil.getProperty(obj, elems.getElement(i));
        }
        return obj;
    }
}
