/*
 * Binds one request code: register a result listener, start activities, release.
 */
package com.drabedex.android.app.intent;

import android.content.Intent;

public interface IntentHolder {
    void register(IntentResultListener bindIntentListener);
    void startActivityForResult(Intent intent);
    void release();
}
