/*
 * Fetches pages from the running server and checks how the layout is applied. A decorated page
 * must contain the header, <head>, the title and <body> exactly once, in order. The /layout/el.jsp
 * page must have its properties and functions rewritten, and a page matching no pattern must come
 * back unchanged, character for character.
 */
package tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Page layout through the real web app: web.xml, LayoutFilter, stylist-config.xml, the layout JSP
 * with the stylist tags, and LayoutRegex with the stylist functions.
 */
public class LayoutIT {

    static final String HEADER = "<div class=\"header\">zenvero チュートリアル</div>";

    /**
     * Takes a builder that already has its method and headers, adds the URL from the
     * test.http.port system property and returns the body as text.
     */
    static String send(HttpRequest.Builder builder, String path) throws Exception {
        HttpRequest request = builder.uri(URI.create("http://localhost:" + System.getProperty("test.http.port") + path)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is the
     * number of occurrences. For example, "x<b>y<b>" split on "<b>" gives 3 pieces, so 2
     * occurrences. quote makes the part a literal match.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Requiring exactly one of each catches a layout applied twice, or the page's own head and
     * body kept next to the layout's. The order checks require the title inside <head> and the
     * body text between the header and </body>.
     */
    static void assertDecorated(String page, String bodyPart) {
        assertEquals(page, 1, count(page, HEADER));
        assertEquals(page, 1, count(page, "<head>"));
        assertEquals(page, 1, count(page, "<title>Hello</title>"));
        assertEquals(page, 1, count(page, "<body>"));
        assertTrue(page, page.indexOf("<head>") < page.indexOf("<title>Hello</title>"));
        assertTrue(page, page.indexOf(HEADER) < page.indexOf(bodyPart));
        assertTrue(page, page.indexOf(bodyPart) < page.indexOf("</body>"));
    }

    @Test
    public void tutorialPagesComeInTheLayoutWithTheHeaderOnce() throws Exception {
        String result = send(HttpRequest.newBuilder()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("name=taro&age=20")), "/hello.do");
        assertDecorated(result, "Hello, TARO!");
        // "/" and "/index.jsp" have no put of their own: the header comes from "*.do" through extendz.
        assertDecorated(send(HttpRequest.newBuilder().GET(), "/"), "名前: <input");
        assertDecorated(send(HttpRequest.newBuilder().GET(), "/index.jsp"), "名前: <input");
    }

    @Test
    public void propertiesAndFunctionsAreRewritten() throws Exception {
        String page = send(HttpRequest.newBuilder().GET(), "/layout/el.jsp");
        assertTrue(page, page.contains("<p id=\"property\">taro</p>"));
        assertTrue(page, page.contains("<p id=\"function\">00taro</p>"));
        assertTrue(page, page.contains("<p id=\"literal\">spaced</p>"));
        assertTrue(page, page.contains("<p id=\"missing\">[]</p>"));
    }

    @Test
    public void pageOutsideEveryPatternPassesThroughUnchanged() throws Exception {
        // Compared exactly, including the trailing newline, so the filter must not change this
        // page at all.
        assertEquals("<html><head><title>plain</title></head><body><p>そのまま</p></body></html>\n",
                send(HttpRequest.newBuilder().GET(), "/layout/plain.jsp"));
    }
}
