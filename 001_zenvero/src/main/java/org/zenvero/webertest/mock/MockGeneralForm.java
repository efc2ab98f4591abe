package org.zenvero.webertest.mock;

import org.zenvero.commons.request.GeneralForm;

/**
 * Form stub so tests can build a GeneralForm without request bytes to parse.
 */
public class MockGeneralForm extends GeneralForm{
	public MockGeneralForm(){
	}
	/**
	 * Does nothing; the mock form parses no request data.
	 * @see org.zenvero.commons.request.GeneralForm#doParseData(byte[], java.lang.String)
	 */
	protected void doParseData(byte[] buffer, String encode) {
	}
}
