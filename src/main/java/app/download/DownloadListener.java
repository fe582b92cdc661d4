/*
 * Callback that receives either the loaded text or a failure signal when a task finishes.
 */
package app.download;

public interface DownloadListener {
	void onFailure();
	void onSuccess(String text);
}
