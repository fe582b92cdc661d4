/*
 * Checked error that wraps a download failure with a message and its cause.
 */
package app.download;

public final class DownloadException extends Exception {
	public DownloadException(String message, Throwable cause){
		super(message, cause);
	}	
}
