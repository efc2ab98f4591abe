package org.zenvero.weber.action;

/**
 * リクエストパラメータで指定された実行状態を返すクラス.
 * <p/>
 * 
 */

public class NoOpAction4x extends Action {
	/**
     * アクション実行メソッド .<br/>
     * 
     * @param ActionBucket
     *            bucket パラメータの値を保持するオブジェクト
     * @return String   Webタイア定義書に記された、返り値に対するアクションを見つけるキー
     */
	public String doExecute(ActionBucket bucket) {
		// An absent or empty "return" parameter falls back to "success".
		String ret = (String)getParameter("return");
		if(ret == null || ret.length() == 0) {
			ret = "success";
		}
		return ret;
	}
}
