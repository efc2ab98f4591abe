/*
 * Binds parameters on a caller-supplied PreparedStatement, runs it, and maps the rows either to
 * entity beans or to a generic Records list, rethrowing each SQLException as TransactionException.
 * The entity path first flattens every row into a map of table name to (column label to value),
 * then builds one bean per row from the entity's RecordMap. Foreign-key beans from the same row
 * are attached as properties, and consecutive rows with an equal parent are folded into
 * one-to-many child lists. Parameters must be bound before select or executeUpdate is called.
 */
package org.zenvero.commons.dao;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.connection.Record;
import org.zenvero.commons.connection.Records;
import org.zenvero.commons.connection.TransactionException;

public class PreparedStatementWrapper {
	/**
	 * Modes for grouping columns by table: 0 uses the driver's table name per column, 1 puts every
	 * column under the entity's own table, 2 takes the table from a "TABLE_AS_COLUMN" label.
	 */
	public static final int MAP_KIND_TABLEMANE_IS_CLASS = 0;
	public static final int MAP_KIND_QUERY_ONE_CLASS = 1;
	public static final int MAP_KIND_ASNAME_IS_CLASS = 2;

	/**
	 * Supplied by the caller; nothing in this class closes it.
	 */
	private PreparedStatement pstmt = null;
	/**
	 * コンストラクタ
	 * @param pstmt PreparedStatement
	 */
	public PreparedStatementWrapper(PreparedStatement pstmt){
		this.pstmt= pstmt;
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value String
	 */
	public void setValue(int id, String value) {
		// The id is the 1-based JDBC parameter index; each setter turns a SQLException into an
		// unchecked TransactionException that keeps only the message.
		try {
			pstmt.setString(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value byte
	 */
	public void setValue(int id, byte value) {
		try {
			pstmt.setByte(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value short
	 */
	public void setValue(int id, short value) {
		try {
			pstmt.setShort(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value int
	 */
	public void setValue(int id, int value) {
		try {
			pstmt.setInt(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value long
	 */
	public void setValue(int id, long value) {
		try {
			pstmt.setLong(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value double
	 */
	public void setValue(int id, double value) {
		try {
			pstmt.setDouble(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value float
	 */
	public void setValue(int id, float value) {
		try {
			pstmt.setFloat(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value byte[]
	 */
	public void setValue(int id, byte[] value) {
		try {
			pstmt.setBytes(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value InputStream
	 */
	public void setValue(int id, InputStream value) {
		try {
			pstmt.setBinaryStream(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value Blob
	 */
	public void setValue(int id, Blob value) {
		try {
			pstmt.setBlob(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value Reader
	 */
	public void setValue(int id, Reader value) {
		try {
			pstmt.setCharacterStream(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value Date
	 */
	public void setValue(int id, Date value) {
		try {
			// A null value is bound as SQL NULL; the time of day is kept (a java.util.Date is
			// stored as DATETIME).
			if (value == null) {
				pstmt.setNull(id, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(id, new Timestamp(value.getTime()));
			}
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * 値を設定する
	 * @param id ID
	 * @param value Object
	 */
	public void setValue(int id, Object value) {
		try {
			// The SQL type is left to the driver's mapping of the object's Java class.
			pstmt.setObject(id, value);
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
	}

	/**
	 * Entityリストを取得する
	 * @param entity Class
	 * @return List
	 */
	public List select(Class entity) {
		return select(entity, MAP_KIND_TABLEMANE_IS_CLASS);
	}
	/**
	 * Entityリストを取得する
	 * @param entity Class
	 * @param tree int
	 * @return List
	 */
	public List select(Class entity, int tree) {
		List result = new LinkedList();
		ResultSet rs = null;
		try {
			//レコードマップを作成します。
			RecordMap gRecordMap= RecordMapFactory.createRecordMap(entity);
			//外部キーマップを継承関係を含めて、すべて作成します。
			HashMap fkRecordMaps = RecordMapFkFactory.createFkRecordMaps(entity);
			// A query error is rethrown as TransactionException; the finally block still closes
			// the result set.
			rs = pstmt.executeQuery();
			String currentTable = null;
			// In mode 1 every column is filed under the entity's table, whatever table the driver
			// reports.
			if(tree == MAP_KIND_QUERY_ONE_CLASS){
				currentTable = gRecordMap.getTableName();
			}
			List recordList = createRecordList(rs, currentTable, tree);
			for(int i =0; i < recordList.size(); i++){
				HashMap record = (HashMap)recordList.get(i);
				// Null when this row has no columns under the entity's table, so the row adds
				// nothing to the result.
				Object newBean = createBean(record, gRecordMap, tree);
				if(newBean != null){
					// Each foreign-key map builds its bean from the same row's columns for that
					// table and is set on the parent under the map's key.
					Set keySet = fkRecordMaps.keySet();
					Iterator it = keySet.iterator();
					while(it.hasNext()){
						String fkPropertyName = (String)it.next();
						RecordMap fkRecordMap = (RecordMap)fkRecordMaps.get(fkPropertyName);
						if(fkRecordMap == null){
							continue;
						}
						Object fkBean = createBean(record, fkRecordMap, tree);
						if(fkBean != null){
							BeanUtil.setProperty(newBean, fkPropertyName, fkBean);
						}
					}
					
					// Rebuilt for every parent bean; with no one-to-many properties the map is
					// empty and i is left alone.
					HashMap oneToManyRecordMaps = RecordMapOneToManyFactory.createOneToManyRecordMaps(entity);
					Set mKeySet = oneToManyRecordMaps.keySet();
					Iterator mIt = mKeySet.iterator();
					int childCount = 0;
					while(mIt.hasNext()){
						ArrayList childs= new ArrayList();
						String propertyName = (String)mIt.next();
						RecordMap oneToManyRecordMap = (RecordMap)oneToManyRecordMaps.get(propertyName);
						//親が同じ間の行を子として集める
						childCount = i;
						// Example: rows 0 to 2 share parent A and row 3 is B; from i=0 the scan
						// collects 3 children, stops at row 3 with childCount 3, steps back to 2,
						// and the loop's i++ then resumes at row 3.
						while(childCount < recordList.size()){
							HashMap child = (HashMap)recordList.get(childCount); 
							// When there is no next parent, the scan runs to the end of the list.
							Object chkObj = createBean(child, gRecordMap, tree);
							if(!RecordMap.isEquals(newBean, chkObj, gRecordMap)){
								// Steps back one row so that the outer loop's i++ lands on the row
								// that ended the scan.
								childCount--;
								break;
							}			
							Object oneToManyObj = createBean(child, oneToManyRecordMap, tree);
							childs.add(oneToManyObj);
							childCount++;
						}
						BeanUtil.setProperty(newBean, propertyName, childs);
					}
					// Skips the rows already consumed as children; if the scan ran to the end,
					// childCount equals the size and the outer loop ends.
					if(oneToManyRecordMaps.size() > 0){
						i = childCount;		
					}							
					result.add(newBean);
				}
			}
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}finally{
			if(rs != null){
				try {
					rs.close();
				}catch (Exception e){
				}
			}
		}
		return result;
	}
	/**
	 * Reads every row into a list of maps keyed by table name, each holding column label to raw
	 * value; the rows are read before any bean is built.
	 */
	private List createRecordList(ResultSet rs, String currentTable, int tree) throws SQLException{
		ArrayList recordList = new  ArrayList();
		while (rs.next()) {
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			HashMap record = new HashMap();
			for (int i = 0; i < columnCount; i++) {
				
				metaData.getColumnName(i + 1);
				String colAsName = metaData.getColumnLabel(i + 1);
				String tableName= metaData.getTableName(i + 1);
				if(currentTable != null){
					tableName = currentTable;  
				}
				
				Object value = rs.getObject(i + 1);
				//「テーブル名_AS_列名」形式の別名からテーブル名と列名を取り出す
				if(tree == MAP_KIND_ASNAME_IS_CLASS){
					int tableIndex = colAsName.indexOf("_AS_");
					if(tableIndex >= 0) {
						tableName = colAsName.substring(0, tableIndex);
					}
					int colNameIndex = tableIndex + "_AS_".length();
					// A label ending in "_AS_" keeps its full text as the column name, since
					// nothing follows the marker.
					if(colAsName.length() > colNameIndex && tableIndex >= 0) {
						colAsName = colAsName.substring(colNameIndex, colAsName.length());
					}
				}
				// Columns of the same table share one inner map; a repeated label in that table
				// overwrites the earlier value.
				HashMap datasOfTable = (HashMap)record.get(tableName);
				if(datasOfTable == null){
					datasOfTable = new HashMap();
					record.put(tableName, datasOfTable);
				}
				datasOfTable.put(colAsName, value);
			}
			recordList.add(record);
		}
		return recordList;
	}
	/**
	 * Returns null when the row has no entry for the map's table name. A column under that table
	 * without a FieldMap is skipped.
	 */
	private Object createBean(HashMap record, RecordMap recordMap, int tree){
		
		String entityName = recordMap.getClassName();
		String tableName = recordMap.getTableName();
		
		HashMap datasOfTable = (HashMap)record.get(tableName);
		if(datasOfTable == null){
			return null;
		}
		// The bean is instantiated from the class name in the map, so that class is expected to be
		// instantiable by BeanUtil.
		Object newBean = BeanUtil.createInstance(entityName);
		
		Set datasKeySet = datasOfTable.keySet();
		Iterator datasIt = datasKeySet.iterator();
		while(datasIt.hasNext()){
			String colAsName = (String)datasIt.next();
			Object value = datasOfTable.get(colAsName);
			
			// Matching is by the column label as it stands after any "_AS_" split.
			FieldMap field = recordMap.getFieldByFieldName(colAsName);				
			if(field == null){
				continue;
			}
			String propertyName = field.getPropertyName();
			//java.sql.Date型において、設定可能である必要があるため、
			//Sqlのもができるようにlongのミリ秒で変換
			if(value instanceof java.sql.Date){
				value = new Date(((java.sql.Date)value).getTime());
			} else if(value instanceof Timestamp){
				Timestamp ts = (Timestamp) value;
				value = new Date(ts.getTime());
			} else if(value instanceof Blob){
				Blob blob = (Blob) value; 
				// The Blob is converted according to the property's declared type: a stream for
				// InputStream, the full byte array for byte[], otherwise it is left as a Blob.
				Class type = BeanUtil.getReturnType(newBean, propertyName);
				if(type.isAssignableFrom(InputStream.class)) {
					try{
						value = blob.getBinaryStream();
					}catch(SQLException se){
					}
				} else if(type.isAssignableFrom(byte[].class)) {
					try{
						// Blob positions start at 1, and the length is cast to int to fit
						// getBytes.
						value = blob.getBytes(1, (int)(blob.length()));
					}catch(SQLException se){
					}
				}
			} else if(value instanceof Clob){
				Clob clob = (Clob) value; 
				Class type = BeanUtil.getReturnType(newBean, propertyName);
				// Clob follows the same rule: a Reader for Reader properties, the whole text for
				// String properties.
				if(type.isAssignableFrom(Reader.class)) {
					try{
						value = clob.getCharacterStream();
					}catch(SQLException se){
					}
				} else if(type.isAssignableFrom(String.class)) {
					try{
						value = clob.getSubString(1, (int)(clob.length()));
					}catch(SQLException se){
					}
				}
			}
			BeanUtil.setProperty(newBean, propertyName, value);
		}
		return newBean;
	}
	/**
	 * Recordsを取得する
	 * @return Records
	 */
	public Records select(){
		// Returns one Record per row, keyed by upper-case "TABLE.COLUMN", or just "COLUMN" when
		// the driver gives no table name.
		ResultSet rs = null;
		try {
			rs = executeQuery();
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			Records records = new Records();
			while (rs.next()) {
				Record record = new Record();
				for (int i = 0; i < columnCount; i++) {
					String colName = metaData.getColumnName(i + 1);
					String colAsName = metaData.getColumnLabel(i + 1);
					String tableName= metaData.getTableName(i + 1);
					// The label (the AS alias) is preferred; the raw column name is used only when
					// the label is empty.
					if(!colAsName.equals("")){
						colName = colAsName;  
					}
					colName = colName.toUpperCase();
					Object value = rs.getObject(i + 1);
					String key;
					if (tableName == null || tableName.length() <= 0) {
						key = colName;
					} else {
						// Example: table "emp" with label "name" gives the key "EMP.NAME".
						key = new StringBuffer()
							.append(tableName)
							.append(".")
							.append(colName).toString();
					}
					key = key.toUpperCase();
					record.put(key, value);
				}
				records.add(record);
			}
			return records;
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}finally{
			if(rs != null){
				try {
					rs.close();
				}catch (Exception e){
				}
			}
		}
	}
	/**
	 * ResultSetを取得する
	 * @return ResultSet
	 */
	public ResultSet executeQuery(){
		// The result set is returned open; closing it is left to the caller.
		ResultSet ret;
		try {
			ret = pstmt.executeQuery();
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
		return ret;
	}

	/**
	 * 影響を及ぼした行数を返す
	 * @return int
	 */
	public int executeUpdate(){
		int ret;
		try {
			// Returns the driver's update count.
			ret = pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new TransactionException(e.getMessage());
		}
		return ret;
	}
}
