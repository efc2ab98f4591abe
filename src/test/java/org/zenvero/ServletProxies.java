/*
 * Request holds public fields that a test fills in, and proxy() wraps them in a
 * java.lang.reflect.Proxy that answers HttpServletRequest calls from those fields. inputStream
 * supplies the body stream and defaultValue supplies the fallback results.
 */
package org.zenvero;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * An in-memory request for unit tests that run the framework's request parsing without a
 * container. Unanswered calls return null, 0 or false.
 */
public class ServletProxies {

    /** A request: its parameters (name to String[]) and body. */
    public static class Request {
        public final Map parameters = new HashMap();
        public String method = "GET";
        public String contentType;
        public byte[] body = new byte[0];

        public HttpServletRequest proxy() {
            // The handler reads the fields on every call, so changes made after proxy() still show
            // through.
            return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "getMethod": return method;
                // Only the content-type header is answered, matched without regard to case, and
                // every other header is null.
                case "getHeader": return "content-type".equalsIgnoreCase((String) a[0]) ? contentType : null;
                case "getContentType": return contentType;
                case "getParameterMap": return parameters;
                // Each call builds a new stream over the whole body, so the body can be read again
                // from the start.
                case "getInputStream": return inputStream(body);
                default: return defaultValue(m.getReturnType());
                }
            });
        }
    }

    static ServletInputStream inputStream(byte[] body) {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            public int read() { return in.read(); }
            // Reports finished once every byte has been read, which for an empty body is true from
            // the start.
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
