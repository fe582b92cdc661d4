/*
 * Shows charts and summary figures for one chosen measure over one chosen date range. onCreateView
 * inflates the layout and sets up the date-range spinner. onActivityCreated loads the measures in
 * use, builds the measure spinner from that result, and registers a listener on the statistics
 * loader. A selection in either spinner copies historyFilter, changes one field and passes the
 * copy to updateData. updateData runs the statistics loader only when the copy names a measure and
 * differs from historyFilter. Each result goes to updateStatistics, which inflates one chart block
 * per value of the measure and fills it through updateChart.
 */
package com.drabedex.body.fragments.statistics;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.graphics.drawable.DrawableCompat;

import com.drabedex.body.Converter;
import com.drabedex.body.Converters;
import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.StatisticsDb;
import com.drabedex.body.core.data.model.StatisticsEntryDb;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.body.views.ValueLabelView;
import com.drabedex.database.loader.Loader;
import com.drabedex.ui.chart.ChartPathV2;
import com.drabedex.ui.chart.number.ArraySeries;
import com.drabedex.ui.chart.number.NumberChartView;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;
import com.drabedex.utils.actions.Action;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StatisticsFragment extends BMBaseFragment<None, None, None>
{
    /**
     * Source of the measure list. Its result rebuilds the measure spinner.
     */
    public Loader<None, List<MeasureDb>> usedMeasuresLoader;
    /**
     * Takes a HistoryFilter and delivers the matching StatisticsDb to updateStatistics.
     */
    public Loader<HistoryFilter, StatisticsDb> statisticsLoader;
    /**
     * The last filter accepted by updateData. Spinner handlers copy it, so it changes only when a
     * load is actually started.
     */
    public HistoryFilter historyFilter;
    public ViewHolder viewHolder;
    /**
     * The latest measure list from usedMeasuresLoader, read by initMeasureSpinner.
     */
    public List<MeasureDb> mMeasures;

    public StatisticsFragment()
    {
        // Starts with a fresh filter, so the first updateData comparison has a non-null baseline.
        historyFilter = new HistoryFilter();
    }

    @Override
    public int getScreenName()
    {
        return R.string.km_mhrqyw_kmawzscivm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_swrtrsmchs, container, false);
        // The holder is kept in a field because onActivityCreated and the loader callbacks reach
        // views through it.
        viewHolder = new ViewHolder(viewGroup);
        initView(viewHolder);
        return viewGroup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        usedMeasuresLoader = getHelper_2().getRepositories().getMeasure().getUsedMeasuresLoader();
        // The progress layout passed here is tied to this load. On a result, the list is stored
        // and the measure spinner is rebuilt.
        usedMeasuresLoader.register(new ProgressableListener<None, List<MeasureDb>>(viewHolder.listProgressLayout)
        {
            @Override
            public void handleResult(None none, List<MeasureDb> measureDbs)
            {
                mMeasures = measureDbs;
                initMeasureSpinner();
            }
        });
        usedMeasuresLoader.execute();
        // This listener ignores the filter it receives and only forwards the statistics.
        statisticsLoader = getHelper_2().getRepositories().getStatistics().getStatisticsLoader();
        statisticsLoader.register(new Action.Listener<HistoryFilter, StatisticsDb>()
        {
            @Override
            public void onResult(HistoryFilter historyFilter, StatisticsDb statisticsDb)
            {
                updateStatistics(statisticsDb);
            }
        });
    }

    @Override
    public void onChangeUserProfile()
    {
        // Reruns the measure query for the new profile. The registered listener then rebuilds the
        // spinner with a new adapter.
        usedMeasuresLoader.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLockDrawer(false);
        setToolBarElevationVisibility(Elevation.GONE);
        setTitle(getHelper_2().getString(R.string.lx_hfvuajxahn_jtjtbmyiom));
        setBottomNavigationVisibility(true);
    }

    public final void initView(ViewHolder viewHolder)
    {
        // Only the date-range spinner is set up here. The measure spinner waits for the loader's
        // result.
        initDataRangeSpinner();
    }

    public final void initMeasureSpinner()
    {
        // A new adapter is built on every call, so a rebuild replaces both the items and the
        // listener.
        final ArrayAdapter<MeasureSpinnerItem> MeasureSpinnerAdapter = new ArrayAdapter<MeasureSpinnerItem>(getActivity(), R.layout.km_bnsfiac_lplennr_znlfya_amep);
        MeasureSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<MeasureSpinnerItem> measureSpinnerItems = Converters.convert(mMeasures, new Converter<MeasureDb, MeasureSpinnerItem>()
        {
            @Override
            public MeasureSpinnerItem convert(MeasureDb object)
            {
                return new MeasureSpinnerItem(object);
            }
        });
        // Orders the items by their cached names using String.compareTo, which is case-sensitive
        // and lexicographic.
        Collections.sort(measureSpinnerItems);
        MeasureSpinnerAdapter.addAll(measureSpinnerItems);
        // Android spinners normally report their initial selection to the listener. The first
        // sorted measure therefore usually starts the first statistics load.
        viewHolder.measureSpinner.setAdapter(MeasureSpinnerAdapter);
        viewHolder.measureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                MeasureSpinnerItem item = MeasureSpinnerAdapter.getItem(position);
                // Works on a copy so that historyFilter keeps its old value until updateData
                // accepts the change. This is what lets the equals check detect a real change.
                HistoryFilter filter = new HistoryFilter(historyFilter);
                filter.setMeasure(item.measure);
                updateData(filter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        Drawable originalDrawable = getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha);
        // mutate gives this spinner its own drawable state, so the white tint does not spread to
        // other users of the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable).mutate();
        DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
        viewHolder.measureSpinner.setBackgroundDrawable(wrappedDrawable);
    }

    public final void initDataRangeSpinner()
    {
        final ArrayAdapter<DateRangeSpinnerItem> dataRangeSpinnerAdapter;
        dataRangeSpinnerAdapter = new ArrayAdapter<DateRangeSpinnerItem>(getActivity(), R.layout.km_bnsfiac_lplennr_znlfya_amep);
        dataRangeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataRangeSpinnerAdapter.addAll(Converters.convert(DateRange.values(), new Converter<DateRange, DateRangeSpinnerItem>()
        {
            @Override
            public DateRangeSpinnerItem convert(DateRange object)
            {
                return new DateRangeSpinnerItem(object);
            }
        }));
        viewHolder.dateRangeSpinner.setAdapter(dataRangeSpinnerAdapter);
        // The adapter was filled in DateRange.values() order, so MONTH's ordinal is also its
        // position in the list.
        viewHolder.dateRangeSpinner.setSelection(DateRange.MONTH.ordinal());
        viewHolder.dateRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                DateRange dateRangeItem = dataRangeSpinnerAdapter.getItem(position).dateRange;
                HistoryFilter filter = new HistoryFilter(historyFilter);
                filter.setDateRange(dateRangeItem);
                updateData(filter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        Drawable originalDrawable = getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha);
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable).mutate();
        DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
        viewHolder.dateRangeSpinner.setBackgroundDrawable(wrappedDrawable);
    }

    public final void updateStatistics(StatisticsDb statistics)
    {
        // An empty result shows the empty view and hides the scrolling content. Otherwise the
        // reverse happens.
        if(statistics.isEmpty())
        {
            viewHolder.empty.setVisibility(View.VISIBLE);
            viewHolder.mainLay.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.empty.setVisibility(View.GONE);
            viewHolder.mainLay.setVisibility(View.VISIBLE);
            // Removes the previous result's blocks so repeated loads do not stack charts.
            viewHolder.valuesContainer.removeAllViews();
            MeasureDefinition definition = statistics.getMeasure().getDefinition();
            LayoutInflater from = LayoutInflater.from(getContext());
            // Builds one block per value of the measure. A definition with two values, for
            // example, yields blocks for valueId 0 and 1.
            for(int valueId = 0; valueId < definition.getValuesCount(); valueId++)
            {
                // With a null root, the layout's own root layout attributes are not applied.
                // addView then gives the block the container's default params.
                View viewGroup = from.inflate(R.layout.km_zwasgnrl_swrtrsmchs_wqejm, null);
                viewHolder.valuesContainer.addView(viewGroup);
                ChartViewHolder chartViewHolder = new ChartViewHolder(viewGroup);
                updateChart(statistics, chartViewHolder, valueId);
            }
        }
    }

    public final void updateChart(StatisticsDb statistics, ChartViewHolder chartViewHolder, int valueId)
    {
        MeasureDb measure = statistics.getMeasure();
        chartViewHolder.chart.setChartPath(0, new ChartPathV2(getContext(), 0));
        chartViewHolder.chart.removeAllSeries();
        // One series per chart, with a fixed ARGB colour and an empty title.
        ArraySeries arraySeries = new ArraySeries(0xff3f51b5, "");
        // Every point is converted into this unit before it is plotted as a float.
        Unit userUnit = statistics.getMeasure().getUserUnit(null);
        for(StatisticsEntryDb entryDb : statistics.getEntries())
        {
            Value measurement = entryDb.getMeasurement().getValue(valueId);
            arraySeries.add(new Date(entryDb.getDate()), measurement.convertToValue(userUnit).floatValue());
        }
        chartViewHolder.chart.addSeries(arraySeries);
        // The x axis shows dates as day-month.
        chartViewHolder.chart.getDateAxisX().setDateFormatter(new SimpleDateFormat("dd-MM"));
        // Caps the visible window at 30 points and gives it a floor of 7. For example, 45 entries
        // show 30, 12 entries show 12, and 3 entries show 7. The chart then scrolls to the newest
        // point.
        if(statistics.getEntries().size() > 30)
            chartViewHolder.chart.getNavigation().setVisiblePoints(30);
        else
            chartViewHolder.chart.getNavigation().setVisiblePoints(Math.max(statistics.getEntries().size(), 7));
        chartViewHolder.chart.getNavigation().moveToLatestPoint();
        chartViewHolder.chart.refresh();

        chartViewHolder.name.setText(BodyMonitorStrings.getMeasureValueName(measure, valueId, getHelper_2()));

        chartViewHolder.minValue.setLabel(getHelper_2().getString(R.string.km_myafcbxavs_MiwVtfze));
        // getMeasurementMin(valueId) returns a whole measurement, and getValue(valueId) picks this
        // value out of it.
        chartViewHolder.minValue.setValueText(getHelper_2().getValueFormatter().format(statistics.getMeasurementMin(valueId).getValue(valueId)).toString());
        chartViewHolder.maxValue.setLabel(getHelper_2().getString(R.string.km_myafcbxavs_MagVtfze));
        chartViewHolder.maxValue.setValueText(getHelper_2().getValueFormatter().format(statistics.getMeasurementMax(valueId).getValue(valueId)).toString());

        chartViewHolder.minMaxChangeValue.setLabel(getHelper_2().getString(R.string.km_myafcbxavs_Chjnzy));
        Value minMaxDiff = statistics.getMinMaxChangeValue(valueId);
        String minMaxDiffText = getHelper_2().getValueFormatter().format(minMaxDiff).toString();
        // getValue() must hold a Double or the cast throws. Only a positive change gets an added
        // "+". Zero and negative values are shown exactly as the formatter returns them.
        chartViewHolder.minMaxChangeValue.setValueText((Double) minMaxDiff.getValue() > 0 ? "+" + minMaxDiffText : minMaxDiffText);

        chartViewHolder.firstValue.setLabel(getHelper_2().getString(R.string.km_myafcbxavs_FiasmVflgy));
        chartViewHolder.firstValue.setValueText(getHelper_2().getValueFormatter().format(statistics.getFirst().getValue(valueId)).toString());
        chartViewHolder.lastValue.setLabel(getHelper_2().getString(R.string.km_myafcbxavs_LabtVuquq));
        chartViewHolder.lastValue.setValueText(getHelper_2().getValueFormatter().format(statistics.getLast().getValue(valueId)).toString());

        chartViewHolder.firstLastChangeValue.setLabel(getHelper_2().getString(R.string.km_myafcbxavs_Chjnzy));
        Value firstLastDiff = statistics.getFirstLastChangeValue(valueId);
        String firstLastDiffText = getHelper_2().getValueFormatter().format(firstLastDiff).toString();
        // Same sign handling, applied to the change from the first entry to the last.
        chartViewHolder.firstLastChangeValue.setValueText((Double) firstLastDiff.getValue() > 0 ? "+" + firstLastDiffText : firstLastDiffText);
    }

    /**
     * Widgets for the whole screen, looked up once per inflated view.
     */
    public class ViewHolder
    {
        public ProgressableLayout listProgressLayout;
        public Spinner dateRangeSpinner;
        public Spinner measureSpinner;
        public LinearLayout empty;
        public ScrollView mainLay;
        public LinearLayout valuesContainer;

        private ViewHolder(View viewGroup)
        {
            dateRangeSpinner = (Spinner) viewGroup.findViewById(R.id.km_bnsfiac_eivk_mamyRazanShbnqvr);
            measureSpinner = (Spinner) viewGroup.findViewById(R.id.km_bnsfiac_eivk_vetmzrqSymfgeu);
            listProgressLayout = (ProgressableLayout) viewGroup.findViewById(R.id.uilnPraaaiklLdpodt);
            empty = (LinearLayout) viewGroup.findViewById(R.id.km_myafcbxavs_vmytr);
            mainLay = (ScrollView) viewGroup.findViewById(R.id.km_myafcbxavs_darnLud);
            valuesContainer = (LinearLayout) viewGroup.findViewById(R.id.km_myafcbxavs_mauuxmCoznjmfxr);
        }
    }

    /**
     * Widgets inside a single inflated value block. A new holder is made for each block.
     */
    public class ChartViewHolder
    {
        public TextViewExtended name;
        public NumberChartView chart;

        public ValueLabelView minValue;
        public ValueLabelView maxValue;
        public ValueLabelView minMaxChangeValue;

        public ValueLabelView firstValue;
        public ValueLabelView lastValue;
        public ValueLabelView firstLastChangeValue;


        private ChartViewHolder(View viewGroup)
        {
            name = (TextViewExtended) viewGroup.findViewById(R.id.km_myafcbxavs_eave);
            chart = (NumberChartView) viewGroup.findViewById(R.id.km_myafcbxavs_thjrm);
            minValue = (ValueLabelView) viewGroup.findViewById(R.id.km_myafcbxavs_diwVtfze);
            maxValue =(ValueLabelView) viewGroup.findViewById(R.id.km_myafcbxavs_dagVtfze);
            minMaxChangeValue = (ValueLabelView) viewGroup.findViewById(R.id.km_myafcbxavs_diwMtrChmhpiVtlxv);
            firstValue =(ValueLabelView) viewGroup.findViewById(R.id.km_myafcbxavs_wiasmVflgy);
            lastValue = (ValueLabelView) viewGroup.findViewById(R.id.km_myafcbxavs_cabtVuquq);
            firstLastChangeValue = (ValueLabelView) viewGroup.findViewById(R.id.km_myafcbxavs_wiasmLfsfCqefzeVrlde);
        }
    }

    /**
     * ArrayAdapter shows each item's toString(), so this class supplies a localized name for its
     * DateRange.
     */
    public class DateRangeSpinnerItem
    {
        public DateRange dateRange;

        public DateRangeSpinnerItem(DateRange dateRange)
        {
            this.dateRange = dateRange;
        }

        @Override
        public String toString()
        {
            return BodyMonitorStrings.getDateRangeName(this.dateRange, getHelper_2());
        }
    }

    /**
     * The name is cached at construction and used for both sorting and display. A null measure
     * shows a fallback string instead.
     */
    public class MeasureSpinnerItem implements Comparable<MeasureSpinnerItem>
    {
        public MeasureDb measure;
        public String name;

        public MeasureSpinnerItem(MeasureDb measure)
        {
            this.measure = measure;
            if(measure != null)
            {
                name = measure.getLocaleName();
            }
        }

        @Override
        public int compareTo(MeasureSpinnerItem another)
        {
            return name.compareTo(another.name);
        }

        @Override
        public String toString()
        {
            if(measure != null)
            {
                return name;
            }
            else
                return getHelper_2().getString(R.string.km_gjaeoai_tlo);
        }
    }

    /**
     * Depends on HistoryFilter.equals. Re-picking a selection that leaves the filter unchanged
     * does not reload. A filter with no measure is neither stored nor sent, which is why
     * date-range picks made before a measure exists start no load.
     */
    public final void updateData(HistoryFilter toHistoryFilter)
    {
        if(toHistoryFilter.getMeasure() != null && !toHistoryFilter.equals(historyFilter))
        {
            historyFilter = toHistoryFilter;
            statisticsLoader.execute(historyFilter);
        }
    }
}
