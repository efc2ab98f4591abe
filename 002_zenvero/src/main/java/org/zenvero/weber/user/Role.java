/*
 * Bean for a row of the ROLE table, with the table, column and key names kept as constants beside
 * an int id and a name.
 */
package org.zenvero.weber.user;

/**
 * ロール（テーブル ROLE）です。
 */
public class Role {
	public static final String TABLE = "ROLE";
	public static final String COLUMN_id = "ID";
	public static final String COLUMN_name = "NAME";
	public static final String PRIMARY_KEY_id = "ID";

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
