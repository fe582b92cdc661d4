/*
 * Checked exception carrying a message and the underlying cause of a failed serialization.
 */
package com.drabedex.body.core.data.service.drive;

public class DataSerializeException extends Exception
{
    public DataSerializeException(String message, Throwable inner)
    {
        super(message, inner);
    }
}
