package org.zenvero.weber.action;

/**
 * ログアウトアクション.
 * <p/>
 * 
 */

public class LogoutAction extends Action {
	/**
     * アクション実行メソッド .<br/>
     * 
     * @param ActionBucket
     *            bucket パラメータの値を保持するオブジェクト
     * @return String   Webタイア定義書に記された、返り値に対するアクションを見つけるキー
     */
	public String doExecute(ActionBucket bucket) throws Exception {
		// The key must match the one LoginAction stores the user under.
		bucket.removeAttributeFromSession("org_zenvero_weber_action_USER");
		return "success";
	}
}
