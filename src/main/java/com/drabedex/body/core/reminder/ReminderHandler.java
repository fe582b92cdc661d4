/*
 * Keeps at most one alarm for the nearest due measure-group reminder, or clears it when none is
 * active. handleReminder scans the stored reminders, puts the chosen group's id, title and text
 * into a broadcast for ReminderReceiver, and schedules it with a PendingIntent from
 * getNextAlarmPendingIntent. disableReminder builds an intent with the same receiver, action and
 * request code 1, so it replaces or cancels that same alarm. Each call supersedes the last.
 */
package com.drabedex.body.core.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.Logs;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.service.AbstractDataService;
import com.drabedex.utils.system.android.device.DeviceChecker;

import java.util.Date;

public class ReminderHandler {
    /**
     * Sentinel returned by disableReminder to signal that no reminder time is set.
     */
    public  static long REMINDER_NOT_SET = -1;

    public static long disableReminder(Context context) {
        Logs.reminder("Disable reminder");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same receiver and action as the scheduled alarm, so this PendingIntent matches it.
        Intent       intent       = new Intent(context, ReminderReceiver.class);
        intent.setAction("com.drabedex.dailymeasurements.ACTION_SHOW_REMINDER");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }

        // On these devices and from Android 6, the pending alarm is not cancelled here; it is
        // overwritten by one set for Long.MAX_VALUE, a time that is never reached. It uses the
        // shared PendingIntent builder so the request code and intent match the scheduled one.
        if (DeviceChecker.isSamsungAlarmManagerBuggedDevice() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.set(
                    AlarmManager.RTC_WAKEUP,
                    Long.MAX_VALUE,
                    getNextAlarmPendingIntent(intent, context)
            );
        } else {
            // Request code 1 and the same intent match the scheduling PendingIntent, which
            // cancel() needs in order to find the alarm.
            PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 0);
            alarmManager.cancel(pi);
        }

        return REMINDER_NOT_SET;
    }

    /**
     * Wraps handleReminder in a Runnable for AbstractDataService.runAsyncStatic, which is why the
     * context is captured as final.
     */
    public static void handleReminderAsync(final Context context) {
        AbstractDataService.runAsyncStatic(new Runnable() {
            @Override
            public void run() {
                handleReminder(context);
            }
        });
    }


    public static PendingIntent getNextAlarmPendingIntent(Intent intent, final Context context) {
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with code 1 and refreshes its
        // extras; FLAG_CANCEL_CURRENT discards it and makes a new one.
        int flags = (DeviceChecker.isSamsungAlarmManagerBuggedDevice() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT :
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Android 12 and later require the mutability to be stated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }

        return PendingIntent.getBroadcast(context, 1, intent, flags);
    }

    public static void handleReminder(Context context) {
        DataBaseHelper db = DataBaseHelper.getInstance(context);

        MeasureGroupReminderDb nearestReminder    = null;

        // Keeps the reminder with the earliest next date among those enabled both on themselves
        // and on their group; on a tie, the first one found stays. For example, next dates of 9:00
        // and 8:00 select the 8:00 one.
        for (MeasureGroupReminderDb reminder : db.getMeasureGroupReminderDao().queryForAll()) {
            if (reminder.isEnabled() && reminder.getGroup().isRemindersEnabled()) {
                if (nearestReminder == null || reminder.getNextDate().getTime() < nearestReminder.getNextDate().getTime()) {
                    nearestReminder = reminder;
                }
            }
        }

        if (nearestReminder != null) {
            BodyMonitorHelper helper = Helper.getInstance(context);
            Intent intent = new Intent(context, ReminderReceiver.class);
            intent.setAction("com.drabedex.dailymeasurements.ACTION_SHOW_REMINDER");
            intent.putExtra("ARG_MEASURE_GROUP_ID", nearestReminder.getGroup().getId());
            // Title and text are resolved now and carried in the intent, so the receiver shows the
            // wording current at scheduling time.
            intent.putExtra("ARG_TITLE", helper.getTexts().getContentTitle(nearestReminder.getGroup()));
            intent.putExtra("ARG_TEXT", helper.getTexts().getContentText(nearestReminder.getGroup()));

            PendingIntent nextAlarmPendingIntent = getNextAlarmPendingIntent(intent, context);

            Date nextDate = nearestReminder.getNextDate();
            Logs.reminder("Next reminder name = ", nearestReminder.getGroup().getName(), " | date = ", nextDate.toString());
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }

            // From API 19 plain set() may be delayed, so setExact is used. From API 23
            // setExactAndAllowWhileIdle is also needed to fire during Doze.
            // From API 31 exact alarms need the user's permission; without it an inexact alarm is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmMgr.canScheduleExactAlarms()) {
                alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextDate.getTime(), nextAlarmPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextDate.getTime(), nextAlarmPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, nextDate.getTime(), nextAlarmPendingIntent);
            } else {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, nextDate.getTime(), nextAlarmPendingIntent);
            }
        } else {
            // When no reminder is active, the alarm is cleared instead.
            disableReminder(context);
        }
    }
}
