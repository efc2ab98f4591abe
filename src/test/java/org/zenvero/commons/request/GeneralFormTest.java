/*
 * Checks the values returned by the GeneralForm that GeneralFormFactory builds. It covers a raw
 * form-encoded POST body and parameters the container has already decoded.
 */
package org.zenvero.commons.request;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.zenvero.ServletProxies;

/**
 * Request parameters parsed by the form GeneralFormFactory picks.
 */
public class GeneralFormTest {

    @Test
    public void aPostBodyIsSplitBeforeItIsDecoded() throws Exception {
        ServletProxies.Request req = new ServletProxies.Request();
        req.method = "POST";
        req.contentType = "application/x-www-form-urlencoded";
        // The encoded & and = in a's value must not split the pair, so the body is split first and
        // each piece decoded after. The + becomes a space, and the bytes decode as UTF-8.
        req.body = "a=x%26y%3Dz&b=%E5%A4%AA+1&c=1&c=2".getBytes(StandardCharsets.US_ASCII);
        GeneralForm form = GeneralFormFactory.getInstance().create(req.proxy(), "UTF-8");

        // Decoded values come back HTML-escaped, with & as &amp;.
        assertEquals("x&amp;y=z", form.getParameter("a"));
        assertEquals("太 1", form.getParameter("b"));
        // A repeated name yields a list of its values in order.
        assertEquals(Arrays.asList("1", "2"), form.getParameter("c"));
    }

    @Test
    public void containerDecodedValuesAreNotDecodedTwiceAndEscapedOnce() throws Exception {
        ServletProxies.Request req = new ServletProxies.Request();
        req.parameters.put("a", new String[] {"1+1=2 & 50%"});
        GeneralForm form = GeneralFormFactory.getInstance().create(req.proxy(), "UTF-8");

        // The + and % stay as they are, showing no second URL decode, and & is escaped exactly
        // once.
        assertEquals("1+1=2 &amp; 50%", form.getParameter("a"));
    }
}
