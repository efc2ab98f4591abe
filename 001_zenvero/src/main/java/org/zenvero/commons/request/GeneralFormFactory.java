/*
 * Builds the form for a servlet request and parses the request body into it with the given
 * encoding. The multipart parser is chosen when the content-type header contains "multipart" in
 * any letter case, and the simple parser otherwise.
 */
package org.zenvero.commons.request;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class GeneralFormFactory {
    private static GeneralFormFactory factory = null;
    
	private GeneralFormFactory(){}

	public static GeneralFormFactory getInstance(){
		if(factory == null){
			factory = new GeneralFormFactory();
		}
		return factory;
		
	}
	
	public GeneralForm create(HttpServletRequest req, String encode) throws IOException{
		HttpGeneralForm generalForm = null;
		String type = req.getHeader("content-type");
		// A request without a content-type header gets the simple parser.
		if(type != null && type.toLowerCase().indexOf("multipart") != -1){
			generalForm = new MultiHttpGeneralForm();
			generalForm.parseData(req, encode);
			
		}else{
			generalForm = new SimpleHttpGeneralForm();
            generalForm.parseData(req, encode);
			
		}
		
		return generalForm;		
	}
}
