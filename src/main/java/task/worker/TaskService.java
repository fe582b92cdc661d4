/*
 * Requests are added to runningTasks through TaskServiceBinder.submit and executed one after
 * another on a background HandlerThread; each outcome goes through postResult or postFailure. A
 * single delayed stop message drives self-shutdown. Every handled message cancels it, and it is
 * re-armed while no client is attached, after unbind, or while stored outcomes or queued work
 * remain. The static instance and pendingRunnables let code in the process see whether the service
 * exists and queue work before onCreate runs. The task sets and cancelledIds each have their own
 * monitor, while shutdown scheduling, onDestroy and runAsync synchronize on the service.
 */
package task.worker;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;

import app.data.TaskFailure;
import app.data.TaskKey;
import app.data.TaskRequest;
import app.data.TaskSuccess;

import com.drabedex.body.core.data.service.DataService;

import logging.LogController;
import logging.LogCore;
import logging.LogEntryTask;
import reporting.Reporter;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Service that runs submitted tasks on a background thread and routes their results and failures
 * to the connected TaskClient. While no client is connected, results and failures are kept until
 * one connects. Cancelled task ids suppress the delivery of their results.
 */

public abstract class TaskService<Provider extends TaskClient> extends Service implements Handler.Callback {
    private static final int HANDLER_EXECUTE_TASK  = 1001;
    private static final int HANDLER_MESSAGE       = 1003;
    private static final int HANDLER_STOP_SERVICE  = 1002;
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes: the idle delay used after unbind or after a message
     * handled with no client.
     */
    private static final int TIMEOUT_STOP_SERVICE  = 10 * 60 * 1000;
    /**
     * One tenth of that, 60000 ms: the shorter delay used after a shutdown notice or when the stop
     * check must retry.
     */
    private static final int TIMEOUT_AFTER_MESSAGE = TIMEOUT_STOP_SERVICE / 10;
    /**
     * Runnables queued before a service exists; onCreate posts them to the handler and then clears
     * the list.
     */
    public static final ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Set in onCreate and cleared in onDestroy; TaskClient.cancel and the stop check test it.
     */
    public static        TaskService         instance;
    public final         LinkedHashSet<TaskRequest> runningTasks        = new LinkedHashSet<>();
    public final         LinkedHashSet<TaskSuccess> completedTasks      = new LinkedHashSet<>();
    public final         LinkedHashSet<TaskFailure> failedTasks         = new LinkedHashSet<>();
    public               Handler                    handler;
    public               HandlerThread              handlerThread;
    public               Provider                   provider;
    /**
     * Keys whose next result postResult drops; submit clears a key, so a resubmitted task reports
     * again.
     */
    public final         LinkedHashSet<TaskKey>     cancelledIds        = new LinkedHashSet<>();
    public               TaskServiceBinder          binder;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Logging errors are swallowed so they cannot break creation.
        try {
            LogCore core = Reporter.getInstance().core;
            long elapsed = System.currentTimeMillis() - core.startTime;
            LogController controller = core.controller;
            LogEntryTask entry = new LogEntryTask(controller, elapsed, "onCreate");
            controller.worker.submit(entry);
        } catch (Exception e) {
        }

        // Tasks and messages run on this background-priority thread, one at a time in queue order.
        handlerThread = new HandlerThread("Thread-" + TaskService.this.getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this) {
            @Override
            public final void dispatchMessage(Message msg) {
                // Any message postpones shutdown, and afterwards the ten-minute stop is re-armed
                // if no client is attached. The stop message itself is excluded so that its own
                // decision, to stop or to reschedule, stands.
                cancelShutdown();

                try {
                    // Handler exceptions are printed and passed to onError instead of escaping
                    // dispatchMessage.
                    super.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    TaskService.this.onError(e);
                }

                if (!hasProvider() && msg.what != HANDLER_STOP_SERVICE) {
                    scheduleShutdown(TIMEOUT_STOP_SERVICE);
                }
            }
        };

