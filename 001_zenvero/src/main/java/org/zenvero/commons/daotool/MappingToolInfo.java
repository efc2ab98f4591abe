/*
 * Holds the tool's settings as a raw string-keyed map; getInfo casts the value to String and
 * returns null for an absent key.
 */
package org.zenvero.commons.daotool;

import java.util.HashMap;

public class MappingToolInfo {

    private HashMap infos = new HashMap();

    public void setInfos(HashMap infos) {
        this.infos = infos;
    }

    public HashMap getInfos() {
        return this.infos;
    }

    public String getInfo(String key) {
        return (String) this.infos.get(key);
    }

}
