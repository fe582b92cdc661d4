/*
 * Drives an edit screen for a single measurement. onCreateView finds the form fields and wires
 * their change listeners. onActivityCreated binds the save, delete and measure-loading tasks, then
 * either restores the measurement and measure list from saved state or starts loading the visible
 * measures, handing the result to the abstract onMeasuresLoaded. showMeasurement fills the form
 * and needs both the measurement and the measures list to be set. Every field edit writes straight
 * into the shared measurement object and marks the screen changed. Confirming exit logs an
 * analytics event and runs the save task, while the static loadValues and saveValues helpers keep
 * per-measure input values in shared preferences.
 */
package app.measure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.EditTextPreferenceView;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.TimePreferenceView;
import com.drabedex.ui.value.MeasurementPhotoView;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.units.Time;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasureDataTasks;
import app.data.tasks.MeasurementTasks;
import app.dialog.DialogListener;
import app.dialog.DialogResult;
import app.loader.ActionValue;
import app.loader.LoaderEvents;
import app.prefs.PreferenceStore;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.screens.SettingsDialogFragment;
import app.units.MeasureType;
import app.widget.ListEntry;
import cache.CacheKeys;
import services.AppServices;

public abstract class MeasurementEditFragment<Param> extends SettingsDialogFragment<Param,Boolean, ActionValue>
{
  /**
   * Measures offered by the measure picker. They come from the visible-measures task result or
   * from saved state, and showMeasurement iterates them, so the list must be non-null before that
   * call.
   */
  public List<MeasureDb>                 measures;
  /**
   * Measurement being edited, mutated in place by every field listener. It stays null until
   * showMeasurement runs, which keeps the menu disabled and the delete item hidden.
   */
  public MeasurementDb                   measurement;
  /**
   * Confirmation dialog created in onActivityCreated; a positive answer runs the delete task on
   * the current measurement.
   */
  public DialogManagerImpl.DialogHolder  messageDialog;
  public Views                           views;

  /**
   * Called when the visible-measures task delivers its list, after measures has been assigned.
   */
  public abstract void onMeasuresLoaded();

  public static final int DEFAULT_FLAG = 0;
  /**
   * Task handles fetched in onActivityCreated and released in onDestroy.
   */
  public ManagedProgressListener   saveAction;
  public ManagedProgressListener   deleteAction;
  public ManagedProgressListener   visibleMeasures;

  /**
   * Form views looked up in onCreateView; a new instance replaces the old one each time the view
   * is created.
   */
  public final class Views {
    public ProgressableLayout         progressLayout;
    public ListPreferenceView<MeasureDb> measureField;
    public DatePreferenceView         dateField;
    public TimePreferenceView         timeField;
    public FrameLayout                valueContainer;
    public EditTextPreferenceView     noteField;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
    setBackNavigation(true);
    setScreenTitle(getComponent().getString(StringResourceIds.km_hfvuajxahn_dejsnljmqhc));
    setDeviceTypes(BaseFragment.DeviceType.TABLET, BaseFragment.DeviceType.PHONE);
    setFloating(false);
  }

