/*
 * Maps UserRole records to the WEBER_ROLE table through BaseDao, building a new Criteria for each
 * call; lookup filters on NAME, while update and delete match on ID, so the role must already
 * carry its id.
 */
package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.dao.BaseDao;
import org.zenvero.commons.dao.Criteria;

public class UserRoleDao extends BaseDao {
	public List getAllData() {
		Criteria criteria = new Criteria(UserRole.class);
		List roleList = select(criteria);
		return roleList;
	}

	public UserRole getRole(String name) {
		Criteria criteria = new Criteria(UserRole.class);
		criteria.eq("WEBER_ROLE.NAME", name);
		List roleList = select(criteria);
		UserRole role = null;

		// An empty result leaves the role null; when several rows share the name, only the first
		// is returned.
		if (roleList.size() > 0)
			role = (UserRole) roleList.get(0);
		return role;
	}

	public int save(UserRole role) {
		Criteria criteria = new Criteria(UserRole.class);
		// The generated id is set on the role before insert so that the stored row and the
		// returned value agree.
		int id = getNewId("WEBER_ROLE", "ID");
		role.setId(id);
		insert(criteria, role);
		return id;
	}

	public void update(UserRole role) {
		Criteria criteria = new Criteria(UserRole.class);
		criteria.eq("WEBER_ROLE.ID", role.getId());
		update(criteria, role);
	}

	public void delete(UserRole role) {
		Criteria criteria = new Criteria(UserRole.class);
		criteria.eq("WEBER_ROLE.ID", role.getId());
		delete(criteria);
	}
}
