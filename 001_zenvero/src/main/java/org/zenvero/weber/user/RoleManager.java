/*
 * Contract for a holder of role data: users are looked up, added, updated and deleted by role
 * name, given either as User objects or as a user name and password. add reports success as a
 * boolean, while delete and update return nothing and may throw IOException.
 */
package org.zenvero.weber.user;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * ロールマネージャインターフェース
 * 
 * ロールのデータ保持クラスが実装すること
 */
public interface RoleManager {
	
	public void init() throws IOException;

	public boolean isUserCheck(HashMap role,User user);
	
	/**
	 * ロールをリロードする
	 */
	public void reload();
	
	public List getAllData();
	
	public User getUser(String roleName,String userName);
	
	public HashMap getUsers(String roleName);
	
	public void delete(String roleName,User user) throws IOException;
	
	public void delete(String roleName,String userName) throws IOException;
	
	public boolean add(String roleName,User user) throws IOException;
	
	public boolean add(String roleName,String userName,String password) throws IOException;
	
	public void update(String roleName,User user) throws IOException;
	
}
