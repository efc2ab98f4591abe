/*
 * Holds one record as an ordered list of FieldData values, added in sequence and read back by
 * zero-based position.
 */
package org.zenvero.webertest.mapping;

import java.util.ArrayList;

public class RecordData {
	private ArrayList fieldList = new ArrayList();
	
	public RecordData(){
	}
	
	public ArrayList getFieldList() {
		return fieldList;
	}
	public void setFieldList(ArrayList fieldList) {
		this.fieldList = fieldList;
	}
	
	public void addFieldData(FieldData fieldData){
		this.fieldList.add(fieldData);
	}	
	/**
	 * The index must be below getFieldSize(); the raw list lets setFieldList supply entries that
	 * fail this cast.
	 */
	public FieldData getFieldData(int index){
		return (FieldData)this.fieldList.get(index);
	}	
	
	public int getFieldSize(){
		return this.fieldList.size();
	}	
}
