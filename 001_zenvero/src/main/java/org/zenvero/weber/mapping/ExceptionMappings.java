/*
 * Keeps exception mappings in insertion order and returns the first whose name equals an
 * exception's class name or names a loadable supertype of it, or null when none match.
 */
package org.zenvero.weber.mapping;

import java.util.LinkedList;

public class ExceptionMappings extends LinkedList{
    private static ExceptionMappings instance = null;

    /**
    * singleton パターン生成
    * @return
    */
    public static synchronized ExceptionMappings getInstance() {
        if (instance == null) {
            instance = new ExceptionMappings();
        }
        return instance;
    }

    /**
     * <p>
     * エラーマッピーングを取得
     * </p>
     * @param e 例外オブジェクト
     * @return エラーマッピーング
     */
    public ExceptionMapping get(Exception e) {
        ExceptionMapping exception = null;
        // Each entry is tested fully, exact name then supertype, before the next one, so order
        // decides: an entry for java.lang.Exception listed first wins over a later exact
        // IOException entry.
        for (int i = 0; i < size(); i++) {
            exception = (ExceptionMapping) get(i);

            // 既設定済みのエラーはreturn
            String clazzName = exception.getName();
            if (e.getClass().getName().equals(clazzName)) {
                return exception;
            }
            Class clazz = null;
            try {
                clazz = Class.forName(clazzName);
            } catch (ClassNotFoundException e1) {
            }
            if (clazz != null && clazz.isInstance(e)) {
                return exception;
            }
        }
        return null;
    }
}
