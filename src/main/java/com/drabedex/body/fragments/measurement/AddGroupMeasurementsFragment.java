/*
 * Screen that records one measurement for each measure passed in params, all sharing one date and
 * time. onCreate builds the MeasurementDb list stamped with the current moment. onCreateView wires
 * the date and time pickers, which rewrite the shared date on every measurement, and draws one
 * value row per measurement. Deletion goes through a confirmation dialog that carries the
 * measurement as its tag. save hands the whole list to the create loader, and that loader's result
 * pops the fragment. onCreate must run before onCreateView, since the views iterate the list.
 */
package com.drabedex.body.fragments.measurement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmEditFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.TimePreferenceView;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.units.Time;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddGroupMeasurementsFragment extends BmEditFragment<List<MeasureDb>, Boolean, None> {
    public ViewHolder viewHolder;
    public List<MeasurementDb> measurements;
    /**
     * Single timestamp shared by every measurement; the pickers replace it and copy it into each
     * item.
     */
    public Date date = new Date();
    public DialogHolder<MessageDialog.Params, DialogResult> deleteDialogHolder;

    public Loader<List<MeasurementDb>, Boolean> createGroupMeasurementsLoader;

    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_swd_xrxui_remmdvwfeqk;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        createGroupMeasurementsLoader = getRepositories().getMeasurement().getCreateGroupMeasurementsLoader();
        // Runs when the group save finishes; it only leaves the screen and does not read the
        // result.
        createGroupMeasurementsLoader.register(new Action.Listener<List<MeasurementDb>, Boolean>() {
            @Override
            public void onResult(List<MeasurementDb> params, Boolean result) {
                getHelper_2().getFragmentChanger().popFragment();
            }
        });

        deleteDialogHolder = getHelper_2().getDialogManager()
                .getHolder(MessageDialog.class);
        deleteDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
            @Override
            public void onDialogResult(MessageDialog.Params params, DialogResult result) {
                // Only dialogs whose tag holds a measurement act here, and only on the positive
                // button; the list is then rebuilt so the remaining rows and delete buttons match.
                if (result.isPositive() && params.getTag() != null) {
                    MeasurementDb param = (MeasurementDb) params.getTag();
                    measurements.remove(param);
                    refreshMeasurementViews();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setLockDrawer(true);
        setTitle(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnljmqhc));
        setToolBarElevationVisibility(BMBaseFragment.Elevation.TABLET, BMBaseFragment.Elevation.PHONE);
        setBottomNavigationVisibility(false);
        showSaveButton(true);

        measurements = new ArrayList<>();
        // One new measurement per measure, each given the shared date and the default value chosen
        // by MeasurementFragment.
        for (MeasureDb m : getParams()) {
            MeasurementDb measurementDb = new MeasurementDb<>(m);
            measurementDb.setDate(date);
            MeasurementFragment.setDefaultValue(getHelper_2(), measurementDb);
            measurements.add(measurementDb);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.km_zwasgnrl_agu_prhou_yyjwmkepvncs, container, false);
        viewHolder = new ViewHolder(root);

        viewHolder.date.setTitle(getTranslatedString(R.string.km_gjaeoaiexnw_Djtx));

        viewHolder.date.setValue(date);
        viewHolder.date.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Date>() {
            @Override
            public void onValueChanged(PreferenceView<Date> datePreferenceView, Date newDate) {

                // Take the day from the picker, keep the current time of day
                Calendar calUserData = Calendar.getInstance();
                calUserData.setTime(newDate);

                Calendar calThis = Calendar.getInstance();
                calThis.setTime(date);

                // Example: if date is day A at 14:30 and the user picks day B, the result is day B
                // at 14:30, because the hour, minute and second fields of calThis are left
                // unchanged.
                calThis.set(Calendar.YEAR, calUserData.get(Calendar.YEAR));
                calThis.set(Calendar.MONTH, calUserData.get(Calendar.MONTH));
                calThis.set(Calendar.DAY_OF_MONTH, calUserData.get(Calendar.DAY_OF_MONTH));
                date = calThis.getTime();

                // Every measurement must carry the same moment, so each one is updated rather than
                // only the first.
                for (MeasurementDb measurementDb : measurements) {
                    measurementDb.setDate(date);
                }

                notifyDataChange();
            }
        });

        viewHolder.time.setValue(date);
        viewHolder.time.setTitle(getTranslatedString(R.string.km_gjaeoaiexnw_Trmx));
        viewHolder.time.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Time>() {
            @Override
            public void onValueChanged(PreferenceView timePreferenceView, Time time) {

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.set(Calendar.HOUR_OF_DAY, time.getHour());
                cal.set(Calendar.MINUTE, time.getMinute());
                // Seconds and milliseconds are zeroed, so picking 08:05 gives exactly 08:05:00.000
                // on the current day.
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                date = cal.getTime();

                for (MeasurementDb measurementDb : measurements) {
                    measurementDb.setDate(date);
                }
                notifyDataChange();
            }
        });

        viewHolder.separator.setTitle(getHelper_2().getString(R.string.km_hfvuajxahn_dejsnljs));

        refreshMeasurementViews();

        return root;
    }

    /**
     * The measurement rides in the dialog tag, so the dialog result listener knows which item to
     * remove.
     */
    public final void onDeleteMeasurementButtonClicked(final MeasurementDb measurement) {
        MessageDialog.Params dlgParams = new MessageDialog.Params(null, getHelper_2().getString(R.string.lx_gjseupi_trhYodSnlj));
        dlgParams.setPositiveButtonText(getHelper_2().getString(R.string.lx_vztfiw_vxlhke));
        dlgParams.setTag(measurement);
        deleteDialogHolder.show(dlgParams);
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onActivityCreated, so a save that finishes after
        // destruction does not try to pop this fragment.
        LoaderUtils.unregister(createGroupMeasurementsLoader);
        super.onDestroy();
    }

    /**
     * Rebuilds the container from scratch on every call, so the rows always follow the current
     * list order and size.
     */
    public final void refreshMeasurementViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        viewHolder.container.removeAllViews();

        for (final MeasurementDb measurementDb : measurements) {
            MeasureDb measureDb = measurementDb.getMeasure();

            MeasurementView measureValueView = MeasurementFragment.createValueView(
                    measurementDb, getContext(), getHelper_2());
            measureValueView.setOnValueChangeListener(new PreferenceView.OnValueChangeListener() {
                @Override
                public void onValueChanged(PreferenceView preferenceView, Object o) {
                    // Value edits change only the measurement object; this call just reports that
                    // the screen has unsaved data.
                    notifyDataChange();
                }
            });

            // The last remaining measurement cannot be deleted
            if (measurements.size() > 1) {
                // The button only gets a listener and becomes visible when this branch runs, so
                // after a rebuild with one item left, that row keeps neither.
                measureValueView.setDeleteButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteMeasurementButtonClicked(measurementDb);
                    }
                });
                measureValueView.setDeleteButtonVisibility(true);
            }

            measureValueView.setTitle(measureDb.getLocaleName());
            viewHolder.container.addView(measureValueView);
            // A divider follows every row, the last one included; a null parent means the inflated
            // view gets no layout params from the container.
            viewHolder.container.addView(inflater.inflate(R.layout.km_zwasgnrl_agu_prhou_yyjwmkepvncs_mjpmljxgk, null));
        }
    }

    @Override
    public void save() {
        // The list goes to the loader as it is; the loader's listener registered in
        // onActivityCreated closes the screen when it reports back.
        createGroupMeasurementsLoader.execute(measurements);
    }

    public class ViewHolder {
        public ProgressableLayout progressableLayout;
        public DatePreferenceView date;
        public TimePreferenceView time;
        public Separator separator;
        public LinearLayout container;

        private ViewHolder(View root) {
            progressableLayout = (ProgressableLayout) root.findViewById(R.id.yrhaweemjfdxLdpodt);
            date = (DatePreferenceView) root.findViewById(R.id.km_uid_aasmi_pvabukyrezn_hsme);
            time = (TimePreferenceView) root.findViewById(R.id.km_uid_aasmi_pvabukyrezn_xafe);
            separator = (Separator) root.findViewById(R.id.km_uid_aasmi_pvabukyrezn_wwiaurtxr);
            container = (LinearLayout) root.findViewById(R.id.km_uid_aasmi_pvabukyrezn_gggtdznnr);
        }
    }
}
