/*
 * Ties background tasks to an owner's lifecycle. Each TaskHandle sends a TaskRequest to the
 * service, and deliverResult or deliverFailure later route the outcome back. An outcome whose key
 * has a handle with a listener set is posted to the handler as a delivery runnable. Otherwise it
 * is parked in a pending map until setListener on a handle with that key posts a
 * PendingDeliveryTask. Lifecycle events register the manager with the service while active, drop
 * its owner id on pause, and on destroy cancel the keys in handles and clear every map.
 */
package app.data;

import android.os.Bundle;
import android.os.Handler;

import com.drabedex.android.app.ChangerStateListener;
import com.drabedex.android.app.LifecycleState;
import com.drabedex.body.core.data.service.MainThreadSyncListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import loader.LoaderEvents.CallbackListener;
import loader.LoaderEvents.Listener;
import task.worker.ProviderBinder;
import task.worker.TaskClient;
import task.worker.TaskService;
import task.worker.Worker;

public class TaskManager implements ChangerStateListener {
    /**
     * Its binder, pendingRequests and registeredIds are used directly by TaskHandle.execute and
     * onStateChanged.
     */
    public final TaskClient service;

    /**
     * Restored from savedState under idKey when that entry is present, so a recreated owner reuses
     * the earlier id.
     */
    public final String ownerId;
    public final String idKey;

    /**
     * Filled by addHandle; its keys are cancelled on destroy, and removing an entry in onDetached
     * triggers a service cancel.
     */
    public final HashMap<TaskKey, ManagedTaskListener<?,?>> handles = new HashMap<>();
    /**
     * Holds only handles that have called setListener; delivery checks this map to decide between
     * posting and parking.
     */
    public final HashMap<TaskKey, TaskHandle<?,?,?>> handlesByKey = new HashMap<>();
    /**
     * Insertion-ordered, with at most one parked result per key; a later result for the same key
     * replaces the earlier one.
     */
    public final LinkedHashMap<TaskKey, TaskSuccess<?,?>> pendingResults = new LinkedHashMap<>();
    public final LinkedHashMap<TaskKey, TaskFailure<?,?>> pendingFailures = new LinkedHashMap<>();
    public final LinkedHashMap<TaskKey, EmptyTaskSpec<?,?>> pendingCancels = new LinkedHashMap<>();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so every delivery
     * runnable runs there; that thread must have a Looper.
     */
    public final Handler handler = new Handler();

    public TaskManager(MainThreadSyncListener service, LifecycleState lifecycle, Bundle savedState, Object owner) {
        this.service = service;
        // Example: an owner of class Foo gives idKey "Foo_id".
        idKey = owner.getClass().getSimpleName()+"_id";

        if (savedState != null && savedState.containsKey(idKey)) {
            ownerId = savedState.getString(idKey);
        } else {
            // The fallback looks like "Foo_12345", built from this manager's identity hash, since
            // TaskManager does not override hashCode.
            ownerId = owner.getClass().getSimpleName()+"_"+hashCode();
        }

        // Adding the listener first means later changes reach onStateChanged; the check below
        // covers a lifecycle that is already active.
        lifecycle.addListener(this);

        if (lifecycle.currentState.isActive()) {
            service.register(this);
        }
    }

    @Override
    public final void onStateChanged(LifecycleState.LifecycleEvent state) {
        if (state.isActive()) {
            service.register(this);
        } else if (state == LifecycleState.LifecycleEvent.PAUSED) {
            // Only the owner id is dropped on pause; handles and parked outcomes are kept for when
            // the owner becomes active again.
            synchronized (service.registeredIds) {
                service.registeredIds.remove(ownerId);
            }
        } else if (state == LifecycleState.LifecycleEvent.DESTROYED) {
            // Every key added through addHandle is cancelled with the service before all five maps
            // are emptied.
            if (!handles.isEmpty()) {
                for (TaskKey key : handles.keySet()) {
                    service.cancel(key);
                }
            }
            handles.clear();
            handlesByKey.clear();
            pendingResults.clear();
            pendingFailures.clear();
            pendingCancels.clear();
        }

    }

    /**
     * Records a handle only for cancellation; a handle becomes eligible for delivery through
     * setListener and handlesByKey.
     */
    public final void addHandle(TaskKey key, TaskHandle<?,?,?> task) {
        synchronized (handles) {
            handles.put(key, task);
        }
    }

    public final TaskHandle<?,?,?> getHandleByKey(TaskKey key) {
        synchronized (handlesByKey) {
            return handlesByKey.get(key);
        }
    }

    public final <Param,Result> void deliverFailure(TaskFailure<Param,Result> failure) {
        // The unchecked cast relies on the handle under this key having matching Param and Result
        // types.
        TaskHandle<Param,Result,?> taskHandle = (TaskHandle<Param,Result,?>) getHandleByKey(failure.key);
        if (taskHandle != null) {
            // Example: a failure for a key whose handle has called setListener is posted as a
            // FailureDeliveryTask; before that call, it waits in pendingFailures.
            handler.post(new FailureDeliveryTask(taskHandle, failure));
        } else {
            synchronized (pendingFailures) {
                pendingFailures.put(failure.key, failure);
            }
        }
    }

