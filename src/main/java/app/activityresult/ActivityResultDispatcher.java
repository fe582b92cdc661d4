package app.activityresult;

import android.content.Intent;
import android.util.SparseArray;

import com.drabedex.android.app.intent.IntentManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Dispatches Activity results to registered listeners, and also permits users to launch an
 * Activity and set a listener that will receive a callback when the Activity result arrives.
 */
public final class ActivityResultDispatcher implements ActivityResultListener {

    /**
     * A launcher is bound to one request code. Equality and hash use only that code, so the
     * listeners set holds at most one launcher per code.
     */
    public final class RequestLauncher implements ActivityLauncher, ActivityResultListener {
        public final int requestCode;
        public ActivityResultListener listener;

        public RequestLauncher(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void launch(Intent intent) {
            // Without an IntentManager the intent is queued in pendingResults instead of being
            // started.
            if (intentManager != null) {
                intentManager.activity.startActivityForResult(intent, requestCode);
            } else {
                PendingActivityResult activityResult = new PendingActivityResult();
                activityResult.requestCode = requestCode;
                activityResult.data = intent;
                pendingResults.add(activityResult);
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            RequestLauncher that = (RequestLauncher) other;

            return requestCode == that.requestCode;

        }

        @Override
        public int hashCode() {
            return requestCode;
        }

        // Releasable

        @Override
        public void release() {
            throw null;
        }

        // ActivityResultListener

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results for other request codes are ignored. Returns false when no listener has been
            // set.
            return this.requestCode == requestCode && listener != null && listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the requests; while it is null, requests are queued in {@link #pendingResults}.
     */
    public IntentManager intentManager;

    public SparseArray<RequestLauncher> launchers;
    public HashSet<ActivityResultListener> listeners;
    public ArrayList<PendingActivityResult> pendingResults;

    /**
     * Returns an {@link ActivityLauncher} for the given request code. The ActivityLauncher class
     * can be used to start an Activity for a result (via {@link ActivityLauncher#launch(Intent)}),
     * and the launcher's listener is called when the Activity result arrives.
     */
    public ActivityLauncher getLauncher(int requestCode) {
        // Precondition: launchers, listeners and pendingResults must be assigned first. Launchers
        // are cached per code, so a repeated call returns the same launcher, and setting its
        // listener replaces the earlier one.
        RequestLauncher launcher = launchers.get(requestCode);
        if (launcher == null) {
            launcher = new RequestLauncher(requestCode);
            launchers.put(requestCode, launcher);
            listeners.add(launcher);
        }
        return launcher;
    }

    // ActivityResultListener

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        // Every listener sees every result with no early return. True means at least one listener
        // handled it.
        for (ActivityResultListener listener : listeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                result = true;
            }
        }
        return result;
    }
}
