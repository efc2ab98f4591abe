/*
 * Fetches JSP pages under /tags from the running server, using a new HttpClient for each page, and
 * asserts the exact HTML fragments the tags must emit. The fragments include attribute order,
 * quoting and the space before the closing >, so a change in tag output formatting fails these
 * tests. The comparison test checks both that each expected marker is present and that each wrong
 * marker is absent.
 */
package org.zenvero.weber.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The weber JSP tags through the TLD, rendered by Jasper in the real web app (test pages under
 * src/test/webapp/tags, which set the request attributes the tags read).
 */
public class TagsIT {

    /**
     * Builds the URL from the test.http.port system property and the page name, without .jsp.
     */
    static String page(String name) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:"
                + System.getProperty("test.http.port") + "/tags/" + name + ".jsp")).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * Fails on the first fragment not found, and reports that fragment together with the whole
     * page.
     */
    static void assertContains(String page, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + page, page.contains(part));
        }
    }

    @Test
    public void inputsTakeTheirValueFromTheBeanTheAttributeOrTheValue() throws Exception {
        // Shows the three value sources in use: the name field's taro from the bean, the hidden
        // token's t1, and the age field's 20. The fragments are compared as exact text.
        assertContains(page("inputs"),
                "<input type=\"text\" name=\"name\" size=\"10\" readonly class=\"c\" onchange=\"f()\" value=\"taro\" >",
                "<input type=\"text\" name=\"age\" value=\"20\" >",
                "<input type=\"password\" name=\"pw\" maxlength=\"8\" >",
                "<input type=\"hidden\" name=\"token\" value=\"t1\" >",
                "<textarea name=\"name\" cols=\"30\" rows=\"5\" >taro</textarea>",
                "<input type=\"file\" name=\"upload\" maxlength=\"100\" >",
                "<input type=\"image\" name=\"go\" src=\"/img/go.png\" alt=\"Go\" >",
                "<iframe name=\"page\" src=\"/frame.jsp\" width=\"100\" ></iframe>");
    }

    @Test
    public void choicesMarkTheSelectedValue() throws Exception {
        // The checked and selected markers must appear only on the matching values; the unchecked
        // box keeps a bare space before >.
        assertContains(page("choices"),
                "<input type=\"checkbox\" name=\"agree\" value=\"1\" checked>Agree",
                "<input type=\"checkbox\" name=\"news\" value=\"1\" checked>",
                "<input type=\"checkbox\" name=\"spam\" value=\"1\" >",
                "<input type=\"checkbox\" name=\"name\" value=\"taro\" checked>",
                "<input type=\"radio\" name=\"sex\" value=\"m\" checked></input>",
                "<option value=\"jiro\" >J</option><option value=\"taro\" selected>T</option></select>");
    }

    @Test
    public void linkAddsContextPathAndQueryString() throws Exception {
        // The query value "a b&c" must come out URL-encoded as a+b%26c, before the other
        // parameters age=20 and x=1. With the app at the root context there is no prefix before
        // /hello.do.
        assertContains(page("link"),
                "href = \"/hello.do?name=a+b%26c&age=20&x=1\" charset=\"\" >Go</a>",
                "href = \"/next.do?x=1\" charset=\"\" >Next</a>");
    }

    @Test
    public void iterateRunsTheBodyPerElement() throws Exception {
        assertContains(page("iterate"), "[taro][jiro]", "(1)(2)");
    }

    @Test
    public void comparisonsRenderTheBodyOnlyWhenTheyHold() throws Exception {
        String page = page("compare");
        // Each marker ending in + must appear and each ending in - must not; nan- and man- have no
        // + counterpart in the expected list.
        assertContains(page, "lt+", "le+", "mt+", "me+", "ne+", "ma+", "nm+", "nmn+");
        for (String wrong : "lt- le- mt- me- ne- nan- ma- nm- man-".split(" ")) {
            assertFalse(wrong + " in " + page, page.contains(wrong));
        }
    }

    @Test
    public void resourceFormatWriteSystemErrorAndMonthTable() throws Exception {
        String page = page("messages");
        assertContains(page, "Welcome", "\u00A51,234,567", "2024/03/05", "[1234567]", "Feb 11 holiday",
                "java.lang.IllegalStateException: broken &lt;db&gt;\n<HR>", "    at ");
    }
}
