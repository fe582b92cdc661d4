/*
 * Runnable that hands one successful outcome to a handle's listener on the manager's handler
 * thread. It then clears the handle's running flag so execute can start it again.
 */
package app.data;

import loader.LoaderEvents.CallbackListener;
import loader.LoaderEvents.Listener;

public final class ResultDeliveryTask<Param, Result> implements Runnable {
    public final TaskManager.TaskHandle<Param, Result,?> handle;
    public final TaskSuccess<Param, Result> success;

    public ResultDeliveryTask(TaskManager.TaskHandle<Param, Result,?> handle, TaskSuccess<Param, Result> success) {
        this.handle = handle;
        this.success = success;
    }

    @Override public final void run() {
        Param param = success.param;
        Result result = success.result;
        // The listener is read when the task runs, not when it is posted; if onDetached cleared it
        // in between, no callback is made, but running is still reset.
        Listener<Param, Result> listener = handle.listener;
        if (listener != null) {
            if (listener instanceof CallbackListener) {
                ((CallbackListener<Param, Result>) listener).onSuccess(handle, param, result);
            } else {
                listener.onSuccess(param, result);
            }
        }
        handle.running = false;
    }
}
