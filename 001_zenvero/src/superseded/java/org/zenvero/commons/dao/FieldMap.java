/*
 * Maps one bean property to one database column and converts values in both directions.
 * cnvSqlValue turns a property value into an SQL literal chosen by the stored type name. The
 * column helpers build upper-cased qualified or aliased names from the linked RecordMap's table.
 * setPropertyValue writes a fetched value back onto a bean.
 */
package org.zenvero.commons.dao;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zenvero.commons.bean.BeanUtil;

/**
 * To map between database and object.
 */
public class FieldMap {
    public static final String NULL_STRING = "null"; 
    
	private boolean primaryKey = false;
	private boolean forignKey = false;
	private String propertyName;
	private String fkPropertyName;
	/**
	 * Holds a class name in the form Class.getName gives, such as java.lang.String or boolean; any
	 * type other than String, Date or boolean is treated as a number.
	 */
	private String type; 
	private String columName;		
	private RecordMap lnkRecordMap; // Linked RecordMap
	
	public FieldMap(){}
	
	public FieldMap(String propertyName,String name, String type, RecordMap lnkRecordMap){
		this.lnkRecordMap = lnkRecordMap;
		this.propertyName = propertyName;
		this.columName = name;
		this.type = type;
	}

	/**
	 * obj must not be null. A String field is quoted and escaped, so O'Brien becomes 'O''Brien';
	 * passing NULL_STRING itself writes a bare null.
	 */
	public String cnvSqlValue(Object obj){
		// convert a object to sql value
		
		String value = obj.toString();
		StringBuffer sb = new StringBuffer(); 
		
		// Take care of nullable!
		if ( this.getType().equals(String.class.getName()) && value == NULL_STRING ){// set null value
			sb.append(value);
		} else {
			if ( this.getType().equals(String.class.getName()) ){
				sb.append("'");
				sb.append(convertDBText(value));
				sb.append("'");
			} else if ( this.getType().equals(Date.class.getName()) ){
				sb.append("'");
				// A Date object is formatted with a four-digit year and a 24-hour clock; any other
				// value is taken as already formatted text and is only escaped.
				sb.append(obj instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)obj) : convertDBText(value));
				sb.append("'");
			} else if ( this.getType().equals(boolean.class.getName()) ){
				  // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1"
				  // both become 0.
				  boolean b = (Boolean.valueOf(value)).booleanValue();
				  if ( b ){
					  sb.append("1");
				  } else {
					  sb.append("0");
				  }
			} else {// Number
				sb.append(toNumberText(value));
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Checks that the trimmed text parses as a BigDecimal and returns it trimmed but not
	 * normalised: " 12.50 " gives 12.50, and "12a" throws IllegalArgumentException.
	 */
	private static String toNumberText(String value) {
		String trimmed = value.trim();
		try {
			new BigDecimal(trimmed);
		} catch ( NumberFormatException nfe ) {
			throw new IllegalArgumentException("Not a numeric value: " + value);
		}
		return trimmed;
	}

	/**
	 * Doubles each single quote and each backslash: it's a\b becomes it''s a\\b. With a null
	 * argument, length throws, the catch swallows it, and null is returned.
	 */
	public static String convertDBText(String strData) { 
	        int iLength = 0;
	        int iCnt = 0;
	        char chrC;
	        String strC = "";
	        String new_strData = "";

	        try {
	            iLength = strData.length();
	            for (iCnt = 0; iCnt < iLength; iCnt++) {
	                chrC = strData.charAt(iCnt);  
	            
	    				if( chrC == '\'' ) {
							strC = "''";
							new_strData += strC;							
	    				}
	    				else if( chrC == '\\' ) {
	    					strC = String.valueOf(chrC)+String.valueOf(chrC);	    					
	    					new_strData += strC;					
	    				} else {
	    					new_strData += chrC;
	    				}
	            }
	            
	            strData = new_strData;
	        } catch (Exception e) {
	        }

	        return strData;
	}
		
	public static final String convColumWithTableName(String tblName, String columName){
		StringBuffer sb = new StringBuffer();
		sb.append(tblName);
		sb.append(".").append(columName);
		return sb.toString().toUpperCase();
	}
	
	/**
	 * Example: (emp, id) gives EMP_ID, and the table.column form above gives EMP.ID; used as an AS
	 * alias, EMP_ID matches the upper-cased key that Transaction.select stores in each Record.
	 */
	public static final String convColumAsName(String tblName, String columName){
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

	public void setColumnName(String columName){
		this.columName = columName;
	}

	/**
	 * Gives the same result as convColumWithTableName with the linked RecordMap's table name, so
	 * lnkRecordMap must be set first.
	 */
	public String getColumWithTableName(){
		StringBuffer sb = new StringBuffer();
		sb.append(this.lnkRecordMap.getTableName());
		sb.append(".").append(this.columName);
		return sb.toString().toUpperCase();
	}
	
	public String getColumAsName(){
		StringBuffer sb = new StringBuffer();
		sb.append(this.lnkRecordMap.getTableName()).append("_").append(this.columName);
		return sb.toString().toUpperCase();
	}

	public RecordMap getRecordMap() {
		return lnkRecordMap;
	}
	public void setRecordMap(RecordMap lnkRecordMap){
		this.lnkRecordMap = lnkRecordMap;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	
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

	/**
	 * For a boolean field the value must be a String of digits: "1" becomes true, any other
	 * integer becomes false, and non-numeric text throws NumberFormatException. Values of other
	 * types go to BeanUtil unchanged.
	 */
	public void setPropertyValue(Object obj, Object value) { 
		if ( getType().equals(boolean.class.getName()) ){
			int i = Integer.parseInt((String)value);

			if( i == 1 ){
				value = new Boolean(true);
			} else {
				value = new Boolean(false);
			}
		} 

		BeanUtil.setProperty(obj,this.getPropertyName(),value);	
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
