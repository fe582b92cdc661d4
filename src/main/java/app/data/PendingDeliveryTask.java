/*
 * Replays outcomes that arrived while no listener was attached. TaskHandle.setListener posts it to
 * the manager's handler, and when run it looks up the handle's key in the pending result, failure
 * and cancel maps, in that order. Each entry found is acted on and then removed, so it is handled
 * once. Running is cleared for a result or a failure, so the handle can execute again.
 */
package app.data;

import loader.LoaderEvents.CallbackListener;
import loader.LoaderEvents.Listener;

public final class PendingDeliveryTask implements Runnable {
    public final TaskManager manager;
    public final TaskKey key;
    public final TaskManager.TaskHandle handle;

    public PendingDeliveryTask(TaskManager manager, TaskKey key, TaskManager.TaskHandle handle) {
        this.manager = manager;
        this.key = key;
        this.handle = handle;
    }

    @Override public final void run() {
        // The unlocked isEmpty check skips locking when nothing is parked; the lookup itself is
        // done under the map's lock.
        if (!manager.pendingResults.isEmpty()) {
            TaskSuccess success;
            synchronized (manager.pendingResults) {
                success = manager.pendingResults.get(key);
            }

            // A null here means no result was parked for this key, and the failure check runs
            // next.
            if (success != null) {
                Listener listener = handle.listener;
                if (listener != null) {
                    // A CallbackListener also receives the handle, the same way ResultDeliveryTask
                    // calls it.
                    if (listener instanceof CallbackListener) {
                        ((CallbackListener) listener).onSuccess(handle, success.param, success.result);
                    } else {
                        listener.onSuccess(success.param, success.result);
                    }
                }
                handle.running = false;
                // Removed only after the listener has been called; the helper locks pendingResults
                // again for the removal.
                TaskManager.removePendingResult(manager, key);
            }
        }

        if (!manager.pendingFailures.isEmpty()) {
            // Read through the static helper, which locks pendingFailures.
            TaskFailure failure = TaskManager.getPendingFailure(manager, key);
            if (failure != null) {

                handle.running = false;
                if (handle.listener != null && handle.listener instanceof CallbackListener) {
                    ((CallbackListener) handle.listener).onStart();
                }

                TaskManager.removePendingFailure(manager, key);
            }
        }

        if (!manager.pendingCancels.isEmpty()) {
            // Read through the static helper, which locks pendingCancels.
            EmptyTaskSpec pendingCancel = TaskManager.getPendingCancel(manager, key);
            if (pendingCancel != null) {

                if (handle.listener != null && handle.listener instanceof SimpleTaskListener) {
                    // no cancel callback is delivered
                    SimpleTaskListener simpleTaskListener = (SimpleTaskListener) handle.listener;
                }

                // Dropping the entry keeps a later setListener for this key from finding it again.
                TaskManager.removePendingCancel(manager, key);
            }
        }
    }
}