    public final <Param,Result> void deliverResult(TaskSuccess<Param, Result> task) {
        TaskHandle<Param,Result, ?> taskHandle = (TaskHandle<Param, Result,?>) getHandleByKey(task.key);
        if (taskHandle != null) {
            handler.post(new ResultDeliveryTask<>(taskHandle, task));
        } else {
            synchronized (pendingResults) {
                // A parked result is picked up by PendingDeliveryTask once a handle for task.key
                // sets its listener.
                pendingResults.put(task.key, task);
            }
        }
    }

    /**
     * Each static helper takes the manager explicitly and locks the map it touches.
     */
    public static void removePendingResult(TaskManager manager, TaskKey key) {
        synchronized (manager.pendingResults) {
            manager.pendingResults.remove(key);
        }
    }

    public static TaskFailure<?,?> getPendingFailure(TaskManager manager, TaskKey key) {
        synchronized (manager.pendingFailures) {
            return manager.pendingFailures.get(key);
        }
    }

    public static void removePendingFailure(TaskManager manager, TaskKey key) {
        synchronized (manager.pendingFailures) {
            manager.pendingFailures.remove(key);
        }
    }

    public static EmptyTaskSpec<?, ?> getPendingCancel(TaskManager manager, TaskKey key) {
        synchronized (manager.pendingCancels) {
            return manager.pendingCancels.get(key);
        }
    }

    public static void removePendingCancel(TaskManager manager, TaskKey key) {
        synchronized (manager.pendingCancels) {
            manager.pendingCancels.remove(key);
        }
    }

    /**
     * As an inner class, each handle works directly on its manager's maps, handler and service.
     * Equality and hash use only the key, so two handles with the same key are equal.
     */
    public final class TaskHandle<Param, Result, Progress> implements ManagedProgressListener<Param, Result, Progress> {
        public final TaskKey key;
        public final Class<? extends Worker<Param, Result, ?>> taskClass;

        /**
         * Set by setListener and cleared by onDetached; the delivery runnables read it when they
         * run.
         */
        public Listener<Param, Result> listener;

        /**
         * Set by execute and cleared by result, failure and pending delivery; read and written
         * without a lock.
         */
        public boolean running = false;

        public TaskHandle(TaskKey key, Class<? extends Worker<Param, Result,?>> taskClass) {
            this.key = key;
            this.taskClass = taskClass;
        }

        @Override public final TaskHandle<?,?,?> setListener(Listener<Param, Result> listener) {
            this.listener = listener;

            // Registering here is what lets deliverResult and deliverFailure post directly instead
            // of parking.
            synchronized (handlesByKey) {
                handlesByKey.put(key, this);
            }

            // Posts only when something is parked; PendingDeliveryTask checks just this handle's
            // key and leaves other keys' entries in place.
            if (!pendingResults.isEmpty() || !pendingFailures.isEmpty() || !pendingCancels.isEmpty()) {
                handler.post(new PendingDeliveryTask(TaskManager.this, key, this));
            }

            return this;
        }

        @Override public final void onDetached() {
            this.listener = null;

            synchronized (handlesByKey) {
                handlesByKey.remove(key);
            }

            // A cancel is sent only when the key was present in handles, that is, added through
            // addHandle.
            ManagedTaskListener<?, ?> taskHandle = handles.remove(key);
            if (taskHandle != null) {
                service.cancel(key);
            }
        }

        @Override
        public final TaskHandle<?,?,?> execute(Object... params) {
            // A second execute before an outcome arrives does nothing and just returns this
            // handle.
            if (!running) {
                running = true;

                if (listener != null && listener instanceof CallbackListener) {
                    ((CallbackListener) listener).onAttached(this);
                }

                // Only the first argument is sent: execute() sends null, and execute(a, b) sends
                // a.
                Object param = params.length == 0 ? null : params[0];

                // Built through the int constructor, because the no-argument TaskRequest
                // constructor throws.
                final TaskRequest<Param,Result> request = new TaskRequest<>(0);

                request.key = key;
                request.taskClass = taskClass;
                request.param = (Param) param;

                // hand the request to the bound service, or queue it until the service is bound
                ProviderBinder binder = service.binder;
                if (binder != null) {
                    ((TaskService.LocalBinder) binder).submit(request);
                } else {
                    synchronized (service.pendingRequests) {
                        service.pendingRequests.add(request);
                    }
                }
            }
            return this;
        }

        @Override public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return key.equals(((TaskManager.TaskHandle)o).key);
        }

        @Override public final int hashCode() {
            return key.hashCode();
        }

        @Override public final String toString() {
            return key.toString();
        }

    }
}
