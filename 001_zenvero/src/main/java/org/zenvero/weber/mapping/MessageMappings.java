/*
 * A single lazily created raw HashMap shared through the synchronized getInstance; callers store
 * and look up entries by key themselves.
 */
package org.zenvero.weber.mapping;

import java.util.HashMap;

public class MessageMappings extends HashMap{
    private static MessageMappings instance = null;

    /**
     * singleton パターン生成
     * @return
     */
    public static synchronized MessageMappings getInstance() {
        if (instance == null) {
            instance = new MessageMappings();
        }
        return instance;
    }


}
