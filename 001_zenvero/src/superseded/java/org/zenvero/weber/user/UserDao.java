/*
 * Data access for User rows on top of BaseDao. Every method builds a Criteria for User, adds
 * equality conditions on WEBER_USER or WEBER_ROLE columns joined by and(), and hands it to
 * BaseDao's select, insert, update or delete. The single-user lookups return the first match or
 * null.
 */
package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.dao.BaseDao;
import org.zenvero.commons.dao.Criteria;

/**
 *ユーザーDAOクラス
 */
public class UserDao extends BaseDao {
	public List getAllData(){
		Criteria crt = new Criteria(User.class);
		List lst = this.select(crt);
		return lst;
	}

	public User getUser(UserRole role,String name){
		Criteria crt = new Criteria(User.class);

		crt.eq("WEBER_USER.NAME",name);
		crt.and();
		crt.eq("WEBER_ROLE.ID",role.getId());
		List lst = this.select(crt);
		// A null or empty result gives null; with several matches only the first is returned.
		if(lst != null && lst.size() > 0){
			return (User)lst.get(0);
		}else{
			return null;
		}
	}

	public User getUser(String roleName,String name){
		Criteria crt = new Criteria(User.class);

		crt.eq("WEBER_USER.NAME",name);
		crt.and();
		crt.eq("WEBER_ROLE.NAME",roleName);
		List lst = this.select(crt);
		if(lst != null && lst.size() > 0){
			return (User)lst.get(0);
		}else{
			return null;
		}
	}
	
	public User getUser(int id){
		Criteria crt = new Criteria(User.class);

		crt.eq("WEBER_USER.ID",id);
		List lst = this.select(crt);
		if(lst != null && lst.size() > 0){
			return (User)lst.get(0);
		}else{
			return null;
		}
	}

	public List getUsers(String name){
		Criteria crt = new Criteria(User.class);
	
		crt.eq("WEBER_USER.NAME",name);
		List lst = this.select(crt);
		return lst;
	}
	
	public List getUsers(UserRole role){
		Criteria crt = new Criteria(User.class);
	
		crt.eq("WEBER_USER.ROLE_ID",role.getId());
		List lst = this.select(crt);
		return lst;
	}
	
	/**
	 * ユーザーを登録する
	 * 
	 * @param user ユーザー
	 * @return 採番したID
	 */
	public int save(User user){
		Criteria crt = new Criteria(User.class);
		// The new ID is set on the user before insert so the inserted row and the return value
		// carry the same number.
		int id = this.getNewId("WEBER_USER","ID");
		user.setId(id);
		this.insert(crt,user);
		
		return id; 
	}

	/**
	 * ユーザーを更新する
	 * 
	 * @param user ユーザー
	 */
	public void update(User user){
		Criteria crt = new Criteria(User.class);
		// Both ID and ROLE_ID must match, so update and delete change only rows whose role equals
		// the user's current roleId.
		crt.eq("WEBER_USER.ID", user.getId());
		crt.and();
		crt.eq("WEBER_USER.ROLE_ID", user.getRoleId());
		
		this.update(crt,user);
	}
	
	/**
	 * ユーザーを破棄する
	 * 
	 * @param user ユーザー
	 */
	public void delete(User user){
		Criteria crt = new Criteria(User.class);
		crt.eq("WEBER_USER.ID", user.getId());
		crt.and();
		crt.eq("WEBER_USER.ROLE_ID", user.getRoleId());
		
		this.delete(crt);
	}
}
