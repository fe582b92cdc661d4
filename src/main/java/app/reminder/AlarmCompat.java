/*
 * Schedules an exact wall-clock wakeup alarm that may fire even while the device is idle.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;

public final class AlarmCompat
{
    public static void setExact(AlarmManager alarmManager, long triggerAtMillis, PendingIntent operation)
    {
        // AlarmManager.RTC_WAKEUP = 0
        alarmManager.setExactAndAllowWhileIdle(0, triggerAtMillis, operation);
    }
}
