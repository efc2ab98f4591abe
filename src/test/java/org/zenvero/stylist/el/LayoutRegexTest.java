package org.zenvero.stylist.el;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Path rewriting under a context path other than the root, which the tutorial (deployed at "/")
 * does not reach.
 */
public class LayoutRegexTest {

    @Test
    public void rootPathsGetTheContextPathOnce() {
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getContextPath") ? "/app" : null);
        // Only the root-relative href gains /app. A path already under /app, a relative action and
        // a protocol-relative "//" src are left alone, whether quoted with ' or " and whatever the
        // attribute's case.
        String html = "<a href=\"/hello.do\"><img SRC='/app/logo.gif'><form action=\"hello.do\"><script src=\"//cdn/x.js\">";
        assertEquals("<a href=\"/app/hello.do\"><img SRC='/app/logo.gif'><form action=\"hello.do\"><script src=\"//cdn/x.js\">",
                new LayoutRegex(null, req).replacePath(html));
    }
}
