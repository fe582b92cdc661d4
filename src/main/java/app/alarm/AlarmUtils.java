/*
 * Schedules and cancels exact AlarmManager alarms that start a service for a given work spec id.
 * scheduleAlarmForWork looks up the system id stored for the work spec, or allocates and stores a
 * new one, and that id becomes the PendingIntent request code. cancelAlarm and setExactAlarm build
 * the PendingIntent from the same request code and the same intent builder, so a later cancel
 * matches the alarm an earlier set registered.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import app.worktag.SystemIdInfo;
import app.worktag.SystemIdInfoDao;
import workimpl.WorkManagerImpl;
import workutils.IdGenerator;

public final class AlarmUtils
{
    public static final int EXACT_ALARM_REQUEST_CODE = 0;

    /**
     * Returns without doing anything when no PendingIntent comes back or the alarm service is
     * unavailable; the flags passed to getService are chosen by whether the SDK level is 23 or
     * higher.
     */
    public static void cancelAlarm(Context context, int systemId, String workSpecId)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        int flags = android.os.Build.VERSION.SDK_INT >= 23 ? 603979776 : 536870912;
        Intent intent = androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId);
        PendingIntent pendingIntent = PendingIntent.getService(context, systemId, intent, flags);
        if(pendingIntent == null || alarmManager == null)
            return;
        Logger logger = Logger.get();
        String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, systemId);
        logger.a();
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarmForWork(Context context, WorkManagerImpl workManagerImpl, String workSpecId, long executeAtMillis)
    {
        WorkDatabase workDatabase = workManagerImpl.mWorkDatabase;
        SystemIdInfoDao systemIdInfoDao = (SystemIdInfoDao)workDatabase.k();
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);

        // An existing mapping reuses its system id, and the old alarm is cancelled first so only
        // the new trigger time stays scheduled.
        if(systemIdInfo != null)
        {
            cancelAlarm(context, systemIdInfo.systemId, workSpecId);
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, executeAtMillis);
        }else
        {
            IdGenerator gen = new IdGenerator(workDatabase);
            int id;
            // Locks on the IdGenerator class so callers entering this block do not run nextId
            // concurrently.
            synchronized (IdGenerator.class)
            {
                id = gen.nextId("next_alarm_manager_id");
            }
            // The new id is saved before the alarm is set, so a later call for the same work spec
            // finds it and takes the reuse branch above.
            systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, id));
            setExactAlarm(context, workSpecId, id, executeAtMillis);
        }
    }

    public static void setExactAlarm(Context context, String workSpecId, int systemId, long executeAtMillis)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        int flag = android.os.Build.VERSION.SDK_INT >= 23 ? 201326592 : 0x8000000;
        Intent intent = androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId);
        PendingIntent pendingIntent = PendingIntent.getService(context, systemId, intent, flag);
        // If the alarm service is unavailable, no alarm is set and nothing reports it.
        if(alarmManager != null)
        {
            alarmManager.setExact(0, executeAtMillis, pendingIntent);
        }
    }

    static
    {
        String tag = "Alarms";
        String logMsg = tag;
        Logger.tagWithPrefix(logMsg);
    }
}
