/*
 * Listener contract for managed tasks, combining LoaderEvents and Dimensioned with a detach
 * callback.
 */
package app.data;

import geometry.Dimensioned;
import loader.LoaderEvents;

public interface ManagedTaskListener<Param,Result> extends LoaderEvents<Param,Result>, Dimensioned {
    /**
     * TaskHandle implements this by dropping its listener and cancelling the task with the
     * service.
     */
    @Deprecated
    void onDetached();
}
