/*
 * Hides the photo row's progress bar once its image load ends, on either success or error. Start
 * does nothing, because the adapter shows the bar itself.
 */
package app.history;

import android.view.View;

import imageloader.LoadTask;

public final class PhotoLoadCallback implements LoadTask.LoadCallback {
    public final HistoryAdapter.PhotoViewHolder photoHolder;

    public PhotoLoadCallback(HistoryAdapter.PhotoViewHolder photoHolder) {
        this.photoHolder = photoHolder;
    }

    @Override
    public void onStart() { }

    @Override
    public void onError() {
        photoHolder.progressView.setVisibility(View.GONE);

    }

    @Override
    public void onSuccess() {
        photoHolder.progressView.setVisibility(View.GONE);
    }
}
