/*
 * Maps one bean property to one table column and converts values both ways. cnvSqlValue renders a
 * Java value as SQL literal text, choosing the form by the type name string, and setPropertyValue
 * converts a value read back before setting it on the bean. Column references come from the linked
 * RecordMap's table name plus the column, upper-cased, as TABLE.COLUMN for SQL text and
 * TABLE_COLUMN as the alias that BaseDao uses to read each record value.
 */
package org.zenvero.commons.dao;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.util.DateFormatUtil;

/**
 * FieldMap
 *
 * Mapping of a bean property to a table column.
 */
public class FieldMap {
	public final static String FLD_LOCK_VERSION = "LOCK_VERSION";
	public final static String FLD_UPDATE_DT = "UPDATE_DT";
	public final static String FLD_DELETE_FG = "DELETE_FG";
	public final static String FLD_DELETE_DT = "DELETE_DT";
	/**
	 * Returned for a null value and written unquoted, so it becomes the SQL NULL keyword.
	 */
	public final static String NULL_STRING = "null";
	/**
	 * primaryKey
	 *
	 * boolean
	 */
	private boolean primaryKey;
	/**
	 * forignKey
	 *
	 * boolean
	 */
	private boolean forignKey;
	/**
	 * PROPERTY_NAME
	 *
	 * String
	 */
	private String propertyName;
	
	private String fkPropertyName;
	/**
	 * TYPE
	 *
	 * String
	 */
	private String type;
	/**
	 * COLUMN_NAME
	 *
	 * String
	 */
	private String columName;

	private RecordMap lnkRecordMap;

	/**
	 * Constructor
	 */
	public FieldMap() {
		this.primaryKey = false;
		this.forignKey = false;
	}

	/**
	 * The second argument becomes the column name; this() first sets both key flags to false.
	 */
	public FieldMap(String propertyName, String name, String type,
			RecordMap lnkRecordMap) {
		this();
		this.lnkRecordMap = lnkRecordMap;
		this.propertyName = propertyName;
		this.columName = name;
		this.type = type;
	}

	/**
	 * Branches are tested in order on the type name, so a String-typed field is always quoted even
	 * when its text looks numeric; any failure inside is rethrown as DaoRuntimeException with
	 * type, column and value.
	 */
	public String cnvSqlValue(Object obj) {
		String value = "";
		try {
			if (obj == null) {
				return NULL_STRING;
			}
			value = obj.toString();
			
			StringBuffer sb = new StringBuffer();

			if (this.getType().equals(String.class.getName())
					&& value == NULL_STRING) {

				sb.append(value);
			} else if (this.getType().equals(String.class.getName())) {

				// Quotes and escapes the text, e.g. it's becomes 'it''s'.
				sb.append("'");
				sb.append(convertDBText(value));
				sb.append("'");
			} else if (this.getType().equals(Date.class.getName())
					&& obj instanceof Date) {
				try {

					if (obj == null) {
						return NULL_STRING;
					}

					if (obj.toString().equals(NULL_STRING)) {

						return NULL_STRING;
					}

					Date date = (Date) obj;
					// Dates are written as text in yyyy-MM-dd HH:mm:ss form inside single quotes.
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					value = sdf1.format(date);

					sb.append("'");
					sb.append(value);
					sb.append("'");
				} catch (Exception e) {
					throw new DaoRuntimeException(e.getMessage()
							+ " value = " + obj);
				}

			} else if (this.getType().equals(Date.class.getName())
					&& obj instanceof String) {
				try {

					if (obj == null) {
						return NULL_STRING;
					}

					if (obj.toString().equals(NULL_STRING)) {

						return NULL_STRING;
					}

					// A String given for a Date field is parsed by DateFormatUtil first, then
					// written in the same quoted form.
					Date date = DateFormatUtil.parse(obj.toString());
					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					value = sdf1.format(date);

					sb.append("'");

					sb.append(value);

					sb.append("'");
				} catch (Exception e) {
					throw new DaoRuntimeException(e.getMessage()
							+ " value = " + obj);
				}

			}else if (this.getType().equals(boolean.class.getName())
					|| this.getType().equals("boolean")) {
				// Boolean.valueOf accepts only "true" in any case, so "true" gives 1 and "yes" or
				// "1" give 0.
				boolean b = Boolean.valueOf(value).booleanValue();
				if (b) {
					sb.append(1);
				} else {
					sb.append(0);
				}

			} else if (this.getType().equals("int")) {
				try {
					Integer.parseInt(value);
				} catch (NumberFormatException e) {
					// Text that is not an int, e.g. "abc", is written as -1.
					value = "-1";
				}
				sb.append(value);
			} else if (isNumeric(value)) {
				
				sb.append(value);
			} else {

				sb.append("'");
				sb.append(convertDBText(value));
				sb.append("'");
			}

			return sb.toString();
		} catch (Exception e) {
			throw new DaoRuntimeException(e.getMessage() + ", type = "
					+ this.type + " colum = " + this.columName + " value = "
					+ obj);
		}

	}

