/*
 * A checked exception that carries a message and the causing throwable, so callers must catch or
 * declare download failures.
 */
package com.drabedex.filedownloader;

/**
 * A download that failed; the message says at which step, the cause is the underlying error.
 */
public class FileDownloaderException extends Exception
{
    public FileDownloaderException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
