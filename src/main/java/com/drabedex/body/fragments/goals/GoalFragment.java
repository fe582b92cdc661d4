/*
 * Edit form for a body goal that targets either a measure or an indicator, with a start date, an
 * optional day span, and start and target values. Loading is a chain: the current profile first,
 * then all measures (which fill the measure list and preselect weight), then the subclass's
 * loadMeasurement, which must end in onGoalLoaded to fill the views and hide the progress. In the
 * listeners here, changing the goal type or selection clears the other kind of target.
 * setDefaultValue then refills the start and target values asynchronously before the value views
 * refresh. Saving goes through the create-or-update loader and returns true; deleting needs a
 * positive dialog answer and then closes the fragment.
 */
package com.drabedex.body.fragments.goals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.repo.indicators.Indicator;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmEditFragment;
import com.drabedex.body.fragments.indicators.IndicatorRanges;
import com.drabedex.body.fragments.indicators.IndicatorsRes;
import com.drabedex.body.fragments.indicators.ValueRange;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.IntegerPickerPreferenceView;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.ui.value.IndicatorValueAdapterAdapter;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Param is whatever the subclass needs to produce its goal. The Boolean result type matches the
 * returnResult(true) sent after a save.
 */
abstract public class GoalFragment<Param> extends BmEditFragment<Param, Boolean, None>
{

    public ViewHolder viewHolder;
    /**
     * Null until onGoalLoaded stores a goal; isDataReady and most listeners test it before using
     * it.
     */
    public GoalDb goal;
    /**
     * Null until the all-measures loader returns; GoalCreateFragment reads it through getMeasures.
     */
    public List<MeasureDb> measures;
    /**
     * Sex and age from this profile feed the indicator ranges in setDefaultValue and the indicator
     * value adapters. The loader chain sets it before any goal is loaded.
     */
    public ProfileDb currentProfile;
    public Loader<GoalDb, Boolean> createOrUpdateGoalLoader;
    public Loader<None, List<MeasureDb>> getAllMeasuresLoader;
    public Loader<GoalDb, Boolean> deleteGoalLoader;
    public DialogHolder<MessageDialog.Params, DialogResult> deleteDialogHolder;
    public Loader<None, ProfileDb> currentProfileLoader;

    public GoalDb getGoal()
    {
        return goal;
    }

    public List<MeasureDb> getMeasures()
    {
        return measures;
    }

    /**
     * Looks up each form view once from the inflated layout. The casts depend on the layout
     * declaring views of these types under these ids.
     */
    public class ViewHolder
    {
        public ProgressableLayout progressableLayout;
        public DatePreferenceView startDate;
        public IntegerPickerPreferenceView days;
        public Switch endDateEnabled;
        public RadioGroup type;
        public RadioButton typeMeasure;
        public TextView typeTitle;
        public RadioButton typeIndicator;
        public ListPreferenceView<MeasureDb> lstMeasureType;
        public ListPreferenceView<Indicator> lstIndicatorType;
        public MeasurementView<MeasurementBase> startValue;
        public MeasurementView<MeasurementBase> goalValue;

        private ViewHolder(View v)
        {
            progressableLayout = (ProgressableLayout) v.findViewById(R.id.yrhaweemjfdxLdpodt);
            startDate = (DatePreferenceView) v.findViewById(R.id.km_atax_bxsktDrtn);
            days = (IntegerPickerPreferenceView) v.findViewById(R.id.km_atax_meql);
            endDateEnabled = (Switch) v.findViewById(R.id.km_atax_nrsulhEnm);
            type = (RadioGroup) v.findViewById(R.id.km_atax_cchx);
            typeMeasure = (RadioButton) v.findViewById(R.id.km_atax_cchx_pvabuky);
            typeIndicator = (RadioButton) v.findViewById(R.id.km_atax_cchx_ledrctntr);
            lstMeasureType = (ListPreferenceView) v.findViewById(R.id.km_atax_uwlMedjuaeTsue);
            lstIndicatorType = (ListPreferenceView) v.findViewById(R.id.km_atax_uwlIngzcjthlTyby);
            startValue = (MeasurementView<MeasurementBase>) v.findViewById(R.id.km_atax_bxsktVrlde);
            goalValue = (MeasurementView<MeasurementBase>)v.findViewById(R.id.km_atax_psseVdcun);
            typeTitle = (TextView) v.findViewById(R.id.km_atax_cchx_wztue);
        }
    }

