/*
 * Hands out the IntentHolder bound to a given request code.
 */
package com.drabedex.android.app.intent;

public interface IntentCaller {
    IntentHolder getHolder(int requestCode);
}
