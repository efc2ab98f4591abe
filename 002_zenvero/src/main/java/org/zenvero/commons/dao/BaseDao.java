package org.zenvero.commons.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.connection.Record;
import org.zenvero.commons.connection.Records;
import org.zenvero.commons.connection.Transaction;
import org.zenvero.commons.connection.TransactionException;
import org.zenvero.commons.connection.TransactionUtil;

/**
 * Base DAO that runs the SQL built by a Criteria on a Transaction. The field is taken from
 * TransactionUtil when the object is constructed.
 */
public class BaseDao {

	protected Transaction transaction;

	public BaseDao() {
		this.transaction = TransactionUtil.getTransaction();
		// Construction fails if no transaction is bound, so the field starts non-null.
		if (transaction == null) {
			throw new RuntimeException(BaseDao.class.getName()
					+ " transaction is null.");

		}
	}

	/**
	 * Uses the transaction from TransactionUtil, not the field, so setTransaction has no effect on
	 * the count.
	 */
	public int getCount(String tableName) {
		String sql = "SELECT COUNT(*) AS DATA_NUM FROM " + tableName;
		Transaction trn = TransactionUtil.getTransaction();
		Records records = trn.select(sql);
		// COUNT(*) without GROUP BY returns exactly one row, so index 0 exists.
		Record record = (Record) records.get(0);
		int dataNum = record.getInt("DATA_NUM");
		return dataNum;
	}

	public int getCount(Criteria crt) {
		Transaction trn = TransactionUtil.getTransaction();
		// The count SQL from the Criteria must alias its result as DATA_NUM.
		Records records = trn.select(crt.toCountString());
		Record record = (Record) records.get(0);
		int dataNum = record.getInt("DATA_NUM");
		return dataNum;
	}

	public void setTransaction(Transaction trn) {
		transaction = trn;
	}

	public Transaction getTransaction() {
		return transaction;
	}

	/**
	 * Prepare Save or Update
	 */
	public int insert(Criteria crt, Object bean) throws TransactionException {
		String sql = crt.toInsertString(bean);
		return transaction.execute(sql);
	}

	/**
	 * Optimistic lock check. A zero-row update is compared against the LOCK_VERSION in the
	 * database, and a mismatch throws LockVersionException.
	 */
	public int update(Criteria crt, Object bean) throws TransactionException {
		String sql = crt.toUpdateString(bean);
		int recNum = transaction.execute(sql);
		if (recNum > 0) {
			return recNum;
		}

		// Check lock version
		String lckSql = crt.toSelectLockVersionString();
		// Without a lock-version query there is nothing to compare, so 0 is returned.
		if (lckSql == null) {
			return recNum;
		}

		Record lckRec = transaction.selectOne(lckSql);
		// The row no longer exists: 0 is returned without an exception.
		if (lckRec == null) {
			return recNum;
		}
		// (1)lock_version(db)
		int dbVersion = lckRec.getInt("LOCK_VERSION");

		// (2)lock_version(bean)
		Object obj = crt.getLockVersion(bean);
		// Only Integer versions are compared; null or other types return 0.
		if (obj instanceof Integer) {
			int beanVersion = Integer.parseInt(obj.toString());

			// Bean version 3 and db version 4 throw. Equal versions return 0 without an exception.
			if (dbVersion != beanVersion) {
				String msg = "already update from other user.bean-version="
						+ beanVersion + " db-version=" + dbVersion;
				throw new LockVersionException(msg);
			} else {
				return recNum;
			}

		} else {
			return recNum;
		}
	}

	/**
	 * Prepare Delete
	 */
	public int delete(Criteria crt) throws TransactionException {
		String sql = crt.toDeleteString();
		return transaction.execute(sql);
	}

	/**
	 * select
	 * 
	 * Maps the selected records to beans, filling the foreign key properties
	 * and, for one-to-many relations, the lists of child objects.
	 * 
	 * @param crt
	 *            criteria
	 * @return List list of the TABLE
	 * @throws TransactionException
	 */

