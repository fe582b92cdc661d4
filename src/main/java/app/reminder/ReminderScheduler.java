/*
 * Finds the enabled reminder with the earliest next date and schedules one alarm that broadcasts
 * it to ReminderReceiver. If no reminder qualifies, the existing alarm is pushed to the far future
 * or cancelled. Both paths use request code 1 and the same action, so each run finds and replaces
 * the PendingIntent from the previous run. Extras are not part of PendingIntent matching, so the
 * extras-free intent in the empty case still matches the scheduled one.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.s_2;

import app.alarms.AlarmApi31;
import app.compat.AlarmApi19;
import app.compat.AlarmApi23;
import app.data.tasks.BodyDatabase;
import app.res.StringResourceIds;
import app.services.AppServices;
import app.settings.AppComponentImpl;
import app.strings.StringSource;

import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.reminder.ReminderReceiver;

public final class ReminderScheduler {

   /**
    * FLAG_UPDATE_CURRENT keeps any matching PendingIntent and replaces its extras.
    * FLAG_CANCEL_CURRENT drops it and creates a new one.
    */
   public static PendingIntent createReminderIntent(Context context, Intent intent) {
      int flags = PendingIntent.FLAG_UPDATE_CURRENT;

      // Only a non-Samsung device below API 23 gets CANCEL_CURRENT. For example, a non-Samsung
      // device on API 22 cancels, while a Samsung device on API 22, or any device on API 23 or
      // later, updates. The empty-case branch below tests the same condition inverted.
      if (!"Samsung".equalsIgnoreCase(Build.MANUFACTURER) &&
              !"Samsung".equalsIgnoreCase(Build.BRAND) &&
              Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         flags = PendingIntent.FLAG_CANCEL_CURRENT;
      }

      // From API 31 a PendingIntent must declare its mutability, or creating it fails.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         flags |= PendingIntent.FLAG_MUTABLE;
      }
      return PendingIntent.getBroadcast(context, 1, intent, flags);
   }

   public static void scheduleNextReminder(Context context) {
      MeasureGroupReminderDb nearestReminder = null;

      // Every call reloads all reminder rows, so the choice always reflects the current database
      // contents.
      for (MeasureGroupReminderDb reminder : BodyDatabase.getInstance(context).getMeasureGroupReminderDao().queryForAll()) {
         // A reminder counts only if both it and its group have reminders switched on.
         if (!reminder.isEnabled() || !reminder.getGroup().isRemindersEnabled()) {
            continue;
         }

         // Strict less-than means that, on equal times, the reminder that came first from the
         // query is kept.
         if (nearestReminder == null || reminder.getNextDate().getTime() < nearestReminder.getNextDate().getTime()) {
            nearestReminder = reminder;
         }
      }

      if (nearestReminder != null) {

         AppComponentImpl appComponent = (AppComponentImpl) AppServices.getAppComponent(context);

         AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
         Intent intent = new Intent(context, ReminderReceiver.class);
         intent.setAction("com.drabedex.dailymeasurements.ACTION_SHOW_REMINDER");
         intent.putExtra("ARG_MEASURE_GROUP_ID", nearestReminder.getGroup().getId());
         s_2 strings = appComponent.strings;
         intent.putExtra("ARG_TITLE", ((StringSource) strings.a).getString(StringResourceIds.bm_app_name));
         intent.putExtra("ARG_TEXT", ((StringSource) strings.a).getString(StringResourceIds.km_gjaeoai_zrrlp_rxgnnpya_fhtlwilamctn) + ": " + nearestReminder.getGroup().getName());

         final PendingIntent pendingIntent = createReminderIntent(context, intent);

         // Epoch milliseconds from the Date, matching the wall-clock RTC_WAKEUP type used on every
         // branch.
         final long triggerAtMillis = nearestReminder.getNextDate().getTime();

         // Picks the alarm call by API level. On API 31 and later, the branch depends on whether
         // exact alarms are currently permitted.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
               AlarmCompat.setExact(alarmManager, triggerAtMillis, pendingIntent);
            } else {
               AlarmApi31.setExact(alarmManager, triggerAtMillis, pendingIntent);
            }
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmApi23.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
         } else {
            AlarmApi19.set(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
         }
      } else {
         AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
         // With nothing to remind about, an intent matching the scheduled one is used: set far in
         // the future on one branch, cancelled on the other.
         Intent intent = new Intent(context, ReminderReceiver.class);
         intent.setAction("com.drabedex.dailymeasurements.ACTION_SHOW_REMINDER");

         // Lets the broadcast reach the receiver even when the app is in the stopped state.
         intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

         if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER) ||
                 "Samsung".equalsIgnoreCase(Build.BRAND) ||
                 Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Setting an alarm with a matching PendingIntent replaces the earlier alarm.
            // Long.MAX_VALUE pushes it out of reach instead of cancelling it.
            alarmManager.set(AlarmManager.RTC_WAKEUP, Long.MAX_VALUE, createReminderIntent(context, intent));
         } else {
            // Flags 0 return the existing matching PendingIntent, or create one, so that cancel
            // can remove the alarm bound to it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
            am.cancel(pendingIntent);
         }
      }
   }
}
