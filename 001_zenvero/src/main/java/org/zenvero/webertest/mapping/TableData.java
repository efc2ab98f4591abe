/*
 * Holds a named table as an ordered list of RecordData rows, so a TableData, its RecordData rows
 * and their FieldData values form a three-level grid read by index.
 */
package org.zenvero.webertest.mapping;

import java.util.ArrayList;

public class TableData {
	private ArrayList recordList = new ArrayList();
	private String tableName;
	
	public TableData(){
	}
	
	public ArrayList getRecordList() {
		return recordList;
	}
	
	public void setRecordList(ArrayList recordList) {
		this.recordList = recordList;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public void addRecordData(RecordData recordData){
		this.recordList.add(recordData);
	}	
	
	/**
	 * The index is zero-based and must be below getRecordSize(); the raw list lets setRecordList
	 * supply entries that fail this cast.
	 */
	public RecordData getRecordData(int index){
		return (RecordData)this.recordList.get(index);
	}	
	
	public int getRecordSize(){
		return this.recordList.size();
	}	
}
