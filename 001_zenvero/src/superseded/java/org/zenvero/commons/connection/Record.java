/*
 * Holds one result row keyed by column name, with each value read as a String; the typed getters
 * parse the stored text and fall back to zero when it will not parse.
 */
package org.zenvero.commons.connection;

import java.util.HashMap;

/**
 * Contains the result of SQL query
 * This class inherits the "HashMap" class.
 */
public class Record extends HashMap {
	
	public Record() { }

	/**
	 * Example: "12" gives 12, while "abc" or "70000" (out of short range) gives 0; a missing key
	 * also gives 0, since parsing null throws NumberFormatException.
	 */
	public short getShort(String name) {
		short ret = 0;
		try {
			String str = (String)this.get(name);
			ret = new Short(str).shortValue();
		} catch ( NumberFormatException nfe ) {
			;
		}
		return ret;
	}

	public int getInt(String name) {
		int ret = 0;
		try {
			String str = (String)this.get(name);
			ret = new Integer(str).intValue();
		} catch ( NumberFormatException nfe ) {
			;
		}
		return ret;
	}

	public long getLong(String name) {
		long ret = 0;
		try {
			String str = (String)this.get(name);
			ret = new Long(str).longValue();
		} catch ( NumberFormatException nfe ) {
			;
		}
		return ret;
	}

	/**
	 * Unlike the integer getters, a missing key here and in getDouble throws NullPointerException,
	 * which float and double parsing raise for null and which is not caught.
	 */
	public float getFloat(String name) {
		float ret = 0;
		try {
			String str = (String)this.get(name);
			ret = new Float(str).floatValue();
		} catch ( NumberFormatException nfe ) {
			;
		}
		return ret;
	}

	public double getDouble(String name) {
		double ret = 0;
		try {
			String str = (String)this.get(name);
			ret = new Double(str).doubleValue();
		} catch ( NumberFormatException nfe ) {
			;
		}

		return ret;
	}
	
	public String getString(String name) {
		String ret = null;
		ret = (String)this.get(name);
		return ret;
	}
}