	public List select(Criteria crt) throws TransactionException {
		// Rows of one parent must be adjacent, because children are gathered by scanning forward
		// until the parent changes.
		List result = new ArrayList();
		ArrayList list = null;

		list = transaction.select(crt.toSelectString());
		RecordMap recordMap = crt.getRecord();

		for (int i = 0; i < list.size(); i++) {
			Record record = (Record) list.get(i);
			// Current object with its FK relations
			Object obj = createCurrentObject(crt, recordMap, record);

			// one-to-many, set properties
			HashMap oneToManyRecordMaps = crt.getOneToManyRecordMaps();
			Set mKeySet = oneToManyRecordMaps.keySet();
			Iterator mIt = mKeySet.iterator();
			// Shared by every one-to-many property, so i takes the position reached by the last
			// one.
			int childCount = 0;
			while (mIt.hasNext()) {
				List childs = new ArrayList();
				String propertyName = (String) mIt.next();
				RecordMap oneToManyRecordMap = (RecordMap) oneToManyRecordMaps
						.get(propertyName);
				// Check relation
				for (childCount = i; childCount < list.size(); childCount++) {
					Record child = (Record) list.get(childCount);
					Object chkObj = this.createObject(recordMap, child);
					if (!RecordMap.isEquals(obj, chkObj, recordMap)) {
						childCount--;
						break;
					}
					// A parent without children has one row whose child columns are null
					if (!hasChild(oneToManyRecordMap, child)) {
						continue;
					}
					Object oneToManyObj = createObject(oneToManyRecordMap,
							child);
					childs.add(oneToManyObj);
				}
				BeanUtil.setProperty(obj, propertyName, childs);
			}

			// one to many.
			if (crt.isOneToMany()) {
				i = childCount;
			}

			result.add(obj);
		}

		return result;
	}

	/**
	 * FK beans are built from the same row as the parent.
	 */
	private Object createCurrentObject(Criteria crt, RecordMap recordMap,
			Record record) throws TransactionException {

		// Current
		Object obj = createObject(recordMap, record);

		// FK Relation
		HashMap fkRecordMaps = crt.getFkRecordMaps();
		Set keySet = fkRecordMaps.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			String propertyName = (String) it.next();
			RecordMap fkRecordMap = (RecordMap) fkRecordMaps.get(propertyName);
			Object fkObj = createObject(fkRecordMap, record);
			BeanUtil.setProperty(obj, propertyName, fkObj);
		}
		return obj;
	}

	/**
	 * Columns are read by their TABLE_COLUMN alias. A property that fails to set is printed and
	 * skipped, and the rest are still filled.
	 */
	private Object createObject(RecordMap recordMap, Record record)
			throws TransactionException {
		// mapped bean
		Object obj = BeanUtil.createInstance(recordMap.getClassName());

		Set keySet = recordMap.getFields().keySet();

		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			FieldMap field = (FieldMap) recordMap.getFields().get(key);
			Object value = record.get(field.getColumAsName());
			try {
				field.setPropertyValue(obj, value);
			} catch (Exception e) {
				System.out.print(obj.getClass().getName() + ":");
				System.out.print(field.getPropertyName());
				System.out.println(":" + value);
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Tells whether the row joins a child: its join column is not null.
	 */
	private boolean hasChild(RecordMap oneToManyRecordMap, Record record) {
		Iterator it = oneToManyRecordMap.getFields().values().iterator();
		while (it.hasNext()) {
			FieldMap field = (FieldMap) it.next();
			if (field.isForignKey() && record.get(field.getColumAsName()) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getNewId
	 * 
	 * Returns the maximum value of the key column plus one.
	 * 
	 * @param tableName
	 * @param pkCulomName
	 * @return new id, or 0 if nothing was selected
	 */
	public int getNewId(String tableName, String pkCulomName) {
		// Largest key 41 gives 42.
		int id = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select MAX(");
		sql.append(tableName).append(".").append(pkCulomName);
		sql.append(") AS NEW_ID FROM ").append(tableName);
		Records result = transaction.select(sql.toString());
		if (result.size() > 0) {
			Record record = result.getRecord(0);
			id = record.getInt("NEW_ID");
			id++;
		}
		return id;
	}

	// row count plus one
	public int getNewId(String tableName) {
		// Ten rows give 11.
		int id = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select COUNT(*) AS NEW_ID FROM " + tableName);
		Records result = transaction.select(sql.toString());
		if (result.size() > 0) {
			Record record = result.getRecord(0);
			id = record.getInt("NEW_ID");
			id++;
		}
		return id;
	}

	/**
	 * 
	 * getNewIdFromAutoNumber
	 * 
	 * Takes the next id from the auto number table; falls back to
	 * getNewId(tableName, "ID"), the key column of the DAOs, on failure.
	 * 
	 * @param tableName
	 *            table name.
	 * @return int new id
	 */
	public int getNewIdFromAutoNumber(String tableName) {
		int id = 0;
		AutoNumberDao dao = new AutoNumberDao();
		try {
			// Any exception from the auto number table falls back to the largest ID plus one.
			id = dao.getNext(tableName);
		} catch (Exception e) {
			id = getNewId(tableName, "ID");
		}
		return id;
	}
}
