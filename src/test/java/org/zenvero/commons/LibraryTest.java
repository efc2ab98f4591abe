/*
 * Each test drives one commons utility directly and checks its visible result: pool blocking,
 * advice order, what two loggers write to files, holiday marks, input checks, encryption round
 * trips, byte-counted padding and Shift_JIS URL decoding. The daily log test changes settings on
 * DateLotateLog's shared instance, and any later caller of getInstance sees those settings.
 */
package org.zenvero.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import org.zenvero.commons.logging.SimpleLog;
import org.zenvero.commons.pool.ObjectPool;
import org.zenvero.commons.pool.ObjectPoolEventListener;
import org.zenvero.commons.pool.ObjectPoolRuntimeException;
import org.zenvero.commons.util.AngouUtil;
import org.zenvero.commons.util.InputCheckUtil;
import org.zenvero.commons.util.MonthTable;
import org.zenvero.commons.util.PaddingUtil;
import org.zenvero.commons.util.URLDecodeUtil;

/**
 * The commons library calls: pool, aop, logs, month tables, input checks, encryption, padding and
 * URL decoding.
 */
public class LibraryTest {

    @Test
    public void thePoolGrowsToItsMaximumThenWaitsForAReturnedElement() throws Exception {
        // Elements come from doMissingElementEvent. The first two calls each create one, and the
        // size checks show that the pool stops at two.
        ObjectPool pool = new ObjectPool(new ObjectPoolEventListener() {
            public void doReleaseElementEvent(Object obj) { }
            public Object doMissingElementEvent() { return new Object(); }
        }, 0, 2);
        Object first = pool.getElement();
        Object taken = pool.getElement();
        assertNotSame(first, taken);
        assertEquals(2, pool.getPoolSize());
        // Both elements are out, so getElement(5000) blocks until this thread returns taken after
        // about 200 ms, and then hands back that same object.
        new Thread(() -> {
            try { Thread.sleep(200); } catch (InterruptedException e) { }
            pool.returnElement(taken);
        }).start();
        assertSame(taken, pool.getElement(5000));
        assertEquals(2, pool.getPoolSize());
        long start = System.currentTimeMillis();
        try {
            // Both elements are out again and nothing comes back, so the call waits its full 300
            // ms and then throws.
            pool.getElement(300);
            fail();
        } catch (ObjectPoolRuntimeException expected) {
            assertTrue(System.currentTimeMillis() - start >= 300);
        }
    }

    @Test
    public void advicesRunInOrderAroundTheTarget() throws Exception {
        List calls = new ArrayList();
        // The target is the calls list itself, so advice records and added elements land in one
        // list, and the final assertion reads it in order.
        ProxyMethodInvocator invocator = new ProxyMethodInvocator(calls, List.class);
        invocator.addAdvice("add", inv -> { calls.add("first"); return inv.proceed(); });
        invocator.addAdvice("add", inv -> { calls.add("second"); return inv.proceed(); });
        List proxy = (List) invocator.getProxy();
        proxy.add("target");
        try {
            // Advices are registered by method name, so add(int, Object) runs them too. "first"
            // and "second" are recorded before index 9, which is past size 5, makes the target
            // throw.
            proxy.add(9, "past the end");
            fail();
        } catch (IndexOutOfBoundsException expected) {
            // the target's own exception, and the next call runs the whole chain again
        }
        proxy.add("again");
        assertEquals(List.of("first", "second", "target", "first", "second", "first", "second", "again"), calls);
        // The eight entries are three from the first call, two from before the failure and three
        // from the last call.
        assertEquals(8, proxy.size());
    }

    @Test
    public void anAdviceThatEndsTheChainLeavesTheNextCallWhole() throws Exception {
        List calls = new ArrayList();
        ProxyMethodInvocator invocator = new ProxyMethodInvocator(calls, List.class);
        invocator.addAdvice("add", inv -> { calls.add("first"); return inv.proceed(); });
        // This advice returns false for "skip" without calling proceed, so the target is not
        // reached. "first" is still recorded because the earlier advice has already run.
        invocator.addAdvice("add", inv -> "skip".equals(inv.getArgs()[0]) ? Boolean.FALSE : inv.proceed());
        List proxy = (List) invocator.getProxy();
        assertFalse(proxy.add("skip"));
        assertTrue(proxy.add("target"));
        // There is no "skip" entry, because the list holds only what the first advice and the
        // target added.
        assertEquals(List.of("first", "first", "target"), calls);
    }

