/*
 * Abstract base fragment for editing one measurement: its measure type, date, time and numeric
 * values. onCreateView builds the view holder, and onActivityCreated then wires loaders and the
 * delete dialog; this order matters because the loader listeners use the holder's progress layout.
 * On a fresh start all measures are fetched first, then the subclass's loadMeasurement supplies
 * the measurement, which onMeasurementLoaded puts into the views. Listeners change the shared
 * measurement field in place and call notifyDataChange. save runs the create-or-update loader,
 * whose result pops the fragment; a confirmed delete runs the delete loader and finalizes the
 * fragment.
 */
package com.drabedex.body.fragments.measurement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmEditFragment;
import com.drabedex.body.ui.R;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.preference.v2.DatePreferenceView;
import com.drabedex.preference.v2.ListPreferenceEntry;
import com.drabedex.preference.v2.ListPreferenceView;
import com.drabedex.preference.v2.PreferenceView;
import com.drabedex.preference.v2.TimePreferenceView;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.units.Time;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

abstract public class MeasurementFragment<Param> extends BmEditFragment<Param, Boolean, None>
{
    /**
     * Builds a value editor bound to the given measurement. Every value change writes all of the
     * measurement's current values to the settings cache, so that setDefaultValue can offer them
     * again later.
     */
    public static MeasurementView createValueView(final MeasurementDb measurement, Context context, final BodyMonitorHelper helper)
    {
        final MeasurementView mv = new MeasurementView<>(context, measurement);
        mv.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasurementDb>()
        {
            @Override
            public void onValueChanged(PreferenceView<MeasurementDb> view, MeasurementDb newValue)
            {
                saveLastValue(helper, measurement);
            }
        });
        return mv;
    }

    /**
     * Holds the child views of the inflated layout, looked up once per onCreateView.
     */
    public class ViewHolder
    {
        private ViewHolder(View v)
        {
            progressableLayout = v.findViewById(R.id.yrhaweemjfdxLdpodt);
            lstMeasureType     = v.findViewById(R.id.km_gjaeoaiEgtup_usmMjaeoaiTrph);
            prfDate            = v.findViewById(R.id.km_gjaeoaiEgtup_yryDftq);
            prfTime            = v.findViewById(R.id.km_gjaeoaiEgtup_yryTnmq);
            editValueContainer = v.findViewById(R.id.km_gjaeoaiEgtup_ndbnVaxonCggtdznnr);
        }

        public ProgressableLayout            progressableLayout;
        public ListPreferenceView<MeasureDb> lstMeasureType;
        public DatePreferenceView            prfDate;
        public TimePreferenceView            prfTime;
        public FrameLayout                   editValueContainer;
    }

    /**
     * All selectable measure types, taken from getAllMeasuresLoader or from saved state. This must
     * be non-null before onMeasurementLoaded iterates it, and before onSaveInstanceState copies
     * it.
     */
    public List<MeasureDb>               measures;
    /**
     * The measurement being edited. It stays null until loaded, which is what isDataReady reports,
     * and the view listeners mutate it directly.
     */
    public MeasurementDb                 measurement;
    public MeasurementFragment<Param>.ViewHolder viewHolder;

    public Loader<MeasurementDb, Boolean> createOrUpdateMeasurementLoader;
    public Loader<MeasurementDb, Boolean> deleteMeasurementLoader;
    public Loader<None, List<MeasureDb>> getAllMeasuresLoader;

    public DialogHolder<MessageDialog.Params, DialogResult>                deleteDialogHolder;

    public MeasurementDb getMeasurement()
    {
        return measurement;
    }

    @Override
    public boolean isDataReady()
    {
        return getMeasurement() != null;
    }

    /**
     * Caches each value under its measure and index, from 0 to getValuesCount() - 1. For a measure
     * with two values, indexes 0 and 1 are written.
     */
    public static void saveLastValue(BodyMonitorHelper helper, MeasurementDb measurement)
    {
        for (int i = 0; i < measurement.getMeasureDefinition().getValuesCount(); i++)
            helper.getSettings().getCache().setLastValue(measurement.getMeasure(), measurement.getDouble(i), i);
    }

    /**
     * Fills each value index from the cache first and falls back to the definition default. If the
     * cache holds 80.5 for index 0 and nothing for index 1, index 0 becomes 80.5 and index 1 takes
     * the definition's default.
     */
    public static void setDefaultValue(BodyMonitorHelper helper, MeasurementDb measurement)
    {
        for (int i = 0; i < measurement.getMeasureDefinition().getValuesCount(); i++)
        {
            Double lastValue = helper.getSettings().getCache().getLastValue(measurement.getMeasure(), i);
            if (lastValue == null)
                lastValue = measurement.getMeasureDefinition().getDefaultValue(i);
            measurement.setDouble(i, lastValue);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        createOrUpdateMeasurementLoader = getRepositories().getMeasurement().getCreateOrUpdateMeasurementLoader();
        // After a successful save, dependents are notified and the fragment pops itself.
        createOrUpdateMeasurementLoader.register(new ProgressableListener<MeasurementDb, Boolean>(viewHolder.progressableLayout)
        {
            @Override
            public void handleResult(MeasurementDb input, Boolean output)
            {
                MeasurementFragment.this.notifyDataChangeSaved();
                MeasurementFragment.this.getHelper().getFragmentChanger().popFragment();
            }
        });

        deleteMeasurementLoader = getRepositories().getMeasurement().getDeleteMeasurementLoader();
        // After a delete, dependents are notified and the fragment is finalized, not popped.
        deleteMeasurementLoader.register(new Action.Listener<MeasurementDb, Boolean>()
        {
            @Override
            public void onResult(MeasurementDb in, Boolean out)
            {
                MeasurementFragment.this.notifyDataChangeSaved();
                MeasurementFragment.this.finalizeFragment();
            }
        });

        deleteDialogHolder = getHelper().getDialogManager().getHolder(MessageDialog.class);
        // Only a positive answer deletes the measurement; any other result leaves it untouched.
        deleteDialogHolder.register(new DialogListener<MessageDialog.Params, DialogResult>()
        {
            @Override
            public void onDialogResult(MessageDialog.Params params, DialogResult result)
            {
                if(result.isPositive())
                {
                    deleteMeasurementLoader.execute(getMeasurement());
                }
            }
        });

        getAllMeasuresLoader = getHelper().getRepositories().getMeasure().getAllMeasuresLoader();
        // The measures are stored before loadMeasurement runs, so implementations can rely on them
        // being present.
        getAllMeasuresLoader.register(new ProgressableListener<None, List<MeasureDb>>(viewHolder.progressableLayout)
        {
            @Override
            public void handleResult(None input, List<MeasureDb> output)
            {
                measures = output;
                loadMeasurement();
            }
        });

        // onSaveInstanceState writes MEASUREMENT and MEASURES together, so the presence of one key
        // means both can be restored. The measures loader is then skipped and the content is shown
        // at once.
        if (savedInstanceState != null && savedInstanceState.containsKey("MEASUREMENT"))
        {
            measurement = savedInstanceState.getParcelable("MEASUREMENT");
            measures    = savedInstanceState.getParcelableArrayList("MEASURES");
            viewHolder.progressableLayout.showContent(true);
            onMeasurementLoaded(measurement);
        }
        else
        {
            getAllMeasuresLoader.execute();
        }
    }

    /**
     * Subclasses obtain the measurement to edit here. It is called only after the measures field
     * has been filled.
     */
    public abstract void loadMeasurement();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this flag, Android does not call onCreateOptionsMenu.
        setHasOptionsMenu(true);
        setLockDrawer(true);
        setTitle(getHelper().getString(R.string.km_hfvuajxahn_dejsnljmqhc));
        setToolBarElevationVisibility(BMBaseFragment.Elevation.TABLET, BMBaseFragment.Elevation.PHONE);
        setBottomNavigationVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // This item opens the delete confirmation and uses the same label as the dialog's positive
        // button.
        final MenuItem imForceSync = menu.add(getHelper().getString(R.string.lx_vztfiw_vxlhke));
        imForceSync.setIcon(R.drawable.rc_xjlqnn_oaiwv_24wj);
        imForceSync.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override 
            public boolean onMenuItemClick(MenuItem p1)
            {
                onDeleteButtonClick();
                return true;
            }
        });
        
        // Only a stored measurement can be deleted
        if(getMeasurement() != null)
        {
            // Ids above zero mark a stored measurement. onMeasurementLoaded calls
            // invalidateOptionsMenu, so this check runs again once the measurement is known.
            imForceSync.setVisible(getMeasurement().getId() > 0);
        }
        else
        {
            imForceSync.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without attaching it, and the holder is created here so that
        // onActivityCreated can use it.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_mhrsdrxgjnf_nrlky, container, false);
        viewHolder = new ViewHolder(v);
        viewHolder.lstMeasureType.setTitle(getTranslatedString(R.string.km_hfvuajxahn_dejsnlj));
        // Changing the type replaces the measure and resets every value to that measure's
        // defaults, because the old values belong to the previous measure. The editor is rebuilt
        // and the choice is remembered in the cache.
        viewHolder.lstMeasureType.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<MeasureDb>()
        {
            @Override
            public void onValueChanged(PreferenceView<MeasureDb> view, MeasureDb newValue)
            {
                MeasurementDb meas = getMeasurement();
                meas.setMeasure(newValue);
                setDefaultValue(getHelper(), meas);
                refreshEditValueView();
                notifyDataChange();
                getHelper().getSettings().getCache().setMeasurementFragmentLastSelectedMeasureId(newValue);
            }
        });

        viewHolder.prfDate.setTitle(getTranslatedString(R.string.km_gjaeoaiexnw_Djtx));
        viewHolder.prfDate.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Date>()
        {
            @Override
            public void onValueChanged(PreferenceView<Date> view, Date newValue)
            {
                final Calendar newDate = Calendar.getInstance();
                newDate.setTime(newValue);

                // Take the day from the picker, keep the stored time of day
                final Calendar cal = Calendar.getInstance();
                // Calendar.getInstance uses the default time zone. Example: a stored day 3 at
                // 14:30, with day 10 picked, becomes day 10 at 14:30.
                cal.setTimeInMillis(getMeasurement().getDate());
                cal.set(Calendar.YEAR, newDate.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, newDate.get(Calendar.MONTH));
                cal.set(Calendar.DAY_OF_MONTH, newDate.get(Calendar.DAY_OF_MONTH));

                final Date finalDate = cal.getTime();
                getMeasurement().setDate(finalDate);
                notifyDataChange();
            }
        });

        viewHolder.prfTime.setTitle(getTranslatedString(R.string.km_gjaeoaiexnw_Trmx));
        // Only the hour and minute are replaced, and seconds and milliseconds are zeroed. Example:
        // 14:30:45.123 with 09:15 picked becomes 09:15:00.000 on the same day.
        viewHolder.prfTime.setOnValueChangeListener(new PreferenceView.OnValueChangeListener<Time>()
        {
            @Override
            public void onValueChanged(PreferenceView view, Time newValue)
            {
                final Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(getMeasurement().getDate());
                cal.set(Calendar.HOUR_OF_DAY, newValue.getHour());
                cal.set(Calendar.MINUTE, newValue.getMinute());
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                getMeasurement().setDate(cal.getTime());
                notifyDataChange();
            }
        });

        return v;
    }

    public final void onDeleteButtonClick()
    {
        // The confirmation has no title, only a message and a custom positive button text.
        MessageDialog.Params params = new MessageDialog.Params(null, getHelper().getString(R.string.lx_gjseupi_trhYodSnlj));
        params.setPositiveButtonText(getHelper().getString(R.string.lx_vztfiw_vxlhke));
        deleteDialogHolder.show(params);
    }

    @Override
    public void onDestroy()
    {
        // The listeners registered on these loaders are detached when the fragment is destroyed.
        LoaderUtils.unregister(createOrUpdateMeasurementLoader);
        LoaderUtils.unregister(getAllMeasuresLoader);
        super.onDestroy();
    }

    /**
     * Sets the field and then fills every view. The type entries follow the order of measures and
     * are labelled with localized names. Date and time both receive the same timestamp, and each
     * view shows its own part of it.
     */
    public void onMeasurementLoaded(MeasurementDb measurementDb)
    {
        measurement = measurementDb;

        List<ListPreferenceEntry<MeasureDb>> entries = new ArrayList<>();
        for(MeasureDb measureDb : measures)
        {
            entries.add(new ListPreferenceEntry<>(measureDb.getLocaleName(), measureDb));
        }

        viewHolder.lstMeasureType.setEntries(entries);
        viewHolder.lstMeasureType.setSelectedValue(measurementDb.getMeasure());
        // Measurements that come from a client application keep their measure type fixed.
        viewHolder.lstMeasureType.setEnabled(!getMeasurement().isFromClientApplication());
        viewHolder.prfDate.setValue(new Date(measurementDb.getDate()));
        viewHolder.prfTime.setValue(new Date(measurementDb.getDate()));
        refreshEditValueView();

        // This re-evaluates the delete item's visibility now that the measurement is known.
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Nothing is saved before loading, so a recreated fragment then starts over with the
        // measures loader. The measures are copied into an ArrayList because
        // putParcelableArrayList requires that type.
        if(measurement != null)
        {
            outState.putParcelable("MEASUREMENT", measurement);
            outState.putParcelableArrayList("MEASURES", new ArrayList<>(measures));
        }
    }

    public final void refreshEditValueView()
    {
        // The container is cleared first so that it holds only one value editor, even after
        // repeated type changes.
        viewHolder.editValueContainer.removeAllViews();

        // The editor comes from createValueView, so its edits also update the last-value cache.
        MeasurementView editValueView = createValueView(getMeasurement(), getContext(), getHelper());
        editValueView.setOnValueChangeListener(new PreferenceView.OnValueChangeListener()
        {
            @Override
            public void onValueChanged(PreferenceView view, Object newValue)
            {
                notifyDataChange();
            }
        });
        editValueView.setTitle(getHelper().getString(R.string.km_gjaeoaiexnw_vjlny));
        viewHolder.editValueContainer.addView(editValueView);
    }

    @Override
    public void save()
    {
        MeasurementDb measurement = getMeasurement();
        // An id above zero means the measurement is stored, so the event is logged as an edit;
        // otherwise it is logged as an add. Both events carry the measure name under "measure".
        if(measurement.getId() > 0)
        {
            Bundle bundle = new Bundle();
            bundle.putString("measure", measurement.getMeasure().getName());
            getHelper().getAnalytics().logEvent("edit_measurement", bundle);
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("measure", measurement.getMeasure().getName());
            getHelper().getAnalytics().logEvent("add_measurement", bundle);
        }

        // The listener registered in onActivityCreated handles the result and pops the fragment.
        createOrUpdateMeasurementLoader.execute(measurement);
    }
}
