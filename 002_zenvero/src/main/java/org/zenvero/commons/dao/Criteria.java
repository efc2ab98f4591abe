package org.zenvero.commons.dao;

import java.util.HashMap;
import java.util.Iterator;

import org.zenvero.commons.bean.BeanUtil;

/**
 * Criteria
 *
 * Builds the SQL of BaseDao for one entity class: the entity's table, its
 * many-to-one tables (RecordMapFkFactory) and its one-to-many tables
 * (RecordMapOneToManyFactory), joined by LEFT JOIN, with the conditions given
 * by eq() and and().
 *
 * An eq() key is a property path ("name", "roleId", "role.name") or a
 * TABLE.COLUMN name ("WEBER_AUTONUMBER.TABLE_NAME"). Values are written into
 * the SQL by FieldMap.cnvSqlValue.
 */
public class Criteria {

	private Class entity;

	private RecordMap record;

	/**
	 * Property name to RecordMap; a HashMap, so the order of joined tables and their columns in
	 * the SQL is not fixed.
	 */
	private HashMap fkRecordMaps;

	private HashMap oneToManyRecordMaps;

	/**
	 * conditions of the WHERE clause
	 */
	private StringBuffer where = new StringBuffer();

	public Criteria(Class entity) {
		this.entity = entity;
		record = RecordMapFactory.createRecordMap(entity);
		fkRecordMaps = RecordMapFkFactory.createFkRecordMaps(entity);
		oneToManyRecordMaps = RecordMapOneToManyFactory.createOneToManyRecordMaps(entity);
	}

	/**
	 * Conditions are appended in call order with no parentheses; and() must sit between each pair
	 * of eq() calls, e.g. eq, and, eq gives "col = v AND col = v".
	 */
	public void eq(String key, String value) {
		// An unknown key throws DaoRuntimeException before anything is appended.
		FieldMap field = getField(key);
		where.append(field.getColumWithTableName()).append(" = ")
				.append(field.cnvSqlValue(value));
	}

	public void eq(String key, int value) {
		FieldMap field = getField(key);
		where.append(field.getColumWithTableName()).append(" = ")
				.append(field.cnvSqlValue(new Integer(value)));
	}

	public void and() {
		where.append(" AND ");
	}

	/**
	 * Columns of the entity come first, then its many-to-one tables, then its one-to-many tables,
	 * each table joined by LEFT JOIN.
	 */
	public String toSelectString() {
		StringBuffer sql = new StringBuffer("SELECT ");
		appendColums(sql, record);
		Iterator it = fkRecordMaps.values().iterator();
		while (it.hasNext()) {
			sql.append(", ");
			appendColums(sql, (RecordMap) it.next());
		}
		it = oneToManyRecordMaps.values().iterator();
		while (it.hasNext()) {
			sql.append(", ");
			appendColums(sql, (RecordMap) it.next());
		}
		sql.append(" FROM ").append(record.getTableName());
		appendJoins(sql, fkRecordMaps);
		appendJoins(sql, oneToManyRecordMaps);
		appendWhere(sql);
		if (isOneToMany()) {
			// BaseDao collects the children of a row from the rows that follow it
			sql.append(" ORDER BY ");
			boolean first = true;
			it = record.getFields().values().iterator();
			while (it.hasNext()) {
				FieldMap field = (FieldMap) it.next();
				// Only the entity's primary key columns order the rows.
				if (field.isPrimaryKey()) {
					if (!first) {
						sql.append(", ");
					}
					sql.append(field.getColumWithTableName());
					first = false;
				}
			}
		}
		return sql.toString();
	}

	/**
	 * One-to-many tables are not joined here, so child rows do not multiply the count.
	 */
	public String toCountString() {
		StringBuffer sql = new StringBuffer("SELECT COUNT(*) AS DATA_NUM FROM ");
		sql.append(record.getTableName());
		appendJoins(sql, fkRecordMaps);
		appendWhere(sql);
		return sql.toString();
	}

	/**
	 * Every mapped field is written, primary keys included, so they must be set on the bean
	 * beforehand.
	 */
	public String toInsertString(Object bean) {
		StringBuffer sql = new StringBuffer("INSERT INTO ");
		StringBuffer values = new StringBuffer();
		sql.append(record.getTableName()).append(" (");
		Iterator it = record.getFields().values().iterator();
		while (it.hasNext()) {
			FieldMap field = (FieldMap) it.next();
			sql.append(field.getColumName());
			values.append(field.cnvSqlValue(BeanUtil.getProperty(bean, field.getPropertyName())));
			if (it.hasNext()) {
				sql.append(", ");
				values.append(", ");
			}
		}
		sql.append(") VALUES (").append(values).append(")");
		return sql.toString();
	}

	/**
	 * The row's LOCK_VERSION, if the table has one, is counted up, and the
	 * row is updated only while it still equals the bean's.
	 */
	public String toUpdateString(Object bean) {
		StringBuffer sql = new StringBuffer("UPDATE ");
		sql.append(record.getTableName()).append(" SET ");
		Iterator it = record.getFields().values().iterator();
		while (it.hasNext()) {
			FieldMap field = (FieldMap) it.next();
			sql.append(field.getColumName()).append(" = ");
			// The new lock version is always the stored value plus one; the bean's own value is
			// used only in the condition.
			if (field.getColumName().equals(FieldMap.FLD_LOCK_VERSION)) {
				sql.append(field.getColumName()).append(" + 1");
			} else {
				sql.append(field.cnvSqlValue(BeanUtil.getProperty(bean, field.getPropertyName())));
			}
			if (it.hasNext()) {
				sql.append(", ");
			}
		}
		appendWhere(sql);
		Object lockVersion = getLockVersion(bean);
		// With a bean LOCK_VERSION of 3 the row matches only while it is still 3, and becomes 4;
		// if another update already made it 4, no row changes. A null or non-Integer value adds no
		// check.
		if (lockVersion instanceof Integer) {
			// appendWhere wrote a WHERE only when conditions exist, so the lock check either
			// extends it or starts one.
			sql.append(where.length() > 0 ? " AND " : " WHERE ");
			sql.append(record.getFieldByFieldName(FieldMap.FLD_LOCK_VERSION).getColumWithTableName());
			sql.append(" = ").append(lockVersion);
		}
		return sql.toString();
	}

