/*
 * Tests LayoutFilter with dynamic proxies in place of servlet objects. The request proxy stores
 * set attributes in a map and hands out dispatchers that print the dispatched path with a render
 * count. An attribute's value thus shows which page filled a slot and how often it was rendered.
 * One test loads layout-test-config.xml and checks a child layout's puts against its parent's. The
 * others check a committed response and the encoding of captured text.
 */
package org.zenvero.stylist.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.zenvero.commons.request.CustomPageResponseWrapper;
import org.zenvero.stylist.io.LayoutConfigReader;
import org.zenvero.stylist.mapping.LayoutMappings;

/**
 * Layout inheritance and page capture of LayoutFilter, with a servlet request whose dispatcher
 * renders each put as its path and how often it was rendered.
 */
public class LayoutFilterTest {

    /**
     * Every call on the proxy goes to the handler; the interface is defined through this class's
     * loader.
     */
    static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(LayoutFilterTest.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /**
     * Answers every call with null, which serves void and object-returning methods; a method with
     * a primitive return would throw when null is unboxed.
     */
    final HttpServletResponse res = (HttpServletResponse) proxy(HttpServletResponse.class, (p, m, a) -> null);

    @Test
    public void childPutsOverrideTheParentsAndEveryPutIsRenderedOnce() throws Exception {
        LayoutFilter filter = new LayoutFilter();
        filter.init((FilterConfig) proxy(FilterConfig.class, (p, m, a) -> null));
        LayoutConfigReader reader = new LayoutConfigReader();
        reader.setConfigName("layout-test-config.xml");
        // Reads the test layouts into the shared LayoutMappings instance before the filter
        // resolves a page.
        reader.create(LayoutMappings.getInstance());

        Map<Object, Object> attributes = new HashMap<>();
        Map<Object, Integer> renders = new HashMap<>();
        HttpServletRequest req = (HttpServletRequest) proxy(HttpServletRequest.class, (p, m, a) -> {
            if (m.getName().equals("setAttribute")) {
                attributes.put(a[0], a[1]);
            }
            if (m.getName().equals("getRequestDispatcher")) {
                return proxy(RequestDispatcher.class, (p2, m2, a2) -> {
                    // Counts renders per dispatched path, so a value ending in 1 proves the put
                    // was included exactly once.
                    renders.merge(a[0], 1, Integer::sum);
                    ((ServletResponse) a2[1]).getWriter().print("<html><body>" + a[0] + " " + renders.get(a[0]) + "</body></html>");
                    return null;
                });
            }
            // An empty context path leaves resolved paths unchanged; every other call returns
            // null.
            return m.getName().equals("getContextPath") ? "" : null;
        });

        // The page resolves to the child layout's /child.jsp. header comes from the parent base
        // layout and menu from the child's own put.
        assertEquals("/child.jsp", filter.layout("/base/child/page.do", req, res, null));
        assertEquals("/base-header.jsp 1", attributes.get(Globals.REQ_PARAM_INCLUDE + "header"));
        assertEquals("/child-menu.jsp 1", attributes.get(Globals.REQ_PARAM_INCLUDE + "menu"));
    }

    @Test
    public void aResponseThePageCommittedIsLeftAsItIs() throws Exception {
        LayoutFilter filter = new LayoutFilter();
        filter.init((FilterConfig) proxy(FilterConfig.class, (p, m, a) -> null));
        // A committed response, as after a redirect, takes no reset, content type or writer.
        HttpServletResponse committed = (HttpServletResponse) proxy(HttpServletResponse.class, (p, m, a) -> {
            if (m.getName().equals("isCommitted")) {
                return true;
            }
            // Any other call fails the test, so after isCommitted the filter may not touch the
            // response at all.
            throw new IllegalStateException(m.getName() + " after commit");
        });
        // A null request and an empty chain suffice; the test passes if doFilter returns without
        // touching the committed response.
        filter.doFilter(null, committed, (req, res) -> {});
    }

    @Test
    public void capturedPageTextIsFlushedInTheGivenEncoding() throws Exception {
        CustomPageResponseWrapper wrapper = new CustomPageResponseWrapper(res, "Shift_JIS");
        wrapper.getWriter().print("ヘッダ");
        // The captured bytes must equal the Shift_JIS encoding of the text, not the platform
        // default.
        assertArrayEquals("ヘッダ".getBytes("Shift_JIS"), wrapper.getByteStream().toByteArray());
    }
}
