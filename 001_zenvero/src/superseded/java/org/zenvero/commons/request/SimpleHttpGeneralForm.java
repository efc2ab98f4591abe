/*
 * Parses a URL-encoded body. It splits the body on "&", splits each record at its first "=",
 * URL-decodes key and value with the request encoding, and adds them through
 * HttpGeneralForm.addParameter. Keys that repeat become lists at the end.
 */
package org.zenvero.commons.request;

import org.zenvero.commons.file.Log;
import org.zenvero.commons.util.URLDecodeUtil;

public class SimpleHttpGeneralForm extends HttpGeneralForm{
    private Log log = Log.getInstance();

    protected void doParseData(byte[] buffer, String encode) {

        if (log.getLevel().equals("debug")) {
            log.debug("--------- recieved simple part request data ---- ");
            log.debug("[@data]" + new String(buffer));
        }

        String data = null;
        // The body becomes text with the platform default charset; percent escapes stay as they
        // are until URLDecodeUtil runs.
        data = new String(buffer);

        if (data == null || data.length() == 0) {
            return;
        }

        String stack = data;

        while (stack.length() > 0) {
            // Example: "a=1&b&c=x%26y" gives a as 1, b as an empty string, and c as x&y.
            int kubunPos = stack.indexOf("&");
            if (kubunPos == -1) {
                kubunPos = stack.length();
            }
            String record = stack.substring(0, kubunPos);
            int eqPos = record.indexOf("=");
            // 「=」が無い場合は値を空文字とします。
            String key = eqPos == -1 ? record : record.substring(0, eqPos);
            String value = eqPos == -1 ? "" : record.substring(eqPos + 1, record.length());
            // each key and value is decoded after splitting, so an encoded "&" or "=" stays in it
            try {
                key = URLDecodeUtil.decode(key, encode);
                value = URLDecodeUtil.decode(value, encode);
            } catch (Exception e) {
                // Whichever decode failed leaves its string undecoded, and the record is still
                // added.
                e.printStackTrace();
            }

            // stackの中のキーと値を格納
            addParameter(key, value);
            if (log.getLevel().equals("debug")) {
                log.debug("[@key]" + key + " [@data]" + value);
            }
            // The record is removed first, then a single leading "&". So "a=1&&b=2" also adds an
            // empty key with an empty value before b.
            stack = stack.substring(record.length(), stack.length());
            if (stack.indexOf("&") == 0) {
                stack = stack.substring(1, stack.length());
            }
        }

        // Runs once every record is added, so repeated keys are replaced by lists of their values.
        margeParamsByDuplicateKey();
    }
}
