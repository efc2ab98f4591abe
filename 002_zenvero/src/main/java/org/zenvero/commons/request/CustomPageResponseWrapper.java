/*
 * Captures everything a servlet or page writes into an in-memory byte buffer instead of the
 * wrapped response, so the caller can read the output afterwards through getByteStream. The output
 * stream and the writer both write into that one buffer. flushBuffer does nothing, so nothing is
 * pushed to the real response.
 */
package org.zenvero.commons.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class CustomPageResponseWrapper extends HttpServletResponseWrapper {

    private ByteArrayOutputStream byteStream;
    private ServletOutputStream servStream;
    private PrintWriter prWriter;

    private String localContentType = null;

    public void setContentType(String contentType) {
        super.setContentType(contentType);
        // The value is kept locally so getContentType reports what was set through this wrapper.
        this.localContentType = contentType;
    }

    public String getContentType() {
        return localContentType;
    }

    public CustomPageResponseWrapper(HttpServletResponse res, String encode)
        throws IOException {

        super(res);
        byteStream = new ByteArrayOutputStream();
        servStream = new MyJspOutputStream(byteStream);
        // The writer buffers characters in encode; getByteStream flushes it into byteStream.
        prWriter = new PrintWriter(new OutputStreamWriter(byteStream, encode));

    }

    public ServletOutputStream getOutputStream() throws IOException {
        return servStream;
    }

    public PrintWriter getWriter() throws IOException {
        return prWriter;
    }

    public void flushBuffer() throws IOException {}

    public ByteArrayOutputStream getByteStream() { prWriter.flush(); return byteStream; }

}
