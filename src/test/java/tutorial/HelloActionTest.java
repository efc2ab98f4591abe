/*
 * Runs HelloAction without a server. run fills the form parameters and a HelloBean on the mock
 * bucket, then calls beforeExecute for the checks, and calls execute only when that returns
 * "success". The tests check the result strings and the attributes left in the bucket.
 */
package tutorial;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.zenvero.commons.request.GeneralForm;
import org.zenvero.webertest.mock.MockActionBucket;
import org.zenvero.webertest.mock.MockGeneralForm;
import org.zenvero.webertest.mock.MockPostRequest;

/**
 * HelloAction run without a server, on the webertest mocks.
 */
public class HelloActionTest {

    /**
     * The bean receives only the name; age reaches the action only as a form parameter.
     */
    static String run(MockActionBucket bucket, GeneralForm form, String name, String age) throws Exception {
        form.addParameter("name", name);
        form.addParameter("age", age);
        HelloBean bean = new HelloBean();
        bean.setName(name);
        bucket.setForm(bean);
        HelloAction action = new HelloAction();
        action.init(bucket, form);
        String result = action.beforeExecute();
        // On success the result is execute's return value; any other check result ends the run
        // here.
        return result.equals("success") ? action.execute() : result;
    }

    @Test
    public void theNameComesBackInUpperCase() throws Exception {
        MockActionBucket bucket = new MockActionBucket();
        assertEquals("success", run(bucket, new MockPostRequest(), "taro", "20"));
        assertEquals("TARO", ((HelloBean) bucket.getAttribute("hello")).getName());
    }

    @Test
    public void failedChecksGiveInputErrorWithBothMessages() throws Exception {
        MockActionBucket bucket = new MockActionBucket();
        // An empty name and a non-numeric age fail two separate checks; this run uses a
        // MockGeneralForm in place of a MockPostRequest.
        assertEquals("input_error", run(bucket, new MockGeneralForm(), "", "x"));
        Map errors = (Map) bucket.getAttribute("input_error");
        assertEquals("年齢には数値を入力してください", errors.get("age"));
        assertEquals("名前を入力してください", errors.get("name"));
        // The bad age is put back as an attribute so the page can show it again.
        assertEquals("x", bucket.getAttribute("age"));
    }
}
