/*
 * A single lazily created raw HashMap, shared process-wide through the synchronized getInstance,
 * into which callers put and read entries.
 */
package org.zenvero.weber.mapping;

import java.util.HashMap;

public class ActionMappings extends HashMap{
    private static ActionMappings instance = null;

    /**
    * singleton パターン生成
    * @return
    */
    public static synchronized ActionMappings getInstance() {
        if (instance == null) {
            instance = new ActionMappings();
        }
        return instance;
    }
}
