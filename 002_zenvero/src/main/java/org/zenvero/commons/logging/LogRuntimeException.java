/*
 * Unchecked exception that SimpleLog.out throws in place of an IOException from log output.
 */
package org.zenvero.commons.logging;

public class LogRuntimeException extends RuntimeException {
      public LogRuntimeException(String msg ) {
        super(msg);
    }
}
