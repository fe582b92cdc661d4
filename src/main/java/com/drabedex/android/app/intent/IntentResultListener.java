/*
 * Receives activity results; returns true when the result was handled.
 */
package com.drabedex.android.app.intent;

import android.content.Intent;

public interface IntentResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
