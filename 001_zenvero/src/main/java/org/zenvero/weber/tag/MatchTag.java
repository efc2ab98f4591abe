package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.util.TagUtil;

/**
 *  <p>
 * 一致タグ
 * </p>
 * @jsp.tag name = "match"
 *    display-name = "matchTag"
 *    body-content = "JSP"
 */

public class MatchTag extends BodyTagSupport {

	protected String name;
	protected String property;
	protected String subproperty;
	protected String value;

	/* スコープ */
	protected String scope;

	/**
	 * マッチタグ開始
	 * @return 後続タグ処理続行オプション
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		try {

			Object result =
				TagUtil.findProperty(pageContext, name, property, this.scope);
			// The subproperty is read only when the first result has non-empty text. Otherwise the
			// property value itself is compared.
			if (result != null
				&& result.toString().length() > 0
				&& subproperty != null
				&& subproperty.length() > 0)
				result = BeanUtil.getProperty(result, subproperty);
			//Valueの定数の場合
			value = TagUtil.findValue(pageContext, value, scope).toString();

			// Subclasses override doParamCheck to change the test; the lookup above stays the
			// same.
			return doParamCheck(result, value);
		} catch (Exception e) {
			// The error message starts with the property name in brackets, to show which lookup
			// failed.
			StringBuffer buffer =
					new StringBuffer("[").append(property).append("]")
							.append("doStartTag() failed (");
			String err = buffer.append(MatchTag.class.getName()).append(") (")
					.append(e.getMessage()).append(")").toString();
			throw new JspException(err);
		}
	}
	/**
	 * 評価処理
	 * @param result 入力値
	 * @param value 参照値
	 * @return 後続タグ処理続行オプション
	 */
	public int doParamCheck(Object result, Object value) {
		// Both null counts as a match. Exactly one null never matches.
		if (result == null && value == null) {
			return EVAL_BODY_INCLUDE;
		}
		if (result == null || value == null) {
			return SKIP_BODY;
		}
		// Compared as text, so Integer 1 matches the value "1".
		if (result.toString().equals(value.toString())) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

	/**
	 * マッチタグ終了
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() {
		
		return EVAL_PAGE;
	}

	/**
	 * @return ＢＥＡＮ名。
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name ＢＥＡＮ名。
	 * @jsp.attribute
	 *  required = "false"
	 *  rtexprvalue = "true"
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return プロパティ名。
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @param property プロパティ名。
	 * @jsp.attribute
	 *  required = "false"
	 *  rtexprvalue = "true"
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * @return スコープ名。
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @param scope スコープ属性。
	 * @jsp.attribute
	 *  required = "false"
	 *  rtexprvalue = "true"
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * <p>アクセスプロパティー</p>
	 * @return サブプロパティー
	 */
	public String getSubproperty() {
		return subproperty;
	}

	/**
	 * <p>アクセスプロパティー</p>
	 * @param string サブプロパティー
	 * @jsp.attribute
	 * required = "false"
	 * rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setSubproperty(String string) {
		subproperty = string;
	}

	/**
	 * バリュー取得。
	 * @return バリュー
	 */
	public String getValue() {
		return value;
	}

	/**
	 * バリューセット。
	 * @param value バリュー。
	 * @jsp.attribute
	 *  required = "false"
	 *  rtexprvalue = "true"
	 */	public void setValue(String value) {
		this.value = value;
	}

}
