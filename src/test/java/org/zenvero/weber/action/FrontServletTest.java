package org.zenvero.weber.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.ServletProxies;
import org.zenvero.commons.request.UploadFile;
import org.zenvero.weber.mapping.ActionMapping;
import org.zenvero.weber.mapping.ActionMappings;
import org.zenvero.weber.mapping.ExceptionMapping;
import org.zenvero.weber.mapping.ExceptionMappings;

/**
 * FrontServlet, initialised from the tutorial's di-config.xml, running actions mapped here.
 */
public class FrontServletTest {
    static FrontServlet servlet = new FrontServlet();
    static File uploadDir;

    public static class Boom extends RuntimeException {
        public Boom() { super("boom"); }
    }

    public static class BoomAction extends Action {
        public String doExecute(ActionBucket bucket) { throw new Boom(); }
    }

    public static class PrintAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            bucket.print("printed");
            return null;
        }
    }

    public static class DownloadAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            bucket.print(new ByteArrayInputStream(new byte[] {0, 1, (byte) 0xFF}), "a.bin");
            return null;
        }
    }

    public static class XmlAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            ActionMapping bean = new ActionMapping();
            bean.setPath("/x.do");
            bucket.printXml(bean, "root");
            return null;
        }
    }

    public static class UploadAction extends Action {
        public String doExecute(ActionBucket bucket) throws Exception {
            ((UploadFile) getParameter("file")).saveData(uploadDir.getPath());
            bucket.setAttribute("note", getParameter("note"));
            return "success";
        }
    }

    @BeforeClass
    public static void init() throws Exception {
        servlet.init(ServletProxies.config());
        map("/noop.do", NoOpAction.class);
        map("/noop4x.do", NoOpAction4x.class);
        map("/boom.do", BoomAction.class);
        map("/print.do", PrintAction.class);
        map("/download.do", DownloadAction.class);
        map("/xml.do", XmlAction.class);
        map("/upload.do", UploadAction.class);
        ExceptionMapping exception = new ExceptionMapping();
        exception.setName(Boom.class.getName());
        exception.setPath("/error.jsp");
        ExceptionMappings.getInstance().add(exception);
        uploadDir = Files.createTempDirectory("upload").toFile();
    }

    static void map(String path, Class action) {
        ActionMapping mapping = new ActionMapping();
        mapping.setPath(path);
        mapping.setType(action.getName());
        mapping.getForwards().put("success", "/success.jsp");
        mapping.getForwards().put("back", "/back.jsp");
        ActionMappings.getInstance().put(path, mapping);
    }

    static ServletProxies.Request run(String path, ServletProxies.Request req, ServletProxies.Response res) throws Exception {
        req.servletPath = path;
        servlet.service(req.proxy(), res.proxy());
        return req;
    }

    @Test
    public void noOpActionsForwardToSuccessOrToTheirReturnParameter() throws Exception {
        assertEquals("/success.jsp", run("/noop.do", new ServletProxies.Request(), new ServletProxies.Response()).forwardedTo);
        ServletProxies.Request req = new ServletProxies.Request();
        req.parameters.put("return", new String[] {"back"});
        assertEquals("/back.jsp", run("/noop4x.do", req, new ServletProxies.Response()).forwardedTo);
    }

    @Test
    public void aMappedExceptionGoesToItsPageAndAnUnmappedPathFails() throws Exception {
        ServletProxies.Request req = run("/boom.do", new ServletProxies.Request(), new ServletProxies.Response());
        assertEquals("/error.jsp", req.forwardedTo);
        assertEquals("boom", req.attributes.get(Globals.REQ_PARAM_SYSTEM_ERR_MSG));
        try {
            run("/nothing.do", new ServletProxies.Request(), new ServletProxies.Response());
            fail();
        } catch (java.io.IOException expected) {
            assertTrue(expected.getMessage().contains("/nothing.do"));
        }
    }

    @Test
    public void actionsAnswerDirectlyWithoutForwarding() throws Exception {
        ServletProxies.Response text = new ServletProxies.Response();
        assertNull(run("/print.do", new ServletProxies.Request(), text).forwardedTo);
        assertEquals("printed", text.text.toString());

        ServletProxies.Response download = new ServletProxies.Response();
        run("/download.do", new ServletProxies.Request(), download);
        assertArrayEquals(new byte[] {0, 1, (byte) 0xFF}, download.bytes.toByteArray());
        assertEquals("attachment;filename=a.bin", download.headers.get("Content-Disposition"));

        ServletProxies.Response xml = new ServletProxies.Response();
        run("/xml.do", new ServletProxies.Request(), xml);
        String doc = xml.bytes.toString("UTF-8");
        assertTrue(doc, doc.replaceAll("\\s", "").contains("<root><bean>"));
        assertTrue(doc, doc.contains("<path>/x.do</path>"));
    }

    @Test
    public void aMultipartPostYieldsTheFileAndTheTextFields() throws Exception {
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\n日本語\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"data.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        ServletProxies.Request req = new ServletProxies.Request();
        req.method = "POST";
        req.contentType = "multipart/form-data; boundary=XyZ";
        req.body = body.toByteArray();

        assertEquals("/success.jsp", run("/upload.do", req, new ServletProxies.Response()).forwardedTo);
        assertEquals("日本語", req.attributes.get("note"));
        assertArrayEquals(data, Files.readAllBytes(new File(uploadDir, "data.bin").toPath()));
    }

    @Test(expected = ServletException.class)
    public void anUnknownForwardNameFails() throws Exception {
        ServletProxies.Request req = new ServletProxies.Request();
        req.parameters.put("return", new String[] {"nowhere"});
        run("/noop4x.do", req, new ServletProxies.Response());
    }
}
