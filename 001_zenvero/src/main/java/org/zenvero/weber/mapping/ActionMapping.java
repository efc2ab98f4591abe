/*
 * Plain holder for one action definition as ActionConfigReader builds it: the request path, the
 * action class name, an optional form class name, the roles, the forward names with their paths,
 * and the validation rules.
 */
package org.zenvero.weber.mapping;

import java.util.HashMap;
import java.util.List;

/**
 * アクション定義1件（リクエストパス、アクション、フォーム、ロール、フォワード、入力チェック）です。
 */
public class ActionMapping {
    private String path;
    private String type;
    private String name;
    /**
     * Stays null unless a role is added, so code reading it must handle null.
     */
    private HashMap roles;
    /**
     * Created up front so forwards can be put without a null check. setForwards can still replace
     * it, even with null.
     */
    private HashMap forwards = new HashMap();
    /**
     * Null until setValidates is called; ActionConfigReader always sets a list, possibly an empty
     * one.
     */
    private List validates;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** @return Actionクラスの完全修飾名 */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** @return フォームBeanクラスの完全修飾名、なければnull（ジェネラルフォームを使う） */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return ロール名をキーとするマップ、ロールの指定がなければnull */
    public HashMap getRoles() {
        return roles;
    }

    public void setRoles(HashMap roles) {
        this.roles = roles;
    }

    /** @return フォワード名 → JSPのパス */
    public HashMap getForwards() {
        return forwards;
    }

    public void setForwards(HashMap forwards) {
        this.forwards = forwards;
    }

    /** @return ValidationMappingのリスト */
    public List getValidates() {
        return validates;
    }

    public void setValidates(List validates) {
        this.validates = validates;
    }
}
