package org.zenvero.commons.dao;

import java.util.HashMap;

/**
 * This class have the meta information related with dao property.
 */
public class DaoInfo {
	/**
	 * Both fields stay null until their setters run. The getters return the held references
	 * themselves.
	 */
	protected RecordMap gRecordMap;
	protected HashMap fkRecordMaps;
	
	public DaoInfo(){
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
