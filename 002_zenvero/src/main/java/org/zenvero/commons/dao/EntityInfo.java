/*
 * Holds the mapping pieces for one entity: a main RecordMap and two HashMaps of further
 * RecordMaps, all read and written through plain accessors; the no-argument constructor leaves
 * every field null until its setter runs.
 */
package org.zenvero.commons.dao;

import java.util.HashMap;

public class EntityInfo {

	protected RecordMap gRecordMap;
	protected HashMap fkRecordMaps;
	protected HashMap oneToManyRecordMaps;
	
	public EntityInfo(){
		
	}
	
	public HashMap getOneToManyRecordMaps() {
		return oneToManyRecordMaps;
	}
	public void setOneToManyRecordMaps(HashMap oneToManyRecordMaps) {
		this.oneToManyRecordMaps = oneToManyRecordMaps;
	}
	public HashMap getFkRecordMaps() {
		return fkRecordMaps;
	}
	public void setFkRecordMaps(HashMap fkRecordMaps) {
		this.fkRecordMaps = fkRecordMaps;
	}
	public RecordMap getGRecordMap() {
		return gRecordMap;
	}
	public void setGRecordMap(RecordMap recordMap) {
		gRecordMap = recordMap;
	}
}
