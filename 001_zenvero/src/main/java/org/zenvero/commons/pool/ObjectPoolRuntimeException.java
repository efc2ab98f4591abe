/*
 * Unchecked exception that ObjectPool throws for inverted sizes, a full pool, or when no free
 * element can be had.
 */
package org.zenvero.commons.pool;

/**
 * ObjectPool　Exception<br>
 *
 */
public class ObjectPoolRuntimeException extends RuntimeException {

    public ObjectPoolRuntimeException(String msg) {
        super(msg);
    }
}