    @Override
    public boolean isDataReady()
    {
        // True only after onGoalLoaded has run.
        return getGoal() != null;
    }

    /**
     * Called from the measures listener once both measures and currentProfile are set.
     * Implementations are expected to end in onGoalLoaded, which hides the progress shown in
     * onActivityCreated.
     */
    abstract public void loadMeasurement();

    public ProgressableLayout getProgressableLayout()
    {
        // viewHolder exists only after onCreateView, so this must not be called earlier.
        return viewHolder.progressableLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Loaders are wired here rather than in onCreate because the progress listeners below need
        // viewHolder, which onCreateView has already built by this point.
        createOrUpdateGoalLoader = getRepositories().getMeasurement().getCreateOrUpdateGoalLoader();
        createOrUpdateGoalLoader.register(new Action.Listener<GoalDb, Boolean>() {
            @Override
            public void onResult(GoalDb goalDb, Boolean aBoolean)
            {
                // A finished save marks the data as saved and returns true to whoever opened the
                // form.
                notifyDataChangeSaved();
                returnResult(true);
            }
        });

        deleteGoalLoader = getHelper_2().getRepositories().getMeasurement().getDeleteGoalLoader();
        deleteGoalLoader.register(new Action.Listener<GoalDb, Boolean>() {
            @Override
            public void onResult(GoalDb goalDb, Boolean aBoolean) {
                notifyDataChangeSaved();
                // After a delete there is nothing left to edit, so the fragment closes instead of
                // returning a result.
                finalizeFragment();
            }
        });

        deleteDialogHolder = getHelper_2().getDialogManager().getHolder(MessageDialog.class);
        deleteDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
            @Override
            public void onDialogResult(MessageDialog.Params params, DialogResult dialogResult)
            {
                // Only a positive answer deletes the current goal; any other answer leaves it
                // untouched.
                if(dialogResult.isPositive())
                    deleteGoalLoader.execute(getGoal());
            }
        });

        currentProfileLoader = getHelper_2().getRepositories().getProfile().getCurrentProfileLoader();
        currentProfileLoader.register(new ProgressableListener<None, ProfileDb>(viewHolder.progressableLayout) {
            @Override
            public void handleResult(None none, ProfileDb profileDb) {
                currentProfile = profileDb;
                // getAllMeasuresLoader is assigned further down, but still before the execute call
                // at the end of this method, so it is set by the time this listener can run.
                getAllMeasuresLoader.execute();
            }
        });

        getAllMeasuresLoader = getHelper_2().getRepositories().getMeasure().getAllMeasuresLoader();
        getAllMeasuresLoader.register(new ProgressableListener<None, List<MeasureDb>>(viewHolder.progressableLayout) {
            @Override
            public void handleResult(None none, List<MeasureDb> measureDbList)
            {
                measures = measureDbList;
                List<ListPreferenceEntry<MeasureDb>> list = new ArrayList<>();
                MeasureDb selected = null;
                // Uses the same rule as GoalCreateFragment.getInitMeasure: the first WEIGHT
                // measure is preselected, and every measure still becomes a list entry under its
                // locale name.
                for(MeasureDb m : measures)
                {
                    if(selected == null)
                    {
                        if(m.getDefinition() == MeasureDefinition.WEIGHT)
                            selected = m;
                    }
                    list.add(new ListPreferenceEntry<>(m.getLocaleName(), m));
                }
                viewHolder.lstMeasureType.setEntries(list);
                // selected stays null when no weight measure exists.
                viewHolder.lstMeasureType.setSelectedValue(selected);
                // Only reached after both the profile and the measures are loaded, which the
                // subclass and setDefaultValue rely on.
                loadMeasurement();
            }
        });

        // This progress is hidden only in onGoalLoaded, so the form stays busy until a goal
        // arrives.
        viewHolder.progressableLayout.showProgress(this);
        currentProfileLoader.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_grrl_ewcy, container, false);
        viewHolder = new ViewHolder(rootView);


        viewHolder.lstMeasureType.setTitle(getTranslatedString(R.string.km_hfvuajxahn_dejsnlj));
        viewHolder.lstMeasureType.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureDb>()
        {
            @Override
            public void onValueChanged(PreferenceView<MeasureDb> view, MeasureDb value)
            {
                // Reacts only when a goal exists and the chosen measure really differs. Picking
                // the same measure again does not reload the default values or mark the form as
                // changed.
                if (goal != null && (goal.getMeasure() == null || !goal.getMeasure().equals(value)))
                {
                    // Clearing the indicator turns this into a measure goal, so setDefaultValue
                    // takes its measure branch.
                    goal.setIndicator(null);
                    goal.setMeasure(value);
                    setDefaultValue(goal, new Runnable() {
                        @Override
                        public void run() {
                            refreshGoalValueView();
                            refreshStartValueView();
                        }
                    });
                    notifyDataChange();
                    // The choice is remembered in the settings cache whenever the user switches
                    // measures.
                    getHelper_2().getSettings().getCache().setMeasurementFragmentLastSelectedMeasureId(value);
                }
            }
        });



        List<ListPreferenceEntry<Indicator>> entries = new ArrayList<>();

        // One entry per Indicator constant, labelled through IndicatorsRes. BMI is preselected so
        // that switching to an indicator goal always has a value to take.
        for(Indicator indicator : Indicator.values())
        {
            String name = IndicatorsRes.getName(getHelper_2(), indicator);
            ListPreferenceEntry<Indicator> entry = new ListPreferenceEntry<>(name, indicator);
            entries.add(entry);
        }
        viewHolder.lstIndicatorType.setEntries(entries);
        viewHolder.lstIndicatorType.setSelectedValue(Indicator.BMI);


        viewHolder.lstIndicatorType.setTitle(getTranslatedString(R.string.km_hfvuajxahn_znmivuyod));
        viewHolder.lstIndicatorType.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Indicator>()
        {
            @Override
            public void onValueChanged(PreferenceView<Indicator> view, Indicator value)
            {
                // Same rule as the measure list: this only acts on a real change, and then it
                // clears the measure so the goal becomes an indicator goal.
                if (goal != null && (goal.getIndicator()==null || !goal.getIndicator().equals(value)))
                {
                    goal.setIndicator(value);
                    goal.setMeasure(null);
                    setDefaultValue(goal, new Runnable() {
                        @Override
                        public void run() {
                            refreshGoalValueView();
                            refreshStartValueView();
                        }
                    });
                    notifyDataChange();
                }
            }
        });

        viewHolder.startDate.setTitle(getHelper_2().getString(R.string.km_atax_bxsktDrtn));
        viewHolder.startDate.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Date>() {
            @Override
            public void onValueChanged(PreferenceView<Date> view, Date value) {
                final GoalDb goal = getGoal();
                if(goal != null)
                {
                    // Stored as epoch milliseconds, the same form GoalCreateFragment uses with
                    // System.currentTimeMillis().
                    goal.setStartDate(value.getTime());
                }
                notifyDataChange();
            }
        });
        viewHolder.endDateEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The day picker follows the switch. When the switch turns on and the goal holds a
                // negative day count (save writes -1 for "no end"), both the goal and the picker
                // are reset to 30. Turning the switch off leaves goal.days alone until save.
                viewHolder.days.setEnabled(isChecked);
                if(isChecked)
                {
                    if(goal.getDays() < 0)
                    {
                        goal.setDays(30);
                        viewHolder.days.setValue(30);
                    }
                }
                notifyDataChange();
            }
        });
        viewHolder.days.setTitle(getHelper_2().getString(R.string.km_atax_meql));
        // Disabled until onGoalLoaded or the switch enables it.
        viewHolder.days.setEnabled(false);

        // The picker allows a span of 1 to 999 days.
        viewHolder.days.setMinValue(1);
        viewHolder.days.setMaxValue(999);
        viewHolder.days.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Integer>() {
            @Override
            public void onValueChanged(PreferenceView<Integer> view, Integer value) {
                final GoalDb goal = getGoal();
                if(goal != null)
                {
                    goal.setDays(value);
                }
                notifyDataChange();
            }
        });
        viewHolder.goalValue.setTitle(getHelper_2().getString(R.string.km_atax_cejzewVauux));
        viewHolder.goalValue.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasurementBase>() {
            @Override
            public void onValueChanged(PreferenceView view, MeasurementBase value) {
                notifyDataChange();
            }
        });
        viewHolder.startValue.setTitle(getHelper_2().getString(R.string.km_atax_bxsktVrlde));
        viewHolder.startValue.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasurementBase>() {
            @Override
            public void onValueChanged(PreferenceView view, MeasurementBase value) {
                notifyDataChange();
            }
        });
        viewHolder.typeTitle.setText(getHelper_2().getString(R.string.km_atax_cchx));
        viewHolder.type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                // The checked radio button is compared with the goal's own type. Programmatic
                // checks in onGoalLoaded that match the goal do nothing, and only a real switch
                // swaps the lists and reloads the defaults.
                boolean newValue = isIndicatorGoal();
                if(goal != null && goal.isIndicatorGoal() != newValue)
                {
                    if(newValue)
                    {
                        viewHolder.lstMeasureType.setVisibility(View.GONE);
                        viewHolder.lstIndicatorType.setVisibility(View.VISIBLE);
                        // Takes whatever the now-visible list currently holds: BMI unless the user
                        // picked another indicator, and weight or the loaded measure on the
                        // measure side.
                        Indicator indicator = viewHolder.lstIndicatorType.getSelectedValue();
                        goal.setIndicator(indicator);
                        goal.setMeasure(null);
                    }
                    else
                    {
                        viewHolder.lstIndicatorType.setVisibility(View.GONE);
                        viewHolder.lstMeasureType.setVisibility(View.VISIBLE);
                        MeasureDb measure = viewHolder.lstMeasureType.getSelectedValue();
                        goal.setIndicator(null);
                        goal.setMeasure(measure);
                    }
                    setDefaultValue(goal, new Runnable() {
                        @Override
                        public void run() {
                            refreshGoalValueView();
                            refreshStartValueView();
                        }
                    });
                    notifyDataChange();
                }
            }
        });
        viewHolder.typeMeasure.setText(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnlj));
        viewHolder.typeIndicator.setText(getHelper_2().getString(R.string.km_hfvuajxahn_znmivuyod));
        return rootView;
    }

    public boolean isIndicatorGoal()
    {
        // The indicator radio button being checked decides the goal type; any other state,
        // including no selection, counts as a measure goal.
        return viewHolder.type.getCheckedRadioButtonId() == R.id.km_atax_cchx_ledrctntr;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // The delete item is added every time the menu is built. It is visible only for a loaded
        // goal with a positive id, and invalidateOptionsMenu in onGoalLoaded rebuilds the menu
        // once the goal is known.
        MenuItem deleteItem = menu.add(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
        deleteItem.setIcon(R.drawable.rc_xjlqnn_oaiwv_24wj);
        deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                onDeleteButtonClick();
                return true;
            }
        });
        if(getGoal() != null)
        {
            deleteItem.setVisible(getGoal().getId() > 0);
        }
        else
        {
            deleteItem.setVisible(false);
        }
    }

    public final void onDeleteButtonClick()
    {
        // A confirmation dialog without a title; its answer is handled by the listener registered
        // on deleteDialogHolder.
        MessageDialog.Params p = new MessageDialog.Params(null, getHelper_2().getString(R.string.lx_gjseupi_trhYodSnlj));
        p.setPositiveButtonText(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
        deleteDialogHolder.show(p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to add the delete item.
        setHasOptionsMenu(true);
        setLockDrawer(true);
        setTitle(getHelper_2().getString(R.string.km_atax_psse));
        setToolBarElevationVisibility(BMBaseFragment.Elevation.TABLET, BMBaseFragment.Elevation.PHONE);
        setBottomNavigationVisibility(false);
    }

    @Override
    public void onDestroy()
    {
        // Drops the listeners registered in onActivityCreated so that late loader results do not
        // reach a destroyed fragment.
        LoaderUtils.unregister(createOrUpdateGoalLoader);
        LoaderUtils.unregister(getAllMeasuresLoader);
        LoaderUtils.unregister(deleteGoalLoader);
        LoaderUtils.unregister(currentProfileLoader);
        super.onDestroy();
    }

    public void onGoalLoaded(GoalDb goal)
    {
        this.goal = goal;

        viewHolder.startDate.setValue(new Date(goal.getStartDate()));
        // A goal without days is shown with the switch off and the picker disabled; the stored day
        // count is not copied into the picker.
        if(goal.hasDays())
        {
            viewHolder.endDateEnabled.setChecked(true);
            viewHolder.days.setEnabled(true);
            viewHolder.days.setValue(goal.getDays());
        }
        else
        {
            viewHolder.days.setEnabled(false);
            viewHolder.endDateEnabled.setChecked(false);
        }

        // A non-null indicator decides the type. The matching radio button is checked, only the
        // relevant list is shown, and that list selects the goal's own value.
        if(goal.getIndicator() != null)
        {
            viewHolder.typeIndicator.setChecked(true);
            viewHolder.lstMeasureType.setVisibility(View.GONE);
            viewHolder.lstIndicatorType.setVisibility(View.VISIBLE);
            viewHolder.lstIndicatorType.setSelectedValue(goal.getIndicator());
        }
        else
        {
            viewHolder.typeMeasure.setChecked(true);
            viewHolder.lstIndicatorType.setVisibility(View.GONE);
            viewHolder.lstMeasureType.setVisibility(View.VISIBLE);
            viewHolder.lstMeasureType.setSelectedValue(goal.getMeasure());
        }

        // Both value views depend on the goal's type, so they are refreshed after the type
        // controls are set.
        refreshGoalValueView();
        refreshStartValueView();

        // Re-evaluates the delete item now that the goal's id is known.
        invalidateOptionsMenu();

        // Ends the progress started in onActivityCreated.
        viewHolder.progressableLayout.hideProgress(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    public final void refreshGoalValueView()
    {
        // Indicator goals show their value through an IndicatorValueAdapterAdapter built with the
        // current profile; measure goals pass the value on its own.
        Indicator currentIndicator = this.goal.getIndicator();
        if(currentIndicator != null)
        {
            MeasurementBase value = goal.getTargetValue();
            viewHolder.goalValue.setValue(value, new IndicatorValueAdapterAdapter(getHelper_2(), viewHolder.goalValue, value, currentIndicator, currentProfile));
        }
        else
        {
            viewHolder.goalValue.setValue(goal.getTargetValue());
        }
    }

    public final void refreshStartValueView()
    {
        // Mirrors refreshGoalValueView, but for the start value.
        Indicator currentIndicator = this.goal.getIndicator();
        if(currentIndicator != null)
        {
            MeasurementBase value = goal.getStartValue();
            viewHolder.startValue.setValue(value, new IndicatorValueAdapterAdapter(getHelper_2(), viewHolder.startValue, value, currentIndicator, currentProfile));
        }
        else
        {
            viewHolder.startValue.setValue(goal.getStartValue());
        }
    }

    @Override
    public void save()
    {
        final GoalDb goal = getGoal();
        // With the end-date switch off, days is saved as -1, which the switch listener treats as
        // "no end" the next time it turns on.
        if(!viewHolder.endDateEnabled.isChecked())
        {
            goal.setDays(-1);
        }
        // The result arrives in the listener registered in onActivityCreated, which then returns
        // true.
        createOrUpdateGoalLoader.execute(goal);
    }

    // Fills start and target values from the latest measurement, or from defaults when there is none.
    public void setDefaultValue(final GoalDb goal, final Runnable onCompletedAction)
    {
        // A new listener is registered on each call. It writes into the captured goal, while the
        // type check reads the goalDb handed back with the result.
        Action<GoalDb, MeasurementBase> measurementLoader = getHelper_2().getRepositories().getMeasurement().getGoalStartValue();
        measurementLoader.register(new Action.Listener<GoalDb, MeasurementBase>() {
            @Override
            public void onResult(GoalDb goalDb, MeasurementBase values)
            {
                if (values != null)
                {
                    if(goalDb.isIndicatorGoal())
                    {
                        // Indicator goals use only value index 0. The start value is the latest
                        // value. The target is that value capped at the top of the expected range
                        // for the profile's sex and age. For example, a latest value of 27 against
                        // a range topping at 25 gives start 27 and target 25, while a latest value
                        // of 22 gives 22 for both.
                        goal.getStartValue().setDouble(0, values.getDouble(0));

                        ValueRange r = IndicatorRanges.getExpectedRange(goal.getIndicator(), currentProfile.getSex(), currentProfile.getAge());
                        if(values.getDouble(0) > r.getToValue())
                        {
                            goal.getTargetValue().setDouble(0, r.getToValue());
                        }
                        else
                        {
                            goal.getTargetValue().setDouble(0, values.getDouble(0));
                        }
                    }
                    else
                    {
                        // Measure goals copy every value of the latest measurement into both start
                        // and target, using the measurement's own value count, so the goal begins
                        // with no change to reach.
                        MeasurementBase goalStartValue = goal.getStartValue();
                        for(int i = 0 ; i < values.getValuesCount(); i++)
                        {
                            goalStartValue.setDouble(i, values.getDouble(i));
                        }

                        MeasurementBase goalEndValue = goal.getTargetValue();
                        for(int i = 0 ; i < values.getValuesCount(); i++)
                        {
                            goalEndValue.setDouble(i, values.getDouble(i));
                        }
                    }
                }
                else
                {
                    if(goalDb.isIndicatorGoal())
                    {
                        // Without a measurement, an indicator goal starts at the top of the
                        // expected range and aims for its bottom. For example, a range of 18.5 to
                        // 25 gives start 25 and target 18.5.
                        ValueRange r = IndicatorRanges.getExpectedRange(goal.getIndicator(), currentProfile.getSex(), currentProfile.getAge());
                        goal.getStartValue().setDouble(0, r.getToValue());
                        goal.getTargetValue().setDouble(0, r.getFromValue());
                    }
                    else
                    {
                        // Without a measurement, a measure goal takes the definition's default for
                        // each value index in both start and target. This branch requires
                        // goal.getMeasure() to be non-null.
                        MeasureDb measure = goal.getMeasure();
                        MeasurementBase goalStartValue = goal.getStartValue();
                        for(int i = 0 ; i < measure.getDefinition().getValuesCount(); i++)
                        {
                            goalStartValue.setDouble(i, measure.getDefinition().getDefaultValue(i));
                        }

                        MeasurementBase goalEndValue = goal.getTargetValue();
                        for(int i = 0 ; i < measure.getDefinition().getValuesCount(); i++)
                        {
                            goalEndValue.setDouble(i, measure.getDefinition().getDefaultValue(i));
                        }
                    }
                }
                // Runs only after the values are written, so callers can refresh views or finish
                // loading from it. A null action is allowed.
                if(onCompletedAction != null)
                    onCompletedAction.run();
            }
        });
        // Executed after registering so that the result reaches the listener above.
        measurementLoader.execute(goal);
    }

}
