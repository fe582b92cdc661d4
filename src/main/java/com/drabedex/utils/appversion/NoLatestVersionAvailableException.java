/*
 * A checked exception with a fixed message and no cause; callers must catch or declare it.
 */
package com.drabedex.utils.appversion;

/**
 * No latest app version is stored yet, so the caller has to fetch it.
 */
public class NoLatestVersionAvailableException extends Exception
{
    public NoLatestVersionAvailableException()
    {
        super("No latest app version stored");
    }
}
