package org.zenvero.weber.tag;

/**
 *  <p>
 * 不一致タグ
 * </p>
 * @jsp.tag name = "notMatch"
 *    display-name = "notMatchTag"
 *    body-content = "JSP"
 */

public class NotMatchTag extends MatchTag {
	
	/**
	 * @see org.zenvero.weber.tag.MatchTag#doParamCheck(java.lang.Object, java.lang.Object)
	 */
	public int doParamCheck(Object result, Object value) {
		// This is the inverse of MatchTag: both null skips the body, one null shows it, and
		// differing text shows it.
		if (result == null && value == null) {
			return SKIP_BODY;
		}
		if (result == null || value == null) {
			return EVAL_BODY_INCLUDE;
		}
		if (!result.toString().equals(value.toString())) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

}
