/*
 * Drives the launcher activity through Robolectric to check three things: the measure editor, the
 * measure-group editor with a weekday reminder, and the path from a reminder alarm through its
 * notification to the group's entry screen. Each test calls start to reset the application, pass
 * the first start with one profile and build the activity. It then moves on by opening drawer
 * items, clicking views and calling fragment methods, and calls settle after every step so that
 * posted work finishes before the next assertion reads current. Stored rows are created and
 * checked directly through DataBaseHelper's DAOs. Alarms and notifications are read from
 * Robolectric's shadows of the system services.
 */
package com.drabedex.body.fragments.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.reminder.ReminderHandler;
import com.drabedex.body.core.reminder.ReminderReceiver;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.StartJobsTest;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.measure.group.MeasureGroupFragment;
import com.drabedex.body.fragments.measure.group.MeasureGroupListFragment;
import com.drabedex.body.fragments.measure.group.ReminderDayView;
import com.drabedex.body.fragments.history.HistoryTestSupport;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.units.MeasureType;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.common.Gender;

/**
 * From the launcher activity: the drawer's Measures and Measure groups screens, and the reminder
 * notification opening its group's entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuresJobTest
{
    /**
     * Set by start and replaced when a test builds a new activity; current, open and the
     * assertions all read from it.
     */
    public BodyActivity activity;
    public ActivityController<BodyActivity> controller;
    /**
     * The profile made by pastFirstStart, used as the owner of the rows that a test stores
     * directly.
     */
    public ProfileDb profile;

    /**
     * Must run first in each test: the application is reset before the activity is built, so the
     * activity sees only the profile made here.
     */
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        StartJobsTest.freshApplication(context);
        profile = StartJobsTest.pastFirstStart(context, Gender.FEMALE);
        controller = Robolectric.buildActivity(BodyActivity.class).setup();
        activity = controller.get();
        settle();
    }

    public void settle()
    {
        // Twenty rounds of draining the main looper, with a 50 ms real sleep between them, take
        // about one second of wall time and let work that other threads hand back to the main
        // thread arrive and run.
        for (int i = 0; i < 20; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
    }

    public Fragment current()
    {
        // Tests cast this to the screen they expect, so a wrong screen fails with a
        // ClassCastException.
        return activity.getHelper().getFragmentChanger().currentFragment();
    }

    public void open(int drawerItemId)
    {
        StartJobsTest.openDrawerItem(activity, drawerItemId);
    }

    /**
     * Reads the text of the view with id nameId in each row the list has laid out, in child order.
     */
    public List<String> rowNames(RecyclerView list, int nameId)
    {
        List<String> names = new ArrayList<>();
        // The list gets no real layout pass here, so it is measured and laid out by hand at 1000
        // by 5000 pixels; only rows that fit in that height become children and are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((android.widget.TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        return names;
    }

    @Test
    public void addRecolourAndHideMeasure() throws Exception
    {
        start();
        // After this drawer item the current screen must be the measure list, which the next cast
        // relies on.
        open(com.drabedex.body.ui.R.id.vego_nmprksmire_lamylods);
        ((MeasureListFragment) current()).viewHolder.addFab.performClick();
        settle();
        MeasureFragment editor = (MeasureFragment) current();
        // The name is set and then notified, so the editor's change handling sees it as if it were
        // typed; the same pairing is used for the fields of the group editor below.
        editor.viewHolder.edtMeasureName.setValue("Arm");
        editor.viewHolder.edtMeasureName.notifyValueChanged("Arm");
        editor.viewHolder.icon.performClick();
        settle();
        // The colour dialog was just added, so it is the last fragment in the support fragment
        // manager.
        MeasureColorDialogFragment colours = (MeasureColorDialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        // Picks position 5 of the colour list; the stored measure is later compared with entry 5
        // of getAllColors, so the list order and that array must match.
        colours.list.performItemClick(null, 5, 5);
        settle();
        editor.save();
        settle();

        MeasureListFragment list = (MeasureListFragment) current();
        assertTrue(rowNames(list.viewHolder.list, com.drabedex.body.ui.R.id.km_gjaeoaiRhw_kxcNtgj).contains("Arm"));
        DataBaseHelper db = DataBaseHelper.getInstance(activity);
        // Takes the first row named Arm, so the check depends on no other measure having that
        // name.
        MeasureDb arm = db.getMeasureDao().queryForEq("name", "Arm").get(0);
        assertEquals(WorkoutPlanColor.getAllColors()[5], arm.getColor());

        // With a measurement the measure is hidden, not deleted.
        MeasurementDb measurement = new MeasurementDb();
        measurement.setMeasure(arm);
        measurement.setProfile(profile);
        // The measurement is stored directly through the DAO, and the editor is then reopened for
        // the measure, so the delete that follows finds data attached to it.
        db.getMeasurementDao().create(measurement);
        activity.getHelper().getFragmentChanger().getHolder(MeasureFragment.class).show(arm);
        settle();
        ((MeasureFragment) current()).onDeleteButtonClick();
        settle();
        MessageDialog confirm = (MessageDialog) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        // Confirms the delete question; queryForId must still return the row, now flagged hidden,
        // and the list must no longer show it.
        confirm.dialog.views.positiveButton.performClick();
        settle();
        assertTrue(db.getMeasureDao().queryForId(arm.getId()).isHidden());
        assertTrue(!rowNames(((MeasureListFragment) current()).viewHolder.list, com.drabedex.body.ui.R.id.km_gjaeoaiRhw_kxcNtgj).contains("Arm"));
    }

    @Test
    public void groupWithMondayReminderSetsAlarm() throws Exception
    {
        start();
        // Two measures of the profile to put in the group.
        for (MeasureDefinition definition : new MeasureDefinition[]{MeasureDefinition.WEIGHT, MeasureDefinition.WAIST})
        {
            // Each measure takes its definition's own type and the first colour and is owned by
            // the started profile, so the group editor offers both.
            MeasureDb measure = new MeasureDb(definition, definition.measureType, WorkoutPlanColor.COLOR_1);
            measure.setCreationDate(System.currentTimeMillis());
            measure.setProfile(profile);
            DataBaseHelper.getInstance(activity).getMeasureDao().create(measure);
        }
        open(com.drabedex.body.ui.R.id.vego_nmprksmire_vetmzrq_pvgnpv);
        ((MeasureGroupListFragment) current()).viewHolder.addFab.performClick();
        settle();
        MeasureGroupFragment editor = (MeasureGroupFragment) current();
        // The first two measures in the editor's own order; their ids must come back in this same
        // order on the entry screen.
        List<MeasureDb> two = Arrays.asList(editor.measures.get(0), editor.measures.get(1));
        editor.viewHolder.measuresField.setSelectedValue(two);
        editor.viewHolder.measuresField.notifyValueChanged(editor.viewHolder.measuresField.getCheckedValues());
        // With reminders on, the loop below pairs each day view with the reminder at the same
        // index in update's list, so both must keep one order.
        editor.viewHolder.remindersSwitch.setValue(true);
        editor.viewHolder.remindersSwitch.notifyValueChanged(true);
        // Only Monday stays on, at 08:30.
        for (int i = 0; i < editor.viewHolder.remindersContainer.getChildCount(); i++)
        {
            ReminderDayView day = (ReminderDayView) editor.viewHolder.remindersContainer.getChildAt(i);
            MeasureGroupReminderDb reminder = editor.update.getReminders().get(i);
            // Monday's time is (8 * 60 + 30) * 60 * 1000 = 30,600,000 ms after midnight, which is
            // 08:30; every other day has its checkbox unchecked.
            if (reminder.getDay() == Calendar.MONDAY)
                reminder.setTime((8 * 60 + 30) * 60 * 1000L);
            else
                day.checkbox.setChecked(false);
        }
        editor.save();
        settle();

        // After saving, the editor must return to the group list.
        assertTrue(current() instanceof MeasureGroupListFragment);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        Calendar alarm = Calendar.getInstance();
        // Robolectric does not fire alarms, so the next scheduled alarm is read and its trigger
        // time is checked in a calendar using the default time zone.
        alarm.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(Calendar.MONDAY, alarm.get(Calendar.DAY_OF_WEEK));
        assertEquals(8, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
        assertEquals(View.VISIBLE, ((MeasureGroupListFragment) current()).viewHolder.list.getVisibility());

        // The alarm's broadcast posts the notification; tapping it opens the group's entry.
        Context context = RuntimeEnvironment.getApplication();
        // The alarm's PendingIntent is unwrapped and its intent handed straight to the receiver,
        // as the system would deliver it.
        new ReminderReceiver().onReceive(context, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification's content intent is the one a tap would send.
        Intent open = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        // BodyActivity is singleTop: the running one gets the intent through onNewIntent.
        controller.newIntent(open);
        settle();
        assertAddsMeasurementsOf(two);
        // With no activity running, the intent starts a new one, whose start queue opens the entry.
        controller.pause().stop().destroy();
        // The old activity was destroyed just above, so this one receives the notification's
        // intent as its launch intent.
        controller = Robolectric.buildActivity(BodyActivity.class, open).setup();
        activity = controller.get();
        // The new activity binds the data service half a second after onStart: the clock must move.
        StartJobsTest.settle();
        // Both routes, the running activity and a new one, must end on the same entry screen with
        // the same two measures.
        assertAddsMeasurementsOf(two);
    }

    @Test
    public void reminderOfAnotherProfilesGroupMakesThatProfileCurrent() throws Exception
    {
        start();
        // The data service binds half a second after onStart; then the header shows the profile.
        StartJobsTest.settle();
        DataBaseHelper db = DataBaseHelper.getInstance(activity);
        // A second profile, which is not made current here.
        ProfileDb other = new ProfileDb("Bob", Gender.MALE);
        db.getProfileDao().create(other);
        // A weight measure and a measurement of it, a day ago, for each profile.
        MeasureDb otherWeight = null;
        // Each pair is an owner and a weight in kg; after the loop, otherWeight holds the measure
        // from the last round, which belongs to the second profile.
        for (Object[] stored : new Object[][] { { profile, 70.0 }, { other, 88.0 } })
        {
            MeasureDb weight = new MeasureDb(MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_3);
            weight.setCreationDate(System.currentTimeMillis());
            weight.setProfile((ProfileDb) stored[0]);
            db.getMeasureDao().create(weight);
            MeasurementDb measurement = new MeasurementDb(weight);
            measurement.setProfile((ProfileDb) stored[0]);
            measurement.setDouble((Double) stored[1]);
            measurement.setDate(HistoryTestSupport.daysAgo(1));
            db.getMeasurementDao().create(measurement);
            otherWeight = weight;
        }
        // The group belongs to the second profile, has reminders on, one entry for that profile's
        // weight and a Monday reminder; its row is created before entries and reminders are added.
        MeasureGroupDb group = new MeasureGroupDb("Evening");
        group.setProfile(other);
        group.setRemindersEnabled(true);
        db.getMeasureGroupDao().create(group);
        group.addEntry(new MeasureGroupEntryDb(otherWeight));
        MeasureGroupReminderDb monday = new MeasureGroupReminderDb();
        monday.setDay(Calendar.MONDAY);
        monday.setEnabled(true);
        group.addReminder(monday);
        Context context = RuntimeEnvironment.getApplication();
        // Scheduling is run by hand because the group was stored without the editor; the next
        // lines read the resulting alarm back.
        ReminderHandler.handleReminder(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        new ReminderReceiver().onReceive(context, shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        TextView name = activity.navigationView.getHeaderView(0).findViewById(com.drabedex.body.ui.R.id.drawer_profile_name);
        // Checked before the notification is opened, so a later change of the header name shows
        // that opening it switched the profile.
        assertEquals("A", name.getText().toString());

        // The notification is opened in the running activity and the entry is saved.
        controller.newIntent(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent());
        settle();
        AddGroupMeasurementsFragment entry = (AddGroupMeasurementsFragment) current();
        // The entry's first child is the weight row; 90 with fraction 0 is stored as 90 kg.
        HistoryTestSupport.enterValue((MeasurementView) entry.viewHolder.container.getChildAt(0), 90, 0);
        HistoryTestSupport.save(activity);

        assertEquals("Bob", name.getText().toString());
        String shown = HistoryTestSupport.rows(activity).toString();
        // History must list the second profile's 88 kg and the new 90 kg, and not the first
        // profile's 70 kg.
        assertTrue(shown, shown.contains("88 kg") && shown.contains("90 kg") && !shown.contains("70 kg"));
    }

    public void assertAddsMeasurementsOf(List<MeasureDb> measures)
    {
        // The cast fails unless the current screen is the group entry.
        AddGroupMeasurementsFragment entry = (AddGroupMeasurementsFragment) current();
        List<Integer> shown = new ArrayList<>();
        for (MeasurementDb measurement : entry.measurements)
            shown.add(measurement.getMeasure().getId());
        // Ids are compared as ordered lists, so the entry must keep the order in which the
        // measures were picked.
        assertEquals(Arrays.asList(measures.get(0).getId(), measures.get(1).getId()), shown);
        // A value row and a divider for each measure.
        assertEquals(4, entry.viewHolder.container.getChildCount());
    }
}
