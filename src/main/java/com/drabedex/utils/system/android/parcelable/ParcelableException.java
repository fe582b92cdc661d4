/*
 * Unchecked, so parcel code can throw it from Parcelable methods that declare no checked
 * exceptions.
 */
package com.drabedex.utils.system.android.parcelable;

/**
 * Thrown when an object can't be written to or read from a parcel.
 */
public class ParcelableException extends RuntimeException
{
    public ParcelableException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ParcelableException(String message)
    {
        super(message);
    }
}
