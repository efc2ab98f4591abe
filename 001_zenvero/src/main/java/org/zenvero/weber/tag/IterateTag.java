/*
 * Repeats its body once per element of a collection found by name and scope, optionally through a
 * bean property. doStartTag turns arrays, Collections, Iterators, Maps and Enumerations into the
 * shared iterator field and stores the first element as an attribute named id; doAfterBody stores
 * each next element under the same name and asks for the body again until the iterator is
 * exhausted.
 */
package org.zenvero.weber.tag;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.util.TagUtil;

/**
 * <p>
 * マップタグ
 * </p>
 * @jsp.tag name = "iterate"
 *    display-name = "iterateTag"
 *    body-content = "JSP"
 */

public class IterateTag extends BodyTagSupport {

    /**
     * Set in doStartTag and advanced by doAfterBody, so both see the same position.
     */
    private Iterator iterator = null;

    private String id;
    private String name;
    private String scope;
    private String property;

    /**
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return スコープ属性
     */
    public String getScope() {
        return scope;
    }

    /**
     * @param scope スコープ属性
     * @jsp.attribute
     *  required = "false"
     *  rtexprvalue = "true"    
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * <p>アクセスプロパティー</p>
     * @return
     */
    public String getProperty() {
        return property;
    }

    /**
     * <p>アクセスプロパティー</p>
     * @param string
     * @jsp.attribute
     * required = "false"
     * rtexprvalue = "true"
     * @ant.attribute ignore = "true"
     */
    public void setProperty(String string) {
        property = string;
    }

    /**
     * マップタグ開始
     * @return 後続タグ処理続行オプション
     * @throws JspException 
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {

        Object collection;

        // A lookup or property failure prints the stack trace and skips the body instead of
        // failing the page.
        try {
            // Configuration::Find collection
            collection = TagUtil.findObject(pageContext, name, scope);
            if (this.getProperty() != null) {
                collection = BeanUtil.getProperty(collection, this.getProperty());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Force this iterator to be skipped
            return (SKIP_BODY);
        }

        //set the scope of the map tag
        if (this.scope == null) {
            // When no scope was given, the scope where name was found decides where elements are
            // stored.
            this.setScope(TagUtil.findScope(pageContext, this.name));
        }
        // A missing collection becomes an empty list, which leads to SKIP_BODY below.
        if (collection == null) {
            collection = new LinkedList();
        }
        if (collection.getClass().isArray()) {
            try {
                // The cast fails for primitive arrays; those are copied element by element, so
                // int[]{1, 2} yields Integer 1 then Integer 2.
                iterator = Arrays.asList((Object[]) collection).iterator();
            } catch (ClassCastException e) {
                // プリミティブ型配列の場合
                int length = Array.getLength(collection);
                ArrayList c = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    c.add(Array.get(collection, i));
                }
                iterator = c.iterator();

            }

        } else if (collection instanceof Collection) {
            iterator = ((Collection) collection).iterator();
        } else if (collection instanceof Iterator) {
            // An Iterator is used directly, so it is consumed and cannot be walked again.
            iterator = (Iterator) collection;
        } else if (collection instanceof Map) {
            // A Map yields its Map.Entry objects, not its values.
            iterator = ((Map) collection).entrySet().iterator();
        } else if (collection instanceof Enumeration) {
            // An Enumeration is copied into a list first.
            iterator = Collections.list((Enumeration) collection).iterator();
        } else {
            // Any other type ends the tag with a JspException.
            System.out.println("配列オブジェクトではありません");
            JspException e = new JspException("配列オブジェクトではありません");
            throw e;
        }

        // An empty source skips the body entirely.
        if (iterator.hasNext()) {
            Object element = iterator.next();

            // Scope names other than application, session and request put the element in page
            // scope.
            if (this.scope.equals("application")) {
                pageContext.getServletContext().setAttribute(id, element);
            } else if (this.scope.equals("session")) {
                pageContext.getSession().setAttribute(id, element);
            } else if (this.scope.equals("request")) {
                pageContext.getRequest().setAttribute(id, element);
            } else {
                pageContext.setAttribute(id, element);
            }

        } else {
            return (SKIP_BODY);
        }

        return (EVAL_BODY_INCLUDE);
    }

    /**
     * <p>マップタグ本体処理</p>
     * @return 後続タグ処理続行オプション
     * @throws JspException 
     * @see javax.servlet.jsp.tagext.TagSupport#doAfterBody()
     */
    public int doAfterBody() throws JspException {

        // The attribute is replaced, not removed, so after the last pass it still holds the final
        // element.
        if (iterator.hasNext()) {
            Object element = iterator.next();

            if (this.scope.equals("application")) {
                pageContext.getServletContext().setAttribute(id, element);
            } else if (this.scope.equals("session")) {
                pageContext.getSession().setAttribute(id, element);
            } else if (this.scope.equals("request")) {
                pageContext.getRequest().setAttribute(id, element);
            } else {
                pageContext.setAttribute(id, element);
            }

            // EVAL_BODY_AGAIN runs the body once more with the new element.
            return (EVAL_BODY_AGAIN);
        } else {
            return (SKIP_BODY);
        }

    }

    /**
     * マップタグ終了
     * @return 後続タグ処理続行オプション
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() {
        return EVAL_PAGE;
    }

}
