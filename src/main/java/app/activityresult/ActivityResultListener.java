package app.activityresult;

import android.content.Intent;

/**
 * A listener for Activity result callbacks.
 */
public interface ActivityResultListener {

    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
