/*
 * Reads the action config and the message config once, keeps the /check.do mapping, and runs its
 * declared checks on a NoOpAction fed mock POST parameters. The value beforeExecute returns is the
 * outcome: on failure it is "input_error", and the error map is stored in the bucket under that
 * same name. The message config is loaded into the MessageMappings singleton, so its texts stay
 * visible to every later test in the JVM.
 */
package org.zenvero.weber.action;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvero.weber.io.ActionConfigReader;
import org.zenvero.weber.io.MessageConfigReader;
import org.zenvero.weber.mapping.ActionMapping;
import org.zenvero.weber.mapping.MessageMappings;
import org.zenvero.webertest.mock.MockActionBucket;
import org.zenvero.webertest.mock.MockPostRequest;

/**
 * Declarative checks from an action config, with texts from a message config, run by
 * Action.beforeExecute on the webertest mocks.
 */
public class ValidationTest {
    /**
     * Set once in read. If the config has no /check.do entry it stays null, and run then fails on
     * getForwards.
     */
    static ActionMapping mapping;

    @BeforeClass
    public static void read() throws Exception {
        HashMap actions = new HashMap();
        ActionConfigReader actionReader = new ActionConfigReader();
        actionReader.setConfigName("validation-test-config.xml");
        actionReader.create(actions);
        mapping = (ActionMapping) actions.get("/check.do");
        MessageConfigReader messageReader = new MessageConfigReader();
        messageReader.setConfigName("validation-test-messages.xml");
        messageReader.create(MessageMappings.getInstance());
    }

    /**
     * Each call builds a new form and a new action; only the bucket is passed in, so the test can
     * read the attributes beforeExecute leaves there. The forwards and validates are copied from
     * the mapping onto the hand-built action before init.
     */
    static String run(MockActionBucket bucket, String name, String mail, String zip, String code, String kana) throws Exception {
        MockPostRequest form = new MockPostRequest();
        form.addParameter("name", name);
        form.addParameter("mail", mail);
        form.addParameter("zip", zip);
        form.addParameter("code", code);
        form.addParameter("kana", kana);
        Action action = new NoOpAction();
        action.setForwards(mapping.getForwards());
        action.setValidates(mapping.getValidates());
        action.init(bucket, form);
        return action.beforeExecute();
    }

    @Test
    public void failedChecksGiveTheirMessagesAndTheInputBack() throws Exception {
        MockActionBucket bucket = new MockActionBucket();
        // A name of one space counts as missing; each of the other four values fails its own
        // format check.
        assertEquals("input_error", run(bucket, " ", "a@b", "12-345", "1234", "abc"));
        Map errors = (Map) bucket.getAttribute("input_error");
        // This check's message comes from the message config under its key; for the other four
        // checks, key and value are the same string.
        assertEquals("名前は必須です", errors.get("name.required"));
        assertEquals("mail is wrong", errors.get("mail is wrong"));
        assertEquals("zip is wrong", errors.get("zip is wrong"));
        assertEquals("code is wrong", errors.get("code is wrong"));
        assertEquals("kana is wrong", errors.get("kana is wrong"));
        assertEquals(5, errors.size());
        // The input is put back as request attributes, so the page can show it again.
        assertEquals("a@b", bucket.getAttribute("mail"));
    }

    @Test
    public void aMissingRequiredParameterFailsOnlyItsCheck() throws Exception {
        MockActionBucket bucket = new MockActionBucket();
        // With every value null, only the required check on name fails: the single-entry map shows
        // that the format checks are skipped for absent values.
        assertEquals("input_error", run(bucket, null, null, null, null, null));
        assertEquals(Collections.singletonMap("name.required", "名前は必須です"), bucket.getAttribute("input_error"));
    }

    @Test
    public void passingChecksLetTheActionRun() throws Exception {
        assertEquals("success", run(new MockActionBucket(), "taro", "taro@example.com", "123-4567", "12", "カナ"));
    }
}
