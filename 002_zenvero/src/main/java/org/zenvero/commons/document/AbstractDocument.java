/*
 * Keeps two lookup tables, one from class names and one from class-and-member pairs, to tag names.
 * Callers register replacements and later query them, getting null when no replacement was
 * registered. Registering the same key again overwrites the earlier tag name.
 */
package org.zenvero.commons.document;

import java.util.HashMap;

public abstract class AbstractDocument {
    /** タグの変換リスト */
    protected HashMap classToTagNameList = new HashMap();
    protected HashMap memberToTagNameList = new HashMap();

    public void replaceClassToTagName(String className, String tagName) {
        classToTagNameList.put(className, tagName);
    }

    public void replaceMemberToTagName(String className, String memberName, String tagName) {
        // The member key is className + "." + memberName, so ("Item", "price") becomes
        // "Item.price"; isReplaceMemberToTagName must build its key the same way to find it.
        memberToTagNameList.put(new StringBuffer().append(className).append(".").append(memberName).toString(), tagName);
    }

    public String isReplaceMemberToTagName(String className, String memberName) {
        String tagName = (String)memberToTagNameList.get(new StringBuffer().append(className).append(".").append(memberName).toString());
        return tagName;
    }

    public String isReplaceClassToTagName(String className) {
        String tagName = (String)classToTagNameList.get(className);
        return tagName;
    }
}
