package org.zenvero.commons.request;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * Servlet output stream that writes into the given stream, used by CustomPageResponseWrapper to
 * keep a page's bytes in memory.
 */
public class MyJspOutputStream extends ServletOutputStream {

    private OutputStream out;

    public MyJspOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        // Only the single-byte write is overridden, so array writes go through OutputStream's
        // default loop, one call per byte.
        out.write(b);
    }

    /**
     * The stream never blocks.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * Not used: the page is written synchronously.
     */
    public void setWriteListener(WriteListener writeListener) {
    }
}
