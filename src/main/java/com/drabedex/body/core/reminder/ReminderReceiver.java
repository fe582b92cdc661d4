/*
 * Keeps the reminder chain going. Boot, clock changes and the schedule action all lead to
 * scheduleReminder. On Android O and later that enqueues a persisted job for ReminderJobService;
 * on older versions it starts ReminderJobServiceCompat directly. The show action posts one
 * reminder notification built from its extras and then schedules again, so each shown reminder
 * sets up the next round.
 */
package com.drabedex.body.core.reminder;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

public class ReminderReceiver extends BroadcastReceiver
{
  public static void scheduleReminder(final Context context)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      PersistableBundle extras = new PersistableBundle(1);
      extras.putString("action", "com.drabedex.dailymeasurements.ACTION_SCHEDULE_REMINDER");
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
      // Because the job id is fixed at 5, scheduling again replaces a pending reminder job instead
      // of adding a second one.
      JobInfo.Builder jobInfo = new JobInfo.Builder(5, new ComponentName(context, ReminderJobService.class));
      jobInfo.setPersisted(true);
      jobInfo.setExtras(extras);
      // No other constraints are set, so the 100 ms deadline makes the job run almost at once.
      jobInfo.setOverrideDeadline(100);
      jobScheduler.schedule(jobInfo.build());
    }
    else
    {
      Intent intent = new Intent(context, ReminderJobServiceCompat.class);
      intent.setAction("com.drabedex.dailymeasurements.ACTION_SCHEDULE_REMINDER");
      context.startService(intent);
    }
  }

  @Override
  public final void onReceive(final Context context, final Intent intent)
  {
    if (intent == null)
      return;

    String action = intent.getAction();
    if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action) || "com.drabedex.dailymeasurements.ACTION_SCHEDULE_REMINDER".equals(action))
    {
      scheduleReminder(context);
      return;
    }

    if ("com.drabedex.dailymeasurements.ACTION_SHOW_REMINDER".equals(action))
    {
      int measureGroupId = intent.getIntExtra("ARG_MEASURE_GROUP_ID", -1);
      String title = intent.getStringExtra("ARG_TITLE");
      String text = intent.getStringExtra("ARG_TEXT");

      // If any extra is missing, with -1 marking a missing group id, the intent is dropped without
      // showing a notification or rescheduling.
      if (measureGroupId == -1 || title == null || text == null)
        return;

      new BmNotification(context, measureGroupId, title, text).showReminderNotification();

      scheduleReminder(context);
    }
  }
}
