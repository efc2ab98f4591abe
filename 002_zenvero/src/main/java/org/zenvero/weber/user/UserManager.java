/*
 * Declares user management: initialization with an isInit check, reload, lookups by role name, and
 * add, update and delete operations, several of them overloaded to take a role name with or
 * instead of a User. Most mutations and init declare IOException, and add reports its outcome as a
 * boolean.
 */
package org.zenvero.weber.user;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public interface UserManager {
	public void init()  throws IOException ;
	public boolean isInit();
	public boolean isUserCheck(HashMap roles,User user);
	public void reload();
	public List getAllData();
	public User getUser(String roleName,String name);
	/**
	 * Returns a raw HashMap rather than a List, unlike getAllData.
	 */
	public HashMap getUsers(String roleName);
	public void delete(User user) throws IOException;
	public void delete(String roleName,User user) throws IOException;
	public void delete(String roleName,String name) throws IOException;
	public boolean add(User user) throws IOException;
	public boolean add(String roleName,User user) throws IOException;
	public boolean add(String roleName,String name,String password) throws IOException;
	public void update(User user) throws IOException;
	public void update(String roleName,User user) throws IOException;

}
