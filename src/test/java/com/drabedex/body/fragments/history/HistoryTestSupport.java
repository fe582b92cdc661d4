/*
 * Shared static driver for the History tests. start() seeds the database with a profile and its
 * weight and waist measures, registers the DataService binder and opens History. Helpers then act
 * through the real views (add menu, value and list dialogs, toolbar actions) and read the list
 * back as text, and finish() tears everything down. State lives in static fields, so start() and
 * finish() must bracket each test. idle() must follow any action whose result arrives later from a
 * worker thread or the delayed service binding.
 */
package com.drabedex.body.fragments.history;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.units.MeasureType;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.fragments.measurement.MeasurementFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.AbstractDataBaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.drabedex.body.views.FloatingActionMenuView;
import com.drabedex.preference.v2.DatePickedListener;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.ui.value.MeasurementView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.Gender;

/**
 * Starts the app the way the launcher does, with a profile and an accepted agreement, and lets
 * tests drive the History screens.
 */
public class HistoryTestSupport
{
    /**
     * The running activity's controller, kept so finish() can pause, stop and destroy it. It is
     * null between tests.
     */
    public static ActivityController<BodyActivity> controller;
    public static ProfileDb profile;
    /**
     * Read once by start(): when true, the weight-and-waist group is stored before the activity
     * starts. start() then resets it to false, so it must be set again before each start that
     * needs it.
     */
    public static boolean weightAndWaistGroupBeforeStart;
    /**
     * Set by start(). weightAndWaistGroup and the tests use them after that.
     */
    public static MeasureDb weight, waist;

    /**
     * Creates and stores a measure owned by profile, so profile must already be stored.
     */
    static MeasureDb measure(DataBaseHelper db, MeasureDefinition definition, MeasureType type, WorkoutPlanColor color)
    {
        MeasureDb measure = new MeasureDb(definition, type, color);
        measure.setProfile(profile);
        measure.setCreationDate(System.currentTimeMillis());
        db.getMeasureDao().create(measure);
        return measure;
    }

    /**
     * A measure group of weight and waist, as the group screens store it.
     */
    public static void weightAndWaistGroup()
    {
        // weight and waist must already be set, so this runs only after start() has created them,
        // or from inside start(). Each measure gets one entry linked to the stored group.
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        MeasureGroupDb group = new MeasureGroupDb("Morning");
        group.setProfile(profile);
        db.getMeasureGroupDao().create(group);
        for (MeasureDb measure : new MeasureDb[] { weight, waist })
        {
            MeasureGroupEntryDb entry = new MeasureGroupEntryDb(measure);
            entry.setGroup(group);
            db.getMeasureGroupEntryDao().create(entry);
        }
    }

    public static BodyActivity start()
    {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the preferences synchronously, so they are in place before the activity
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ca", true).commit();
        DataBaseHelper db = DataBaseHelper.getInstance(context);
        profile = new ProfileDb("Tester", Gender.FEMALE);
        profile.setCreationDateOnNow();
        db.getProfileDao().create(profile);
        context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).edit().putInt("md", profile.getId()).commit();
        // The two measures the tests enter values for, each with its own colour.
        weight = measure(db, MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_3);
        waist = measure(db, MeasureDefinition.WAIST, MeasureType.LENGTH, WorkoutPlanColor.COLOR_5);

        if (weightAndWaistGroupBeforeStart)
            weightAndWaistGroup();
        weightAndWaistGroupBeforeStart = false;

        // Robolectric binds no service by itself: hand the activity's bridge the real DataService.
        DataService service = Robolectric.buildService(DataService.class).create().get();
        // The binder must be registered before buildActivity below so the activity's binding finds
        // it.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, DataService.class), service.onBind(new Intent(context, DataService.class)));