	public String toDeleteString() {
		StringBuffer sql = new StringBuffer("DELETE FROM ");
		sql.append(record.getTableName());
		// With no eq() calls there is no WHERE, and every row of the table is deleted.
		appendWhere(sql);
		return sql.toString();
	}

	/**
	 * @return the SELECT of the LOCK_VERSION column, or null when the table
	 *         has none
	 */
	public String toSelectLockVersionString() {
		FieldMap field = record.getFieldByFieldName(FieldMap.FLD_LOCK_VERSION);
		if (field == null) {
			return null;
		}
		StringBuffer sql = new StringBuffer("SELECT ");
		// Aliased to the constant's name so the value can be read by that label.
		sql.append(field.getColumWithTableName()).append(" AS ").append(FieldMap.FLD_LOCK_VERSION);
		sql.append(" FROM ").append(record.getTableName());
		appendWhere(sql);
		return sql.toString();
	}

	/**
	 * @return the bean's value of the LOCK_VERSION column, or null when the
	 *         table has none
	 */
	public Object getLockVersion(Object bean) {
		FieldMap field = record.getFieldByFieldName(FieldMap.FLD_LOCK_VERSION);
		if (field == null) {
			return null;
		}
		return BeanUtil.getProperty(bean, field.getPropertyName());
	}

	public RecordMap getRecord() {
		return record;
	}

	public HashMap getFkRecordMaps() {
		return fkRecordMaps;
	}

	public HashMap getOneToManyRecordMaps() {
		return oneToManyRecordMaps;
	}

	public boolean isOneToMany() {
		return oneToManyRecordMaps.size() > 0;
	}

	/**
	 * @param key property path or TABLE.COLUMN
	 * @return the field the key names
	 */
	private FieldMap getField(String key) {
		// Order of lookup: no dot means an entity property; otherwise the part before the first
		// dot is tried as a many-to-one property name, then as the entity's table, then as a
		// many-to-one table name.
		FieldMap field = null;
		int index = key.indexOf('.');
		if (index < 0) {
			field = record.getFieldByPropertyName(key);
		} else {
			String head = key.substring(0, index);
			String tail = key.substring(index + 1);
			// A property name is checked before a table name, so "role.name" reads the property
			// name of the role's entity, while "WEBER_ROLE.ID" reaches the column by table.
			RecordMap fkRecordMap = (RecordMap) fkRecordMaps.get(head);
			if (fkRecordMap != null) {
				field = fkRecordMap.getFieldByPropertyName(tail);
			} else if (head.equalsIgnoreCase(record.getTableName())) {
				field = record.getFieldByFieldName(tail);
			} else {
				Iterator it = fkRecordMaps.values().iterator();
				while (it.hasNext() && field == null) {
					fkRecordMap = (RecordMap) it.next();
					if (head.equalsIgnoreCase(fkRecordMap.getTableName())) {
						field = fkRecordMap.getFieldByFieldName(tail);
					}
				}
			}
		}
		if (field == null) {
			throw new DaoRuntimeException("[" + entity.getName() + "] no such property or column: " + key);
		}
		return field;
	}

	/**
	 * Each column is listed with its getColumAsName alias; rows must be read by those aliases.
	 */
	private void appendColums(StringBuffer sql, RecordMap recordMap) {
		Iterator it = recordMap.getFields().values().iterator();
		while (it.hasNext()) {
			FieldMap field = (FieldMap) it.next();
			sql.append(field.getColumWithTableName()).append(" AS ").append(field.getColumAsName());
			if (it.hasNext()) {
				sql.append(", ");
			}
		}
	}

	/**
	 * Joins each map's table on its foreign key fields, each equal to the
	 * column of the entity's property named by its fkPropertyName.
	 */
	private void appendJoins(StringBuffer sql, HashMap recordMaps) {
		Iterator it = recordMaps.values().iterator();
		while (it.hasNext()) {
			RecordMap recordMap = (RecordMap) it.next();
			sql.append(" LEFT JOIN ").append(recordMap.getTableName()).append(" ON ");
			boolean first = true;
			Iterator fieldIt = recordMap.getFields().values().iterator();
			while (fieldIt.hasNext()) {
				FieldMap field = (FieldMap) fieldIt.next();
				// Only columns marked as foreign key take part in the ON condition.
				if (!field.isForignKey()) {
					continue;
				}
				if (!first) {
					sql.append(" AND ");
				}
				sql.append(field.getColumWithTableName()).append(" = ");
				// The local side is resolved through getField against the entity, so an unknown
				// fkPropertyName throws DaoRuntimeException.
				sql.append(getField(field.getFkPropertyName()).getColumWithTableName());
				first = false;
			}
		}
	}

	/**
	 * Shared by select, count, update, delete and lock-version queries, so all of them get the
	 * same conditions.
	 */
	private void appendWhere(StringBuffer sql) {
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
	}
}
