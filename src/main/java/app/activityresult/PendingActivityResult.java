package app.activityresult;

import android.content.Intent;

/**
 * An Activity request that was queued because the dispatcher had no IntentManager yet.
 */
public final class PendingActivityResult {
    /**
     * The request code to start the queued intent with later.
     */
    public int requestCode;
    /**
     * This is the intent still to be launched, not result data.
     */
    public Intent data;
}
