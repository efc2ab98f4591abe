/*
 * Tests the Log bean writing to a temporary file in file mode. Messages below the configured level
 * are dropped, and each line carries the level, calling class and method. A file over its size
 * limit is renamed with an .old suffix before the next write. Logging from a thread's run method
 * also works.
 */
package org.zenvero.commons.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Log bean writing to its file: level filter, caller, size limit.
 */
public class LogTest {

    @Test
    public void writesFromTheConfiguredLevelUpWithTheCallingMethod() throws Exception {
        File path = File.createTempFile("log", ".txt");
        Log log = new Log();
        log.setLevel("warn");
        log.setMode("file");
        log.setLogPath(path.getPath());
        // A large limit keeps the file from rolling over during the test.
        log.setMaxSize(100000);
        log.info("not shown");
        log.warn("at the level");
        // An exception is logged by its message, here failed, under the name of the method that
        // called error.
        log.error(new IllegalStateException("failed"));

        String text = new String(Files.readAllBytes(path.toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("not shown"));
        assertTrue(text.contains("[WARN] org.zenvero.commons.file.LogTest writesFromTheConfiguredLevelUpWithTheCallingMethod() at the level"));
        assertTrue(text.contains("[ERROR] org.zenvero.commons.file.LogTest writesFromTheConfiguredLevelUpWithTheCallingMethod() failed"));
    }

    @Test
    public void aFullFileIsMovedAside() throws Exception {
        File path = File.createTempFile("log", ".txt");
        Log log = new Log();
        log.setMode("file");
        log.setLogPath(path.getPath());
        // The first message alone exceeds 10 bytes, so writing the second moves the first aside.
        log.setMaxSize(10);
        log.info("first message");
        log.info("second");

        assertTrue(new String(Files.readAllBytes(new File(path.getPath() + ".old").toPath())).contains("first message"));
        String text = new String(Files.readAllBytes(path.toPath()));
        assertTrue(text.contains("second"));
        assertEquals(-1, text.indexOf("first message"));
    }

    @Test
    public void outCalledFromTheTopOfAThread() throws Exception {
        File path = File.createTempFile("log", ".txt");
        Log log = new Log();
        log.setMode("file");
        log.setLogPath(path.getPath());
        log.setMaxSize(100000);
        Throwable[] failure = new Throwable[1];
        // log.out is called straight from run, so few frames sit above the call, and the caller
        // lookup must still cope.
        Thread thread = new Thread() {
            public void run() {
                try {
                    log.out("from run", "info");
                } catch (Throwable e) {
                    // Anything thrown is kept for the main thread to check, since an error inside
                    // this thread would not fail the test on its own.
                    failure[0] = e;
                }
            }
        };
        thread.start();
        thread.join();

        assertEquals(null, failure[0]);
        assertTrue(new String(Files.readAllBytes(path.toPath())).contains("from run"));
    }
}
