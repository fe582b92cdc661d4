/*
 * Edits one new measurement for each measure in the argument list, all sharing one date and time.
 * onCreate builds measurements, stamps them with date and fills their values. onCreateView binds
 * date and time fields whose changes rebuild date and push it to every measurement, then draws one
 * value field per measurement. Removing a measurement goes through a MessageDialog that carries it
 * in params.extra. A confirmed exit runs the SaveMeasurements task on the list, and its callback
 * pops the back stack.
 */
package app.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.TimePreferenceView;
import com.drabedex.units.Time;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.ManagedProgressListener;
import dialog.DialogListener;
import dialog.DialogResult;
import app.screens.BaseFragment;
import app.screens.SettingsDialogFragment;
import loader.ActionValue;
import loader.LoaderEvents;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import app.base2.ScreenComponent;
import app.data.tasks.MeasurementTasks;
import util.AppServices;

public class MeasurementsFragment extends SettingsDialogFragment<List<MeasureDb>, Boolean, ActionValue> {
  public MeasurementsFragment() {
  }

  /**
   * Shared timestamp of all measurements; starts at fragment creation, and each picker change
   * replaces it with a new Date.
   */
  public Date date = new Date();
  public static final int DEFAULT_INDEX = 0;
  /**
   * One entry per measure, in argument order; rebuildViews draws them in this order.
   */
  public ArrayList<MeasurementDb<Object>> measurements;
  public ViewHolder viewHolder;
  public ManagedProgressListener loader;
  public DialogManagerImpl.DialogHolder dialogs;

  public final class ViewHolder {
    public DatePreferenceView dateField;
    public TimePreferenceView timeField;
    public Separator separator;
    public LinearLayout layout;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Released in onDestroy.
    loader = getApp().taskManager.get(MeasurementTasks.SaveMeasurements.class);

    // The callback ignores both the values and the success flag; any completion pops the back
    // stack.
    loader.setCallback(new LoaderEvents.Callback<List<MeasureDb>, Boolean>() {
      @Override
      public void onLoaded(List<MeasureDb> values, Boolean success) {
        ((ScreenComponent) getScreen()).fragmentChanger.popBackStack();
      }
    });

    // One dialog holder serves every delete button; which measurement to remove travels in
    // params.extra.
    dialogs = ((ScreenComponent) getScreen()).dialogManager.newDialog(MessageDialog.class);
    dialogs.setResultListener(new DialogListener() {
      @Override
      public final void onResult(Object o, Object o1) {
        MessageDialog.Params params = (MessageDialog.Params) o;
        // Only a positive result with an extra removes anything; after removal rebuildViews
        // redraws, and when one measurement remains its delete button is gone.
        if (((DialogResult) o1).isPositive()) {
          if (params.extra != null) {
            MeasurementDb m = (MeasurementDb) params.extra;
            measurements.remove(m);
            rebuildViews();
          }
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    setHasBackButton(true);
    setScreenTitle(getScreen().getString(StringResourceIds.km_hfvuajxahn_dejsnljmqhc));
    setDeviceTypes(new BaseFragment.DeviceType[] { BaseFragment.DeviceType.TABLET, BaseFragment.DeviceType.PHONE });
    setShowProgress(false);
    setMenuVisible(true);

    measurements = new ArrayList();
    // The argument is cast through a raw List; each measure gets a new MeasurementDb carrying the
    // shared date and values from loadValues. An empty list gives no fields and saves an empty
    // list.
    for (MeasureDb measureDb : (List<MeasureDb>) (List) getArgument()) {
      MeasurementDb<Object> measurementDb = new MeasurementDb(measureDb);
      measurementDb.setDate(date);

      MeasurementEditFragment.loadValues(getScreen(), measurementDb);
      measurements.add(measurementDb);
    }
  }

  @Override
  public final int getTitleResId() {
    return StringResourceIds.km_mhrqyw_swd_xrxui_remmdvwfeqk;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Not attached here; the container adds the returned view.
    View rootView = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_agu_prhou_yyjwmkepvncs, container, false);

    viewHolder = new ViewHolder();
    ProgressableLayout progressableLayout = (ProgressableLayout) rootView.findViewById(AppIds.yrhaweemjfdxLdpodt);
    viewHolder.dateField = (DatePreferenceView) rootView.findViewById(AppIds.km_uid_aasmi_pvabukyrezn_hsme);
    viewHolder.timeField = (TimePreferenceView) rootView.findViewById(AppIds.km_uid_aasmi_pvabukyrezn_xafe);
    viewHolder.separator = (Separator) rootView.findViewById(AppIds.km_uid_aasmi_pvabukyrezn_wwiaurtxr);
    viewHolder.layout = (LinearLayout) rootView.findViewById(AppIds.km_uid_aasmi_pvabukyrezn_gggtdznnr);

    viewHolder.dateField.setTitle(resolveString(StringResourceIds.km_gjaeoaiexnw_Djtx));
    viewHolder.dateField.setValue(date);
    viewHolder.dateField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Date>() {

      // Keeps the time of day and takes the picked calendar day.
      @Override
      public void onValueChanged(Date date) {
        java.util.Calendar dateCalendar = java.util.Calendar.getInstance();
        dateCalendar.setTime(date);

        // Starts from the stored date so hour and minute survive; fields 1, 2 and 5 (YEAR, MONTH,
        // DAY_OF_MONTH) come from the picked day.
        java.util.Calendar cCalendar = java.util.Calendar.getInstance();
        cCalendar.setTime(MeasurementsFragment.this.date);

        cCalendar.set(1, dateCalendar.get(1));
        cCalendar.set(2, dateCalendar.get(2));
        cCalendar.set(5, dateCalendar.get(5));

        MeasurementsFragment.this.date = cCalendar.getTime();

        // Every measurement gets the same new date so all are saved with one timestamp.
        for (MeasurementDb measurementDb : measurements) {
          measurementDb.setDate(MeasurementsFragment.this.date);
        }
        MeasurementsFragment.this.setDataChanged();
      }
    });

    viewHolder.timeField.setValue(date);
    viewHolder.timeField.setTitle(resolveString(StringResourceIds.km_gjaeoaiexnw_Trmx));
    viewHolder.timeField.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Time>() {

      @Override
      public void onValueChanged(Time time) {
        java.util.Calendar cCalendar = java.util.Calendar.getInstance();
        cCalendar.setTime(MeasurementsFragment.this.date);

        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; picking 07:30 gives
        // 07:30:00.000 on the stored day, since seconds and milliseconds are zeroed.
        cCalendar.set(11, time.getHours());
        cCalendar.set(12, time.getMinutes());
        cCalendar.set(13, 0);
        cCalendar.set(14, 0);

        MeasurementsFragment.this.date = cCalendar.getTime();

        for (MeasurementDb measurementDb : measurements) {
          measurementDb.setDate(MeasurementsFragment.this.date);
        }
        MeasurementsFragment.this.setDataChanged();
      }
    });

    viewHolder.separator.setTitle(getScreen().getString(StringResourceIds.km_hfvuajxahn_dejsnljs));

    // Needs viewHolder.layout, set just above, and measurements from onCreate.
    rebuildViews();

    return rootView;
  }

