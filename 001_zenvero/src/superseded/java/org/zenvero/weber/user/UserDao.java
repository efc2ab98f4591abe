package org.zenvero.weber.user;

import java.util.List;

import org.zenvero.commons.dao.BaseDao;
import org.zenvero.commons.dao.Criteria;

/**
 *ユーザーDAOクラス
 */
public class UserDao extends BaseDao {
	/**
	 * Cached User class shared by all instances, filled on first use.
	 */
	static Class userClass;
	
	public List getAllData(){
		Class c;
		if(userClass == null){
			try{
				// A missing User class is raised as NoClassDefFoundError, an Error rather than a
				// checked exception.
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);
		List lst = this.select(crt);
		return lst;
	}

	public User getUser(UserRole role,String name){
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);

		// Conditions refer to the WEBER_ROLE table, so the select must join users with roles.
		crt.eq("WEBER_USER.NAME",name);
		crt.and();
		crt.eq("WEBER_ROLE.ID",role.getId());
		List lst = this.select(crt);
		// Only the first match is returned; null when none match.
		if(lst != null && lst.size() > 0){
			return (User)lst.get(0);
		}else{
			return null;
		}
	}

	public User getUser(String roleName,String name){
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);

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
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);

		crt.eq("WEBER_USER.ID",id);
		List lst = this.select(crt);
		if(lst != null && lst.size() > 0){
			return (User)lst.get(0);
		}else{
			return null;
		}
	}

	public List getUsers(String name){
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);
	
		// Names are only unique within a role, so this can return several users.
		crt.eq("WEBER_USER.NAME",name);
		List lst = this.select(crt);
		return lst;
	}
	
	public List getUsers(UserRole role){
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);
	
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
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);
		// The new ID is taken from the WEBER_USER.ID column and set on the user before the insert.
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
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);
		// Both ID and ROLE_ID must match, so a user whose role ID changed will not be found.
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
		Class c;
		if(userClass == null){
			try{
				c = Class.forName("org.zenvero.weber.user.User");
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			userClass = c;
		}else{
			c = userClass;
		}
		
		Criteria crt = new Criteria(c);
		// As with update, a row is removed only when both ID and ROLE_ID match.
		crt.eq("WEBER_USER.ID", user.getId());
		crt.and();
		crt.eq("WEBER_USER.ROLE_ID", user.getRoleId());
		
		this.delete(crt);
	}
}
