/*
 * Holds one row of the auto-number table: a table name and the next number to hand out for it. The
 * constants spell the table, column and key names, so SQL can be built without repeating them.
 */
package org.zenvero.commons.dao;

/**
 * The next auto number of a table (table WEBER_AUTONUMBER), used by AutoNumberDao.
 */
public class AutoNumber {
	public static final String TABLE = "WEBER_AUTONUMBER";
	public static final String COLUMN_tableName = "TABLE_NAME";
	public static final String COLUMN_nextNumber = "NEXT_NUMBER";
	public static final String PRIMARY_KEY_tableName = "TABLE_NAME";

	private String tableName;
	private int nextNumber;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getNextNumber() {
		return nextNumber;
	}

	public void setNextNumber(int nextNumber) {
		this.nextNumber = nextNumber;
	}
}
