package org.zenvero.commons.util;

/**
 * TagInfo
 * This class shows TagInfo.
 * 
 *
 */
public class TagInfo {

	/**
	 * body固有のTag名定数。
	 */
	public static final String BODY_NAME = "body";
    /**
     * html
     */
    public static final String HTML_NAME = "html";
	/**
	 * head
	 */
	public static final String HEAD_NAME = "head";

	//=========================================== mem ==================================
	/**
	 * Tag名。
	 */
	private String startTag;
	/**
	 * Tag名。
	 */
	private String endTag;
	/**
	 * Tagに入っているdata。
	 */
	private String dataInTag;
	
	//========================================== getter =================================
	/**
	 * getDataInTag
	 * @return String
	 */
	public String getDataInTag() {
		// The getters never return null, because an unset or null field is read as "".
		if (dataInTag == null) {
			return "";
		}
		return dataInTag;
	}

	/**
	 * getEndTag
	 * @return String
	 */
	public String getEndTag() {
		if (endTag == null) {
			return "";
		}
		return endTag;
	}

	/**
	 * getStartTag
	 * @return String
	 */
	public String getStartTag() {
		if (startTag == null) {
			return "";
		}
		return startTag;
	}

	//=========================================== setter =================================
	/**
	 * setDataInTag
	 * @param value String
	 */
	public void setDataInTag(String value) {
		// Null is accepted here and is returned as "" by the getter.
		dataInTag = value;
	}

	/**
	 * setEndTag
	 * @param value String
	 */
	public void setEndTag(String value) {
		endTag = value;
	}

	/**
	 * setStartTag
	 * @param value String
	 */
	public void setStartTag(String value) {
		startTag = value;
	}
}
