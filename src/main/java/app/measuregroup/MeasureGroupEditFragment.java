/*
 * Dialog-style editor that creates or edits one measure group: its name, its measures, whether
 * reminders are on, and one reminder per weekday. onCreate builds editedGroup from the input
 * group, or from defaults when the input is null, and onCreateView binds each field to
 * editedGroup. onActivityCreated, which runs after the view exists, wires the load, save and
 * delete tasks, and either restores the measure and group lists from the bundle or starts loading
 * them. Field listeners write into editedGroup and mark data as changed. On exit both fields are
 * validated before the whole editedGroup is saved, and deletion waits for a confirmation dialog.
 */
package app.measuregroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import services.AppServices;

import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.common.MeasureGroupData;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasureDataTasks;
import app.dialog.DialogListener;
import app.dialog.DialogResult;
import app.entries.ListEntry;
import app.loader.ActionValue;
import app.loader.LoaderEvents;
import app.main.BaseActivity;
import app.permission.PermissionHelper;
import app.permission.PermissionType;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.screens.SettingsDialogFragment;

import callbacks.Listener;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.MultiChoiceListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.SwitchPreferenceView;
import com.drabedex.preference.v2.TimePreferenceView;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The input is the group to edit, and a null input means a new group is being created.
 */
public class MeasureGroupEditFragment extends SettingsDialogFragment<MeasureGroupDb, ActionValue, ActionValue>
{

    public static final int DEFAULT_INDEX = 0;

    // VARIABLES

    public final ReminderView.OnChangeListener reminderListener = new ReminderView.OnChangeListener()
    {

    };

    public List<MeasureDb> measures;   // measures needed for filling the group contents

    /**
     * Every existing group, used by validateName to reject duplicate names; it stays null until it
     * is loaded or restored.
     */
    public List<MeasureGroupDb> groups;

    /**
     * Working copy that all field listeners write into and that saveGroupTask receives.
     */
    public MeasureGroupData editedGroup;

    public Views views;

    /**
     * These tasks come from the screen's saved-state task registry in onActivityCreated and are
     * null before that.
     */
    public ManagedProgressListener measuresLoadTask;
    public ManagedProgressListener groupsLoadTask;
    public ManagedProgressListener saveGroupTask;
    public ManagedProgressListener deleteGroupTask;

    /**
     * Holder for the MessageDialog that confirms deletion; its listener starts deleteGroupTask.
     */
    public DialogManagerImpl.DialogHolder dialogManager;

    /**
     * Notification permission request, checked when the reminder switch is turned on.
     */
    public PermissionHelper.PermissionRequest notificationSelector;


    // SettingsDialogFragment: Methods for overriding

    @Override
    public int getTitleResId()
    {
        return StringResourceIds.km_mhrqyw_exavlrn_zltub;
    }

    @Override
    public boolean isMenuEnabled()
    {
        // The menu stays disabled until both lists are present, so validateName never runs against
        // a null groups list through it.
        return measures != null && groups != null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The save and delete tasks are handed back to AppServices after the superclass teardown.
        AppServices.release(saveGroupTask);
        AppServices.release(deleteGroupTask);
    }

    // METHODS

    public boolean validateMeasures()
    {
        boolean isNameOk;

        // An empty selection shows the error on the measures field; otherwise its error view is
        // hidden.
        if (editedGroup.measures.isEmpty())
        {
            views.measuresField.showError(getScreen().getString(StringResourceIds.km_gjaeoai_xrufr_mxuxudy_mk_rhhurrxx));
            isNameOk = false;
        } else
        {
            views.measuresField.errorView.setVisibility(View.GONE);
            isNameOk = true;
        }

        return isNameOk;
    }

