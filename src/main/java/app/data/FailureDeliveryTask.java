/*
 * Runnable that TaskManager.deliverFailure posts to its handler when the failure's key has a
 * handle with a listener set. When run, it marks the handle as no longer running and calls onStart
 * on a CallbackListener listener.
 */
package app.data;

import loader.LoaderEvents.CallbackListener;

public final class FailureDeliveryTask implements Runnable {
    public final TaskManager.TaskHandle handle;
    public final TaskFailure failure;

    public FailureDeliveryTask(TaskManager.TaskHandle handle, TaskFailure failure) {
        this.handle = handle;
        this.failure = failure;
    }

    @Override public final void run() {
        Exception exception = failure.exception;
        // Clearing running lets execute send a new request for this handle.
        handle.running = false;
        if (handle.listener != null && handle.listener instanceof CallbackListener) {
            ((CallbackListener)handle.listener).onStart();
        }
    }
}
