package org.zenvero.commons.connection;

import java.util.ArrayList;

/**
 * Contains the result of SQL query
 * This class inherits the "ArrayList" class.
 */
public class Records extends ArrayList {
	
	public Records() {
	}

	/**
	 * Casts element i to Record. An index outside 0..size()-1 throws IndexOutOfBoundsException.
	 */
	public Record getRecord(int i) {
		Record ret = null;
		ret = (Record)this.get(i);
		return ret;
	}
}
