package app.activityresult;

import android.content.Intent;

import geometry.Releasable;

public interface ActivityLauncher extends Releasable {

    /**
     * Implementations may defer the start. The result arrives through an ActivityResultListener.
     */
    void launch(Intent intent);
}
