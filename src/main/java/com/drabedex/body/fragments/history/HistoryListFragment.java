/*
 * Shows the user's measurement history as a list of days, filtered by a date range and a measure,
 * with a floating menu for adding measurements. onCreate seeds the filter's date range from a
 * cached preference, and onCreateView builds the ViewHolder and sets up the list and spinners.
 * onActivityCreated then restores a saved filter, registers listeners on the history,
 * used-measures and measure-group loaders, and starts them. Spinner changes write into the shared
 * historyFilter and call updateList, which reruns the history loader; its result either shows the
 * empty view or installs a fresh adapter. Menu actions pass through checkAppExpired, which may
 * show a dialog before running them.
 */
package com.drabedex.body.fragments.history;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.activity.DrawerActivity;
import com.drabedex.body.BmAppExpiration;
import com.drabedex.body.Converter;
import com.drabedex.body.Converters;
import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.HistoryDay;
import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.BmRatingDialog;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.fragments.measurement.CreateMeasurementFragment;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.body.views.FloatingActionMenuView;
import com.drabedex.database.loader.Loader;
import com.drabedex.database.loader.LoaderUtils;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.utils.antipiracy.ExpirationChecker;
import com.drabedex.utils.antipiracy.ExpirationMessages;
import com.drabedex.utils.system.android.device.DeviceChecker;
import com.drabedex.utils.system.android.fragment.dialog.DialogHolder;
import com.drabedex.utils.system.android.fragment.dialog.DialogListener;
import com.drabedex.utils.system.android.fragment.dialog.DialogResult;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.drabedex.view.progressable.ProgressableLayout;

import java.util.Collections;
import java.util.List;

public class HistoryListFragment extends BMBaseFragment {
    /**
     * Bundle key under which historyFilter is saved in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String ARG_HISTORY_FILTER = "ARG_HISTORY_FILTER";

    /**
     * Assigned in onCreateView; every method that touches views, including the loader listeners,
     * relies on it being set first.
     */
    public ViewHolder          viewHolder;
    /**
     * The one filter shared by both spinners and the history loader: spinner listeners mutate it,
     * and updateList passes it to the loader. A restored instance replaces it wholesale.
     */
    public HistoryFilter       historyFilter = new HistoryFilter();
    /**
     * Both loaders are obtained and registered in onActivityCreated and unregistered in onDestroy.
     */
    public Loader<HistoryFilter, List<HistoryDay>> historyLoader;
    public Loader<None, List<MeasureDb>>           getMeasurementCategoryLoader;
    /**
     * Latest result of the used-measures loader; initMeasureSpinner reads it, so it must be
     * assigned before that call.
     */
    public List<MeasureDb> mMeasures;

