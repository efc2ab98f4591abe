/*
 * Bean for a row of the USER table that also carries login form input. The constants name the
 * table, its columns, its key, and the foreign key from ROLE_ID to Role's ID.
 */
package org.zenvero.weber.user;

/**
 * ユーザー（テーブル USER）です。ログインフォームのBeanも兼ねます。
 */
public class User {
	public static final String TABLE = "USER";
	public static final String COLUMN_id = "ID";
	public static final String COLUMN_name = "NAME";
	public static final String COLUMN_password = "PASSWORD";
	public static final String COLUMN_roleId = "ROLE_ID";
	public static final String PRIMARY_KEY_id = "ID";
	public static final String FK_CLASS_role = "org.zenvero.weber.user.Role";
	public static final String FK_COLUMN_role_roleId = "ID";

	private int id;
	private String name;
	private String password;
	/**
	 * roleId and role are set separately and neither setter changes the other, so a caller that
	 * sets one must keep the other in step itself.
	 */
	private int roleId;
	private Role role;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}
}
