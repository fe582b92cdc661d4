package app.data.tasks;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Does nothing when the scan of a backup file completes.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The backup file is returned whether or not the scan succeeds.
     */
    @Override
    public final void onScanCompleted(String s, Uri uri) {
    }
}
