/*
 * Posts the hello form with invalid input to the running server at the test.http.port port and
 * checks the returned page. Both check messages must appear and the bad age must be shown again.
 * The greeting must be absent.
 */
package tutorial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The hello job through the real web app in Jetty: web.xml, FrontServlet, action config, form
 * bean, validation, HelloAction and the JSP forwards.
 */
public class HelloIT {

    /**
     * Sends a URL-encoded POST with a new client and returns the body as text.
     */
    static String post(String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("test.http.port") + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void badInputShowsBothMessagesAndNoResult() throws Exception {
        String page = post("/hello.do", "name=&age=abc");
        assertTrue(page.contains("名前を入力してください"));
        assertTrue(page.contains("年齢には数値を入力してください"));
        // abc must come back as the age field's value.
        assertTrue(page.contains("value=\"abc\""));
        assertFalse(page.contains("Hello,"));
    }
}
