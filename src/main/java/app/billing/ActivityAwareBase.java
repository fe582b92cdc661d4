/*
 * Gives subclasses a public activity field and a check that the activity exists and is neither
 * finishing nor destroyed.
 */
package app.billing;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public abstract class ActivityAwareBase {
    public FragmentActivity activity;

    public final boolean isActivityAlive() {
        Activity activity = this.activity;
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
