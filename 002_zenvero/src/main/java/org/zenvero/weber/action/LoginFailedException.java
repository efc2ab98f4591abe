package org.zenvero.weber.action;

import org.zenvero.weber.user.RoleException;

/**
 * ログイン失敗時に生成される例外クラス .<br/>
 * 
 */

public class LoginFailedException extends RoleException {
}
