package org.zenvero.weber.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.commons.request.UploadFile;
import org.zenvero.weber.mapping.ActionMapping;

/**
 * Actions written here, mapped by front-servlet-it-config.xml, run by FrontServlet in the real web
 * app: uploads, List binding, declared checks, direct responses, forwards and scoped attributes.
 */
public class FrontServletIT {

    /**
     * Reads the multipart fields as parameters: "file" is cast to UploadFile and saved into the
     * directory named by "dir", and "note" is echoed back. The upload test expects the body to be
     * exactly the note, so after the null return the printed text is the whole response.
     */
    public static class UploadAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            ((UploadFile) getParameter("file")).saveData((String) getParameter("dir"));
            bucket.print((String) getParameter("note"));
            return null;
        }
    }

    /**
     * Form bean with a raw List property. The list test expects repeated tags parameters to bind
     * here in their order, and a single tags parameter to bind as a one-element list.
     */
    public static class ListBean {
        private List tags;
        public List getTags() { return tags; }
        public void setTags(List tags) { this.tags = tags; }
    }

    public static class ListAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            // String.valueOf prints the List's toString, e.g. [a, b], or the text null if nothing
            // was bound.
            bucket.print(String.valueOf(((ListBean) bucket.getForm()).getTags()));
            return null;
        }
    }

    public static class PrintAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            // The non-ASCII text shows whether print writes the body as UTF-8, which must match
            // the charset in the Content-Type header that the text test asserts.
            bucket.print("printed 日本");
            return null;
        }
    }

    public static class XmlAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            // The ActionMapping serves only as a bean with a readable property; the test expects
            // printXml to wrap it as <root><bean> with a <path>/x.do</path> element inside.
            ActionMapping bean = new ActionMapping();
            bean.setPath("/x.do");
            bucket.printXml(bean, "root");
            return null;
        }
    }

    public static class DownloadAction extends Action {
        /**
         * The body is the three bytes 0, 1 and 0xFF split over two streams, and the download test
         * expects all three, so print must read the stream to its end and name the attachment
         * a.bin.
         */
        public String doExecute(ActionBucket bucket) throws Exception {
            // available() counts only the first part's bytes
            bucket.print(new SequenceInputStream(new ByteArrayInputStream(new byte[] {0, 1}), new ByteArrayInputStream(new byte[] {(byte) 0xFF})), "a.bin");
            return null;
        }
    }

    public static class SessionAction extends Action {
        public String doExecute(ActionBucket bucket) {
            // On a fresh session the attribute is null and 1 is stored; on the next request 2 is
            // stored, which the session test reads back from the forwarded page as visits=2.
            Integer visits = (Integer) bucket.getAttributeFromSession("visits");
            bucket.setAttributeFromSession("visits", visits == null ? 1 : visits + 1);
            // The context attribute is kept beyond the request and the session; the page shows it
            // as context=shared.
            bucket.setAttributeFromContext("FrontServletIT", "shared");
            return "success";
        }
    }

    /**
     * Because send uses this one client, cookies and the session they carry are kept across every
     * test that calls send or post.
     */
    static final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    /**
     * A null body sends a GET with no Content-Type; otherwise it sends a POST with the given type.
     * The test.http.port system property must be set, or the URI points at no valid port.
     */
    static HttpResponse<byte[]> send(String path, String contentType, byte[] body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("test.http.port") + path));
        if (body != null) {
            request.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofByteArray(body));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Encodes the form as UTF-8 for a URL-encoded POST and decodes the response body as UTF-8.
     */
    static String post(String path, String form) throws Exception {
        return new String(send(path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)).body(), StandardCharsets.UTF_8);
    }

    @BeforeClass
    public static void addTheActions() throws Exception {
        // A non-200 answer fails the whole class before any test runs.
        assertEquals(200, send("/actions/setup.jsp", null, null).statusCode());
    }

    @Test
    public void aMultipartPostGivesTheTextFieldsAndTheFileToSave() throws Exception {
        File dir = Files.createTempDirectory("upload").toFile();
        // The 256 bytes cover every value from 0 to 255, so any charset conversion or line-end
        // change applied to the file part shows up in the byte comparison.
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Hand-built multipart body with boundary XyZ: two text parts and then the file part. Each
        // part ends with CRLF before the next delimiter, and the closing --XyZ-- follows the file
        // data.
        body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\n日本語\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"dir\"\r\n\r\n" + dir.getPath() + "\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"data.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));

        HttpResponse<byte[]> response = send("/direct/upload", "multipart/form-data; boundary=XyZ", body.toByteArray());
        assertEquals("日本語", new String(response.body(), StandardCharsets.UTF_8));
        // The file must be saved in dir under its client filename, data.bin.
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "data.bin").toPath()));
    }

    @Test
    public void repeatedParametersBindToAListProperty() throws Exception {
        assertEquals("[a, b]", post("/direct/list", "tags=a&tags=b"));
        // A single value still binds as a list and prints as [a].
        assertEquals("[a]", post("/direct/list", "tags=a"));
    }

    @Test
    public void actionsAnswerWithTextXmlOrADownload() throws Exception {
        HttpResponse<byte[]> text = send("/direct/print", null, null);
        assertEquals("printed 日本", new String(text.body(), StandardCharsets.UTF_8));
        // Spaces are removed and the text lowercased, so both "text/html; charset=UTF-8" and
        // "text/html;charset=utf-8" pass.
        assertEquals("text/html;charset=utf-8", text.headers().firstValue("Content-Type").get().replace(" ", "").toLowerCase());

        String xml = new String(send("/direct/xml", null, null).body(), StandardCharsets.UTF_8);
        // Whitespace is stripped so that indentation between <root> and <bean> does not matter.
        assertTrue(xml, xml.replaceAll("\\s", "").contains("<root><bean>"));
        assertTrue(xml, xml.contains("<path>/x.do</path>"));

        HttpResponse<byte[]> download = send("/direct/download", null, null);
        assertArrayEquals(new byte[] {0, 1, (byte) 0xFF}, download.body());
        // The header is compared exactly: no space after the semicolon and no quotes around the
        // name.
        assertEquals("attachment;filename=a.bin", download.headers().firstValue("Content-Disposition").get());
    }

    @Test
    public void aFailedDeclaredCheckShowsItsMessageAndTheInputAgain() throws Exception {
        // The empty name fails its declared required check; the page must show that check's
        // message and carry the submitted code=12 back.
        String page = post("/it/check.do", "name=&code=12");
        assertTrue(page, page.contains("名前は必須です"));
        assertTrue(page, page.contains("code=12"));
    }

    @Test
    public void noOpActionsForwardToSuccessOrToTheirReturnParameter() throws Exception {
        // Both pages are checked for the same text, so both the success forward and the forward
        // named by return=other are expected to reach a page containing it.
        assertTrue(post("/it/noop.do", "").contains("そのまま"));
        assertTrue(post("/it/check.do", "name=a&return=other").contains("そのまま"));
        // A return parameter that names no forward ends in a server error.
        assertEquals(500, send("/it/check.do?name=a&return=nowhere", null, null).statusCode());
    }

    @Test
    public void sessionAndContextAttributesLastAcrossRequests() throws Exception {
        // Builds its own client with a new cookie store, so the first request here starts a new
        // session and the count is exactly 2 after two requests, whatever earlier tests did.
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("test.http.port") + "/it/session.do")).build();
        client.send(request, HttpResponse.BodyHandlers.ofString());
        String page = client.send(request, HttpResponse.BodyHandlers.ofString()).body();
        // The page must also show timeout=3600, so the session timeout is expected to be 3600
        // seconds.
        assertTrue(page, page.contains("visits=2 timeout=3600 context=shared"));
    }
}