    public boolean validateName()
    {
        // A name fails when it is empty or when it matches another group; editedGroup.group is
        // skipped by equals, so keeping a group's own name passes. For example, renaming a group
        // to "Arms" fails only if a different group is already named "Arms". Requires groups to be
        // non-null.
        boolean isNameOk;

        String name = editedGroup.title;
        if (TextUtils.isEmpty(name))
        {
            views.nameField.showError(getScreen().getString(StringResourceIds.km_gjaeoai_xrufr_ntgj_um_vwjuliem));
            isNameOk = false;
        } else
        {
            isNameOk = true;
            for (MeasureGroupDb group : groups)
            {
                // The loop stops at the first clash, so only one duplicate error is shown.
                if (name.equals(group.getName()) && !editedGroup.group.equals(group))
                {
                    views.nameField.showError(getScreen().getString(StringResourceIds.km_gjaeoai_xrufr_ntgj_mfaiswy_vxrsmm));
                    isNameOk = false;
                    break;
                }
            }

            // The error view is hidden only when the name passed both checks.
            if (isNameOk)
            {
                views.nameField.errorView.setVisibility(View.GONE);
            }
        }

        return isNameOk;
    }


    @Override
    public void onExitConfirmed()
    {
        // validateName runs first and its result is stored, so validateMeasures still runs; an
        // empty name with no measures shows both errors at once.
        boolean isOk = validateName();

        if (validateMeasures() && isOk)
        {
            // On success the callback set in onActivityCreated clears the changed flag and
            // navigates back.
            saveGroupTask.execute(new MeasureGroupData[]{editedGroup});
        }

    }

    // BaseFragment: Initialization

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The dialog cannot be dismissed by cancelling; leaving goes through the exit path
        // instead.
        setDialogCancelable(false);
        setDialogDeviceTypes(BaseFragment.DeviceType.TABLET, BaseFragment.DeviceType.PHONE);
        setDialogFullScreen(false);

        if (getInput() == null) // NEW GROUP
        {
            // The same default string becomes both the edited title and the name of the new
            // MeasureGroupDb.
            String defaultGroupName = getScreen().getString(StringResourceIds.km_hfvuajxahn_dejsnljGdidt);

            editedGroup = new MeasureGroupData();
            editedGroup.measures = new ArrayList<>();
            editedGroup.reminders = new ArrayList<>();
            editedGroup.title = defaultGroupName;
            editedGroup.group = new MeasureGroupDb(defaultGroupName);

            // setting default enabled reminders for each weekday

            for (int day : MeasureGroupReminderDb.getWeekDays())
            {
                // Runs once per value returned by getWeekDays, so a new group starts with one
                // enabled reminder for each of those days.
                MeasureGroupReminderDb reminder = new MeasureGroupReminderDb();
                reminder.setDay(day);
                // 57,600,000 ms equals 16 hours.
                reminder.setTime(57600000L); // 4:00 PM
                reminder.setEnabled(true);

                editedGroup.reminders.add(reminder);
            }

            setMenuVisible(true);
        } else       // EDITING GROUP
        {
            MeasureGroupDb group = getInput();

            editedGroup = new MeasureGroupData();
            editedGroup.measures = new ArrayList<>();
            editedGroup.reminders = new ArrayList<>();

            // Holding the original group lets validateName recognize its own name and lets the
            // delete dialog target it.
            editedGroup.group = group;
            editedGroup.measures = group.getMeasuresList();
            editedGroup.reminders = group.getRemindersList();
            // The reminder switch starts from the group's stored reminder setting.
            editedGroup.selected = group.isRemindersEnabled();
            editedGroup.title = group.getName();
        }