    /**
     * Has three outcomes. If the cached setting enables the check and the app is expired, a
     * message is shown whose positive answer opens the store listing, and action is not run.
     * Otherwise, if the checker says a warning is due, a warning is shown whose positive answer
     * runs action. Otherwise action runs at once. An IllegalStateException raised here is printed
     * and action still runs, so a failure in the check does not block the action.
     */
    public final void checkAppExpired(final Runnable action) {
        try {
            ExpirationChecker expirationChecker = new ExpirationChecker(BmAppExpiration.getExpirationDate(), BmAppExpiration.getWarningDays());

            // The cached flag gates only the expired branch; the warning branch below is evaluated
            // whenever this condition is false.
            if (getHelper_2().getSettings().getCache().isCheckAppExpired() && expirationChecker.isAppExpired()) {
                // The listener is registered before show so the dialog's result reaches it.
                DialogHolder<MessageDialog.Params, DialogResult> holder = getFragmentHelper().getDialogManager().getHolder(MessageDialog.class);
                holder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
                    @Override
                    public void onDialogResult(MessageDialog.Params key, DialogResult result) {
                        if (result.isPositive()) {
                            gooToGooglePlay();
                        }
                    }
                });

                String message = ExpirationMessages.getApplicationExpiredMessage(getContext());
                holder.show(new MessageDialog.Params(null, message, getHelper_2().getString(R.string.lx_vztfiw_ueovv), getHelper_2().getString(R.string.lx_vztfiw_vhwqcojd), true));
            } else if (expirationChecker.warnAboutExpiration(BmAppExpiration.getWarnEveryNDays(), getContext())) {
                DialogHolder<MessageDialog.Params, DialogResult> holder = getFragmentHelper().getDialogManager().getHolder(MessageDialog.class);
                holder.register(new DialogListener<MessageDialog.Params, DialogResult>() {
                    @Override
                    public void onDialogResult(MessageDialog.Params key, DialogResult result) {
                        if (result.isPositive()) {
                            action.run();
                        }
                    }
                });

                String message = ExpirationMessages.getExpirationWarningMessage(expirationChecker.getExpirationDate(), getContext());
                holder.show(new MessageDialog.Params(null, message, getHelper_2().getString(R.string.lx_vztfiw_ueovv), getHelper_2().getString(R.string.lx_vztfiw_uhnwznde), true));
            } else {
                action.run();
            }
        }  catch (IllegalStateException e) {
            e.printStackTrace();
            action.run();
        }
    }

    @Override
    public boolean finalizeFragment() {
        if (viewHolder.floatingActionMenu.isMenuVisible()) {
            viewHolder.floatingActionMenu.setMenuVisibility(false);
            return true;
        }

        return super.finalizeFragment();
    }

    @Override
    public int getScreenName() {
        return R.string.km_mhrqyw_zbswfrh;
    }

    /**
     * Opens this app's store listing, built from the package name. Devices the checker flags get a
     * web URL on their vendor's store; all others get the market: scheme. If starting that
     * activity throws, for example because no app handles the URI, the https listing is opened
     * instead.
     */
    public void gooToGooglePlay() {
        String packageName = getContext().getPackageName();
        try {
            if (DeviceChecker.isAmazonDevice(getContext()))
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName)));
            else
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + packageName)));
        }
    }

    /**
     * DateRange.values() is converted in declaration order, so an item's adapter position equals
     * its constant's ordinal. The chosen range is also written to the cached preference, which
     * onCreate reads the next time the fragment is created.
     */
    public final void initDataRangeSpinner() {
        final ArrayAdapter<DateRangeSpinnerItem> dataRangeSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.km_bnsfiac_lplennr_znlfya_amep);
        dataRangeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<DateRangeSpinnerItem> spinnerItems = Converters.convert(DateRange.values(), new Converter<DateRange, DateRangeSpinnerItem>() {
            @Override
            public DateRangeSpinnerItem convert(DateRange dateRange) {
                return new DateRangeSpinnerItem(dateRange);
            }
        });

        dataRangeSpinnerAdapter.addAll(spinnerItems);
        viewHolder.dateRangeSpinner.setAdapter(dataRangeSpinnerAdapter);
        // Relies on the position-ordinal match above: a filter holding the third DateRange
        // constant has ordinal 2, which selects position 2.
        viewHolder.dateRangeSpinner.setSelection(historyFilter.getDateRange().ordinal());
        viewHolder.dateRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DateRange selectedDateRange = dataRangeSpinnerAdapter.getItem(position).dateRange;

                // The spinner also reports its initial selection; comparing with the current range
                // turns that callback into a no-op instead of a second load and preference write.
                if (!selectedDateRange.equals(historyFilter.getDateRange())) {
                    historyFilter.setDateRange(selectedDateRange);
                    CachePreference.HISTORY_DATE_RANGE.setValue(getContext(), selectedDateRange);
                    updateList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // mutate gives this wrapped drawable its own state, so the white tint does not spread to
        // other users of the same resource.
        Drawable drawable = DrawableCompat.wrap(getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha)).mutate();
        DrawableCompat.setTint(drawable, Color.WHITE);
        viewHolder.dateRangeSpinner.setBackgroundDrawable(drawable);
    }

    /**
     * Runs each time the used-measures loader delivers, including after a profile change, and
     * rebuilds the adapter from mMeasures. Items are sorted by localized name, and a null-measure
     * entry is then put at position 0.
     */
    public final void initMeasureSpinner() {
        final ArrayAdapter<MeasureSpinnerItem> measureSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.km_bnsfiac_lplennr_znlfya_amep);
        measureSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        List<MeasureSpinnerItem> spinnerItems = Converters.convert(mMeasures, new Converter<MeasureDb, MeasureSpinnerItem>() {
            @Override
            public MeasureSpinnerItem convert(MeasureDb measure) {
                return new MeasureSpinnerItem(measure);
            }
        });

        // The sort runs before the null entry is inserted. That entry has a null name, which
        // compareTo cannot handle, and inserting it afterwards also keeps it first.
        Collections.sort(spinnerItems);
        // First entry without a measure stands for "all measures"
        spinnerItems.add(0, new MeasureSpinnerItem(null));

        measureSpinnerAdapter.addAll(spinnerItems);
        viewHolder.measureSpinner.setAdapter(measureSpinnerAdapter);
        viewHolder.measureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MeasureDb selectedMeasure = measureSpinnerAdapter.getItem(position).measure;

                // Null-aware inequality test. With filter null and selection null, both clauses
                // are false and nothing reloads. With filter A and selection null, the first
                // clause is true. With filter null and selection B, the second clause is true, and
                // the filter is updated and the list reloaded.
                if ((historyFilter.getMeasure() != null && !historyFilter.getMeasure().equals(selectedMeasure)) ||
                   (selectedMeasure != null && !selectedMeasure.equals(historyFilter.getMeasure()))) {
                    historyFilter.setMeasure(selectedMeasure);
                    updateList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The measure spinner only gets its background here; its items come later, when the used
     * measures arrive. The date range spinner is filled right away because DateRange values are
     * fixed.
     */
    public final void initView(ViewHolder viewHolder) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        viewHolder.list.setLayoutManager(layoutManager);

        Drawable drawable = DrawableCompat.wrap(getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha)).mutate();
        DrawableCompat.setTint(drawable, Color.WHITE);
        viewHolder.measureSpinner.setBackgroundDrawable(drawable);
        Drawable spinnerBackground = DrawableCompat.wrap(getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha)).mutate();
        DrawableCompat.setTint(spinnerBackground, Color.WHITE);
        viewHolder.dateRangeSpinner.setBackgroundDrawable(spinnerBackground);

        viewHolder.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list scrolled toward later items, which hides the
                // button; scrolling back shows it. Checking isFabShown avoids repeated hide and
                // show calls on every scroll event.
                if (dy > 0 && viewHolder.floatingActionMenu.isFabShown()) {
                    viewHolder.floatingActionMenu.hide();
                } else if (dy < 0 && !viewHolder.floatingActionMenu.isFabShown()) {
                    viewHolder.floatingActionMenu.show();
                }
            }
        });


        // initDataRangeSpinner reads the viewHolder field rather than the parameter, so
        // onCreateView must assign the field before calling initView.
        initDataRangeSpinner();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored filter replaces the one whose range onCreate seeded from the cache, so saved
        // instance state takes precedence over the preference.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_HISTORY_FILTER)) {
                historyFilter = savedInstanceState.getParcelable(ARG_HISTORY_FILTER);
            }
        }

        historyLoader = getRepositories().getMeasurement().getHistoryLoader();
        // The listener drives listProgressLayout, which is why the view must already exist. A null
        // result and an empty result both show the empty view and hide the list.
        historyLoader.register(new ProgressableListener<HistoryFilter, List<HistoryDay>>(viewHolder.listProgressLayout) {
            @Override
            public void handleResult(HistoryFilter key, List<HistoryDay> result) {
                if( result== null || result.isEmpty()) {
                    viewHolder.emptyList.setVisibility(View.VISIBLE);
                    viewHolder.list.setVisibility(View.GONE);
                } else {
                    viewHolder.emptyList.setVisibility(View.GONE);
                    viewHolder.list.setVisibility(View.VISIBLE);

                    onHistoryLoaded(result);
                }
            }
        });

        // Shares the same progress layout as the history loader. Its result rebuilds the measure
        // spinner.
        getMeasurementCategoryLoader = getHelper_2().getRepositories().getMeasure().getUsedMeasuresLoader();
        getMeasurementCategoryLoader.register(new ProgressableListener<None, List<MeasureDb>>(viewHolder.listProgressLayout) {
            @Override
            public void handleResult(None key, List<MeasureDb> result) {
                mMeasures = result;
                initMeasureSpinner();
            }
        });
        getMeasurementCategoryLoader.execute();


        // Each delivered list of measure groups rebuilds the floating menu through updateFabMenu.
        Action<None, List<MeasureGroupDb>> allMeasureGroudLoader = getRepositories().getMeasure().getAllMeasureGroupLoader();
        allMeasureGroudLoader.register(new Action.Listener<None, List<MeasureGroupDb>>() {
            @Override
            public void onResult(None key, List<MeasureGroupDb> result) {
                updateFabMenu(result);
            }
        });
        allMeasureGroudLoader.execute();

        // The first history load uses the filter as restored or seeded above.
        updateList();


        // The rating dialog is considered only when the fragment is being recreated from saved
        // state; showDialogOptionally decides whether it actually appears.
        if( savedInstanceState!= null ) {
            BmRatingDialog.showDialogOptionally(getBaseActivity(), getHelper_2());
        }
    }

    @Override
    public void onChangeUserProfile() {
        // After a profile switch, the measure spinner is rebuilt from a fresh used-measures load,
        // and the history is reloaded with the current filter.
        getMeasurementCategoryLoader.execute();
        updateList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarElevationVisibility(Elevation.GONE);
        setLockDrawer(false);
        setBottomNavigationVisibility(true);
        setTitle(getHelper_2().getString(R.string.lx_hfvuajxahn_dejsnljmqhcw));

        // Seeds the range from the cached preference; onActivityCreated may later replace the
        // whole filter with a saved one.
        historyFilter.setDateRange(CachePreference.HISTORY_DATE_RANGE.getValue(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_hljtxrr_qien, container, false);

        viewHolder = new ViewHolder(root);
        initView(viewHolder);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listeners registered in onActivityCreated from the two loaders kept in
        // fields.
        LoaderUtils.unregister(historyLoader);
        LoaderUtils.unregister(getMeasurementCategoryLoader);
    }

    public final void onHistoryLoaded(List<HistoryDay> historyDayList) {
        // Each result gets a new adapter instead of updating the existing one, so the list always
        // shows exactly the latest loaded days.
        HistoryListAdapter adapter = new HistoryListAdapter(this, historyDayList);
        viewHolder.list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        if( getActivity() instanceof DrawerActivity ) {
            ((DrawerActivity)getActivity()).unlockDrawer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The filter is stored as a Parcelable under ARG_HISTORY_FILTER, so onActivityCreated can
        // restore it.
        if( historyFilter!= null ) {
            outState.putParcelable(ARG_HISTORY_FILTER, historyFilter);
        }
    }

    /**
     * Clears the menu and rebuilds it: one item per group in list order, then a final item that
     * opens the create-measurement screen. Every click is routed through checkAppExpired, so an
     * expired app shows its dialog instead of navigating. Calling this again replaces all items.
     */
    public final void updateFabMenu(List<MeasureGroupDb> groups) {
        viewHolder.floatingActionMenu.clear();

        // measureGroupDb is final so each click closure captures its own group and passes that
        // group's measures to the add screen.
        for(final MeasureGroupDb measureGroupDb : groups) {
            FloatingActionMenuView.MenuItem item = viewHolder.floatingActionMenu.addItem(measureGroupDb.getName());
            item.setOnMenuItemClickListener(new FloatingActionMenuView.OnMenuItemClickListener() {
                @Override
                public void onClick(FloatingActionMenuView.MenuItem menuItem) {
                    checkAppExpired(new Runnable() {
                        @Override
                        public void run() {
                            getHelper_2().getFragmentChanger().getHolder(AddGroupMeasurementsFragment.class).show(
                                    measureGroupDb.getMeasures());
                        }
                    });
                }
            });
        }
        viewHolder.floatingActionMenu.addItem(getHelper_2().getString(R.string.km_gjaeoaiexnw_lrsm_fdp_jrq)).setOnMenuItemClickListener(new FloatingActionMenuView.OnMenuItemClickListener() {
            @Override
            public void onClick(FloatingActionMenuView.MenuItem menuItem) {
                checkAppExpired(new Runnable() {
                    @Override
                    public void run() {
                        getHelper_2().getFragmentChanger().show(CreateMeasurementFragment.class);
                    }
                });
            }
        });
    }

    public final void updateList() {
        historyLoader.execute(historyFilter);
    }

    /**
     * Looks up the layout's views once in onCreateView; its fields are then shared by all setup
     * and loader callbacks.
     */
    public class ViewHolder {
        public LinearLayout emptyList;
        public RecyclerView            list;
        public Spinner                 measureSpinner;
        public Spinner                 dateRangeSpinner;
        public ProgressableLayout      listProgressLayout;
        public FloatingActionMenuView  floatingActionMenu;

        private ViewHolder(View root) {
            dateRangeSpinner    = (Spinner)root.findViewById(R.id.km_bnsfiac_eivk_mamyRazanShbnqvr);
            measureSpinner      = (Spinner)root.findViewById(R.id.km_bnsfiac_eivk_vetmzrqSymfgeu);
            listProgressLayout  = (ProgressableLayout)root.findViewById(R.id.uilnPraaaiklLdpodt);
            emptyList           = (LinearLayout)root.findViewById(R.id.nmind_xcbx);
            list                = (RecyclerView)root.findViewById(R.id.km_bnsfiac_eivk_uiln);
            floatingActionMenu  = (FloatingActionMenuView)root.findViewById(R.id.km_bnsfiac_eivk_olhuyizaMifn);
        }
    }

    /**
     * Wraps one DateRange for the date-range adapter; toString supplies the localized label the
     * spinner displays.
     */
    public class DateRangeSpinnerItem {
        public DateRange dateRange;

        public DateRangeSpinnerItem(DateRange dateRange) {
            this.dateRange = dateRange;
        }

        @Override
        public String toString() {
            return BodyMonitorStrings.getDateRangeName(dateRange, getHelper_2());
        }
    }

    /**
     * Wraps one measure for the measure spinner and sorts by localized name. A null measure leaves
     * name null and stands for the whole history.
     */
    public class MeasureSpinnerItem implements Comparable<MeasureSpinnerItem> {
        public MeasureDb measure;
        public String name;

        public MeasureSpinnerItem(MeasureDb measureDb) {
            measure = measureDb;

            if (measure != null) {
                name = measure.getLocaleName();
            }
        }

        @Override
        public int compareTo(MeasureSpinnerItem other) {
            return name.compareTo(other.name);
        }

        @Override
        public String toString() {
            // The null-measure entry has no name of its own, so it shows a fixed string resource
            // instead.
            if (measure != null) {
                return name;
            } else {
                return getHelper_2().getString(R.string.km_gjaeoai_tlo);
            }
        }
    }
}