        if (!pendingRunnables.isEmpty()) {
            // Iterates a copy, then clears the list, so queued runnables are posted in their
            // order.
            for (Runnable runnable : new ArrayList<>(pendingRunnables)) {
                runAsync(false, runnable);
            }
            pendingRunnables.clear();
        }
    }

    /**
     * Returns true for the three message kinds it handles, which keeps Handler's own handleMessage
     * from running for them; other kinds fall through.
     */
    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == HANDLER_MESSAGE) {
            // Wrapped intents come from onStartCommand; a notify_shutdown action arms the
            // one-minute stop.
            if (message.getData() != null && message.getData().containsKey("arg_intent")) {
                Intent intent = message.getData().getParcelable("arg_intent");
                if ("notify_shutdown".equals(intent.getAction())) {
                    scheduleShutdown(TIMEOUT_AFTER_MESSAGE);
                }
            }
            return true;
        }
        if (message.what == HANDLER_EXECUTE_TASK) {
            try {
                // Runs a snapshot of the running requests in order. submit collapses pending
                // execute messages into one, so a single message may run several requests.
                for (TaskRequest<?, ?> taskRequest : getRunningTasks()) {
                    try {
                        Object arg = taskRequest.param;
                        // A fresh worker per request, built with its no-arg constructor and given
                        // this service before execute.
                        Worker task = (Worker) taskRequest.taskClass.newInstance();
                        if (task instanceof ProgressWorker) {
                            ((ProgressWorker) task).service = TaskService.this;
                        } else {
                            task.service = TaskService.this;
                        }
                        Object result = task.execute(arg);
                        postResult(new TaskSuccess(taskRequest, result));
                    } catch (final Exception e) {
                        e.printStackTrace();
                        onError(e);
                        postFailure(new TaskFailure(taskRequest, e));
                    } catch (OutOfMemoryError e) {
                        Runtime.getRuntime().gc();
                        e.printStackTrace();
                        onError(new RuntimeException(e));
                        postFailure(new TaskFailure(taskRequest, new RuntimeException(e)));
                    } finally {
                        // Removed whatever the outcome, so the next execute message does not rerun
                        // this request.
                        removeRunningTask(taskRequest);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
            return true;
        }
        if (message.what == HANDLER_STOP_SERVICE) {
            // Stopping is considered only with no client attached; with one, the message is
            // dropped and not re-armed.
            if (!hasProvider()) {
                synchronized (TaskService.this) {
                    boolean hasCompletedTasks = instance != null
                            && !getCompletedTasks().isEmpty();
                    boolean hasFailedTasks = instance != null
                            && !getFailedTasks().isEmpty();
                    boolean hasIntentMessages = instance != null
                            && handler.hasMessages(HANDLER_MESSAGE);
                    boolean hasExecuteMessages = instance != null
                            && handler.hasMessages(HANDLER_EXECUTE_TASK);
                    boolean hasOtherStuff = hasCompletedTasks
                                            || hasFailedTasks
                                            || hasIntentMessages
                                            || hasExecuteMessages;
                    boolean hasInstance = instance != null;
                    // Stored outcomes, queued messages or a missing instance postpone the stop by
                    // one minute, and the check then repeats.
                    if (!hasInstance || hasOtherStuff) {
                        scheduleShutdown(TIMEOUT_AFTER_MESSAGE);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !handler.getLooper().getQueue().isIdle()) {
                        scheduleShutdown(TIMEOUT_AFTER_MESSAGE);
                    } else {
                        stopSelf();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Each bind cancels the pending stop and creates a new binder.
        cancelShutdown();
        binder = createBinder();
        return binder;
    }

    @Override
    public final void onRebind(Intent intent) {
        super.onRebind(intent);
        cancelShutdown();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind for later binds; meanwhile the ten-minute
        // stop is armed.
        scheduleShutdown(TIMEOUT_STOP_SERVICE);
        return true;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Intents without an action are ignored.
        if (intent != null && intent.getAction() != null) {
            if ("notify_shutdown".equals(intent.getAction())) {
                scheduleShutdown(TIMEOUT_AFTER_MESSAGE);
            } else if ("cancel_action".equals(intent.getAction())) {
                // The key sent by TaskClient.cancel.
                TaskKey id = (TaskKey) intent.getSerializableExtra("cancel_action_id");
                if (id != null) {
                    cancelTask(id);
                }
            } else {
                // Any other action is handled on the worker thread as a wrapped intent.
                Message msg = handler.obtainMessage(HANDLER_MESSAGE);
                Bundle bundle = new Bundle();
                bundle.putParcelable("arg_intent", intent);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }


    /**
     * Called on every bind; each result replaces binder.
     */
    public abstract DataService.ServiceCallback createBinder();


    /**
     * Hook for errors caught in task execution, message handling, teardown and runAsync; it does
     * nothing by default.
     */
    public void onError(Exception e) {
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        try {
            try {
                LogCore core = Reporter.getInstance().core;
                long elapsed = System.currentTimeMillis() - core.startTime;
                LogController controller = core.controller;
                LogEntryTask entry = new LogEntryTask(controller, elapsed, "onDestroy");
                controller.worker.submit(entry);
            } catch (Exception e) {
            }

            failedTasks.clear();
            runningTasks.clear();
            completedTasks.clear();
            // Dropping queued messages and nulling the handler turns cancelShutdown,
            // scheduleShutdown and runAsync into no-ops from here on.
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            provider = null;
            instance = null;
            if (handlerThread != null) {
                // All messages were removed above, so the looper exits after any message in
                // progress.
                handlerThread.quitSafely();
                handlerThread = null;
            }
            if (binder != null) {
                // Detaching the binder makes its submit and connect hooks return early.
                binder.service = null;
                binder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }


    public final synchronized void cancelShutdown() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(HANDLER_STOP_SERVICE)) {
            handler.removeMessages(HANDLER_STOP_SERVICE);
        }
    }


    /**
     * Replaces any pending stop message, so only the latest delay counts; it is a no-op once the
     * handler is gone.
     */
    public final synchronized void scheduleShutdown(long delay) {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(HANDLER_STOP_SERVICE)) {
            handler.removeMessages(HANDLER_STOP_SERVICE);
            DateUtils.formatElapsedTime(delay / 1000);
        } else {
            DateUtils.formatElapsedTime(delay / 1000);
        }
        handler.sendEmptyMessageDelayed(HANDLER_STOP_SERVICE, delay);
    }


    /**
     * Marks the key and drops any stored result or failure for it; a result the task reports later
     * is dropped by postResult.
     */
    public final void cancelTask(TaskKey taskId) {
        synchronized (cancelledIds) {
            cancelledIds.add(taskId);
        }
        synchronized (completedTasks) {
            ArrayList<TaskSuccess> results = new ArrayList<>(completedTasks);
            for (TaskSuccess<?, ?> result : results) {
                if (taskId.equals(result.key)) {
                    completedTasks.remove(result);
                }
            }
        }
        synchronized (failedTasks) {
            ArrayList<TaskFailure> failures = new ArrayList<>(failedTasks);
            for (TaskFailure<?, ?> failure : failures) {
                if (taskId.equals(failure.key)) {
                    failedTasks.remove(failure);
                }
            }
        }
    }


    public final void postResult(TaskSuccess result) {
        // The first result that meets a cancel mark consumes it. For example, K is cancelled and
        // K's result arrives: the result is dropped and K leaves the set, so a later result for K
        // is delivered.
        synchronized (cancelledIds) {
            if (cancelledIds.contains(result.key)) {
                cancelledIds.remove(result.key);
                return;
            }
        }
        // Read once into a local, so a concurrent disconnect cannot null it between the check and
        // the call.
        Provider provider = this.provider;
        if (provider != null) {
            provider.routeResult(result);
        } else {
            addCompletedTask(result);
        }
    }

    public final void postFailure(TaskFailure failure) {
        // With no client, the failure is kept until onProviderConnected delivers it.
        Provider provider = this.provider;
        if (provider != null) {
            provider.routeFailure(failure);
        } else {
            synchronized (failedTasks) {
                failedTasks.add(failure);
            }
        }
    }

    public final boolean hasProvider() {
        return provider != null;
    }


    public final void addCompletedTask(TaskSuccess packet) {
        synchronized (completedTasks) {
            completedTasks.add(packet);
        }
    }


    public final ArrayList<TaskFailure> getFailedTasks() {
        synchronized (failedTasks) {
            return new ArrayList<>(failedTasks);
        }
    }

    public final ArrayList<TaskSuccess> getCompletedTasks() {
        synchronized (completedTasks) {
            return new ArrayList<>(completedTasks);
        }
    }


    public final ArrayList<TaskRequest> getRunningTasks() {
        synchronized (runningTasks) {
            return new ArrayList<>(runningTasks);
        }
    }

    public final void removeRunningTask(TaskRequest request) {
        synchronized (runningTasks) {
            runningTasks.remove(request);
        }
    }

    public static void clearFailures(TaskService service) {
        synchronized (service.failedTasks) {
            service.failedTasks.clear();
        }
    }


    /**
     * With uniqueTasks, earlier queued posts of the same Runnable are removed, so it is queued
     * once. Without a handler the runnable is not run.
     */
    public final synchronized void runAsync(boolean uniqueTasks, final Runnable runnable) {
        if (handler != null) {
            try {
                if (uniqueTasks) {
                    handler.removeCallbacks(runnable);
                }
                handler.post(runnable);
            } catch (Exception e) {
                onError(new RuntimeException("Can't run async " + runnable.toString(), e));
            }
        }
    }

    /**
     * Binder handed to clients; its service field links it to the live service and is nulled in
     * onDestroy.
     */
    public static class TaskServiceBinder<Provider extends TaskClient> extends ProviderBinder<Provider> {
        public TaskService<Provider> service;

        public TaskServiceBinder() {
        }

        public TaskServiceBinder(int i) {
        }


        /**
         * Clears any earlier cancel mark and adds the request. Pending execute messages are then
         * collapsed into one, so several quick submits run in a single pass. It does nothing once
         * service is null.
         */
        public final <Param, Result> void submit(TaskRequest<Param, Result> task) {
            if (service == null) {
                return;
            }
            synchronized (service.cancelledIds) {
                service.cancelledIds.remove(task.key);
            }
            synchronized (service.runningTasks) {
                service.runningTasks.add(task);
            }
            service.handler.removeMessages(HANDLER_EXECUTE_TASK);
            service.handler.sendEmptyMessage(HANDLER_EXECUTE_TASK);
        }

        @Override
        public void onProviderConnected(Provider provider) {
            if (service == null) {
                return;
            }
            // Set first so new results go straight to the client. Stored results and failures are
            // then delivered in insertion order and removed.
            service.provider = provider;
            ArrayList<TaskSuccess> results = service.getCompletedTasks();
            if (!results.isEmpty()) {
                for (TaskSuccess result : results) {
                    service.provider.routeResult(result);
                }
                synchronized (service.completedTasks) {
                    // Removes only the delivered snapshot, while the failures below are cleared as
                    // a whole.
                    service.completedTasks.removeAll(results);
                }
            }

            ArrayList<TaskFailure> failures = service.getFailedTasks();
            if (!failures.isEmpty()) {
                for (TaskFailure failure : failures) {
                    service.provider.routeFailure(failure);
                }
                TaskService.clearFailures(service);
            }
        }

        @Override
        public void onProviderDisconnected(Provider provider) {
            if (service == null) {
                return;
            }
            // Only the attached client may detach itself, so a late disconnect from another client
            // leaves the current one attached.
            if (service.provider != null && service.provider == provider) {
                service.provider = null;
            }
        }
    }
}
