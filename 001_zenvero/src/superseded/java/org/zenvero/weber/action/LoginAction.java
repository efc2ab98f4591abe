/*
 * Logs a user in: the form is cast to a User, checked against the bucket's roles, and on success
 * stored in the session, which ActionBucket renews for this key.
 */
package org.zenvero.weber.action;

import org.zenvero.weber.user.User;

/**
  * ログインアクション
  */
public class LoginAction extends Action{

    public String doExecute(ActionBucket bucket){

        // フォームの取得
        User user = (User) bucket.getForm() ;

        if(!isUserCheck(bucket.getRoles(),user)){
            return Globals.RET_ROLE_FAIL ;
        }

        bucket.setAttributeFromSession(Globals.REQ_PARAM_USER,user) ;
        return Globals.RET_ROLE_SUCCESS ;
    }
}
