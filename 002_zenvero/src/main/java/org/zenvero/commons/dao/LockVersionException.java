package org.zenvero.commons.dao;

/**
 * LockVersionException
 *
 * Thrown when the lock version of the bean differs from the one in the
 * database.
 */
public class LockVersionException extends RuntimeException
{
    /**
     * Unchecked, so it passes through update's declared TransactionException clause.
     */
    public LockVersionException(Exception e)
    {
        super(e);
    }
    public LockVersionException(String msg)
    {
        super(msg);
    }
}
