/*
 * Builds RecordMaps for an entity's one-to-many child properties by reading public static final
 * String constants that the entity declares. A constant named ONE_TO_MANY_CLASS_<property> gives
 * the child class name, and that class's RecordMap is then marked with foreign-key columns named
 * by ONE_TO_MANY_COLUM_<property>_<fkProperty> constants. Superclasses are processed first, so a
 * subclass entry replaces an inherited one with the same property name. The result maps property
 * name to the child RecordMap and is consumed by PreparedStatementWrapper.select.
 */
package org.zenvero.commons.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.zenvero.commons.bean.BeanUtil;

/**
 * OneToMany対応のエンティティ用のレコードマップを作成します
 *
 */
public class RecordMapOneToManyFactory extends RecordMapFactory {

	/**
	 * Name prefixes for the entity constants; the rest of the name supplies the property names.
	 */
	public static final String ONE_TO_MANY = "ONE_TO_MANY_CLASS_";
	public static final String ONE_TO_MANY_COLUM = "ONE_TO_MANY_COLUM_";

	/**
	 * OneToManyのレコードマップリストを作成する
	 * @param className String
	 * @return HashMap
	 */
	public static HashMap createOneToManyRecordMaps(String className) {
		// Returns null after printing the stack trace when the class cannot be loaded.
		Class entity = null;
		try {
			entity = Class.forName(className);
			return createOneToManyRecordMaps(entity);
		}catch(ClassNotFoundException e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * OneToManyのレコードマップリストを作成する
	 * @param entity Class
	 * @return HashMap
	 */
	public static HashMap createOneToManyRecordMaps(Class entity) {
		HashMap fkRecordMaps = new HashMap();
		fkRecordMaps = createOneToManyRecordMaps(entity, fkRecordMaps);
		return fkRecordMaps;
	}

	/**
	 * レコードマップリストを作成する
	 * @param entity Class
	 * @param fkRecordMaps HashMap
	 * @return HashMap
	 */
	public synchronized static HashMap createOneToManyRecordMaps(Class entity, HashMap fkRecordMaps) {
		//まず、親クラスの実装を行う
		Class superClazz = entity.getSuperclass();
		// Recursion ends at java.lang.Object, whose superclass is null.
		if(superClazz != null){
			fkRecordMaps = createOneToManyRecordMaps(superClazz, fkRecordMaps);
		}
		//レコードマップに詰める
		String clazzName = entity.getName();
		Object obj = BeanUtil.createInstance(clazzName);

		Field[] fields = entity.getDeclaredFields();
		for(int i = 0; i < fields.length; i++){
			Field field = fields[i];
			int modifier = field.getModifiers();
			try{
				String staticName = field.getName();
				
				int index = staticName.indexOf(ONE_TO_MANY);
				// The modifiers must be exactly public, static and final; a prefix match at index
				// 0 makes this a startsWith test.
				if(modifier == (Modifier.FINAL | Modifier.PUBLIC | Modifier.STATIC)
					&& index == 0){
					// Example: ONE_TO_MANY_CLASS_items gives the property "items", and its String
					// value names the child class.
					String propertyName
						= staticName.substring(
							ONE_TO_MANY.length(), staticName.length());

					String propertyType
						= getStringValue(entity, obj, ONE_TO_MANY+propertyName);
					// The child map comes from the child class's own table and field mappings.
					RecordMap recordMap= RecordMapFactory.createRecordMap(propertyType);
					setForignKey(
						recordMap,
						entity, recordMap.getTableName(),
						ONE_TO_MANY_COLUM+propertyName+"_");

					if (propertyType!=null) {
						// setForignKey replaced the class name with the parent entity's name, so
						// it is restored here to the child type. Any exception in this block is
						// rethrown as DaoRuntimeException.
						recordMap.setClassName(propertyType);
						fkRecordMaps.put(propertyName, recordMap);
					}
				}
			}catch(Exception e){
				throw new DaoRuntimeException(e);
			}
		}
		return fkRecordMaps;
	}

	/**
	 * 値を取得する
	 * @param entity Class
	 * @param obj Object
	 * @param fieldName String
	 * @return String
	 * @throws Exception Exception
	 */
	protected static
	String getStringValue(Class entity, Object obj, String fieldName)
	 throws Exception{
		Field field = entity.getField(fieldName);
		// For a static field the object argument is ignored, so the instance only satisfies the
		// reflection call.
		String stringValue = (String)field.get(obj);
		return stringValue;
	}

	/**
	 * Sets the class and table names on the map, then flags the child columns that each
	 * ONE_TO_MANY_COLUM_ constant names as foreign keys and records the property each one maps to.
	 */
	private static void setForignKey(
		RecordMap recordMap, Class entity
		, String tableName, String columHeaderName) {
		//Entityクラスのオブジェクト化
		Object obj = BeanUtil.createInstance(
			entity.getName());

		//マップ情報を構築(FKヘッダまで、
		recordMap.setClassName(entity.getName());
		recordMap.setTableName(tableName);

		Field[] fields = entity.getDeclaredFields();
		for(int i = 0; i < fields.length; i++){
			Field field = fields[i];
			int modifier = field.getModifiers();
			
			try{
				String staticName = field.getName();
				// Example: with header "ONE_TO_MANY_COLUM_items_", a field
				// ONE_TO_MANY_COLUM_items_order whose value is "order_id" marks column "ORDER_ID"
				// with property "order".
				int index = staticName.indexOf(columHeaderName);
				if(modifier == (Modifier.FINAL | Modifier.PUBLIC | Modifier.STATIC)
					&& index == 0){
					String fieldName = (String)field.get(obj);
					fieldName = fieldName.toUpperCase();
					String propertyName
						= staticName.substring(columHeaderName.length(), staticName.length());

					// A constant naming a column that the child map lacks leads to a
					// NullPointerException, which is reported as DaoRuntimeException with the
					// class and table names.
					FieldMap fieldMap = recordMap.getFieldByFieldName(fieldName);
					fieldMap.setFkPropertyName(propertyName);
					fieldMap.setForignKey(true);
				}
			}catch (IllegalAccessException e) {
				StringBuffer err = new StringBuffer();
				err.append("[")
					.append(obj.getClass().getName())
					.append(":")
					.append(tableName)
					.append("]")
					.append("setForignKey() failed(")
					.append(RecordMapFkFactory.class.getName())
					.append(") (")
					.append(e.getMessage())
					.append(")");
				throw new DaoRuntimeException(err.toString());
			}catch (NullPointerException e) {
				StringBuffer err = new StringBuffer();
				err.append("[")
					.append(obj.getClass().getName())
					.append(":")
					.append(tableName)
					.append("]")
					.append("setForignKey() failed(")
					.append(RecordMapFkFactory.class.getName())
					.append(") (")
					.append(e.getMessage())
					.append(")");
				throw new DaoRuntimeException(err.toString());
			}
		}

		//FieldMapにタイプを設定する
		HashMap records = recordMap.getFields();
		Set keySet = records.keySet();
		Iterator iterator = keySet.iterator();
		while(iterator.hasNext()) {
			try {
				Object key = iterator.next();
				FieldMap fieldMap= (FieldMap)records.get(key);
				String propertyName = fieldMap.getPropertyName();
				Field field = BeanUtil.getField(entity, propertyName);
				if(field == null) continue;
				String type = field.getType().getName();
				fieldMap.setType(type);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
