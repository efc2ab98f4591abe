/*
 * Unchecked exception carrying a message for a missing or invalid setting.
 */
package org.zenvero.commons.daotool;

public class MappingToolException extends RuntimeException{

    public MappingToolException(String msg){
        super(msg);
    }

}
