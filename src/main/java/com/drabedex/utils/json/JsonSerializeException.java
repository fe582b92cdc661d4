/*
 * A checked exception, so callers of JsonSerializer and JsonLoader.getObject must handle mapping
 * failures; the cause constructor keeps the underlying JSON or reflection error.
 */
package com.drabedex.utils.json;

/**
 * Thrown when JSON text cannot be read into, or an object cannot be written as, a JsonObject class.
 */
public class JsonSerializeException extends Exception
{
    public JsonSerializeException(String message)
    {
        super(message);
    }

    public JsonSerializeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
