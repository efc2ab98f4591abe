/*
 * One process-wide raw HashMap, created on the first call to the synchronized getInstance and
 * shared by every caller after that.
 */
package org.zenvero.weber.mapping;

import java.util.HashMap;

public class ServletInfoMappings extends HashMap {

    private static ServletInfoMappings instance = null;

    public static synchronized ServletInfoMappings getInstance() {
        if (instance == null) {
            instance = new ServletInfoMappings();
        }
        return instance;
    }

}
