/*
 * Unchecked exception that Log.out throws in place of an IOException, keeping only its message.
 */
package org.zenvero.commons.file;

public class LogRuntimeException extends RuntimeException {

    /**
     * @param msg　例外メッセージ
     */
    public LogRuntimeException(String msg) {
        super(msg);
    }

}
