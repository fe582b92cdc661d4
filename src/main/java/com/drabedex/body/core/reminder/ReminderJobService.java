/*
 * Runs the reminder work as a one-shot job. It reads the action from the job extras, calls
 * ReminderHandler.handleReminder only for the schedule-reminder action, logs any exception it
 * throws, and then ends the job without asking for a reschedule.
 */
package com.drabedex.body.core.reminder;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.drabedex.body.core.Logs;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ReminderJobService extends JobService
{
  @Override
  public final boolean onStartJob(JobParameters params)
  {
    String action = "";
    if (params.getExtras() != null)
      action = params.getExtras().getString("action");

    try
    {
      if ("com.drabedex.dailymeasurements.ACTION_SCHEDULE_REMINDER".equals(action))
        ReminderHandler.handleReminder(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logs.error(e);
    }

    jobFinished(params, false);
    // Returning false tells the system that no work goes on in the background, so the job is over
    // once this returns.
    return false;
  }

  @Override
  public final boolean onStopJob(JobParameters params)
  {
    return false;
  }
}