        // setup() takes the activity through create, start and resume and makes it visible. idle()
        // then lets the delayed service binding and the first loads complete.
        controller = Robolectric.buildActivity(BodyActivity.class).setup();
        idle();
        BodyActivity activity = controller.get();
        // History is the first bottom-bar item.
        activity.findViewById(R.id.vego_nmprksmire_qilntrk).performClick();
        idle();
        return activity;
    }

    /**
     * Closes the app and releases the statics (database helper, app helper) that outlive a test's
     * application.
     */
    public static void finish()
    {
        // The activity is torn down in lifecycle order first. Then the ORMLite helper is released
        // and the singleton instances are nulled, so the next test builds new ones. Clearing
        // controller makes a second finish() leave the activity alone.
        if (controller != null)
            controller.pause().stop().destroy();
        controller = null;
        OpenHelperManager.releaseHelper();
        DataBaseHelper.instance = null;
        AbstractDataBaseHelper.instance = null;
        Helper.instance = null;
    }

    /**
     * Passes the expiry check the way the About screen does: ten taps on the version.
     */
    public static void passExpiryCheck()
    {
        // Ten increments match the ten taps the About test needs to turn isCheckAppExpired off.
        for (int i = 0; i < 10; i++)
            Helper.getInstance(RuntimeEnvironment.getApplication()).getSettings().getCache().increaseCheckAppExpired();
    }

    public static void idle()
    {
        // Thirty rounds of 50 ms on the looper clock add up to 1.5 s, more than the 500 ms binding
        // delay. The 20 ms real sleeps let worker threads post their results.
        for (int i = 0; i < 30; i++)
        {
            // Also lets delayed work run (the data service binds 500 ms after start).
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the test with an unchecked exception instead of being
                // swallowed.
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Opens an item of the History add menu: the menu's last item is "new measurement", the ones
     * before it are the measure groups.
     */
    public static void openAddMenuItem(BodyActivity activity, int index)
    {
        FloatingActionMenuView menu = activity.findViewById(R.id.km_bnsfiac_eivk_olhuyizaMifn);
        // With a single item, the FAB click alone is relied on to open it. Otherwise the click
        // opens the menu and the item at the index is pressed.
        if (menu.items.size() == 1)
        {
            menu.menuViews.fab.performClick();
        }
        else
        {
            menu.menuViews.fab.performClick();
            // A negative index counts from the end: with three items, -1 becomes 2, the last item.
            int i = index < 0 ? menu.items.size() + index : index;
            menu.items.get(i).view.findViewById(R.id.fab_menu_item_button).performClick();
        }
        idle();
    }

    public static Dialog latestDialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing dialog is returned. null
        // means nothing is open.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void clickDialogButton(boolean positive)
    {
        // Fails with an exception when no dialog is showing, because latestDialog() then returns
        // null.
        latestDialog().findViewById(positive ? R.id.drabedexDialog_btnPositive : R.id.drabedexDialog_btnNegative).performClick();
        idle();
    }

    /**
     * Opens the value row's dialog, turns its first wheels to integer.fraction and accepts.
     */
    public static void enterValue(MeasurementView view, int integer, int fraction)
    {
        // outerContainer takes the row's click and opens its dialog. For example, integer 71 with
        // fraction 5 enters 71.5 in the History test.
        view.outerContainer.performClick();
        idle();
        Dialog dialog = latestDialog();
        ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcun)).setValue(integer);
        ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcunFkuhtuiw)).setValue(fraction);
        clickDialogButton(true);
    }

    /**
     * Picks the measure of the given definition in the measure row's list dialog.
     */
    public static void selectMeasure(ListPreferenceView<MeasureDb> view, MeasureDefinition definition)
    {
        view.outerContainer.performClick();
        idle();
        // The dialog's ListView is found by walking its decor view rather than by an id.
        ListView list = findFirst(latestDialog().getWindow().getDecorView(), ListView.class);
        // Entry index is taken to equal list position. getView builds the row that
        // performItemClick receives, and every matching entry is clicked.
        for (int i = 0; i < view.entries.size(); i++)
            if (view.entries.get(i).value.getDefinition() == definition)
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /**
     * Sets the measurement's day as the date picker hands it over.
     */
    public static void pickDate(DatePreferenceView view, long dayMillis)
    {
        // Calls the listener the picker calls on its positive button, skipping the picker UI.
        // dayMillis comes from daysAgo, so it keeps the current time of day.
        new DatePickedListener(view).onPositiveButtonClick(dayMillis);
        idle();
    }

    /**
     * Runs the toolbar action with the given title.
     */
    public static void toolbarAction(BodyActivity activity, String title)
    {
        Toolbar toolbar = activity.findViewById(R.id.vabh_taiufsk);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            // Only visible items match, and each item's title is compared character by character
            // with the given title.
            if (item.isVisible() && title.contentEquals(item.getTitle()))
            {
                ((MenuItemImpl) item).invoke();
                idle();
                return;
            }
        }
        // Getting here means no visible item has the title, which fails the calling test.
        throw new AssertionError("no visible toolbar action " + title);
    }

    public static void save(BodyActivity activity)
    {
        toolbarAction(activity, activity.getString(R.string.mtrl_picker_save));
    }

    /**
     * Adds a measurement through the History add menu (past the expiry warning), of the given
     * measure, value and day.
     */
    public static void addMeasurement(BodyActivity activity, MeasureDefinition definition, int integer, int fraction, long dayMillis)
    {
        // -1 picks the last add-menu item, the new measurement screen.
        openAddMenuItem(activity, -1);
        // The expiry check (passed) still warns once in a while; going on runs the action.
        if (latestDialog() != null)
            clickDialogButton(true);
        // The form is filled in order (measure, then date, then the first value row in
        // editValueContainer) and saved from the toolbar.
        MeasurementFragment fragment = (MeasurementFragment) current(activity);
        selectMeasure(fragment.viewHolder.lstMeasureType, definition);
        pickDate(fragment.viewHolder.prfDate, dayMillis);
        enterValue((MeasurementView) fragment.viewHolder.editValueContainer.getChildAt(0), integer, fraction);
        save(activity);
    }

    /**
     * The History rows as "name|value|change", day headers as "# date".
     */
    public static List<String> rows(BodyActivity activity)
    {
        RecyclerView list = activity.findViewById(R.id.km_bnsfiac_eivk_uiln);
        List<String> out = new ArrayList<>();
        // An empty list is returned while the RecyclerView is hidden or has no adapter yet.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null)
            return out;
        HistoryListAdapter adapter = (HistoryListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
        {
            // Each position is bound into a newly created holder instead of being read from
            // laid-out children, so every item is captured whatever would fit on screen.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // An ItemViewHolder carries a day's date and becomes a "# " header. Every other holder
            // is taken as a measurement row and joined as name|value|change, so an empty change
            // leaves a trailing |.
            if (holder instanceof HistoryListAdapter.ItemViewHolder)
                out.add("# " + ((HistoryListAdapter.ItemViewHolder) holder).dateText.getText());
            else
            {
                HistoryListAdapter.MeasurementViewHolder m = (HistoryListAdapter.MeasurementViewHolder) holder;
                out.add(m.txtMeasureName.getText() + "|" + m.txtMeasureValue.getText() + "|" + m.txtMeasureValueChange.getText());
            }
        }
        return out;
    }

    /**
     * The History list row shown at the given adapter position.
     */
    public static View row(BodyActivity activity, int position)
    {
        RecyclerView list = activity.findViewById(R.id.km_bnsfiac_eivk_uiln);
        // Measures and lays out the list at 1080 by 4000 so holders exist for the positions that
        // fit. A position beyond that height has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(BodyActivity activity, int position)
    {
        row(activity, position).performClick();
        idle();
    }

    public static <T> T findFirst(View view, Class<T> cls)
    {
        // Depth-first search that checks the view itself before its children. It returns the first
        // match in child order, or null if there is none.
        if (cls.isInstance(view))
            return cls.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                T found = findFirst(((ViewGroup) view).getChildAt(i), cls);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static long daysAgo(int days)
    {
        // Keeps the current time of day, so daysAgo(0) is now and daysAgo(10) is ten calendar days
        // earlier at the same hour.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static Fragment current(BodyActivity activity)
    {
        return activity.getHelper().getFragmentChanger().currentFragment();
    }

    public static List<String> texts(View view)
    {
        // Collects the non-empty text of every visible TextView in tree order.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out)
    {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text inside a
        // GONE or INVISIBLE parent never appears.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
