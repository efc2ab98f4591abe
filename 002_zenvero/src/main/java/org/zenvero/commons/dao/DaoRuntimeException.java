package org.zenvero.commons.dao;

/**
 * DaoRuntimeException
 *
 * Dao Exception
 */

public class DaoRuntimeException extends RuntimeException
{
    /**
     * DaoRuntimeException
     * @param e Exception
     */
    public DaoRuntimeException(Exception e)
    {
        // Wraps the cause so it can be thrown without a throws clause.
        super(e);
    }
    /**
     * DaoRuntimeException
     * @param msg String
     */
    public DaoRuntimeException(String msg)
    {
        // For errors with only a message, such as value conversion failures.
        super(msg);
    }
}