        setScreenTitle(editedGroup.title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem deleteItem;
        // The delete item's click only opens the confirmation dialog; the deletion itself runs
        // from the dialog listener.
        deleteItem = menu.add(getScreen().getString(StringResourceIds.lx_vztfiw_vxlhke));
        deleteItem.setIcon(ResDrawables.rc_xjlqnn_oaiwv_24wj);
        deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                MessageDialog.Params params = new MessageDialog.Params(null, getScreen().getString(StringResourceIds.lx_gjseupi_trhYodSnlj));
                String title = getScreen().getString(StringResourceIds.lx_vztfiw_vxlhke);
                params.message = title;

                dialogManager.show(params);
                return true;
            }
        });

        // Only a stored group with a positive id gets the delete item, so a new group never shows
        // it.
        deleteItem.setVisible(editedGroup != null && editedGroup.group != null && editedGroup.group.getId() > 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Requires the host activity to be a BaseActivity; its eventBus field supplies the
        // PermissionHelper.
        PermissionHelper permissionHelper = ((BaseActivity) getActivity()).eventBus;
        SparseArray<PermissionHelper.PermissionRequest> requests = permissionHelper.requests;
        // The notification request is cached in the helper under key 104, so creating the activity
        // again reuses the same request instead of adding a new one.
        PermissionHelper.PermissionRequest request = requests.get(104);
        if (request == null)
        {
            request = permissionHelper.new PermissionRequest(PermissionType.NOTIFICATIONS);
            requests.put(104, request);
        }
        notificationSelector = request;

        // The save callback resets the changed flag before going back, so the change marks made by
        // the fields are cleared on leaving.
        saveGroupTask = getSavedState().tasks.get(MeasureDataTasks.SaveMeasureGroup.class);
        saveGroupTask.setCallback(new LoaderEvents.ResultCallback()
        {
            @Override
            public void onResult(Object o, Object o2)
            {
                MeasureGroupData group = (MeasureGroupData) o;
                Boolean isOk = (Boolean) o2;

                clearDataChanged();
                ((ScreenComponent) getScreen()).navigator.goBack();
            }
        });

        deleteGroupTask = ((ScreenComponent) getScreen()).savedState.tasks.get(MeasureDataTasks.DeleteMeasureGroup.class);
        // views.progressLayout is already set because onCreateView runs before onActivityCreated.
        deleteGroupTask.setCallback(new DelegatingCallback(views.progressLayout)
        {
            @Override
            public void handleResult(Object o, Object o2)
            {
                MeasureGroupDb group = (MeasureGroupDb) o;
                Boolean isOk = (Boolean) o2;

                clearDataChanged();
                close();
            }
        });

        dialogManager = ((ScreenComponent) getScreen()).dialogManager.getHolder(MessageDialog.class);
        dialogManager.setListener(new DialogListener()
        {
            @Override
            public void onResult(Object dialog, Object resultObject)
            {
                MessageDialog.Params params = (MessageDialog.Params) dialog;
                DialogResult result = (DialogResult) resultObject;
                // Only a positive answer deletes; any other result leaves the group unchanged.
                if (result.isPositive())
                {
                    deleteGroupTask.execute(new MeasureGroupDb[]{editedGroup.group});
                }
            }
        });

        measuresLoadTask = ((ScreenComponent) getScreen()).savedState.tasks.get(MeasureDataTasks.GetVisibleMeasures.class);
        measuresLoadTask.setCallback(new DelegatingCallback(views.progressLayout)
        {
            @Override
            public void handleResult(Object o, Object o2)
            {
                ActionValue actionValue = (ActionValue) o;
                List<MeasureDb> measures = (List<MeasureDb>) o2;

                MeasureGroupEditFragment.this.measures = measures;

                // A result that arrives before the view exists is only stored; it is not passed to
                // populateMeasures.
                if (isViewCreated())
                {
                    MeasureGroupEditFragment.this.populateMeasures(MeasureGroupEditFragment.this.measures);
                    invalidateMenu();
                }
            }
        });
        // A restored list skips the load task and fills the field directly, since the views
        // already exist.
        if (savedInstanceState != null && savedInstanceState.containsKey("MEASURES"))
        {
            measures = savedInstanceState.getParcelableArrayList("MEASURES");
            populateMeasures(measures);
        } else
        {
            measuresLoadTask.execute(new ActionValue[0]);
        }

        groupsLoadTask = ((ScreenComponent) getScreen()).savedState.tasks.get(MeasureDataTasks.GetMeasureGroups.class);
        // After the groups arrive the menu is invalidated, so isMenuEnabled is evaluated again
        // with both lists.
        groupsLoadTask.setCallback(new DelegatingCallback(views.progressLayout)
        {
            @Override
            public void handleResult(Object o, Object o2)
            {
                ActionValue actionValue = (ActionValue) o;
                List<MeasureGroupDb> measures = (List<MeasureGroupDb>) o2;

                groups = measures;
                invalidateMenu();
            }
        });

        // Restored groups need no populate step because only validateName reads them.
        if (savedInstanceState != null && savedInstanceState.containsKey("MEASURE_GROUPS"))
        {
            groups = savedInstanceState.getParcelableArrayList("MEASURE_GROUPS");
        } else
        {
            groupsLoadTask.execute(new ActionValue[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup viewGroup;
        // attachToRoot is false; the returned view is attached by the fragment machinery.
        viewGroup = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_mhrsdrx_lraoy, container, false);

        // Views must be created here because the task callbacks in onActivityCreated read
        // views.progressLayout.
        views = new Views();
        views.progressLayout = (ProgressableLayout) viewGroup.findViewById(AppIds.uilnPraaaiklLdpodt);

        LinearLayout scrollableFields = (LinearLayout) viewGroup.findViewById(AppIds.km_gjaeoaiGkoxgDnttcqs_nxt);
        views.nameField = (EditTextPreferenceView) viewGroup.findViewById(AppIds.km_gjaeoaiGkoxgDnttcqs_hjqw);
        views.measuresField = (MultiChoiceListPreferenceView<MeasureDb>) viewGroup.findViewById(AppIds.km_gjaeoaiGkoxgDnttcqs_gneknrhj);
        views.notifySwitch = (SwitchPreferenceView) viewGroup.findViewById(AppIds.km_gjaeoaiGkoxgDnttcqs_yweteeRvmrnwyw);
        views.remindersContainer = (LinearLayout) viewGroup.findViewById(AppIds.km_gjaeoaiGkoxgDnttcqs_lnqagdhiDjyl);

        final String[] weekNames = DateFormatSymbols.getInstance().getWeekdays(); // indexed by the Calendar day-of-week values

        views.nameField.setTitle(getScreen().getString(StringResourceIds.km_hfmq));
        views.nameField.setValue(editedGroup.title);
        views.nameField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>()
        {
            @Override
            public void onValueChanged(Object valueObject)
            {
                String value = (String) valueObject;
                // The title is always stored, but the changed flag and screen title change only
                // when the new name is valid.
                editedGroup.title = value;
                if (validateName())
                {
                    setDataChanged();
                    setScreenTitle(editedGroup.title);
                }
            }
        });

        views.measuresField.setTitle(getScreen().getString(StringResourceIds.km_hfvuajxahn_dejsnljs));
        views.measuresField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<List<MeasureDb>>()
        {
            @Override
            public void onValueChanged(Object value)
            {
                List<MeasureDb> measures = (List<MeasureDb>) value;
                // The picked list replaces editedGroup.measures, and the changed flag is set only
                // when the list is not empty.
                editedGroup.measures = measures;

                if (validateMeasures())
                {
                    setDataChanged();
                }
            }
        });

        views.notifySwitch.setTitle(getScreen().getString(StringResourceIds.lx_mjtfcwkk_Rhdiwdxl));
        views.notifySwitch.summaryOn = getScreen().getString(StringResourceIds.km_gjaeoai_zrrlp_rxgnnpya_gg);
        views.notifySwitch.summaryOff = getScreen().getString(StringResourceIds.km_gjaeoai_zrrlp_rxgnnpya_gyf);
        views.notifySwitch.setValue(editedGroup.selected);
        views.notifySwitch.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Boolean>()
        {
            @Override
            public void onValueChanged(Object value)
            {
                editedGroup.selected = (Boolean) value;
                // Turning reminders on shows the reminder rows and requests the first permission
                // in notificationSelector; turning them off hides the rows. Both cases mark data
                // changed.
                views.remindersContainer.setVisibility(editedGroup.selected ? View.VISIBLE : View.GONE);
                if (editedGroup.selected)
                {
                    notificationSelector.checkAndRequest(notificationSelector.permissions[0]);
                }

                setDataChanged();
            }
        });
        // The initial visibility follows the stored switch value before any change is made.
        views.remindersContainer.setVisibility(editedGroup.selected ? View.VISIBLE : View.GONE);

        // Clearing first keeps reminder rows from being added twice when the view is created
        // again.
        views.remindersContainer.removeAllViews();

        Collection<MeasureGroupReminderDb> reminders = editedGroup.reminders;
        for (MeasureGroupReminderDb reminder : reminders)
        {
            // getDay must give a Calendar day-of-week value from 1 to 7; for example
            // Calendar.MONDAY, which is 2, picks weekNames[2].
            String weekName = weekNames[(int) reminder.getDay()];

            ReminderView reminderView = new ReminderView(getContext());
            // The two-argument inflate attaches the row layout to reminderView as its root.
            LayoutInflater.from(getContext()).inflate(LayoutRes.km_zwasgnrl_mhrsdrx_lraoy_vty, reminderView);

            CheckBox enabledCheckBox = (CheckBox) reminderView.findViewById(AppIds.lhxwpbar);
            enabledCheckBox.setChecked(reminder.isEnabled());
            // Each row gets listeners bound to its own view and reminder object.
            enabledCheckBox.setOnCheckedChangeListener(new ReminderEnabledListener(reminderView, reminder));

            TimePreferenceView timeView = (TimePreferenceView) reminderView.findViewById(AppIds.cify);
            timeView.setTitle(weekName);
            timeView.setValue(reminder.getTime());
            timeView.setOnValueChangeListener(new ReminderTimeListener(reminderView, reminder));

            reminderView.setOnChangeListener(reminderListener);

            views.remindersContainer.addView(reminderView);

            reminder.getNextDate();
        }

        return viewGroup;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // When the host activity implements Listener, it is told through onDismissed each time
        // this fragment resumes.
        if (getActivity() instanceof Listener)
        {
            ((Listener) getActivity()).onDismissed();
        }
    }


    // Saving state

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);

        if (measures != null)
        {
            // The lists are copied into ArrayLists because putParcelableArrayList accepts only
            // ArrayList; the keys match the ones onActivityCreated reads.
            bundle.putParcelableArrayList("MEASURES", new ArrayList<>(measures));
        }
        if (groups != null)
        {
            bundle.putParcelableArrayList("MEASURE_GROUPS", new ArrayList<>(groups));
        }
    }

    // POPULATION and other stuff

    public void populateMeasures(List<MeasureDb> measures)
    {
        for (MeasureDb measure : measures)
        {
            // Each measure is shown under its localized name and carries the MeasureDb as its
            // value.
            views.measuresField.entries.add(new MultiChoiceListPreferenceView.CheckableEntry(new ListEntry(measure.getLocaleName(), measure)));
        }

        // Selection is applied after the entries are added, so the group's measures can be matched
        // among them.
        views.measuresField.setSelectedValue(editedGroup.measures);
    }

    // INTERNAL CLASSES

    public final class Views
    {
        public ProgressableLayout progressLayout;

        public EditTextPreferenceView nameField;
        public MultiChoiceListPreferenceView<MeasureDb> measuresField;

        public SwitchPreferenceView notifySwitch;

        public LinearLayout remindersContainer;
    }


}
