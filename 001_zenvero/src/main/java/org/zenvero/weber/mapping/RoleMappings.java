/*
 * A lazily created process-wide HashMap from role group names to UserRole objects, read through
 * the static getUserRole.
 */
package org.zenvero.weber.mapping;

import java.util.HashMap;

import org.zenvero.weber.user.UserRole;

public class RoleMappings extends HashMap {

    private static RoleMappings instance = null;

    /**
    * singleton パターン生成
    * @return
    */
    public static synchronized RoleMappings getInstance() {
        if (instance == null) {
            instance = new RoleMappings();
        }
        return instance;
    }

    /**
     * ロールグループを取得
     * @return ユーザロール
     * @param roleName ロールグループ名
     */
    public static UserRole getUserRole(String roleName) {
        // Reads the static field directly, so getInstance must have run first; an unknown name
        // yields null.
        UserRole userRole = (UserRole) instance.get(roleName);
        return userRole;
    }
}
