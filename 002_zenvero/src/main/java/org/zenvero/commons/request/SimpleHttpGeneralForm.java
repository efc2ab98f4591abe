/*
 * Parses a form-encoded body into parameters by splitting on '&' and '=' and URL-decoding each
 * part with the given encoding.
 */
package org.zenvero.commons.request;

import org.zenvero.commons.util.URLDecodeUtil;

public class SimpleHttpGeneralForm extends HttpGeneralForm {

	public SimpleHttpGeneralForm() {
		super();
	}
	
	/**
	 * Parses a raw "k1=v1&k2=v2" body; each key and value is decoded after splitting.
	 */
	protected void doParseData(byte buffer[], String encode) {

		int pos = 0;
		String key = null;
		String value = null;

		if (log.getLevel().equals("trace")) {
			log.trace("--------- recieved simple part request data ---- ");
			log.trace("[@data]" + new String(buffer));
		}
		// The bytes become a String in the platform default charset before splitting. Only the
		// decode step uses encode.
		String data = new String(buffer);
		if (data == null || data.length() == 0) {
			return;
		}
		String stack = data;
		while (stack.length() > 0) {
			pos        = stack.indexOf("&");
			if (pos == -1) {
				pos = stack.length();
			}
			String record = stack.substring(0, pos);
			int eqPos = record.indexOf("=");
			if (eqPos == -1) {
				// 「=」が無い場合は値を空文字とします。
				key   = record;
				value = "";
			} else {
				key   = record.substring(0, eqPos);
				value = record.substring(eqPos+1, record.length());
			}
			try {
				key   = URLDecodeUtil.decode(key, encode);
				value = URLDecodeUtil.decode(value, encode);
			} catch(Exception e) {
				// デコードに失敗した場合は元のデータのまま処理します。
				e.printStackTrace();
			}
			addParameter(key, value);
			if (log.getLevel().equals("trace")) {
				log.trace("[@key]"  + key  + " [@data]" + value);
			}
			// Drops the record and then one separator. For "a=1&&b=2", the empty middle record is
			// added as key "" with value "" before b is parsed.
			stack = stack.substring(record.length(), stack.length());
			if (stack.indexOf("&") == 0) {
				// 区切りの「&」を取り除きます。
				stack = stack.substring(1, stack.length());
			}
		}
		margeParamsByDuplicateKey();
	}
}
