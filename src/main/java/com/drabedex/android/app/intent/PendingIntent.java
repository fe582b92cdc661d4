/*
 * Records a start request held back until an IntentManager connects: its request code and either
 * an Intent or an IntentSender.
 */
package com.drabedex.android.app.intent;

import android.content.Intent;
import android.content.IntentSender;

public class PendingIntent {
    public int requestCode;
    public Intent intent;
    public IntentSender intentSender;

    public PendingIntent(int requestCode, Intent intent) {
        this.requestCode = requestCode;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public IntentSender getIntentSender() {
        return intentSender;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Chooses the replay path in ServiceIntentCaller.onConnect; intentSender is only set through
     * the public field.
     */
    public boolean isIntentSender() {
        return intentSender != null;
    }
}
