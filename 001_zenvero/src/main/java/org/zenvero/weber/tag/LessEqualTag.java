package org.zenvero.weber.tag;

/**
 * <p>
 * 比較タグ(左辺＜＝右辺)
 * </p>
 * @jsp.tag name = "lessEqual"
 *    display-name = "lessEqualTag"
 *    body-content = "JSP"
 */

public class LessEqualTag extends EqualTag {

    /**
    * @see org.zenvero.weber.tag.EqualTag#doParamCheck(double, double)
    */
    public int doParamCheck(double num1, double num2) {
        // The body is shown when left <= right; e.g. 3 and 3 include it.
        if (num1 <= num2) {
            return EVAL_BODY_INCLUDE;
        }
        return SKIP_BODY;
    }

}
