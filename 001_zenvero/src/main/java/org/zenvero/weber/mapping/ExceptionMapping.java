/*
 * Plain holder that pairs an exception class name with the path to show for it.
 * ExceptionConfigReader fills it and keeps it in a list in definition order.
 */
package org.zenvero.weber.mapping;

/**
 * 例外定義1件（例外クラス名と遷移先JSP）です。
 */
public class ExceptionMapping {
    private String name;
    private String path;

    /** @return 例外クラスの完全修飾名 */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return 遷移先JSPのパス */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
