/*
 * Keeps one process-wide list of layout mappings and finds the first one whose name pattern
 * matches a given action name. The instance is created lazily under a class lock, and lookups scan
 * the entries in insertion order, so earlier entries win over later ones.
 */
package org.zenvero.stylist.mapping;

import java.util.LinkedList;

import org.zenvero.commons.util.UrlUtil;

public class LayoutMappings extends LinkedList {

    // ////////////////////////////////////////////////////////////////
    // Member Variables
    // ////////////////////////////////////////////////////////////////

    // インスタンス (static)
    private static LayoutMappings instance;


    // ////////////////////////////////////////////////////////////////
    // Get Instance
    // ////////////////////////////////////////////////////////////////

    /**
     * インスタンスを取得する。<br>
     * 
     * @return LayoutMappings instance
     */
    public static synchronized LayoutMappings getInstance() {
        if(instance == null) {
            instance = new LayoutMappings();
        }
        return instance;
    }


    // ////////////////////////////////////////////////////////////////
    // implements
    // ////////////////////////////////////////////////////////////////

    public Object get(String actionName) {
        // Each element is cast to LayoutMapping, so only such objects may be added; a null element
        // ends the scan at once with null, as does reaching the end without a match.
        int size = size();
        LayoutMapping layout;
        for (int i=0; i<size; i++) {
            layout = (LayoutMapping)super.get(i);
            if (layout == null) {
                return null;
            }
            if (UrlUtil.isURLMatch(layout.getName(), actionName)) {
                return layout;
            }
        }
        return null;
    }

}
