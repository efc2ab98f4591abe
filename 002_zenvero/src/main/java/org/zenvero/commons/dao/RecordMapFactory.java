package org.zenvero.commons.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.zenvero.commons.bean.BeanUtil;

/**
 * Creates the RecordMap of an entity from its public static final String
 * constants:
 * <ul>
 * <li>TABLE = "TABLE_NAME"</li>
 * <li>COLUMN_&lt;property&gt; = "COLUMN_NAME", one per persisted property</li>
 * <li>PRIMARY_KEY_&lt;property&gt; = "COLUMN_NAME", one per primary key property</li>
 * </ul>
 */
public class RecordMapFactory {

	/**
	 * FK_COLUMN_ constants do not start with COLUMN_, so the many-to-one constants never become
	 * columns of the entity.
	 */
	public static final String TABLE = "TABLE";
	public static final String COLUMN = "COLUMN_";
	public static final String PRIMARY_KEY = "PRIMARY_KEY_";

	/**
	 * @param className entity class name
	 * @return RecordMap
	 */
	public static RecordMap createRecordMap(String className) {
		try {
			return createRecordMap(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new DaoRuntimeException(e);
		}
	}

	/**
	 * @param entity entity class
	 * @return RecordMap
	 */
	public static RecordMap createRecordMap(Class entity) {
		RecordMap recordMap = new RecordMap();
		recordMap.setClassName(entity.getName());
		// The entity must declare TABLE; otherwise getConstant throws DaoRuntimeException.
		recordMap.setTableName(getConstant(entity, TABLE));

		// getFields returns public fields only, inherited ones included, so constants declared in
		// a superclass are mapped too.
		Field[] fields = entity.getFields();
		for (int i = 0; i < fields.length; i++) {
			String staticName = fields[i].getName();
			if (isConstant(fields[i]) && staticName.startsWith(COLUMN)) {
				// The suffix is the property name as written, e.g. COLUMN_roleId = "ROLE_ID" maps
				// property roleId to column ROLE_ID.
				String propertyName = staticName.substring(COLUMN.length());
				Field property = BeanUtil.getField(entity, propertyName);
				if (property == null) {
					throw new DaoRuntimeException("[" + entity.getName() + ":"
							+ staticName + "] no property " + propertyName);
				}
				recordMap.addField(new FieldMap(propertyName,
						getConstant(entity, staticName).toUpperCase(),
						property.getType().getName(), recordMap));
			}
		}
		// A second pass, so every column exists before the keys are marked, whatever the
		// declaration order; only the constant's value, the column name, is used.
		for (int i = 0; i < fields.length; i++) {
			String staticName = fields[i].getName();
			if (isConstant(fields[i]) && staticName.startsWith(PRIMARY_KEY)) {
				FieldMap field = recordMap.getFieldByFieldName(getConstant(entity, staticName));
				if (field == null) {
					throw new DaoRuntimeException("[" + entity.getName() + ":"
							+ staticName + "] no " + COLUMN + " for the column");
				}
				field.setPrimaryKey(true);
			}
		}
		return recordMap;
	}

	/**
	 * @return whether the field is a public static final String
	 */
	protected static boolean isConstant(Field field) {
		int modifier = field.getModifiers();
		return Modifier.isPublic(modifier) && Modifier.isStatic(modifier)
				&& Modifier.isFinal(modifier) && field.getType() == String.class;
	}

	/**
	 * @return the value of the entity's constant
	 */
	protected static String getConstant(Class entity, String staticName) {
		try {
			// get(null) reads the static field's value.
			return (String) entity.getField(staticName).get(null);
		} catch (Exception e) {
			throw new DaoRuntimeException("[" + entity.getName() + ":"
					+ staticName + "] " + e.getMessage());
		}
	}
}
