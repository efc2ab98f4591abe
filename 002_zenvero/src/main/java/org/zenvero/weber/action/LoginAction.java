package org.zenvero.weber.action;

import java.util.HashMap;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.weber.user.RoleException;
import org.zenvero.weber.user.User;
import org.zenvero.weber.user.UserManager;

/**
 * ログインアクション .
 * <p/>
 * 
 */

public class LoginAction extends Action {
    /**
     * アクション実行メソッド .<br/>
     * 
     * @param ActionBucket
     *            bucket パラメータの値を保持するオブジェクト
     * @return String   Webタイア定義書に記された、返り値に対するアクションを見つけるキー
     */
	public String doExecute(ActionBucket bucket) throws Exception {
		try {
		    User user = (User)bucket.getForm();
		    // isUserCheck never returns false; it throws RoleException instead, so a failed check
		    // always surfaces as LoginFailedException and the ROLE_FAIL key is never returned.
		    if(!isUserCheck(bucket.getRoles(), user)) {
		        return "org.zenvero.weber.action.ROLE_FAIL";
		    } else {
		        // LogoutAction removes the user under this same session key, so the two must stay
		        // in step.
		        bucket.setAttributeFromSession("org_zenvero_weber_action_USER", user);
		        return "success"; 
		    }
		} catch (RoleException re) {
		    throw new LoginFailedException();
		}
	}
	
	/**
	 * ロール、ユーザーチェックメソッド .
	 * <p/>
	 * 
	 */
	public boolean isUserCheck(HashMap roles, User user) {
	    boolean ret = false;
	    BeanFactory factory = BeanFactory.getInstance();
	    // The UserManager bean is a singleton, so this returns the same, initialised manager.
	    UserManager manager = (UserManager) factory.createInstance("UserManager");
	    ret = manager.isUserCheck(roles, user);
	    if(!ret) {
	        throw new RoleException();
	    }
		return ret;
	}
}