    @Test
    public void theDailyLogWritesToTodaysFile() throws Exception {
        File path = File.createTempFile("daily", ".log");
        AbstractLog log = DateLotateLog.getInstance();
        log.setMode("file");
        log.setLogPath(path.getPath());
        log.setMaxSize(100000);
        log.info("today");
        // The daily file is the configured path followed by "." and today's date as yyyyMMdd.
        File today = new File(path.getPath() + "." + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // The written line names the calling class and method.
        assertTrue(new String(Files.readAllBytes(today.toPath())).contains("LibraryTest theDailyLogWritesToTodaysFile(line="));
    }

    @Test
    public void theSimpleLogWritesFromItsLevelUpWithTheCaller() throws Exception {
        File path = File.createTempFile("simple", ".log");
        SimpleLog log = new SimpleLog();
        // At level warn, info is dropped while warn and error are written.
        log.setLevel("warn");
        log.setMode("file");
        log.setLogPath(path.getPath());
        log.setMaxSize(100000);
        log.info("hidden");
        log.warn("shown");
        log.error(new IllegalStateException("failed"));
        String text = new String(Files.readAllBytes(path.toPath()), "UTF-8");
        assertFalse(text.contains("hidden"));
        assertTrue(text.contains("[WARN] org.zenvero.commons.LibraryTest theSimpleLogWritesFromItsLevelUpWithTheCaller(line="));
        assertTrue(text.contains("[ERROR] org.zenvero.commons.LibraryTest theSimpleLogWritesFromItsLevelUpWithTheCaller(line="));
        // An error given an exception writes the exception's message in parentheses after the
        // caller.
        assertTrue(text.contains(") (failed)"));
    }

    @Test
    public void monthTablesMarkHolidaysAndTheirSubstitutes() {
        // 2007-04-29 (Showa Day) is a Sunday, so Monday the 30th, the month's last day, is a holiday too.
        MonthTable table = new MonthTable(2007, 4);
        // The commons MonthTable and the tag package's MonthTable are built for the same month and
        // must agree.
        org.zenvero.weber.tagex.MonthTable tagTable = new org.zenvero.weber.tagex.MonthTable(2007, 4);
        assertTrue(table.getDay(2007, 4, 29).isHoliday());
        assertTrue(table.getDay(2007, 4, 30).isHoliday());
        assertTrue(tagTable.getDay(2007, 4, 30).isHoliday());
        // the grid runs from Sunday 04-01 to Saturday 05-05
        assertEquals(35, table.getDays().size());
        // 35 is five weeks of seven days.
        assertEquals(35, tagTable.getDays().size());
        // second Monday of January 2008 (Coming of Age Day), equinox of 2012
        assertTrue(new MonthTable(2008, 1).getDay(2008, 1, 14).isHoliday());
        assertTrue(new MonthTable(2012, 3).getDay(2012, 3, 20).isHoliday());
        // National Foundation Day, 2024-02-11, is a Sunday: Monday the 12th is its substitute
        assertTrue(new MonthTable(2024, 2).getDay(2024, 2, 12).isHoliday());
    }

    @Test
    public void inputChecksPassGoodTextAndRejectBadText() {
        assertTrue(InputCheckUtil.isNotNull("a") && !InputCheckUtil.isNotNull(""));
        // Half-width letters, kana and spaces pass, and the full-width Ｂ fails.
        assertTrue(InputCheckUtil.checkHalfSize("ab ｶﾅ") && !InputCheckUtil.checkHalfSize("aＢ"));
        assertTrue(InputCheckUtil.checkDigit("012") && !InputCheckUtil.checkDigit("1a"));
        assertTrue(InputCheckUtil.checkAlphabet("aZ") && !InputCheckUtil.checkAlphabet("a1"));
        assertTrue(InputCheckUtil.checkSmallAlphabet("az") && !InputCheckUtil.checkSmallAlphabet("aZ"));
        assertTrue(InputCheckUtil.checkDigitAlphabet("a1Z") && !InputCheckUtil.checkDigitAlphabet("a-1"));
        assertTrue(InputCheckUtil.checkHankakuKana("ｶﾅ") && !InputCheckUtil.checkHankakuKana("カナ"));
        // A last group of three digits is rejected here.
        assertTrue(InputCheckUtil.checkTelNo("03-1234-5678") && !InputCheckUtil.checkTelNo("03-1234-567"));
        assertTrue(InputCheckUtil.checkUrl("https://a.jp/x?y=1") && !InputCheckUtil.checkUrl("ftp://a.jp"));
        // Characters are counted, not bytes: "日本" is 2 and within 1 to 2, while "日本語" is 3 and
        // outside the range.
        assertTrue(InputCheckUtil.checkStrLength("日本", 1, 2) && !InputCheckUtil.checkStrLength("日本語", 1, 2));
        // empty text is "not entered" and passes; null fails
        assertTrue(InputCheckUtil.checkDigit("") && !InputCheckUtil.checkDigit(null));
    }

    @Test
    public void encryptedTextDecryptsWithItsKeyOnly() throws Exception {
        byte[] secret = AngouUtil.encrypt("alice", "pass word");
        assertEquals("pass word", AngouUtil.decrypt("alice", secret));
        // A different key gives null instead of throwing an exception.
        assertNull(AngouUtil.decrypt("bobby", secret));
        // bytes that are no cipher text (not a whole block) are taken as plain text
        assertEquals("plain", AngouUtil.decrypt("alice", "plain".getBytes()));
    }

    @Test
    public void paddingCountsJapaneseAsTwoBytes() {
        assertEquals("00012", PaddingUtil.zeroPadding(12, 5));
        // Each Japanese character counts as two bytes, so "日本" is 4 and two spaces bring it to 6.
        assertEquals("日本  ", PaddingUtil.spacePadding("日本", 6));
        // Text longer than the width is cut: "日本語" is 6 bytes, and its first 4 bytes are "日本".
        assertEquals("日本", PaddingUtil.spacePadding("日本語", 4));
        // a last byte the full-width space does not fit is a half-width space
        assertEquals("日本　 ", PaddingUtil.nSpacePadding("日本", 7));
    }

    @Test
    public void shiftJisUrlsAreDecoded() throws Exception {
        // "+" decodes to a space, and plain letters pass through unchanged.
        assertEquals("ア本 a", URLDecodeUtil.decode("%83A%96%7B+a", "Shift_JIS"));
        // single-byte kana: one before a space, one at the very end
        assertEquals("ﾀ ﾛ", URLDecodeUtil.decode("%C0+%DB", "Shift_JIS"));
    }
}
