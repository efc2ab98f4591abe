package org.zenvero.commons.dao;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Creates the RecordMaps of an entity's many-to-one properties from its
 * public static final String constants:
 * <ul>
 * <li>FK_CLASS_&lt;property&gt; = "referenced entity class name"</li>
 * <li>FK_COLUMN_&lt;property&gt;_&lt;localProperty&gt; = "COLUMN_NAME of the
 * referenced table", joined to the entity's property localProperty</li>
 * </ul>
 * The referenced column's FieldMap is marked as foreign key, with the local
 * property as its fkPropertyName.
 */
public class RecordMapFkFactory {

	public static final String FK_CLASS = "FK_CLASS_";
	public static final String FK_COLUMN = "FK_COLUMN_";

	/**
	 * @param entity entity class
	 * @return HashMap property name to RecordMap of the referenced entity
	 */
	public static HashMap createFkRecordMaps(Class entity) {
		HashMap fkRecordMaps = new HashMap();
		Field[] fields = entity.getFields();
		for (int i = 0; i < fields.length; i++) {
			String staticName = fields[i].getName();
			if (!RecordMapFactory.isConstant(fields[i]) || !staticName.startsWith(FK_CLASS)) {
				continue;
			}
			String propertyName = staticName.substring(FK_CLASS.length());
			// A new RecordMap per FK_CLASS_ constant, so the foreign key marks set below stay on
			// this map only.
			RecordMap recordMap = RecordMapFactory.createRecordMap(
					RecordMapFactory.getConstant(entity, staticName));
			// E.g. FK_CLASS_role and FK_COLUMN_role_roleId = "ID" mark column ID of the referenced
			// table, joined to the entity's roleId property.
			String columHeaderName = FK_COLUMN + propertyName + "_";
			for (int j = 0; j < fields.length; j++) {
				String columStaticName = fields[j].getName();
				if (!RecordMapFactory.isConstant(fields[j]) || !columStaticName.startsWith(columHeaderName)) {
					continue;
				}
				FieldMap fieldMap = recordMap.getFieldByFieldName(
						RecordMapFactory.getConstant(entity, columStaticName));
				if (fieldMap == null) {
					throw new DaoRuntimeException("[" + entity.getName() + ":"
							+ columStaticName + "] no such column in " + recordMap.getTableName());
				}
				// The local property is everything after the prefix, so it may itself contain
				// underscores.
				fieldMap.setFkPropertyName(columStaticName.substring(columHeaderName.length()));
				fieldMap.setForignKey(true);
			}
			// Keyed by property name; Criteria.getField matches this key as the part before the
			// dot in "role.name".
			fkRecordMaps.put(propertyName, recordMap);
		}
		return fkRecordMaps;
	}
}
