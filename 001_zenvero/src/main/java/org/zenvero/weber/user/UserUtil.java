/*
 * Static helpers that get a RoleManager from the BeanFactory singleton on each call and delegate
 * to it, passing the fixed first argument "guest" to every per-user operation.
 */
package org.zenvero.weber.user;

import java.io.IOException;
import java.util.List;

import org.zenvero.commons.bean.BeanFactory;

public class UserUtil {
	public static List getAllData() {
		BeanFactory beanFactory = BeanFactory.getInstance();

		// The manager is looked up by the name "RoleManager" and cast; this class keeps no
		// reference between calls.
		RoleManager roleManager = (RoleManager) beanFactory.createInstance("RoleManager");

		// Unlike the per-user helpers below, this call passes no "guest" argument.
		return roleManager.getAllData();
	}

	public static User getUser(String userName) {
		BeanFactory beanFactory = BeanFactory.getInstance();

		RoleManager roleManager = (RoleManager) beanFactory.createInstance("RoleManager");

		return roleManager.getUser("guest", userName);
	}

	public static void deleteUser(User user) throws IOException {
		BeanFactory beanFactory = BeanFactory.getInstance();

		RoleManager roleManager = (RoleManager) beanFactory.createInstance("RoleManager");

		// Any IOException from the manager is not handled here and goes straight to the caller.
		roleManager.delete("guest", user);
	}

	public static boolean insertUser(User user) throws IOException {
		BeanFactory beanFactory = BeanFactory.getInstance();

		RoleManager roleManager = (RoleManager) beanFactory.createInstance("RoleManager");

		// The boolean comes directly from the manager's add, so what false means is decided there.
		return roleManager.add("guest", user);
	}

	public static void updateUser(User user) throws IOException {
		BeanFactory beanFactory = BeanFactory.getInstance();

		RoleManager roleManager = (RoleManager) beanFactory.createInstance("RoleManager");

		roleManager.update("guest", user);
	}
}
