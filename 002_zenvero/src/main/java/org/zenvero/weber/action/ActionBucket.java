package org.zenvero.weber.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.zenvero.commons.document.BeanToXmlDocument;
import org.zenvero.commons.request.GeneralForm;
import org.w3c.dom.Document;

/**
 * This interface acts as a bucket to provide reused version of common functions
 * provided by Framework.
 */
public interface ActionBucket {

	/**
	 * Returns the real path of the given resource path.
	 */
	public String getRealPath(String resourcePath);

	/**
	 * Returns the query string of the request.
	 */
	public String getQueryString();

	/**
	 * Writes the given text to the response.
	 */
	public void print(String result) throws IOException;

	/**
	 * Writes the given XML document to the response.
	 */
	public void printXml(Document document) throws Exception;

	/**
	 * Writes the given XML document to the response.
	 */
	public void printXml(BeanToXmlDocument document) throws Exception;

	/**
	 * Writes the given object as XML to the response.
	 */
	public void printXml(Object obj, String rootName) throws Exception;

	/**
	 * Writes the content of the given stream to the response.
	 */
	public void print(InputStream inputStream, String type) throws IOException;

	/**
	 * Returns the roles allowed to run the action.
	 */
	public HashMap getRoles();

	/**
	 * Sets the roles allowed to run the action.
	 */
	public void setRoles(HashMap roles);

	/**
	 * Adds a role allowed to run the action.
	 */
	public void putRole(String roleName);

	/**
	 * Returns the form bean.
	 */
	public Object getForm();

	/**
	 * Sets the form bean.
	 */
	public void setForm(Object form);

	/**
	 * Attributes set here are where Action.validate publishes its error map under "input_error".
	 */
	public void setAttribute(String key, Object value);

	public Object getAttribute(String key);

	public void setAttributeFromSession(String key, Object value);

	/**
	 * Action.checkRole reads the logged-in User from here under "org_zenvero_weber_action_USER".
	 */
	public Object getAttributeFromSession(String key);

	public void setAttributeFromContext(String key, Object value);

	public Object getAttributeFromContext(String key);

	public void removeAttribute(String key);

	public void removeAttributeFromSession(String key);

	public void removeAttributeFromContext(String key);

	/**
	 * Called by Action.beforeExecute with the submitted form whenever validation does not return
	 * "success".
	 */
	public void setRetryInputParam(GeneralForm generalForm);

}
