/*
 * Main-looper Handler that swallows exceptions thrown while running a message, then removes the
 * finished message from its owner's pending sets.
 */
package com.drabedex.drive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {
    public final DelayedTaskQueue owner;

    public CallbackHandler(DelayedTaskQueue safeHandler, Looper mainLooper) {
        super(mainLooper);
        owner = safeHandler;
    }

    @Override
    public final void dispatchMessage(Message message) {
        try {
            super.dispatchMessage(message);
        } catch (Exception ex) {
        }

        // Posted runnables are tracked by callback, plain messages by their what code.
        synchronized (owner) {
            if (message.getCallback() != null)
                owner.pendingRunnables.remove(message.getCallback());
            else
                owner.pendingWhats.remove(message.what);
        }
    }
}
