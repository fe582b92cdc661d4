/*
 * Drives the reminder flow through the entry points Android calls: ReminderHandler.handleReminder
 * schedules the alarm, and ReminderReceiver.onReceive handles the broadcast that the alarm
 * carries. The test builds a profile, a group with two measures and a Monday 8:30 reminder, then
 * checks the scheduled alarm time, delivers that alarm's saved intent by hand, and reads the
 * posted notification and its content intent through Robolectric shadows. A second broadcast
 * carries a different group id. Finally it disables the reminder and schedules again.
 * closeDatabase clears the static helper instances so no database survives into another test.
 */
package com.drabedex.body.core.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.units.MeasureType;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import app.common.Gender;

/**
 * Reminders from the calls Android delivers: the next enabled reminder becomes the alarm, its
 * broadcast posts the notification that opens the group entry (the latest reminder's group), and
 * disabling the reminder leaves no alarm that can come due.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderTest
{
    @After
    public void closeDatabase()
    {
        OpenHelperManager.releaseHelper();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
    }

    @Test
    public void mondayReminderAlarmNotificationAndDisable()
    {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the helper for this test's application; closeDatabase closes it again.
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        ProfileDb profile = new ProfileDb("Ann", Gender.FEMALE);
        db.getProfileDao().create(profile);
        MeasureGroupDb group = new MeasureGroupDb("Morning");
        group.setProfile(profile);
        // Reminders are enabled on the group as well as on the single reminder, and the group is
        // stored before entries and reminders are added, so it has an id.
        group.setRemindersEnabled(true);
        db.getMeasureGroupDao().create(group);
        for (MeasureDefinition definition : new MeasureDefinition[]{MeasureDefinition.WEIGHT, MeasureDefinition.WAIST})
        {
            // Both measures use the LENGTH type and differ only in their definition.
            MeasureDb measure = new MeasureDb(definition, MeasureType.LENGTH, WorkoutPlanColor.COLOR_3);
            measure.setProfile(profile);
            db.getMeasureDao().create(measure);
            group.addEntry(new MeasureGroupEntryDb(measure));
        }
        MeasureGroupReminderDb monday = new MeasureGroupReminderDb();
        monday.setDay(Calendar.MONDAY);
        // 8:30 after midnight in milliseconds: (8 × 60 + 30) × 60,000 = 30,600,000.
        monday.setTime((8 * 60 + 30) * 60 * 1000L);
        monday.setEnabled(true);
        group.addReminder(monday);

        ReminderHandler.handleReminder(context);

        // Rebuilds the expected time: today at 8:30:00.000, stepped forward one day at a time
        // until it is a Monday at least 5 s from now. For example, on a Monday at 9:00 today's
        // 8:30 has passed, so the expected time is next Monday's.
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 8);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        while (expected.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || expected.getTimeInMillis() < System.currentTimeMillis() + 5000)
            expected.add(Calendar.DAY_OF_MONTH, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The alarm that fires first is the one handleReminder scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The reminder keeps the seconds' fraction of the moment it was computed.
        assertEquals(expected.getTimeInMillis(), alarm.triggerAtTime, 1000);

        // The intent saved in the alarm's PendingIntent is the broadcast Android would deliver
        // when the alarm goes off.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        new ReminderReceiver().onReceive(context, broadcast);
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("reminder_channel", notification.getChannelId());
        // The notification text ends with the group's name after a colon.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(": Morning"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens BodyActivity for this group's id.
        assertEquals("com.drabedex.body.BodyActivity", open.getComponent().getClassName());
        assertEquals(group.getId(), open.getIntExtra("ARG_MEASURE_GROUP_ID", -1));

        // Another group's reminder, while the first is still unopened, opens that other group.
        new ReminderReceiver().onReceive(context, new Intent(broadcast).putExtra("ARG_MEASURE_GROUP_ID", group.getId() + 1));
        // The notification is read back by id 1024; its content intent now carries the second
        // group's id.
        notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1024);
        assertEquals(group.getId() + 1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("ARG_MEASURE_GROUP_ID", -1));

        monday.setEnabled(false);
        // The change is stored before scheduling again, because handleReminder reads the reminders
        // from the database.
        db.getMeasureGroupReminderDao().update(monday);
        ReminderHandler.handleReminder(context);
        // The same alarm is re-armed where it never comes due.
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        // Long.MAX_VALUE as the trigger time means the alarm can never come due.
        assertEquals(Long.MAX_VALUE, left.get(0).triggerAtTime);
    }
}
