/*
 * Stands in for the action bucket in tests by keeping request, session and context attributes in
 * three separate in-memory maps, along with a role map, a form and a query string. Each set, get
 * and remove call touches only its own map, so a value stored with setAttributeFromSession is not
 * returned by getAttribute. The output methods discard everything and getRealPath returns its
 * argument unchanged, so tests check state in the maps rather than in any response.
 */
package org.zenvero.webertest.mock;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.zenvero.commons.document.BeanToXmlDocument;
import org.zenvero.commons.request.GeneralForm;
import org.zenvero.weber.action.ActionBucket;

public class MockActionBucket implements ActionBucket{
	
	/**
	 * Maps each role name to itself; putRole fills it and setRoles can replace it.
	 */
	private HashMap roles = new HashMap();
	private HashMap request = new HashMap();
	private HashMap session = new HashMap();
	private HashMap context = new HashMap();
	private Object form;
	private String queryString;
	
	
	public MockActionBucket(){
	}

	public String getRealPath(String path) {
		return path;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	public HashMap getRoles() {
		return roles;
	}

	public void setRoles(HashMap roles) {
		this.roles = roles;
	}

	public Object getForm() {
		return form;
	}

	public void setForm(Object object) {
		this.form = object;
	}
	

	
	public void setAttribute(String key, Object val){
		request.put(key,val);
	}
	public Object getAttribute(String key){
		return request.get(key);
	}
	public void setAttributeFromSession(String key, Object val){
		session.put(key,val);
	}
	public Object getAttributeFromSession(String key){
		return session.get(key);
	}
	public void setAttributeFromContext(String key, Object val){
		context.put(key,val);
	}
	public Object getAttributeFromContext(String key){
		return context.get(key);
	}

	public void removeAttribute(String key){
		request.remove(key);
	}
	public void removeAttributeFromSession(String key){
		session.remove(key);
	}
	public void removeAttributeFromContext(String key){
		context.remove(key);
	}

	public void putRole(String roleName){
		// Key and value are both the role name, so adding the same role twice leaves a single
		// entry and the map works as a set.
		roles.put(roleName,roleName);
	}

	/**
	 * Like the real bucket, puts each input parameter into the request map.
	 */
	public void setRetryInputParam(GeneralForm generalForm){
		// Copies every parameter of the form into the request map, replacing any attribute with
		// the same name, so later getAttribute calls return the parameter values.
		Iterator it = generalForm.keySet().iterator();
		while(it.hasNext()){
			String paramName = (String)it.next();
			request.put(paramName,generalForm.getParameter(paramName));
		}
	}

	/**
	 * The mock has no response; direct output is discarded.
	 */
	public void print(String result){
	}
	public void print(InputStream inputStream, String type){
	}
	public void printXml(Document document){
	}
	public void printXml(BeanToXmlDocument document){
	}
	public void printXml(Object obj, String rootName){
	}
}
