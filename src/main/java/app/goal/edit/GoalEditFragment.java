/*
 * Edits one goal on a settings-style dialog screen: its type (measure or indicator), the chosen
 * measure or indicator, start date, optional length in days, and start and target values. Creating
 * the activity shows progress and chains two loads: the current profile, then the visible
 * measures, and finally the abstract refresh(). bindGoal stores the goal and copies its fields
 * into the widgets, and it hides the progress. The change listeners then write edits back into the
 * goal and mark the data as changed. Changing the measure, indicator or type reloads the values
 * through applyGoalMeasure, and a Runnable redraws both value views afterwards. Confirming exit
 * saves the goal; the delete menu item asks for confirmation and then runs the delete task.
 */
package app.goal.edit;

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
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.IntegerPickerPreferenceView;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.ui.value.MeasurementEditor;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import app.base2.ScreenComponent;
import app.common.MeasureDefinition;
import app.common.MeasureValueHolder;
import app.data.tasks.MeasureDataTasks;
import app.data.tasks.MeasurementTasks;
import app.data.tasks.ProfileTasks;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.screens.SettingsDialogFragment;
import app.units.MeasureType;
import app.callback.DelegatingCallback;
import app.bmi.CategoryResolver;
import app.bmi.IndexCategory;
import util.AppServices;
import cache.CacheKeys;
import entries.ListEntry;
import dialog.DialogListener;
import dialog.DialogResult;
import indicators.Indicator;
import loader.ActionValue;
import loader.DataLoader;
import worker.TaskLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class GoalEditFragment<Param>
    extends SettingsDialogFragment<Param, Boolean, ActionValue> {

  /**
   * Holds the layout's widgets, looked up once in onCreateView; every listener and bind step
   * reaches the UI through it.
   */
  public final class Views {

    public ProgressableLayout progress;
    public DatePreferenceView startDatePref;
    public IntegerPickerPreferenceView daysPref;
    public Switch daysSwitch;
    public RadioGroup typeGroup;
    public RadioButton measureRadio;
    public RadioButton indicatorRadio;
    public ListPreferenceView<MeasureDb> measurePref;
    public ListPreferenceView<Indicator> indicatorPref;
    public MeasurementView<MeasureValueHolder> startValueView;
    public MeasurementView<MeasureValueHolder> targetValueView;
    public TextView typeLabel;
  }

  /**
   * Goal being edited; null until bindGoal runs, and the menu, the listeners and the delete item
   * all check or depend on it.
   */
  public GoalDb goal;
  /**
   * Runs first; its callback stores the profile and then starts measuresLoader, so profile is set
   * before the measure list is filled.
   */
  public TaskLoader<ActionValue, ProfileDb> profileLoader;
  public TaskLoader<ActionValue, List<MeasureDb>> measuresLoader;
  /**
   * Needed by MeasurementEditor and CategoryResolver for indicator goals, which read the sex and
   * age from it.
   */
  public ProfileDb profile;
  public List<MeasureDb> measures;

  public DialogManagerImpl.DialogHolder<MessageDialog.Params, DialogResult> dialogManager;
  public Views views;
  /**
   * The save callback clears the changed flag and closes with result true; the delete callback
   * clears it and closes without a result.
   */
  public TaskLoader<GoalDb, Boolean> goalSaver;
  public TaskLoader<GoalDb, Boolean> goalDeleter;

  /**
   * Called once the measure list has been filled, after both the profile and the measures are
   * loaded.
   */
  public abstract void refresh();

  @Override
  public final boolean isMenuEnabled() {
    // The menu stays disabled until a goal is bound.
    return goal != null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    setShowCloseButton(true);

    setScreenTitle(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_psse));

    setTitles(BaseFragment.DeviceType.TABLET, BaseFragment.DeviceType.PHONE);
    setOkBtn(false);
  }

  /**
   * The switch listener treats a negative day count as unset, so -1 here stores a goal with no
   * length when the switch is off.
   */
  @Override
  public final void onExitConfirmed() {
    GoalDb goal = this.goal;

    if (!views.daysSwitch.isChecked()) {
      goal.setDays(-1);
    }
    goalSaver.execute(goal);
  }

  /**
   * For an indicator goal it builds a MeasurementEditor from the indicator and the loaded profile,
   * attaches it to the view and shows its summary. For a measure goal it hands the target holder
   * to the view. Indicator goals therefore need profile loaded first.
   */
  public final void updateTargetView() {
    final Indicator indicator = goal.getIndicator();
    if (indicator != null) {
      MeasureValueHolder measureValue = goal.getTargetValue();
      MeasurementEditor editor = new MeasurementEditor((ScreenComponent) getScreenComponent(),
          views.targetValueView, measureValue, indicator, profile);
      views.targetValueView.currentValue = measureValue;
      views.targetValueView.valueEditor = editor;
      views.targetValueView.setSummary(editor.getSummary());
    } else {
      views.targetValueView.setValue(goal.getTargetValue());
    }
  }

  /**
   * Same steps as updateTargetView, applied to the start value.
   */
  public final void updateStartView() {
    final Indicator indicator = goal.getIndicator();
    if (indicator != null) {
      MeasureValueHolder measureValue = goal.getStartValue();
      MeasurementEditor editor = new MeasurementEditor((ScreenComponent) getScreenComponent(),
          views.startValueView, measureValue, indicator, profile);
      views.startValueView.currentValue = measureValue;
      views.startValueView.valueEditor = editor;
      views.startValueView.setSummary(editor.getSummary());
    } else {
      views.startValueView.setValue(goal.getStartValue());
    }
  }

  // Fills start and target values from the latest entry, or from defaults when there is none.
  public final void applyGoalMeasure(final GoalDb goal, final Runnable runnable) {
    // The loader comes from the goals task registry, and a new callback is set on it on each call
    // before it is executed with this goal.
    DataLoader<GoalDb, MeasureValueHolder> loader = (DataLoader<GoalDb, MeasureValueHolder>)
        ((ScreenComponent) getScreenComponent())
        .tasks
        .goals
        .getTask(MeasurementTasks.GetLatestGoalEntry.class);

    loader.setCallback(new DataLoader.Callback<GoalDb, MeasureValueHolder>() {
      @Override
      public void onResult(GoalDb goalDb, MeasureValueHolder value) {
        // With a latest entry and an indicator goal, start takes the reading and target takes the
        // reading capped at the category maximum. For example, a reading of 31 with a maximum of
        // 25 gives a target of 25, while a reading of 20 stays 20.
        if (value != null) {
          if (goalDb.isIndicatorGoal()) {
            goal.getStartValue().setDouble(0, value.getDouble(0));
            IndexCategory category = CategoryResolver.findCategory(goal.getIndicator(),
                profile.getSex(), profile.getAge());
            if (value.getDouble(0) > category.getMax()) {
              goal.getTargetValue().setDouble(0, category.getMax());
            } else {
              goal.getTargetValue().setDouble(0, value.getDouble(0));
            }
          } else {

            // For a measure goal, every component of the latest entry is copied into both start
            // and target, so start and target begin equal; the count comes from the entry itself.
            MeasureValueHolder startValue = goal.getStartValue();
            for (int i = 0; i < value.getValuesCount(); i++) {
              startValue.setDouble(i, value.getDouble(i));
            }

            MeasureValueHolder targetValue = goal.getTargetValue();
            for (int i = 0; i < value.getValuesCount(); i++) {
              targetValue.setDouble(i, value.getDouble(i));
            }
          }
        } else {
          // Without any entry, an indicator goal starts at the category maximum and aims at its
          // minimum. A measure goal gets the definition's default for each component in both
          // values.
          if (goalDb.isIndicatorGoal()) {
            IndexCategory category = CategoryResolver.findCategory(goal.getIndicator(),
                profile.getSex(), profile.getAge());
            goal.getStartValue().setDouble(0, category.getMax());
            goal.getTargetValue().setDouble(0, category.getMin());
          } else {
            MeasureDb measure = goal.getMeasure();

            MeasureValueHolder startValue = goal.getStartValue();
            for (int i = 0; i < measure.getDefinition().getValuesCount(); i++) {
              startValue.setDouble(i, measure.getDefinition().getDefaultValue(i));
            }

            MeasureValueHolder targetValue = goal.getTargetValue();
            for (int i = 0; i < measure.getDefinition().getValuesCount(); i++) {
              targetValue.setDouble(i, measure.getDefinition().getDefaultValue(i));
            }
          }
        }
        // The Runnable runs only after the values are written, so the views it redraws show the
        // new numbers.
        if (runnable != null) {
          runnable.run();
        }
      }
    });
    loader.execute(goal);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    ViewGroup view = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_grrl_ewcy, container,
        false);
    views = new Views();
    views.progress = (ProgressableLayout) view.findViewById(AppIds.yrhaweemjfdxLdpodt);
    views.startDatePref = (DatePreferenceView) view.findViewById(AppIds.km_atax_bxsktDrtn);
    views.daysPref = (IntegerPickerPreferenceView) view.findViewById(AppIds.km_atax_meql);
    views.daysSwitch = (Switch) view.findViewById(AppIds.km_atax_nrsulhEnm);
    views.typeGroup = (RadioGroup) view.findViewById(AppIds.km_atax_cchx);
    views.measureRadio = (RadioButton) view.findViewById(AppIds.km_atax_cchx_pvabuky);
    views.indicatorRadio = (RadioButton) view.findViewById(AppIds.km_atax_cchx_ledrctntr);
    views.measurePref = (ListPreferenceView<MeasureDb>) view.findViewById(
        AppIds.km_atax_uwlMedjuaeTsue);
    views.indicatorPref = (ListPreferenceView<Indicator>) view.findViewById(
        AppIds.km_atax_uwlIngzcjthlTyby);
    views.startValueView = (MeasurementView<MeasureValueHolder>) view.findViewById(
        AppIds.km_atax_bxsktVrlde);
    views.targetValueView = (MeasurementView<MeasureValueHolder>) view.findViewById(
        AppIds.km_atax_psseVdcun);
    views.typeLabel = (TextView) view.findViewById(AppIds.km_atax_cchx_wztue);

    views.measurePref.setTitle(getLocalizedString(StringResourceIds.km_hfvuajxahn_dejsnlj));
    // Acts only when the picked measure differs from the goal's. It clears the indicator,
    // recomputes the values, marks the data changed and stores the measure id under the "ce"
    // preference key.
    views.measurePref.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureDb>() {
      @Override
      public void onValueChanged(MeasureDb measureDb) {
        GoalDb goal = GoalEditFragment.this.goal;
        if (goal != null && (goal.getMeasure() == null || !goal.getMeasure().equals(measureDb))) {
          goal.setIndicator(null);
          goal.setMeasure(measureDb);
          applyGoalMeasure(goal, new MeasureRefresh(GoalEditFragment.this));
          setDataChanged();

          // Remember the last chosen measure
          CacheKeys cacheKeys = getScreenComponent().settings.get().cacheKeys;
          int id = measureDb.getId();
          cacheKeys.store.preferences.edit().putInt("ce", id).apply();
        }
      }
    });

    // Lists every Indicator with its localized name; BMI is preselected, so switching the type to
    // indicator without a choice uses BMI.
    List<ListEntry<Indicator>> indicators = new ArrayList<>();
    for (Indicator i : Indicator.values()) {
      String indicatorName = AppServices.getIndicatorName((ScreenComponent) getScreenComponent(), i);
      indicators.add(new ListEntry<>(indicatorName, i));
    }

    views.indicatorPref.setEntries(indicators);
    views.indicatorPref.setSelectedValue(Indicator.BMI);
    views.indicatorPref.setTitle(getLocalizedString(StringResourceIds.km_hfvuajxahn_znmivuyod));
    // Mirrors the measure listener: only a different indicator replaces the measure, reloads the
    // values and marks the data changed.
    views.indicatorPref.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Indicator>() {
      @Override
      public void onValueChanged(Indicator indicator) {
        GoalDb goal = GoalEditFragment.this.goal;
        if (goal != null && (goal.getIndicator() == null || !goal.getIndicator()
            .equals(indicator))) {
          goal.setIndicator(indicator);
          goal.setMeasure(null);
          applyGoalMeasure(goal, new IndicatorRefresh(GoalEditFragment.this));
          setDataChanged();
        }
      }
    });

    views.startDatePref.setTitle(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_bxsktDrtn));
    // Stores the date as epoch milliseconds; the changed flag is set even when no goal is bound
    // yet.
    views.startDatePref.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Date>() {
      @Override
      public void onValueChanged(Date newValue) {
        GoalDb goal = GoalEditFragment.this.goal;
        if (goal != null) {
          goal.setStartDate(newValue.getTime());
        }
        setDataChanged();
      }
    });

    // Enables the day picker to match the switch. Turning it on while days are negative (unset)
    // writes 30 into both the goal and the picker, so -1 becomes 30.
    views.daysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        views.daysPref.setEnabled(isChecked);
        if (isChecked && goal.getDays() < 0) {
          goal.setDays(30);
          views.daysPref.setValue(30);
        }
        setDataChanged();
      }
    });

    views.daysPref.setTitle(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_meql));
    // The picker stays disabled until the switch turns on, and it accepts 1 to 999 days.
    views.daysPref.setEnabled(false);
    views.daysPref.setMinValue(1);
    views.daysPref.setMaxValue(999);
    views.daysPref.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Integer>() {
      @Override
      public void onValueChanged(Integer newValue) {
        GoalDb goal = GoalEditFragment.this.goal;
        if (goal != null) {
          goal.setDays(newValue);
        }
        setDataChanged();
      }
    });

    views.targetValueView.setTitle(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_cejzewVauux));
    // Value edits only mark the data changed here; the goal's holders are what get saved.
    views.targetValueView.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureValueHolder>() {
      @Override
      public void onValueChanged(MeasureValueHolder newValue) {
        setDataChanged();
      }
    });

    views.startValueView.setTitle(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_bxsktVrlde));
    views.startValueView.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureValueHolder>() {
      @Override
      public void onValueChanged(MeasureValueHolder newValue) {
        setDataChanged();
      }
    });

    views.typeLabel.setText(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_atax_cchx));
    // GoalTypeListener swaps the visible list and the goal's type when the radio selection
    // changes.
    views.typeGroup.setOnCheckedChangeListener(new GoalTypeListener(this));
    views.measureRadio.setText(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_hfvuajxahn_dejsnlj));
    views.indicatorRadio.setText(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.km_hfvuajxahn_znmivuyod));

    return view;
  }

  public static final int ZERO = 0;

  /**
   * Must run after onCreateView. The goal is stored first because setting the switch and radio
   * below fires listeners that read it.
   */
  public final void bindGoal(GoalDb goal) {
    this.goal = goal;

    views.startDatePref.setValue(new Date(goal.getStartDate()));

    // Without days, the switch is cleared and the picker is left disabled and unchanged.
    if (goal.hasDays()) {
      views.daysSwitch.setChecked(true);
      views.daysPref.setEnabled(true);
      views.daysPref.setValue(goal.getDays());
    } else {
      views.daysPref.setEnabled(false);
      views.daysSwitch.setChecked(false);
    }

    // Checking the radio that matches the goal's own type fires GoalTypeListener, which does
    // nothing because the goal's type already matches.
    if (goal.getIndicator() != null) {
      views.indicatorRadio.setChecked(true);
      views.measurePref.setVisibility(View.GONE);
      views.indicatorPref.setVisibility(View.VISIBLE);
      views.indicatorPref.setSelectedValue(goal.getIndicator());
    } else {
      views.measureRadio.setChecked(true);
      views.indicatorPref.setVisibility(View.GONE);
      views.measurePref.setVisibility(View.VISIBLE);
      views.measurePref.setSelectedValue(goal.getMeasure());
    }

    // Redraws both values, rebuilds the menu so the delete item's visibility reflects this goal,
    // and ends the progress started in onActivityCreated.
    updateTargetView();
    updateStartView();
    invalidateMenu();

    views.progress.hideProgress(this);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The save task's callback closes the screen with a true result once the goal is stored.
    goalSaver
        = (TaskLoader<GoalDb, Boolean>) getTasks().goals
        .getTask(MeasurementTasks.SaveGoal.class);

    goalSaver
        .setCallback(new DataLoader.Callback<GoalDb, Boolean>() {
          @Override
          public void onResult(GoalDb goal, Boolean aBoolean) {
            clearDataChanged();
            closeWithResult(true);
          }
        });

    goalDeleter = (TaskLoader<GoalDb, Boolean>) ((ScreenComponent) getScreenComponent())
        .tasks
        .goals
        .getTask(MeasurementTasks.DeleteGoal.class);

    goalDeleter
        .setCallback(new DataLoader.Callback<GoalDb, Boolean>() {
          @Override
          public void onResult(GoalDb goal, Boolean aBoolean) {
            clearDataChanged();
            GoalEditFragment.this.closeScreen();
          }
        });

    // Confirmation dialog for deleting; only a positive answer runs goalDeleter on the current
    // goal.
    dialogManager = ((ScreenComponent) getScreenComponent())
        .dialogManager
        .getDialog(MessageDialog.class);

    dialogManager
        .setListener(new DialogListener<MessageDialog.Params, DialogResult>() {
          @Override
          public void onDialogResult(MessageDialog.Params o, DialogResult dialogResult) {
            if (dialogResult.isPositive()) {
              goalDeleter.execute(goal);
            }
          }
        });

    profileLoader
        = (TaskLoader<ActionValue, ProfileDb>) ((ScreenComponent) getScreenComponent())
        .tasks
        .profiles
        .getTask(ProfileTasks.LoadCurrentProfile.class);

    profileLoader
        .setCallback(new DelegatingCallback<ActionValue, ProfileDb>(views.progress) {
          @Override
          public void handleResult(ActionValue actionValue, ProfileDb profileDb) {
            profile = profileDb;
            // Chains the second load, so the measure list is built only after the profile arrives.
            measuresLoader.execute(new ActionValue[0]);
          }
        });

    measuresLoader
        = (TaskLoader<ActionValue, List<MeasureDb>>) ((ScreenComponent) getScreenComponent())
        .tasks
        .measures
        .getTask(MeasureDataTasks.GetVisibleMeasures.class);

    measuresLoader
        .setCallback(new DelegatingCallback<ActionValue, List<MeasureDb>>(views.progress) {
          @Override
          public void handleResult(ActionValue actionValue, List<MeasureDb> measureDbs) {
            measures = measureDbs;

            // Photo measures are left out of the list. The first weight measure becomes the
            // default selection, or null if there is none.
            List<ListEntry<MeasureDb>> entries = new ArrayList<>();
            MeasureDb defEl = null;
            for (MeasureDb measure : measures) {
              if (measure.getType() != MeasureType.PHOTO) {
                if (defEl == null && measure.getDefinition() == MeasureDefinition.WEIGHT) {
                  defEl = measure;
                }
                entries.add(new ListEntry<>(measure.getLocaleName(), measure));
              }
            }

            views.measurePref.setEntries(entries);
            views.measurePref.setSelectedValue(defEl);
            refresh();
          }
        });

    // Progress stays visible until bindGoal hides it.
    views.progress.showProgress(this);
    profileLoader.execute(new ActionValue[0]);
  }

  @Override
  public final void onDestroy() {
    // Releases the save and measure loaders before the base class tears down.
    AppServices.release(goalSaver);
    AppServices.release(measuresLoader);
    super.onDestroy();
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Tapping the added delete item opens the confirmation dialog instead of deleting at once.
    MenuItem deleteItem = menu.add(((ScreenComponent) getScreenComponent()).getString(StringResourceIds.lx_vztfiw_vxlhke));
    deleteItem.setIcon(ResDrawables.rc_xjlqnn_oaiwv_24wj);
    deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        MessageDialog.Params messageParams = new MessageDialog.Params(null,
            ((ScreenComponent) getScreenComponent()).getString(StringResourceIds.lx_gjseupi_trhYodSnlj));
        messageParams.positiveButtonText = ((ScreenComponent) getScreenComponent()).getString(StringResourceIds.lx_vztfiw_vxlhke);
        dialogManager.show(messageParams);
        return true;
      }
    });

    // Shown only for a bound goal with an id above zero; an id of 0 or no goal hides it.
    if (goal != null) {
      deleteItem.setVisible(goal.getId() > 0 ? true : false);
    } else {
      deleteItem.setVisible(false);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
}
