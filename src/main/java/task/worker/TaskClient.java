/*
 * Client side of the task service: it binds to DataService, hands queued requests to the binder
 * once connected, and routes results and failures to the TaskManager registered under the key's
 * group. Anything that arrives with no matching manager is kept in insertion-ordered maps keyed by
 * TaskKey, and registerProvider delivers it when a manager registers. Each map and set is guarded
 * by its own monitor. The getters return copies, so routing can iterate while other threads add or
 * remove entries.
 */
package task.worker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.data.TaskFailure;
import app.data.TaskKey;
import app.data.TaskManager;
import app.data.TaskRequest;
import app.data.TaskSuccess;
import app.data.EmptyTaskSpec;

import com.drabedex.body.core.data.service.DataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class TaskClient<B extends TaskService.TaskServiceBinder> extends ServiceConnector<B> {
    public final Context                                    context2;
    public final Class<? extends DataService>               serviceClass2;
    /**
     * Managers are keyed by ownerId but looked up with a key's group, so an outcome reaches the
     * manager whose ownerId equals that group.
     */
    public final HashMap<String, TaskManager>               providers;
    public final LinkedHashSet<TaskRequest>                 pendingTasks;
    /**
     * Keyed by TaskKey, so a later undelivered result for the same key replaces the earlier one
     * and keeps its place in the order.
     */
    public final LinkedHashMap<TaskKey, TaskSuccess>   pendingResults;
    public final LinkedHashMap<TaskKey, TaskFailure>    pendingFailures;
    public final LinkedHashMap<TaskKey, EmptyTaskSpec> pendingCancels;


    public TaskClient(Context context) {
        // Inherited fields that StartBindRunnable reads when starting and binding.
        this.context = context;
        this.serviceClass = DataService.class;
        this.providers = new HashMap<>();
        this.pendingTasks = new LinkedHashSet<>();
        this.pendingResults = new LinkedHashMap<>();
        this.pendingFailures = new LinkedHashMap<>();
        this.pendingCancels = new LinkedHashMap<>();
        this.context2 = context;
        this.serviceClass2 = DataService.class;
    }


    /**
     * While bound it cancels directly on the service. Otherwise it sends a cancel_action intent,
     * which TaskService.onStartCommand handles. A bound binder whose service is already gone makes
     * the call a no-op.
     */
    public final void cancel(TaskKey key) {
        if (binder != null) {
            TaskService taskService = binder.service;
            if (taskService != null) {
                taskService.cancelTask(key);
            }
            return;
        }
        Context ctx = context2;
        if (ctx != null) {
            try {
                // only a running service has anything to cancel
                if (TaskService.instance != null) {
                    Intent intent = new Intent(ctx, serviceClass2);
                    intent.setAction("cancel_action");
                    intent.putExtra("cancel_action_id", key);
                    ctx.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Registers or replaces the manager for its ownerId. It then delivers the cached results and
     * failures whose group now has a manager; entries for other groups stay cached.
     */
    public final void registerProvider(TaskManager provider) {
        synchronized (providers) {
            providers.put(provider.ownerId, provider);
        }

        // handling cached results

        ArrayList<TaskSuccess> results = getPendingResults();
        if (!results.isEmpty()) {
            for (TaskSuccess<?,?> result : results) {
                TaskManager p = findProvider(result.key.group);
                if (p != null) {
                    p.handleResult(result);
                    // The entry is removed only after delivery, so if handleResult throws, the
                    // entry stays cached.
                    removeResult(result);
                }
            }
        }

        // handling cached failures

        ArrayList<TaskFailure> failures = getPendingFailures();
        if (!failures.isEmpty()) {
            for (TaskFailure<?,?> failure : failures) {
                TaskManager p = findProvider(failure.key.group);
                if (p != null) {
                    p.handleFailure(failure);
                    removeFailure(failure);
                }
            }
        }

        // handling cancellations: a pending cancellation has no owner to route to

        ArrayList<EmptyTaskSpec> cancellations = getPendingCancels();
        if (!cancellations.isEmpty()) {
            Iterator<EmptyTaskSpec> iterator = cancellations.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw new NullPointerException();
            }
        }

    }


    /**
     * With no manager for the group, the failure is cached until registerProvider finds one.
     */
    public final <Param, Result> void routeFailure(TaskFailure<Param, Result> failure) {
        TaskManager target = findProvider(failure.key.group);
        if (target != null) {
            target.handleFailure(failure);
        } else {
            synchronized (pendingFailures) {
                pendingFailures.put(failure.key, failure);
            }
        }
    }

    /**
     * Same routing as routeFailure, for successful results.
     */
    public final <Param, Result> void routeResult(TaskSuccess<Param, Result> result) {
        TaskManager target = findProvider(result.key.group);
        if (target != null) {
            target.handleResult(result);
        } else {
            synchronized (pendingResults) {
                pendingResults.put(result.key, result);
            }
        }
    }


    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The superclass stores the binder and calls onProviderConnected, which attaches this
        // client to the service and flushes the service's stored outcomes before the queued
        // requests are submitted here.
        super.onServiceConnected(name, service);
        ArrayList<TaskRequest> tasks;
        synchronized (pendingTasks) {
            // Copied under the lock, so submit runs without holding it.
            tasks = new ArrayList<>(pendingTasks);
        }
        if (!tasks.isEmpty()) {
            for (TaskRequest task : tasks) {
                binder.submit(task);
                // Removed one at a time after submission, so a request queued during the loop is
                // not in the snapshot and stays pending.
                removePendingTask(task);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
    }

    /**
     * Returns null when no manager is registered for the group, which the routing methods treat as
     * a cue to cache.
     */
    public final TaskManager findProvider(String group) {
        synchronized (providers) {
            return providers.get(group);
        }
    }


    /**
     * Snapshot copy; changing the returned list leaves the map untouched.
     */
    public final ArrayList<TaskFailure> getPendingFailures() {
        synchronized (pendingFailures) {
            return new ArrayList<>(pendingFailures.values());
        }
    }

    public final ArrayList<EmptyTaskSpec> getPendingCancels() {
        synchronized (pendingCancels) {
            return new ArrayList<>(pendingCancels.values());
        }
    }

    public final ArrayList<TaskSuccess> getPendingResults() {
        synchronized (pendingResults) {
            return new ArrayList<>(pendingResults.values());
        }
    }


    public final void removePendingTask(TaskRequest task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }

    public final void removeResult(TaskSuccess result) {
        synchronized (pendingResults) {
            pendingResults.remove(result.key);
        }
    }

    public final void removeFailure(TaskFailure failure) {
        synchronized (pendingFailures) {
            pendingFailures.remove(failure.key);
        }
    }
}
