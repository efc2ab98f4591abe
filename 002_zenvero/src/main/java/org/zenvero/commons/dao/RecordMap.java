package org.zenvero.commons.dao;

import java.util.HashMap;
import java.util.Iterator;

import org.zenvero.commons.bean.BeanUtil;

/**
 * RecordMap
 *
 * Mapping of an entity class to a table: the FieldMaps of its columns, keyed
 * by the upper-case column name.
 */
public class RecordMap {
	/**
	 * TABLE_NAME
	 */
	private String tableName;
	/**
	 * entity class name
	 */
	private String className;
	/**
	 * upper-case column name to FieldMap
	 */
	private HashMap fields = new HashMap();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public HashMap getFields() {
		return fields;
	}

	public void addField(FieldMap field) {
		// Keyed by the upper-case column name, so a second field with the same column in any case
		// replaces the first.
		fields.put(field.getColumName().toUpperCase(), field);
	}

	/**
	 * @param columName column name or result set label, in any case
	 * @return the field, or null when the table has no such column
	 */
	public FieldMap getFieldByFieldName(String columName) {
		// columName must not be null; the lookup ignores case.
		return (FieldMap) fields.get(columName.toUpperCase());
	}

	/**
	 * @param propertyName property of the entity
	 * @return the field, or null when the property is not mapped
	 */
	public FieldMap getFieldByPropertyName(String propertyName) {
		// Linear scan with a case-sensitive match on the property name.
		Iterator it = fields.values().iterator();
		while (it.hasNext()) {
			FieldMap field = (FieldMap) it.next();
			if (field.getPropertyName().equals(propertyName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * isEquals
	 *
	 * Tells whether two beans stand for the same row: their primary key
	 * properties are equal, or all their properties when the map has no
	 * primary key.
	 */
	public static boolean isEquals(Object obj, Object chkObj, RecordMap recordMap) {
		// Null on either side gives false, even when both are null.
		if (obj == null || chkObj == null) {
			return false;
		}
		boolean hasPrimaryKey = false;
		Iterator it = recordMap.getFields().values().iterator();
		while (it.hasNext()) {
			FieldMap field = (FieldMap) it.next();
			if (field.isPrimaryKey()) {
				hasPrimaryKey = true;
				if (!isEqualsProperty(obj, chkObj, field)) {
					return false;
				}
			}
		}
		// When a primary key exists, non-key properties are not compared.
		if (hasPrimaryKey) {
			return true;
		}
		it = recordMap.getFields().values().iterator();
		while (it.hasNext()) {
			if (!isEqualsProperty(obj, chkObj, (FieldMap) it.next())) {
				return false;
			}
		}
		return true;
	}

	private static boolean isEqualsProperty(Object obj, Object chkObj, FieldMap field) {
		Object value = BeanUtil.getProperty(obj, field.getPropertyName());
		Object chkValue = BeanUtil.getProperty(chkObj, field.getPropertyName());
		// Two null values count as equal.
		if (value == null) {
			return chkValue == null;
		}
		return value.equals(chkValue);
	}
}
