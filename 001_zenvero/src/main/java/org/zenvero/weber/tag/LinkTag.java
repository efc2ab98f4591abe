package org.zenvero.weber.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * リンクタグ
 * </p>
 * 
 * @jsp.tag name = "link"
 * @jsp.tag display-name = "linkTag"
 * @jsp.tag body-content = "JSP"
 */
public class LinkTag extends HtmlBodyTag
{

	private String title;
	private String path;
	protected String queryString = "";
	protected String charset = "";

	/**
	 * クエリ名称
	 */
	protected String queryParams = "";

	/**
	 * リンクタイトル
	 * 
	 * @return リンクタイトル
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * リンクタイトル
	 * 
	 * @param title
	 *            リンクタイトル
	 * @jsp.attribute required = "false" rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * パス
	 * 
	 * @return パス
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * パス
	 * 
	 * @param path
	 *            パス
	 * @jsp.attribute required = "false" rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 */
	public void setPath(String path)
	{
		this.path = path;
	}
	/**
	 * クエリ取得
	 * 
	 * @return クエリ名
	 */
	public String getQueryParams()
	{
		return queryParams;
	}

	/**
	 * クエリセット
	 * 
	 * @jsp.attribute required = "false" rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 * @param string
	 */
	public void setQueryParams(String string)
	{
		queryParams = string;
	}

	/**
	 * クエリ取得
	 * 
	 * @return クエリ
	 */
	public String getQueryString()
	{
		return queryString;
	}

	/**
	 * クエリセット
	 * 
	 * @jsp.attribute required = "false" rtexprvalue = "true"
	 * @ant.attribute ignore = "true"
	 * @param string
	 */
	public void setQueryString(String string)
	{
		queryString = string;
	}

    /**
     * @return Returns the charset.
     */
    public String getCharset() {
        return charset;
    }

    /**
     * @param charset The charset to set.
     * @jsp.attribute required = "false" rtexprvalue = "true"
     * @ant.attribute ignore = "true"
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
	 * リンクタグ生成
	 * 
	 * @return 後続タグ処理続行オプション
	 * @throws JspException
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException
	{

		StringBuffer inputTag = new StringBuffer("<a ");
		String stackPath;
		// When property is set, href is the bean property as it is. Otherwise path is resolved
		// through createRealPath.
		if (property != null)
		{
			stackPath = new StringBuffer("href = \"").append(TagUtil.findProperty(pageContext, name, property, this.scope)).toString();
		} else
		{
			stackPath = TagUtil.createRealPath(pageContext, path);
			stackPath = new StringBuffer("href = \"").append(stackPath).toString();
		}
			
		// The href quote is opened here and closed on the next line, so the query string ends up
		// inside the attribute.
		inputTag.append(new StringBuffer(" ").append(stackPath).toString()).append(createQueryString());
		inputTag.append("\" ");
		inputTag.append(TagUtil.createAttribute("charset",  this.charset));
		inputTag.append(TagUtil.createAttribute("style", this.style));
		inputTag.append(TagUtil.createBoolAttribute("readonly", this.readonly));
		inputTag.append(TagUtil.createBoolAttribute("disabled", this.disabled));
		inputTag.append(TagUtil.createBoolAttribute("class", this.csClass));
		inputTag.append(this.createJavaScriptTag());
		inputTag.append(">");
		// title is written as link text straight after the opening tag, before any body.
		if (title != null && title.length() > 0)
		{
			inputTag.append(title);
		}
		try
		{
			pageContext.getOut().print(inputTag.toString());
		} catch (Exception e)
		{
			throw new JspException(e.getMessage());
		}
		// The body is buffered so doAfterBody can copy it to the enclosing writer before </a> is
		// written.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * クエリ文字列生成
	 * 
	 * @return クエリ文字列
	 */
	protected String createQueryString() throws JspException
	{
		StringBuffer addQueryString = new StringBuffer();

		addQueryString.append(
			TagUtil.createQueryString(
				pageContext,
				this.queryParams,
				this.scope));

		// Request Pram.
		if (queryString != null && queryString.length() > 0)
		{
			// queryString starts the query with ? when queryParams produced nothing, e.g. b=2
			// alone gives ?b=2. Otherwise it is joined with &.
			if (addQueryString.length() == 0)
			{
				addQueryString.append("?").append(queryString);
			} else
			{
				addQueryString.append("&").append(queryString);
			}
		}
		return addQueryString.toString();
	}

	/**
	 * リンクタグ本体処理
	 * 
	 * @return 後続タグ処理続行オプション
	 * @throws JspException
	 * @see javax.servlet.jsp.tagext.BodyTag#doAfterBody()
	 */
	public int doAfterBody() throws JspException
	{
		try
		{
			BodyContent body = getBodyContent();
			// The buffered body goes to the outer writer and is cleared. SKIP_BODY means the body
			// runs only once.
			body.writeOut(getPreviousOut());
			body.clearBody();
		} catch (Exception e)
		{
			throw new JspException(e.getMessage());
		}
		return SKIP_BODY;
	}
	/**
	 * リンクタグ終了
	 * 
	 * @return 後続タグ処理続行オプション
	 * @throws JspException
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException
	{
		try
		{
			// The closing tag is always written, even when the body was empty.
			pageContext.getOut().print("</a>");
		} catch (Exception e)
		{
			throw new JspException(e.getMessage());
		}
		return EVAL_PAGE;
	}
	

}