  @Override
  public final boolean isMenuEnabled()
  {
    // The options menu is enabled only once a measurement has been shown.
    return measurement != null;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    MenuItem item = menu.add(getComponent().getString(StringResourceIds.lx_vztfiw_vxlhke));
    item.setIcon(ResDrawables.rc_xjlqnn_oaiwv_24wj);

    // The menu action does not delete directly: it opens the confirmation dialog, and the delete
    // task runs only from that dialog's positive result.
    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem)
      {
        MessageDialog.Params params = new MessageDialog.Params(null,
                                                               getComponent()
                                                                 .getString(
                                                                 StringResourceIds.lx_gjseupi_trhYodSnlj));
        params.message = getComponent().getString(StringResourceIds.lx_vztfiw_vxlhke);
        messageDialog.show(params);
        return true;
      }
    });

    // Deletion is offered only for a measurement with a positive id; a new measurement (id zero or
    // less) or a missing one hides the item.
    if (measurement != null) {
      item.setVisible(measurement.getId() > 0);
    } else {
      item.setVisible(false);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup layout = (ViewGroup) inflater.inflate(
    LayoutRes.km_zwasgnrl_mhrsdrxgjnf_nrlky, container, false);

    views = new Views();
    views.progressLayout = (ProgressableLayout) layout.findViewById(AppIds.yrhaweemjfdxLdpodt);

    views.measureField = (ListPreferenceView<MeasureDb>) layout.findViewById(
    AppIds.km_gjaeoaiEgtup_usmMjaeoaiTrph);
    views.dateField = (DatePreferenceView) layout.findViewById(AppIds.km_gjaeoaiEgtup_yryDftq);
    views.timeField = (TimePreferenceView) layout.findViewById(AppIds.km_gjaeoaiEgtup_yryTnmq);
    views.valueContainer = (FrameLayout) layout.findViewById(AppIds.km_gjaeoaiEgtup_ndbnVaxonCggtdznnr);
    views.noteField = (EditTextPreferenceView) layout.findViewById(AppIds.km_gjaeoaiEgtup_ndbnNofy);

    views.measureField.setTitle(getResString(StringResourceIds.km_hfvuajxahn_dejsnlj));

    //region Все события
    views.measureField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureDb>()
    {
      @Override
      public void onValueChanged(MeasureDb md)
      {
        // Switching the measure refills the measurement's values from those cached for the new
        // measure, then rebuilds the value view, since its layout depends on the measure.
        MeasurementDb m = measurement;
        m.setMeasure(md);
        loadValues(getComponent(), m);
        rebuildValueView();
        setDataChanged();

        // Remember the selected measure for the next measurement
        CacheKeys cacheKeys = getComponent().settings.get().cacheKeys;
        int id = md.getId();
        cacheKeys.store.preferences.edit().putInt("ce", id).apply();
      }
    });
    views.dateField.setTitle(getResString(StringResourceIds.km_gjaeoaiexnw_Djtx));
    views.dateField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Date>()
    {
      @Override
      public void onValueChanged(Date date)
      {
        // Only year, month and day are taken from the picked date and the existing time of day is
        // kept. For example, a measurement at 14:30 on one day becomes 14:30 on the newly picked
        // day.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);

        Calendar measureCal = Calendar.getInstance();
        measureCal.setTimeInMillis(measurement.getDate());
        measureCal.set(Calendar.YEAR, dateCal.get(Calendar.YEAR));
        measureCal.set(Calendar.MONTH, dateCal.get(Calendar.MONTH));
        measureCal.set(Calendar.DAY_OF_MONTH, dateCal.get(Calendar.DAY_OF_MONTH));
        measurement.setDate(measureCal.getTime());

        setDataChanged();
      }
    });
    views.timeField.setTitle(getResString(StringResourceIds.km_gjaeoaiexnw_Trmx));
    views.timeField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Time>()
    {
      @Override
      public void onValueChanged(Time date)
      {
        // Replaces hour and minute on the existing day and zeroes seconds and milliseconds, so
        // 09:15:42.500 with 18:05 picked becomes 18:05:00.000 on the same date.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(measurement.getDate());
        cal.set(Calendar.HOUR_OF_DAY, date.getHours());
        cal.set(Calendar.MINUTE, date.getMinutes());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        measurement.setDate(cal.getTime());
        setDataChanged();
      }
    });
    views.noteField.setTitle(getResString(StringResourceIds.km_gjaeoaiexnw_Nxtx));
    views.noteField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<String>() {
      @Override
      public void onValueChanged(String text) {
        // Like the other field listeners, this assumes showMeasurement has already set
        // measurement.
        measurement.setNote(text);
        setDataChanged();
      }
    });
    //endregion

    return layout;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    saveAction = getTaskHost().tasks.getTask(MeasurementTasks.SaveMeasurement.class);
    // On save success the changed flag is cleared before navigating back.
    saveAction.addListener(new DelegatingCallback<MeasurementDb,Boolean>(views.progressLayout) {
      @Override
      public void handleResult(MeasurementDb context, Boolean result)
      {
        clearDataChanged();
        getComponent().navigation.back();
      }
    });

    deleteAction = getTaskHost().tasks.getTask(MeasurementTasks.DeleteMeasurement.class);
    // A successful delete clears the changed flag and closes the screen instead of navigating
    // back.
    deleteAction.addListener(
    new LoaderEvents.ActionListener<MeasurementDb, Boolean>()
    {
      @Override
      public void onResult(MeasurementDb measurementDb, Boolean aBoolean)
      {
        clearDataChanged();
        close();
      }
    });

    messageDialog = getComponent().dialogManager.newDialog(MessageDialog.class);
    messageDialog.setResultListener(new DialogListener<MessageDialog.Params>()
    {
      @Override
      public void onResult(MessageDialog.Params params, DialogResult result)
      {
        if (result.isPositive()) {
          deleteAction.execute(measurement);
        }
      }
    });

    // All listeners are attached here before the load task is executed at the end of this method.
    visibleMeasures = getComponent().savedState.tasks.getTask(MeasureDataTasks.GetVisibleMeasures.class);
    visibleMeasures.addListener(new DelegatingCallback<ActionValue, List<MeasureDb>>(views.progressLayout)
    {
      @Override
      public void handleResult(ActionValue context, List<MeasureDb> result)
      {
        measures = result;
        onMeasuresLoaded();
      }
    });

    // Restored state takes precedence: the saved measurement and its measure list are reused and
    // shown directly, with the progress layout switched to content. Otherwise the measures are
    // loaded and onMeasuresLoaded runs when they arrive.
    if (savedInstanceState != null &&
        savedInstanceState.containsKey("MEASUREMENT"))
    {
      measurement = savedInstanceState.getParcelable("MEASUREMENT");
      measures = savedInstanceState.getParcelableArrayList("MEASURES");
      views.progressLayout.setContentShown(Boolean.TRUE);
      showMeasurement(measurement);
    } else {
      visibleMeasures.execute();
    }
  }

  /**
   * Makes the given measurement the edited one and fills every field from it. The picker is
   * disabled for measurements from a client application, so their measure cannot be changed here.
   * The method ends by rebuilding the value view and refreshing the menu so the delete item's
   * visibility matches the id.
   */
  public final void showMeasurement(MeasurementDb measurement)
  {
    this.measurement = measurement;
    ArrayList entries = new ArrayList<>();
    for (MeasureDb measure : measures) {
      entries.add(new ListEntry(measure.getLocaleName(), measure));
    }
    views.measureField.setEntries(entries);
    views.measureField.setSelectedValue(measurement.getMeasure());
    views.measureField.setEnabled(!this.measurement.isFromClientApplication());

    // Both pickers are given the full timestamp.
    views.dateField.setValue(new Date(measurement.getDate()));
    views.timeField.setValue(new Date(measurement.getDate()));
    views.noteField.setValue(measurement.getNote());
    rebuildValueView();
    invalidateMenu();
  }

  /**
   * Replaces the value view with a fresh one for the current measurement's type. No click listener
   * is passed, so a non-photo view keeps its default widget frame.
   */
  public final void rebuildValueView()
  {
    views.valueContainer.removeAllViews();
    PreferenceView valueView = createValueView(measurement, this.getContext(), getComponent(), null);
    //noinspection unchecked
    valueView.setOnValueChangeListener(new PreferenceView.OnValueChangeListener()
    {
      @Override
      public void onValueChanged(Object obj)
      {
        setDataChanged();
      }
    });
    valueView.setTitle(getComponent().getString(StringResourceIds.km_gjaeoaiexnw_vjlny));
    views.valueContainer.addView(valueView);
  }

  /**
   * Builds the value editor: a photo view for the photo type, otherwise a generic measurement
   * view. Each gets a listener that writes the measurement's values to the preference cache
   * through saveValues. A non-null clickListener replaces the generic view's widget frame with an
   * inflated edit frame whose button triggers it; a photo view receives the listener directly.
   */
  public static PreferenceView createValueView(MeasurementDb db, Context context, ScreenComponent activity, View.OnClickListener clickListener)
  {
    PreferenceView valueView;
    if (MeasureType.PHOTO.equals(db.getType())) {
      valueView = new MeasurementPhotoView(context, db, activity, clickListener);
      //noinspection unchecked
      valueView.setOnValueChangeListener(new ValueSavingListener(activity, db));
    } else {
      valueView = new MeasurementView<>(context, null);

      if (clickListener != null) {
        ViewGroup vg = (ViewGroup) ((MeasurementView) valueView).findViewById(android.R.id.widget_frame);
        vg.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(((MeasurementView)valueView).getContext());
        View editFrame = inflater.inflate(LayoutRes.km_pflgy_zaxw_ueuemy_bgncsf, null);
        View btn1 = editFrame.findViewById(AppIds.vetmzrqgnrlVihn_meeyyeBocxgg);
        btn1.setOnClickListener(clickListener);

        vg.addView(editFrame);
      }

      ((MeasurementView)valueView).setValue(db);
      //noinspection unchecked
      ((MeasurementView)valueView).setOnValueChangeListener(new ValueSavingChangeListener(activity, db));
    }

    return valueView;
  }

  /**
   * Fills each value index of the measure definition from the preference cache, keyed by measure
   * and index, and falls back to the definition default. Example: with a count of 2, "72.5" stored
   * at index 0 and nothing at index 1, the values become 72.5 and the index-1 default. A stored
   * string that is not a number makes Double.valueOf throw NumberFormatException.
   */
  public static void loadValues(ScreenComponent activity, MeasurementDb m)
  {
    for (int i = 0; i < m.getMeasureDefinition().getCount(); ++i) {
      CacheKeys cacheKeys = activity.settings.get().cacheKeys;
      String key = CacheKeys.getValueKey(m.getMeasure(), i);
      PreferenceStore store = cacheKeys.store;
      Double d;
      if (store.preferences.contains(key)) {
        d = Double.valueOf(store.preferences.getString(key, String.valueOf(0.0)));
      } else {
        d = null;
      }
      // Fall back to the definition's default when no value was stored
      if (d == null) {
        d = m.getMeasureDefinition().getDefaultValue(i);
      }
      m.setDouble(i, d);
    }
  }

  /**
   * Writes every value as a string under the same keys loadValues reads, so a later loadValues for
   * the same measure returns them. Each index is applied in its own edit.
   */
  public static void saveValues(ScreenComponent activity, MeasurementDb m)
  {
    for (int i = 0; i < m.getMeasureDefinition().getCount(); ++i) {
      CacheKeys cacheKeys = activity.settings.get().cacheKeys;
      String key = CacheKeys.getValueKey(m.getMeasure(), i);
      double value = m.getDouble(i);
      cacheKeys.store.preferences.edit().putString(key, String.valueOf(value)).apply();
    }
  }

  @Override
  public final void onDestroy()
  {
    // Releases the three task handles acquired in onActivityCreated before the base cleanup.
    AppServices.release(saveAction);
    AppServices.release(deleteAction);
    AppServices.release(visibleMeasures);
    super.onDestroy();
  }

  @Override
  public final void onExitConfirmed()
  {
    // A positive id marks an existing measurement, logged as "edit_measurement", and anything else
    // is logged as "add_measurement". Both events carry the measure name. The save task then
    // persists the measurement and navigates back on success.
    MeasurementDb measurement = this.measurement;
    if (measurement.getId() > 0) {
      Bundle params = new Bundle();
      params.putString("measure", measurement.getMeasure().getName());
      ((ScreenComponent)getComponent()).resources.analytics.logger.zza("edit_measurement", params);
    } else {
      Bundle params = new Bundle();
      params.putString("measure", measurement.getMeasure().getName());
      ((ScreenComponent)getComponent()).resources.analytics.logger.zza("add_measurement", params);
    }
    saveAction.execute(measurement);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // State is saved only once a measurement exists, matching the restore check on the
    // "MEASUREMENT" key. measures must be non-null here, and it is copied into an ArrayList
    // because the bundle method requires one.
    if (measurement != null) {
      outState.putParcelable("MEASUREMENT", measurement);
      outState.putParcelableArrayList("MEASURES", new ArrayList<>(measures));
    }
  }
}
