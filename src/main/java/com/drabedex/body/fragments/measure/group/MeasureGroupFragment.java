/*
 * Edits a MeasureGroupUpdate working copy of the group and writes it back only through the save
 * loader. onCreate builds the update, onCreateView binds the fields to it, and onActivityCreated
 * then registers the loaders, whose listeners need viewHolder. Name and measure changes pass
 * verifyName or verifyMeasures before notifyDataChange is called. A finished save or delete pops
 * the screen. isDataReady stays false until both the measures list and the groups list have
 * arrived.
 */
package com.drabedex.body.fragments.measure.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.model.MeasureGroupUpdate;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmEditFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.MultiChoiceListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.SwitchPreferenceView;
import com.drabedex.units.Time;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for one measure group: name, measures, the reminders switch and a reminder time per
 * weekday (ReminderDayView). A null param creates a new group. Saving and deleting go through the
 * measure repository, which also reschedules the reminder alarm.
 */
public class MeasureGroupFragment extends BmEditFragment<MeasureGroupDb, None, None> {
    /**
     * This loader and the three below are registered in onActivityCreated and unregistered in
     * onDestroy.
     */
    public Loader<None, List<MeasureDb>>      measuresLoader;
    public Loader<None, List<MeasureGroupDb>> groupsLoader;
    /**
     * Save and delete share closeListener, which pops the screen on every result it receives.
     */
    public Loader<MeasureGroupUpdate, Boolean> saveGroupLoader;
    public Loader<MeasureGroupDb, Boolean>    deleteGroupLoader;
    /**
     * Shows the delete confirmation; only its positive result starts deleteGroupLoader.
     */
    public DialogHolder<MessageDialog.Params, DialogResult> deleteDialogHolder;

