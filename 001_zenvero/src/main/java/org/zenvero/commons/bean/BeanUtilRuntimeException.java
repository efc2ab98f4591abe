/*
 * Unchecked exception that either wraps a caught exception as its cause or carries only a message.
 */
package org.zenvero.commons.bean;

public class BeanUtilRuntimeException extends RuntimeException
{
	public BeanUtilRuntimeException( Exception ex )
	{
	    super( ex );
	}

	public BeanUtilRuntimeException( String msg )
	{
	    super( msg );
	}
}
