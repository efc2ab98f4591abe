/*
 * Checks that age is an integer and name is present, recording a message per failed field, then
 * upper-cases the form bean's name and stores the bean under "hello".
 */
package tutorial;

import org.zenvero.weber.action.Action;
import org.zenvero.weber.action.ActionBucket;

/**
 * チュートリアルのサンプル。
 */
public class HelloAction extends Action {

    /**
     * name,age の簡単なバリデーションを行う。
     * ageが数値であること,nameがnotNullであることの検証を行う。
     */
    public String doValidate() {
		// 入力値の検証
		if (!isInt("age")) {
		    putMessage("age", "年齢には数値を入力してください");
		}
		if (!isNotNull("name")) {
		    putMessage("name", "名前を入力してください");
		}
		// Returns "success" even when messages were recorded.
		return "success";
    }
    
    /**
     * 名前を大文字に変換して、helloとしてbucketに格納する。
     * @param bucket フォームと属性を保持するバケット
     * @return 常に "success"
     */
    public String doExecute(ActionBucket bucket) {
		HelloBean hello = (HelloBean) bucket.getForm();
		// Requires a non-null name, or toUpperCase throws; the default locale applies.
		String newName = hello.getName().toUpperCase();
		hello.setName(newName);
		// The same bean, now holding the upper-cased name, is exposed as "hello".
		bucket.setAttribute("hello", hello);
		return "success";
    }
}