  @Override
  public final void onDestroy() {
    AppServices.release(loader);
    super.onDestroy();
  }

  @Override
  public final void onExitConfirmed() {
    // The whole list goes as the single element of the task's argument array; onLoaded then leaves
    // the screen.
    loader.execute(new List[] { measurements });
  }

  public final void rebuildViews() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Clearing first keeps repeated rebuilds from stacking duplicate fields.
    viewHolder.layout.removeAllViews();
    for (MeasurementDb measurementDb : measurements) {
      final MeasureDb measureDb = (MeasureDb) measurementDb.getMeasure();

      PreferenceView field = null;
      // A delete button appears only with more than one measurement, so the last one cannot be
      // removed.
      if (measurements.size() > 1) {
        // Final copy so the click listener removes the measurement of this row.
        final MeasurementDb mForDel = measurementDb;
        // Asks before removing this measurement from the list.
        View.OnClickListener cInfoListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            MessageDialog.Params params = new MessageDialog.Params(null, ((ScreenComponent) MeasurementsFragment.this.getScreen()).getString(StringResourceIds.lx_gjseupi_trhYodSnlj));
            params.message = MeasurementsFragment.this.getScreen().getString(StringResourceIds.lx_vztfiw_vxlhke);
            params.extra = mForDel;
            MeasurementsFragment.this.dialogs.show(params);
          }
        };
        field = MeasurementEditFragment.createValueView(measurementDb, getContext(), getScreen(), cInfoListener);
      } else {
        field = MeasurementEditFragment.createValueView(measurementDb, getContext(), getScreen(), null);
      }
      // Any value edit in any field calls setDataChanged.
      field.setOnValueChangeListener(new PreferenceView.OnValueChangeListener() {
        @Override
        public void onValueChanged(Object object) {
          MeasurementsFragment.this.setDataChanged();
        }
      });

      field.setTitle(measureDb.getLocaleName());
      viewHolder.layout.addView(field);

      // A separator follows every field, the last one included.
      View separator = inflater.inflate(LayoutRes.km_zwasgnrl_agu_prhou_yyjwmkepvncs_mjpmljxgk, null);
      viewHolder.layout.addView(separator);
    }
  }

}
