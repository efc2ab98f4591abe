/*
 * Wraps a servlet response so that everything the page writes is captured in memory and is not
 * sent to the client. The output stream and the writer both feed the same byte buffer, which a
 * caller reads afterwards through getByteStream.
 */
package org.zenvero.stylist.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * ResponseWrapper.<br>
 * 
 *
 */
public class LayoutPageResponseWrapper extends HttpServletResponseWrapper {

    // ////////////////////////////////////////////////////////////////
    // Member Variables
    // ////////////////////////////////////////////////////////////////

    private ByteArrayOutputStream byteStream;
    private ServletOutputStream   servStream;
    private PrintWriter           prWriter;

    // ////////////////////////////////////////////////////////////////
    // Dynamic
    // ////////////////////////////////////////////////////////////////

    /**
     * コンストラクタ。
     */
    public LayoutPageResponseWrapper(HttpServletResponse res) throws IOException {
        super(res);
        byteStream = new ByteArrayOutputStream();
        servStream = new MyJspOutputStream(byteStream);
        // The writer has no autoflush and encodes with the platform default charset, so text
        // written through it may stay in its buffer until the writer is flushed; flush it before
        // reading getByteStream.
        prWriter   = new PrintWriter(byteStream);
    }

    // ////////////////////////////////////////////////////////////////
    // HttpServletResponseWrapper
    // ////////////////////////////////////////////////////////////////

    public ServletOutputStream getOutputStream() throws IOException {
        return servStream;
    }

    public PrintWriter getWriter() throws IOException {
        return prWriter;
    }

    /**
     * Left empty so that a flush request from the page never commits anything or pushes it to the
     * wrapped response.
     */
    public void flushBuffer() throws IOException {
        // dummy
    }

    // ////////////////////////////////////////////////////////////////
    // methods
    // ////////////////////////////////////////////////////////////////
    
    public ByteArrayOutputStream getByteStream() {
        return byteStream;
    }

}
