package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.dao.BaseDao;
import org.zenvero.commons.dao.Criteria;

public class UserRoleDao extends BaseDao {
	/**
	 * The UserRole class is resolved by name on first use and then shared by all instances; every
	 * method below repeats this lookup before building its Criteria.
	 */
	static Class userRoleClass;

	public List getAllData() {
		if (userRoleClass == null) {
			try {
				userRoleClass = Class
						.forName("org.zenvero.weber.user.UserRole");
			} catch (ClassNotFoundException e) {
				// A missing UserRole class is rethrown as an Error, so callers need not declare a
				// checked exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		Criteria criteria = new Criteria(userRoleClass);
		List roleList = select(criteria);
		return roleList;
	}

	public UserRole getRole(String name) {
		if (userRoleClass == null) {
			try {
				userRoleClass = Class
						.forName("org.zenvero.weber.user.UserRole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		Criteria criteria = new Criteria(userRoleClass);
		criteria.eq("WEBER_ROLE.NAME", name);
		List roleList = select(criteria);
		UserRole role = null;

		// Returns null when no role has this name; if several rows match, the first one returned
		// wins.
		if (roleList.size() > 0)
			role = (UserRole) roleList.get(0);
		return role;
	}

	public int save(UserRole role) {
		if (userRoleClass == null) {
			try {
				userRoleClass = Class
						.forName("org.zenvero.weber.user.UserRole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		Criteria criteria = new Criteria(userRoleClass);
		// The new id is taken from WEBER_ROLE.ID and set on the role before the insert, so the
		// caller's object holds it afterwards.
		int id = getNewId("WEBER_ROLE", "ID");
		role.setId(id);
		insert(criteria, role);
		return id;
	}

	public void update(UserRole role) {
		if (userRoleClass == null) {
			try {
				userRoleClass = Class
						.forName("org.zenvero.weber.user.UserRole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		Criteria criteria = new Criteria(userRoleClass);
		// Rows are matched by id only; the other fields of the role are the values written.
		criteria.eq("WEBER_ROLE.ID", role.getId());
		update(criteria, role);
	}

	public void delete(UserRole role) {
		if (userRoleClass == null) {
			try {
				userRoleClass = Class
						.forName("org.zenvero.weber.user.UserRole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		Criteria criteria = new Criteria(userRoleClass);
		criteria.eq("WEBER_ROLE.ID", role.getId());
		delete(criteria);
	}
}
