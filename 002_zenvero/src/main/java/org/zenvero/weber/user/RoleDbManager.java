package org.zenvero.weber.user;

import java.io.IOException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;

import org.zenvero.commons.util.AngouUtil;

/**
 * The database implementation of UserManager and RoleManager, over UserDao and RoleDao (tables
 * USER and ROLE). Every call works in the transaction of the current thread; the caller begins,
 * commits and returns it (TransactionFilter, or CreateUserForDb).
 * <p/>
 * A password is stored as CreateUser stores it: encrypted with AngouUtil keyed by the user name,
 * in hexadecimal. add(String,String,String) encrypts the clear password it is given; a User
 * handed to the other add and update methods is stored with its password as it is.
 */
public class RoleDbManager implements UserManager, RoleManager {

	/**
	 * The instance is created when the class loads, so getInstance needs no locking.
	 */
	private static RoleDbManager instance = new RoleDbManager();

	private boolean initFlag = false;

	public static RoleDbManager getInstance() {
		return instance;
	}

	/**
	 * Nothing is read ahead: the tables are read on each call.
	 */
	public void init() throws IOException {
		initFlag = true;
	}

	public boolean isInit() {
		return initFlag;
	}

	/**
	 * Checks the user's name and password against the stored users of that name, and that the
	 * stored user's role is a key of roles; null or empty roles admit every role. On success the
	 * stored id, roleId and role are set on the given user, which is the one the session keeps.
	 */
	public boolean isUserCheck(HashMap roles, User user) {
		String password;
		try {
			// The given clear password is encrypted the same way as in add, so the stored and
			// given values compare as hex strings.
			password = encrypt(user.getName(), user.getPassword());
		} catch (IOException e) {
			// An encryption failure counts as a failed check, not an error.
			return false;
		}
		// no name or no password
		if (password == null) {
			return false;
		}
		List users = new UserDao().getUsers(user.getName());
		// Several users can share a name under different roles; the first in the list whose
		// password matches and whose role is allowed wins.
		for (int i = 0; i < users.size(); i++) {
			User stored = (User) users.get(i);
			if (password.equals(stored.getPassword())
					&& (roles == null || roles.size() == 0 || roles.get(stored.getRole().getName()) != null)) {
				// The given user is changed only on a match; a failed check leaves it as it was
				// passed in.
				user.setId(stored.getId());
				user.setRoleId(stored.getRoleId());
				user.setRole(stored.getRole());
				return true;
			}
		}
		return false;
	}

	/**
	 * Nothing is kept in memory, so there is nothing to reload.
	 */
	public void reload() {
	}

	public List getAllData() {
		return new UserDao().getAllData();
	}

	public User getUser(String roleName, String name) {
		return new UserDao().getUser(roleName, name);
	}

	/**
	 * The users of the role by name; empty when there is no such role.
	 */
	public HashMap getUsers(String roleName) {
		HashMap users = new HashMap();
		Role role = new RoleDao().getRole(roleName);
		if (role != null) {
			List list = new UserDao().getUsers(role);
			for (int i = 0; i < list.size(); i++) {
				User user = (User) list.get(i);
				users.put(user.getName(), user);
			}
		}
		return users;
	}

	public void delete(User user) throws IOException {
		new UserDao().delete(user);
	}

	public void delete(String roleName, User user) throws IOException {
		delete(roleName, user.getName());
	}

	public void delete(String roleName, String name) throws IOException {
		User user = getUser(roleName, name);
		if (user != null) {
			delete(user);
		}
	}

	/**
	 * Adds the user under its roleId; false when that role already has a user of the name.
	 */
	public boolean add(User user) throws IOException {
		// This Role carries only user.getRoleId() into the duplicate lookup.
		Role role = new Role();
		role.setId(user.getRoleId());
		UserDao dao = new UserDao();
		if (dao.getUser(role, user.getName()) != null) {
			return false;
		}
		dao.save(user);
		return true;
	}

	/**
	 * Adds the user under the named role; false when there is no such role or it already has a
	 * user of the name.
	 */
	public boolean add(String roleName, User user) throws IOException {
		Role role = new RoleDao().getRole(roleName);
		if (role == null) {
			return false;
		}
		// The given user is changed here even when add(user) then returns false for a duplicate.
		user.setRoleId(role.getId());
		user.setRole(role);
		return add(user);
	}

	public boolean add(String roleName, String name, String password) throws IOException {
		User user = new User();
		user.setName(name);
		user.setPassword(encrypt(name, password));
		return add(roleName, user);
	}

	public void update(User user) throws IOException {
		new UserDao().update(user);
	}

	/**
	 * Updates the user's row in the named role (UserDao matches id and roleId).
	 */
	public void update(String roleName, User user) throws IOException {
		Role role = new RoleDao().getRole(roleName);
		// An unknown role name changes nothing and reports nothing.
		if (role != null) {
			user.setRoleId(role.getId());
			update(user);
		}
	}

	/**
	 * The password as it is stored: AngouUtil's encryption keyed by the name, in hexadecimal;
	 * null when the name or the password is empty.
	 */
	static String encrypt(String name, String password) throws IOException {
		byte[] angou = AngouUtil.encrypt(name, password);
		if (angou == null) {
			return null;
		}
		// HexFormat.of() writes two lowercase characters per byte, so bytes 0x0A 0xFF give "0aff";
		// stored passwords must use the same case to compare equal.
		return HexFormat.of().formatHex(angou);
	}
}
