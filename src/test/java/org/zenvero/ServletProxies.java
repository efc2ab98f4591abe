package org.zenvero;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * In-memory servlet objects for unit tests that run the framework's servlet code without a
 * container. Unanswered calls return null, 0 or false.
 */
public class ServletProxies {

    /** A request: its attributes, parameters (name to String[]), body and the path it forwards to. */
    public static class Request {
        public final Map attributes = new HashMap();
        public final Map parameters = new HashMap();
        public final Map session = new HashMap();
        public String method = "GET";
        public String servletPath;
        public String contentType;
        public byte[] body = new byte[0];
        public String forwardedTo;

        public HttpServletRequest proxy() {
            return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "getMethod": return method;
                case "getServletPath": return servletPath;
                case "getHeader": return "content-type".equalsIgnoreCase((String) a[0]) ? contentType : null;
                case "getContentType": return contentType;
                case "getParameterMap": return parameters;
                case "getAttribute": return attributes.get(a[0]);
                case "setAttribute": attributes.put(a[0], a[1]); return null;
                case "removeAttribute": attributes.remove(a[0]); return null;
                case "getInputStream": return inputStream(body);
                case "getSession": return session();
                case "getRequestDispatcher":
                    return (RequestDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {RequestDispatcher.class}, (d, dm, da) -> {
                        forwardedTo = (String) a[0];
                        return null;
                    });
                default: return defaultValue(m.getReturnType());
                }
            });
        }

        private javax.servlet.http.HttpSession session() {
            return (javax.servlet.http.HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {javax.servlet.http.HttpSession.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "getAttribute": return session.get(a[0]);
                case "setAttribute": session.put(a[0], a[1]); return null;
                case "removeAttribute": session.remove(a[0]); return null;
                default: return defaultValue(m.getReturnType());
                }
            });
        }
    }

    /** A response: what was written, its headers and whether it was committed. */
    public static class Response {
        public final StringWriter text = new StringWriter();
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        public final Map headers = new HashMap();
        public boolean committed;

        public HttpServletResponse proxy() {
            return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletResponse.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "getWriter": return new PrintWriter(text) {
                        public void close() { committed = true; super.close(); }
                    };
                case "getOutputStream": return outputStream();
                case "setHeader": headers.put(a[0], a[1]); return null;
                case "setContentType": headers.put("Content-Type", a[0]); return null;
                case "setContentLength": headers.put("Content-Length", a[0]); return null;
                case "isCommitted": return committed;
                default: return defaultValue(m.getReturnType());
                }
            });
        }

        private ServletOutputStream outputStream() {
            return new ServletOutputStream() {
                public void write(int b) { bytes.write(b); }
                public void close() { committed = true; }
                public boolean isReady() { return true; }
                public void setWriteListener(WriteListener listener) { }
            };
        }
    }

    public static ServletConfig config() {
        return (ServletConfig) Proxy.newProxyInstance(ServletProxies.class.getClassLoader(), new Class[] {ServletConfig.class}, (p, m, a) -> defaultValue(m.getReturnType()));
    }

    static ServletInputStream inputStream(byte[] body) {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            public int read() { return in.read(); }
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener listener) { }
        };
    }

    static Object defaultValue(Class type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        return null;
    }
}
