/*
 * Reads and writes User records through inherited BaseDao methods, each call building a fresh
 * Criteria on User. Single lookups go by id or by name within a role, given as a Role or a role
 * name, and return the first match or null. Updates and deletes match on both id and roleId.
 */
package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.dao.BaseDao;
import org.zenvero.commons.dao.Criteria;

public class UserDao extends BaseDao {

	public List getAllData() {		
		Criteria crt =new Criteria(User.class);
		List lst = select(crt);
		return lst;
	}
	public User getUser(Role role,String name) {
		Criteria crt =new Criteria(User.class);
		crt.eq("name", name);
		// The name and role conditions are joined with and(), so both must hold; here the role is
		// matched through role.id.
		crt.and();
		crt.eq("role.id",role.getId());
		List lst = select(crt);
		if (lst != null && lst.size() > 0) {
			return (User) lst.get(0);
		}
		return null;
	}
	public User getUser(String roleName,String name) {
		Criteria crt =new Criteria(User.class);
		crt.eq("name", name);
		crt.and();
		crt.eq("role.name",roleName);
		List lst = select(crt);
		if (lst != null && lst.size() > 0) {
			return (User) lst.get(0);
		}
		return null;
	}
	public User getUser(int id){
		
		Criteria crt =new Criteria(User.class);
		crt.eq("id", id);
		List lst = select(crt);
		if (lst != null && lst.size() > 0) {
			return (User) lst.get(0);
		}
		return null;
	}
	public List getUsers(String name) {
		Criteria crt = new Criteria(User.class);	
		crt.eq("name", name);
		List lst = select(crt);
		return lst;
	}

	
	public List getUsers(Role role) {
		Criteria crt = new Criteria(User.class);	
		// Unlike getUser(Role, String), this filters on roleId rather than role.id.
		crt.eq("roleId", role.getId());
		List lst = select(crt);
		return lst;
	}

	public int save(User user) {
		Criteria crt=new Criteria(User.class);
		// The id is set on the user before insert, so the returned value matches the inserted
		// object.
		int id = getNewId("USER", "ID");
        user.setId(id);	
		insert(crt, user);
		return id;
	}
	public void update(User user){
		Criteria crt=new Criteria(User.class);
		// Matching on roleId as well as id means the condition holds only while the user's roleId
		// equals the stored one.
		crt.eq("id", user.getId());
		crt.and();
		crt.eq("roleId", user.getRoleId());
	
		update(crt,user);
	}
	public void delete(User user) {
		Criteria crt=new Criteria(User.class);
		crt.eq("id", user.getId());
		crt.and();
		crt.eq("roleId", user.getRoleId());
		
		delete(crt);
	}
	
}