	private static boolean isNumeric(String value) {
		try {
			new BigDecimal(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void setPropertyValue(Object obj, Object value)  {

		if (this.getType().equals(boolean.class.getName())) {
			// True when the value is "1" or "true" in any case; the cast means a boolean field
			// expects a String or null here.
			boolean bool = "1".equals(value) || Boolean.parseBoolean((String) value);
			value = new Boolean(bool);
		} else if (this.getType().equals(Date.class.getName())
				&& value instanceof String && value != null) {
			// Only String values are parsed, with the same pattern cnvSqlValue writes; a Date or
			// other value passes through to the bean unchanged.
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				String str = value.toString();
				Date date = sdf1.parse(str);
				value = date;
			} catch (Exception e) {
				throw new DaoRuntimeException(e.getMessage());
			}
		}
		BeanUtil.setProperty(obj, this.getPropertyName(), value);
	}

	/**
	 * convertDBText
	 * 
	 * Escapes the text for SQL: doubles single quotes and backslashes.
	 * 
	 * 
	 * @param strData
	 *            Data for conversions
	 * @return String Converted data
	 */
	public static String convertDBText(String strData) {
		int iLength = 0;
		int iCnt = 0;
		char chrC;
		String strC = "";
		String new_strData = "";

		try {
			iLength = strData.length();

			// Doubles each single quote and each backslash, e.g. a\b becomes a\\b; a null input
			// makes length() throw, which the catch turns into returning null.
			for (iCnt = 0; iCnt < iLength; iCnt++) {
				chrC = strData.charAt(iCnt);
				if (chrC == '\'') {
					strC = "''";
					new_strData = new_strData + strC;
				} else if (chrC == '\\') {
					strC = String.valueOf(chrC) + String.valueOf(chrC);
					new_strData = new_strData + strC;
				} else {
					new_strData = new_strData + chrC;
				}
			}

			strData = new_strData;
		} catch (Exception e) {
			return strData;
		}

		return strData;
	}

	/**
	 * Static form needing no linked RecordMap, e.g. ("emp", "id") gives EMP.ID.
	 */
	public final static String convColumWithTableName(String tblName,
			String columName) {
		StringBuffer sb = new StringBuffer();
		sb.append(tblName);
		sb.append(".").append(columName);
		return sb.toString().toUpperCase();
	}
	
	/**
	 * e.g. ("emp", "id") gives EMP_ID.
	 */
	public final static String convColumAsName(String tblName,
			String columName) {
		StringBuffer sb = new StringBuffer();
		sb.append(tblName).append("_").append(columName);
		return sb.toString().toUpperCase();

	}

	public String getType() {
		return type;
	}

	public String getColumName() {
		return columName;
	}

	/**
	 * Sets the same field as setColumName.
	 */
	public void setColumnName(String columName) {
		this.columName = columName;
	}

	/**
	 * Needs lnkRecordMap to be set, as its table name is read here.
	 */
	public String getColumWithTableName() {
		StringBuffer sb = new StringBuffer();
		sb.append(lnkRecordMap.getTableName());
		sb.append(".").append(columName);
		return sb.toString().toUpperCase();
	}

	public String getColumAsName() {
		StringBuffer sb = new StringBuffer();
		sb.append(lnkRecordMap.getTableName()).append("_").append(columName);
		return sb.toString().toUpperCase();

	}

	public RecordMap getRecordMap() {
		return lnkRecordMap;
	}

	public void setRecordMap(RecordMap lnkRecordMap) {
		this.lnkRecordMap = lnkRecordMap;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Returns the same field as getRecordMap.
	 */
	public RecordMap getLnkRecordMap() {
		return lnkRecordMap;
	}

	public void setLnkRecordMap(RecordMap lnkRecordMap) {
		this.lnkRecordMap = lnkRecordMap;
	}

	public void setColumName(String columName) {
		this.columName = columName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isForignKey() {
		return forignKey;
	}

	public void setForignKey(boolean forignKey) {
		this.forignKey = forignKey;
	}

	public String getFkPropertyName() {
		return fkPropertyName;
	}

	public void setFkPropertyName(String fkPropertyName) {
		this.fkPropertyName = fkPropertyName;
	}
}
