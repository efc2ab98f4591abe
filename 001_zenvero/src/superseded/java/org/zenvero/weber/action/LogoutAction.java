/*
 * Logs out by removing the user entry from the session, which itself is kept, and reports role
 * success.
 */
package org.zenvero.weber.action;

/**
  * ログアウトアクション
  */
public class LogoutAction extends Action{

    public String doExecute(ActionBucket bucket){

        bucket.removeAttributeFromSession(Globals.REQ_PARAM_USER) ;
        return Globals.RET_ROLE_SUCCESS ;

    }

}
