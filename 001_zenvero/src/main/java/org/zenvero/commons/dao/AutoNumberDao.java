package org.zenvero.commons.dao;

import java.util.List;

/**
 * To get next auto number from database.<br>
 * you should set unique key to the database table of "table_name" column.<br>
 */
public class AutoNumberDao extends BaseDao {
	
	
	/**
	 * This method is used to get next auto number of the database table.
	 * @param String table name 
	 * @return int auto number
 	 */
	public int getNext(String tableName) {
		
		int id = 0;
		
		// A locking read: the counter row stays locked until the transaction ends, so a
		// concurrent getNext for the same table waits here and then reads the counted-up number.
		PreparedStatementWrapper pstmt = new PreparedStatementWrapper(transaction.getPrepareStatement(
				"SELECT TABLE_NAME, NEXT_NUMBER FROM WEBER_AUTONUMBER WHERE TABLE_NAME = ? FOR UPDATE"));
		pstmt.setValue(1, tableName);
		// The lock lasts only while auto-commit is off. With auto-commit on, the transaction ends
		// right after this select.
		List lst = pstmt.select(AutoNumber.class, PreparedStatementWrapper.MAP_KIND_QUERY_ONE_CLASS);
		
		if ( lst != null && lst.size() > 0 ){
			AutoNumber autoNumber = (AutoNumber)lst.get(0);
			id = this.nextAutoNumber(tableName,autoNumber);
		} else {
			// With no row there is nothing for FOR UPDATE to lock, so two first calls can both
			// insert here. The unique key on TABLE_NAME makes the second insert fail.
			id = this.newAutoNumber(tableName);
		}
		
		return id;
	}
	
	
	/**
	 * This method is used to get first number of the database table.
	 * @param String table name 
	 * @return int first auto number(1)
 	 */
	protected int newAutoNumber(String tableName) {
		int id = 1;
		AutoNumber autoNumber = new AutoNumber(); 

		autoNumber.setTableName(tableName);
		autoNumber.setNextNumber(id);
		Criteria crt = new Criteria(AutoNumber.class);
		this.insert(crt,autoNumber);
		
		return id;
	}
	
	
	/**
	 * This method is used to get next auto number of the database table.
	 * @param String table name 
	 * @return int next auto number
 	 */
	protected int nextAutoNumber(String tableName,AutoNumber autoNumber) {
		int id = 0;
		
		// NEXT_NUMBER holds the last number handed out. For example, a stored 5 returns 6 and
		// stores 6.
		id = autoNumber.getNextNumber() + 1;
		autoNumber.setNextNumber(id);
		
		Criteria crt = new Criteria(AutoNumber.class);
		crt.eq("WEBER_AUTONUMBER.TABLE_NAME", tableName);
		this.update(crt,autoNumber);
		
		return id;
	}

}
