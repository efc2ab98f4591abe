/*
 * Holds one result row as a map from upper-cased column names to values and offers typed getters
 * over it. Each getter upper-cases the requested name before lookup, so names match regardless of
 * case when keys were stored upper-cased, as Transaction.select stores them. A null or empty name
 * raises TransactionException. A missing or null value yields the type's default: false, zero or
 * null.
 */
package org.zenvero.commons.connection;

import java.util.Date;
import java.util.HashMap;

/**
 * 検索結果から取得した各カラムのデータのセットを格納するためのクラスです。<br>
 * 
 */

public class Record
	extends HashMap {
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をデータオブジェクトとして返します。
	 */
	public Object getObject(String name) {

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			// Returns the stored object unconverted; rows filled by Transaction.select hold the
			// String from ResultSet.getString.
			return get(name.toUpperCase());
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をBoolean値として返します。
	 */
	public boolean getBoolean(String name) {

		boolean ret = false;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();

					// Parsing goes through toString, and only the text "true" in any letter case
					// yields true, so "1" or "yes" yields false.
					ret = new Boolean(str).booleanValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をByte値として返します。
	 */
	public byte getByte(String name) {

		byte ret = 0;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();
					// Text that is not an integer, or is outside -128..127, throws
					// NumberFormatException, which is caught and mapped to 0; for example "300"
					// returns 0.
					ret = new Byte(str).byteValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をShort値として返します。
	 */
	public short getShort(String name) {

		short ret = 0;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();
					// The same rule applies with the range -32768..32767, so "40000" returns 0.
					ret = new Short(str).shortValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をInt値として返します。
	 */
	public int getInt(String name) {

		int ret = 0;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();
					// Integer parsing rejects decimal text, so "12.5" returns 0, as does any value
					// beyond the int range.
					ret = new Integer(str).intValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をLong値として返します。
	 */
	public long getLong(String name) {

		long ret = 0L;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();
					// A value such as "12.0" is not accepted by long parsing and falls back to 0.
					ret = new Long(str).longValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をFloat値として返します。
	 */
	public float getFloat(String name) {

		float ret = 0.0F;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();
					// Float parsing accepts forms such as "1e3" and "NaN"; unparseable text
					// returns 0.0.
					ret = new Float(str).floatValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をDouble値として返します。
	 */
	public double getDouble(String name) {

		double ret = 0.0;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			try {
				Object obj = get(name.toUpperCase());
				if (obj == null) {
					return ret;
				} else {
					String str = obj.toString();
					ret = new Double(str).doubleValue();
					return ret;
				}
			} catch (NumberFormatException nfe) {
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をString値として返します。
	 */
	public String getString(String name) {

		String ret = null;

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			Object obj = get(name.toUpperCase());
			if (obj == null) {
				return ret;
			} else {
				// Unlike the numeric getters, nothing is parsed, so any stored object comes back
				// as its toString text.
				ret = obj.toString();
				return ret;
			}
		}
	}
	/**
	 * HashMapからの取込を行います。
	 * @param name カラム名を指定します。
	 * @return 指定したカラムの値をjava.util.Date値として返します。
	 */
	public Date getDate(String name) {

		if (name == null || name.length()==0) {
			throw new TransactionException("field name is null");
		} else {
			// The stored value must be a java.sql.Date or null, because a value of any other type
			// throws ClassCastException at this cast.
			java.sql.Date ret = (java.sql.Date) get(name.toUpperCase());
			if (ret == null) {
				return null;
			} else {
				// Copies the millisecond value into a plain java.util.Date, dropping the SQL
				// subtype.
				Date date = new Date(ret.getTime());
				return date;
			}
		}
	}

}
