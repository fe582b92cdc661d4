/*
 * Takes Drive sync callbacks, wraps each one in a Task2 and hands it on to the proxy of the
 * listener multicaster. While appState reports resumed, the task is posted to handler straight
 * away. Otherwise it waits in pendingTasks. The fields are public and this class never assigns
 * them, so they must all be set before the first callback arrives. Each callback passes its own
 * fixed number to Task2, and the parameters it captures are read only when the task runs.
 */
package com.drabedex.body.core.data.service;

import android.content.Context;
import android.os.Handler;

import callbacks.AppState;

import com.drabedex.android.app.LifecycleState;
import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.drive.ValueHolder;
import geometry.CallbackMulticaster;
import task.worker.Task2;
import task.worker.TaskClient;
import task.worker.TaskSet;

public final class MainThreadSyncListener extends TaskClient<DataService.ServiceCallback> implements DriveSyncListener
{
    public MainThreadSyncListener(Context c)
    {
        super(c);
    }

    // Runs the task right away while resumed, otherwise keeps it for later
    public final void dispatch(Task2 taskWithPriority)
    {
        // appState is cast to LifecycleState, so any other AppState implementation throws
        // ClassCastException here.
        if (((LifecycleState) appState).state.isResumed()) {
            handler.post(taskWithPriority);
        } else {
            TaskSet taskSet = pendingTasks;
            // Both edits run under the set's lock, so other code that synchronizes on the same
            // TaskSet never sees the set halfway between the removal and the addition.
            synchronized (taskSet) {
                // Removing before adding replaces any pending task equal to this one, so the set
                // keeps a single copy instead of two.
                taskSet.tasks.remove(taskWithPriority);
                taskSet.tasks.add(taskWithPriority);
            }
        }
    }

    public IntentManager intentManager;

    public AppState appState;

    public CallbackMulticaster<DriveSyncListener> listener;

    public TaskSet pendingTasks;

    public Handler handler;

    @Override
    public final void onSyncConnected(final boolean connected)
    {
        dispatch(new Task2(0)
        {
            @Override
            public final void run()
            {
                MainThreadSyncListener.this.listener.proxy.onSyncConnected(connected);
            }
        });
    }

    @Override
    public final void onSyncError(final Exception exception, final ValueHolder holder)
    {
        dispatch(new Task2(1)
        {
            @Override
            public final void run()
            {
                MainThreadSyncListener.this.listener.proxy.onSyncError(exception, holder);
            }
        });
    }

    @Override
    public final void onSyncStarted()
    {
        dispatch(new Task2(3)
        {
            @Override
            public final void run()
            {
                MainThreadSyncListener.this.listener.proxy.onSyncStarted();
            }
        });
    }

    @Override
    public final void onSyncSuccess()
    {
        dispatch(new Task2(2)
        {
            @Override
            public final void run()
            {
                MainThreadSyncListener.this.listener.proxy.onSyncSuccess();
            }
        });
    }
}
