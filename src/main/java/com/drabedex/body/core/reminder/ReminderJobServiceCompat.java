/*
 * Handles a start request for ACTION_SCHEDULE_REMINDER on a worker thread. The thread calls
 * ReminderHandler.handleReminder with this service as context and stops the service when it
 * finishes. Any other intent stops the service at once. The thread is the only work the service
 * does, and nothing can bind to it.
 */
package com.drabedex.body.core.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabedex.body.core.Logs;

/**
 * The pre-O path of ReminderReceiver.scheduleReminder: a started service that sets the next
 * reminder alarm off the main thread and then stops itself.
 */
public class ReminderJobServiceCompat extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId)
    {
        // A null intent or a different action has no work to do, so that start is ended right
        // away.
        if (intent == null || !"com.drabedex.dailymeasurements.ACTION_SCHEDULE_REMINDER".equals(intent.getAction()))
        {
            // stopSelf with this startId stops the service only if no later start has arrived, so
            // a newer request keeps it alive.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // The thread captures startId, so each request ends only its own start, even when several
        // requests overlap.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Errors are reported and not rethrown, so the service always stops.
                try
                {
                    ReminderHandler.handleReminder(ReminderJobServiceCompat.this);
                }
                catch (Exception e)
                {
                    Logs.error(e);
                }
                stopSelf(startId);
            }
        }, "ReminderJobServiceCompat").start();
        // The service is not restarted if its process is killed while the thread runs.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported, so only startService reaches this service.
        return null;
    }
}