    /**
     * Working copy that every field listener writes into; it is created in onCreate and is what
     * save sends.
     */
    public MeasureGroupUpdate update;
    /**
     * Null until measuresLoader delivers; together with groups it decides isDataReady.
     */
    public List<MeasureDb> measures;
    /**
     * Null until groupsLoader delivers; while it is null, verifyName checks only for an empty
     * name.
     */
    public List<MeasureGroupDb> groups;
    /**
     * Set in onCreateView; the verify methods and the loader listeners read it, so they must not
     * run before the view exists.
     */
    public ViewHolder viewHolder;

    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_exavlrn_zltub;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the delete item is added.
        setHasOptionsMenu(true);
        setLockDrawer(true);
        setBottomNavigationVisibility(false);
        setToolBarElevationVisibility(BMBaseFragment.Elevation.PHONE, BMBaseFragment.Elevation.TABLET);
        // A new group starts with the default name and an enabled 16:00 reminder for every weekday.
        if (getParams() == null) {
            // A null param means a new group, so the update starts from a name string and the save
            // button is shown at once.
            update = new MeasureGroupUpdate(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnljGdidt));
            showSaveButton(true);
        } else {
            // An existing group: the update is built from the passed MeasureGroupDb.
            update = new MeasureGroupUpdate(getParams());
        }
        // Later the title changes only when a typed name passes verifyName.
        setTitle(update.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_mhrsdrx_lraoy, container, false);
        // The five views are looked up once here; all later code reaches them through viewHolder.
        viewHolder = new ViewHolder(view);

        viewHolder.nameField.setTitle(getTranslatedString(R.string.km_hfmq));
        viewHolder.nameField.setValue(update.getName());
        viewHolder.nameField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>() {
            @Override
            public void onValueChanged(PreferenceView<String> preferenceView, String name) {
                // The typed name is kept even when invalid, so save() checks what the user entered.
                update.setName(name);
                // Only a valid name changes the title and signals a change; an invalid one leaves
                // the field's error showing.
                if (verifyName()) {
                    setTitle(name);
                    notifyDataChange();
                }
            }
        });

        viewHolder.measuresField.setTitle(getTranslatedString(R.string.km_hfvuajxahn_dejsnljs));
        viewHolder.measuresField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<List<MeasureDb>>() {
            @Override
            public void onValueChanged(PreferenceView<List<MeasureDb>> preferenceView, List<MeasureDb> selected) {
                // The selection is stored even when it is empty, so both verifyMeasures now and
                // save later see the empty list and show the error.
                update.setMeasures(selected);
                if (verifyMeasures())
                    notifyDataChange();
            }
        });

        viewHolder.remindersSwitch.setTitle(getTranslatedString(R.string.lx_mjtfcwkk_Rhdiwdxl));
        viewHolder.remindersSwitch.summaryOn = getTranslatedString(R.string.km_gjaeoai_zrrlp_rxgnnpya_gg);
        viewHolder.remindersSwitch.summaryOff = getTranslatedString(R.string.km_gjaeoai_zrrlp_rxgnnpya_gyf);
        // The switch and the container both start from the update's flag; the listener keeps them
        // in step afterwards.
        viewHolder.remindersSwitch.setValue(update.isRemindersEnabled());
        viewHolder.remindersSwitch.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Boolean>() {
            @Override
            public void onValueChanged(PreferenceView<Boolean> preferenceView, Boolean enabled) {
                update.setRemindersEnabled(enabled);
                // Hiding the container leaves the reminder rows and their values in place; only
                // the enabled flag changes.
                viewHolder.remindersContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
                notifyDataChange();
            }
        });
        viewHolder.remindersContainer.setVisibility(update.isRemindersEnabled() ? View.VISIBLE : View.GONE);

        // Indexed by the Calendar day-of-week values the reminders hold (SUNDAY = 1).
        String[] weekNames = DateFormatSymbols.getInstance().getWeekdays();
        // Shared by every day row; it ignores which reminder and which value changed and only
        // calls notifyDataChange.
        ReminderDayView.OnChangeListener reminderListener = new ReminderDayView.OnChangeListener() {
            @Override
            public void onChangeEnabled(MeasureGroupReminderDb reminder, boolean enabled) {
                notifyDataChange();
            }

            @Override
            public void onChangeTime(MeasureGroupReminderDb reminder, Time time) {
                notifyDataChange();
            }
        };
        for (MeasureGroupReminderDb reminder : update.getReminders()) {
            // One row per reminder, in the update's order; the day value indexes weekNames, e.g.
            // day 2 (Calendar.MONDAY) gives the locale's Monday name.
            ReminderDayView dayView = new ReminderDayView(getActivity(), weekNames[(int) reminder.getDay()], reminder);
            dayView.setOnChangeListener(reminderListener);
            viewHolder.remindersContainer.addView(dayView);
        }
        return view;
    }

    /**
     * Runs after onCreateView, so the listeners can use viewHolder.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shared by save and delete: it marks the data as saved and pops this screen off the
        // fragment stack.
        Action.Listener<Object, Boolean> closeListener = new Action.Listener<Object, Boolean>() {
            @Override
            public void onResult(Object param, Boolean result) {
                notifyDataChangeSaved();
                getHelper_2().getFragmentChanger().popFragment();
            }
        };
        saveGroupLoader = getRepositories().getMeasure().getCreateOrUpdateMeasureGroupLoader();
        // The raw cast lets the Object-typed listener be registered on loaders with other
        // parameter types.
        saveGroupLoader.register((Action.Listener) closeListener);
        deleteGroupLoader = getRepositories().getMeasure().getDeleteMeasureGroupLoader();
        deleteGroupLoader.register((Action.Listener) closeListener);

        deleteDialogHolder = getHelper_2().getDialogManager().getHolder(MessageDialog.class);
        // Deletion starts only on the dialog's positive answer; any other result does nothing.
        deleteDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
            @Override
            public void onDialogResult(MessageDialog.Params params, DialogResult result) {
                if (result.isPositive())
                    deleteGroupLoader.execute(update.getMeasureGroup());
            }
        });

        measuresLoader = getRepositories().getMeasure().getAllMeasuresLoader();
        // ProgressableListener is given the progress layout; handleResult receives the loaded
        // list.
        measuresLoader.register(new ProgressableListener<None, List<MeasureDb>>(viewHolder.progressLayout) {
            @Override
            public void handleResult(None none, List<MeasureDb> result) {
                measures = result;
                // Each measure becomes an entry labelled with its locale name that holds the
                // MeasureDb itself as its value.
                List<ListPreferenceEntry<MeasureDb>> entries = new ArrayList<>();
                for (MeasureDb measure : result)
                    entries.add(new ListPreferenceEntry<>(measure.getLocaleName(), measure));
                viewHolder.measuresField.setEntries(entries);
                // The group's measures are checked once the entries exist.
                viewHolder.measuresField.setSelectedValue(update.getMeasures());
                viewHolder.measuresField.updateSummary();
                // Rebuilds the options menu once data has arrived.
                invalidateOptionsMenu();
            }
        });
        // Executed after register, so the result reaches the listener.
        measuresLoader.execute();

        // The groups feed only the duplicate-name check.
        groupsLoader = getRepositories().getMeasure().getAllMeasureGroupLoader();
        groupsLoader.register(new ProgressableListener<None, List<MeasureGroupDb>>(viewHolder.progressLayout) {
            @Override
            public void handleResult(None none, List<MeasureGroupDb> result) {
                groups = result;
                invalidateOptionsMenu();
            }
        });
        // Runs alongside measuresLoader; the screen's data is ready only when both lists are in.
        groupsLoader.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The single delete item; clicking it only opens the confirmation dialog, and the deletion
        // waits for the dialog's answer.
        MenuItem menuItem = menu.add(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
        menuItem.setIcon(R.drawable.rc_xjlqnn_oaiwv_24wj);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MessageDialog.Params params = new MessageDialog.Params(null, getHelper_2().getString(R.string.lx_gjseupi_trhYodSnlj));
                params.setPositiveButtonText(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
                deleteDialogHolder.show(params);
                return true;
            }
        });
        // Only a stored group can be deleted.
        menuItem.setVisible(update != null && update.getMeasureGroup().getId() > 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four loaders registered in onActivityCreated are unregistered here.
        LoaderUtils.unregister(saveGroupLoader);
        LoaderUtils.unregister(deleteGroupLoader);
        LoaderUtils.unregister(measuresLoader);
        LoaderUtils.unregister(groupsLoader);
    }

    @Override
    public void save() {
        // Both checks run, so both fields show their errors.
        boolean nameOk = verifyName();
        // When both checks pass, the whole update goes to saveGroupLoader and closeListener then
        // closes the screen.
        if (verifyMeasures() && nameOk)
            saveGroupLoader.execute(update);
    }

    @Override
    public boolean isDataReady() {
        // True only after both loaders have delivered; this class never sets either list back to
        // null.
        return measures != null && groups != null;
    }

    /**
     * The name must be non-empty and unlike every other group's name (exact match); the group
     * itself is skipped through equals.
     */
    public final boolean verifyName() {
        String name = update.getName();
        if (TextUtils.isEmpty(name)) {
            viewHolder.nameField.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_ntgj_um_vwjuliem));
            return false;
        }
        // Before groups has loaded, a duplicate name can pass, because only emptiness is checked.
        if (groups != null) {
            for (MeasureGroupDb group : groups) {
                // E.g. renaming group A to B's exact name fails, while keeping A's own name passes
                // because A equals itself; "Arms" and "arms" count as different.
                if (name.equals(group.getName()) && !update.getMeasureGroup().equals(group)) {
                    viewHolder.nameField.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_ntgj_mfaiswy_vxrsmm));
                    return false;
                }
            }
        }
        viewHolder.nameField.hideError();
        return true;
    }

    /**
     * An empty selection is rejected; on success the field's errorView is hidden directly.
     */
    public final boolean verifyMeasures() {
        if (update.getMeasures().isEmpty()) {
            viewHolder.measuresField.showError(getHelper_2().getString(R.string.km_gjaeoai_xrufr_mxuxudy_mk_rhhurrxx));
            return false;
        }
        viewHolder.measuresField.errorView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Holder for the five views of the layout, each found once by id in the constructor.
     */
    public class ViewHolder {
        public ProgressableLayout progressLayout;
        public EditTextPreferenceView nameField;
        public MultiChoiceListPreferenceView<MeasureDb> measuresField;
        public SwitchPreferenceView remindersSwitch;
        public LinearLayout remindersContainer;

        private ViewHolder(View view) {
            progressLayout = view.findViewById(R.id.uilnPraaaiklLdpodt);
            nameField = view.findViewById(R.id.km_gjaeoaiGkoxgDnttcqs_hjqw);
            measuresField = view.findViewById(R.id.km_gjaeoaiGkoxgDnttcqs_gneknrhj);
            remindersSwitch = view.findViewById(R.id.km_gjaeoaiGkoxgDnttcqs_yweteeRvmrnwyw);
            remindersContainer = view.findViewById(R.id.km_gjaeoaiGkoxgDnttcqs_lnqagdhiDjyl);
        }
    }
}
