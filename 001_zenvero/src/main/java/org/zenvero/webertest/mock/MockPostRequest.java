package org.zenvero.webertest.mock;

import org.zenvero.commons.request.HttpGeneralForm;

/**
 * Request stub letting tests build a post form with no body.
 */
public class MockPostRequest extends HttpGeneralForm{
	public MockPostRequest(){
	}
	/**
	* Does nothing; the mock request parses no data.
	*/
	protected void doParseData(byte[] buffer,String encode){
	}
}
