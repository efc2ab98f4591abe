package org.zenvero.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.zenvero.commons.aop.ProxyMethodInvocator;
import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.DateLotateLog;
import org.zenvero.commons.pool.ObjectPool;
import org.zenvero.commons.pool.ObjectPoolEventListener;
import org.zenvero.commons.pool.ObjectPoolRuntimeException;
import org.zenvero.commons.util.PaddingUtil;
import org.zenvero.commons.util.URLDecodeUtil;

/**
 * The commons library calls: pool, aop, daily log, padding and URL decoding.
 */
public class LibraryTest {

    @Test
    public void aFullPoolWaitsForAReturnedElementUntilItsTimeout() throws Exception {
        ObjectPool pool = new ObjectPool(new ObjectPoolEventListener() {
            public void doReleaseElementEvent(Object obj) { }
            public Object doMissingElementEvent() { return "connection"; }
        }, 0, 1);
        Object taken = pool.getElement();
        new Thread(() -> {
            try { Thread.sleep(200); } catch (InterruptedException e) { }
            pool.returnElement(taken);
        }).start();
        assertEquals("connection", pool.getElement(5000));
        long start = System.currentTimeMillis();
        try {
            pool.getElement(300);
            fail();
        } catch (ObjectPoolRuntimeException expected) {
            assertTrue(System.currentTimeMillis() - start >= 300);
        }
    }

    @Test
    public void advicesRunInOrderAroundTheTarget() throws Exception {
        List calls = new ArrayList();
        ProxyMethodInvocator invocator = new ProxyMethodInvocator(calls, List.class);
        invocator.addAdvice("add", inv -> { calls.add("first"); return inv.proceed(); });
        invocator.addAdvice("add", inv -> { calls.add("second"); return inv.proceed(); });
        List proxy = (List) invocator.getProxy();
        proxy.add("target");
        proxy.add("again");
        assertEquals(List.of("first", "second", "target", "first", "second", "again"), calls);
        assertEquals(6, proxy.size());
    }

    @Test
    public void theDailyLogWritesToTodaysFile() throws Exception {
        File path = File.createTempFile("daily", ".log");
        AbstractLog log = DateLotateLog.getInstance();
        log.setMode("file");
        log.setLogPath(path.getPath());
        log.setMaxSize(100000);
        log.info("today");
        File today = new File(path.getPath() + "." + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertTrue(new String(Files.readAllBytes(today.toPath())).contains("LibraryTest theDailyLogWritesToTodaysFile(line="));
    }

    @Test
    public void paddingCountsJapaneseAsTwoBytes() {
        assertEquals("00012", PaddingUtil.zeroPadding(12, 5));
        assertEquals("日本  ", PaddingUtil.spacePadding("日本", 6));
    }

    @Test
    public void shiftJisUrlsAreDecoded() throws Exception {
        assertEquals("日本 a", URLDecodeUtil.decode("%93%FA%96%7B+a", "Shift_JIS"));
    }
}
