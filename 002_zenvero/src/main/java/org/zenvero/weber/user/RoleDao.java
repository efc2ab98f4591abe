/*
 * Reads and writes Role records through inherited BaseDao methods, building a fresh Criteria on
 * Role for each call; lookups go by name, and updates and deletes go by the role's id.
 */
package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.dao.BaseDao;
import org.zenvero.commons.dao.Criteria;

public class RoleDao extends BaseDao{
	public List getAllData() {		
		Criteria crt =new Criteria(Role.class);
		List lst = select(crt);
		return lst;
	}
	
	public Role getRole(String name) {
		Criteria crt =new Criteria(Role.class);
		crt.eq("name", name);
		List lst = select(crt);
		Role role = null;
		// An empty result gives null, and when several roles share the name only the first is
		// returned.
		if (lst.size() > 0) {
			role = (Role) lst.get(0);
		}
		return role;
	}

	
	public int save(Role role) {
		Criteria crt=new Criteria(Role.class);	
		// The id is set on the role before insert, so the inserted object and the returned value
		// carry the same id.
		int id = getNewId("ROLE", "ID");
        role.setId(id);	
		insert(crt, role);
		return id;
	}
	public void update(Role role){
		Criteria crt=new Criteria(Role.class);
		crt.eq("id", role.getId());
	
		update(crt,role);
	}
	public void delete(Role role) {
		Criteria crt=new Criteria(Role.class);
		crt.eq("id", role.getId());
		
		delete(crt);
	}
	
}
