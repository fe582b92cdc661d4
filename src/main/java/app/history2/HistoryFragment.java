/*
 * Shows a history screen where a period spinner and a measure spinner build a HistoryFilter, and
 * each statistics result is drawn as a photo comparison or as one chart card per value of the
 * measure. onCreateView builds the views and the period spinner. onActivityCreated then wires both
 * loaders, runs the measure loader at once and fills the measure spinner from its result. The
 * spinner listeners send filter copies to applyFilter, which is where this class runs the
 * statistics loader, and its callback rebuilds the chart area. views must exist before
 * onActivityCreated, because the measure callback is tied to its progress layout.
 */
package app.history2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.drabedex.body.core.data.model.HistoryFilter;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.StatisticsDb;
import com.drabedex.body.core.data.model.StatisticsEntryDb;
import com.drabedex.body.views.ValueLabelView;
import com.drabedex.drive.DriveUtils;
import com.drabedex.ui.chart.number.NumberChartView;
import com.drabedex.ui.value.ImageCompareListener;
import com.drabedex.ui.value.ImageCompareView;
import com.drabedex.units.ValueImpl;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.chart.ArraySeries;
import app.common.MeasureDefinition;
import app.common.Period;
import app.data.ManagedProgressListener;
import app.data.tasks.MeasureDataTasks;
import app.data.tasks.StatisticsTasks;
import app.format.DateFormats;
import app.loaders.ActionValue;
import app.loaders.LoaderEvents;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.units.MeasureType;
import app.units.Unit;
import chart.ChartView;
import chart.CompositeRenderer;
import chart.ValueRenderer;
import imageloader.ImageRequest;

public class HistoryFragment extends BaseFragment<ActionValue, ActionValue, ActionValue>
{

    /**
     * Default-style date format in the device locale, used only for the tags on photo images.
     */
    public final DateFormat       dateFormat =  DateFormat.getDateInstance();


    /*
    Components
     */

    public HistoryFilter                    filter         = new HistoryFilter();

    /**
     * Filled in onCreateView and null until then, so both loader callbacks depend on onCreateView
     * having run first.
     */
    public HistoryFragment.HistoryViews     views;

    /**
     * Both are taken from the screen component's saved task state in onActivityCreated, not
     * created here.
     */
    public ManagedProgressListener          measureLoader;
    public ManagedProgressListener          statisticsLoader;


    /**
     * Latest list from the measure loader, replaced on every load.
     */
    public List<MeasureDb>                  measures;




    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setMenuEnabled(false);
        setVisibilityMode(BaseFragment.VisibilityMode.GONE);
        setTitleText(getComponent().getString(StringResourceIds.lx_hfvuajxahn_jtjtbmyiom));
        setHeaderEnabled(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The task is fetched by class from the saved measure tasks, and its callback is set
        // before execute so the result reaches this fragment.
        measureLoader = ((ScreenComponent) getComponent()).savedState.measureTasks.getTask(MeasureDataTasks.GetMeasures.class);
        measureLoader.setCallback(new DelegatingCallback(views.progressLayout)
        {
            @Override
            public final void handleResult(Object action, Object result)
            {
                // Each result rebuilds the spinner from scratch: the measures are wrapped, sorted
                // by name and set as a new adapter with a new listener.
                measures = (List<MeasureDb>) result;

                ArrayAdapter<HistoryFragment.MeasureItem> adapter = new ArrayAdapter<>(getActivity(), LayoutRes.km_bnsfiac_lplennr_znlfya_amep);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                List<HistoryFragment.MeasureItem> items = new ArrayList<>();
                for (MeasureDb measureDb : measures)
                {
                    items.add(new HistoryFragment.MeasureItem(measureDb));
                }
                // MeasureItem.compareTo uses String.compareTo on names, so the order is
                // case-sensitive; for example "Waist" sorts before "arm".
                Collections.sort(items);
                adapter.addAll(items);
                views.unitSpinner.setAdapter(adapter);
                // The listener reads items from this same adapter, so positions it receives map to
                // these MeasureItems.
                views.unitSpinner.setOnItemSelectedListener(new MeasureSelectedListener(HistoryFragment.this, adapter));

                // mutate() gives this spinner its own drawable state, so the white tint does not
                // change other views that share the drawable.
                Drawable d = DrawableCompat.wrap(getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha)).mutate();
                DrawableCompat.setTint(d, Color.WHITE);
                views.unitSpinner.setBackgroundDrawable(d);
            }
        });
        measureLoader.execute();

        // Not executed here; applyFilter runs it once a filter that has a measure changes.
        statisticsLoader = ((ScreenComponent) getComponent()).savedState.statisticsTasks.getTask(StatisticsTasks.ComputeStatistics.class);
        statisticsLoader.setCallback(new LoaderEvents.Callback()
        {
            @Override
            public final void onLoaded(Object history, Object loaded)
            {
                // The result's measure, its first, last, minimum, maximum, previous and next
                // entries, and its entry list drive everything drawn below.
                StatisticsDb result = (StatisticsDb) loaded;
                // An empty entry list shows the empty view and hides the scroll area, leaving any
                // earlier cards in place but out of sight.
                if (result.entries.isEmpty())
                {
                    views.emptyView.setVisibility(View.VISIBLE);
                    views.contentScroll.setVisibility(View.GONE);
                }
                else
                {
                    views.emptyView.setVisibility(View.GONE);
                    views.contentScroll.setVisibility(View.VISIBLE);

                    // Cleared first, so each result replaces the earlier cards instead of adding
                    // to them.
                    views.chartsContainer.removeAllViews();

                    LayoutInflater inflater = LayoutInflater.from(getContext());

                    MeasureDb measureDb = result.measure;
                    final MeasureDefinition definition = measureDb.getDefinition();

                    // Photo measures get a single comparison card; every other type gets one chart
                    // card per value of its definition.
                    if (measureDb.getType() == MeasureType.PHOTO)
                    {
                        // Inflated with no parent, so the layout root's own layout params are
                        // dropped and addView gives it the container's defaults.
                        View owner = inflater.inflate(LayoutRes.km_zwasgnrl_swrtrsmchs_jqslhs, null);
                        views.chartsContainer.addView(owner);

                        ImageCompareView photoView = (ImageCompareView) owner.findViewById(AppIds.km_myafcbxavs_tovptljPticsk);

                        // Each entry's photo is loaded into the same compare view, centered and
                        // tagged with its formatted date.
                        for (StatisticsEntryDb entry : (ArrayList<StatisticsEntryDb>) result.entries)
                        {
                            Date date = new Date(entry.measurement.getDate());
                            Uri path = DateFormats.getPhotoUri(getContext(), entry.measurement);
                            String dateStr = dateFormat.format(date);
                            ImageCompareView.TaggedImageRequest imageRequest = new ImageCompareView.TaggedImageRequest(photoView.getContext(), path);
                            imageRequest.tag = dateStr;
                            ImageRequest request = photoView.imageLoader.load(imageRequest);
                            request.scaleType = ImageRequest.ScaleType.CENTER;
                            request.into(photoView, new ImageCompareListener(photoView));
                        }
                    }
                    else
                    {
                        // valueIndex selects which of the measurement's values this card shows;
                        // for example, a two-value definition gives cards for index 0 and index 1.
                        for (int valueIndex = 0; valueIndex < definition.getValueCount(); valueIndex++)
                        {
                            View owner = inflater.inflate(LayoutRes.km_zwasgnrl_swrtrsmchs_wqejm, null);
                            views.chartsContainer.addView(owner);

                            TextView titleView = (TextViewExtended) owner.findViewById(AppIds.km_myafcbxavs_eave);

                            NumberChartView chart = (NumberChartView) owner.findViewById(AppIds.km_myafcbxavs_thjrm);

                            ValueLabelView minView = (ValueLabelView) owner.findViewById(AppIds.km_myafcbxavs_diwVtfze);
                            ValueLabelView maxView = (ValueLabelView) owner.findViewById(AppIds.km_myafcbxavs_dagVtfze);
                            ValueLabelView rangeView = (ValueLabelView) owner.findViewById(AppIds.km_myafcbxavs_diwMtrChmhpiVtlxv);

                            ValueLabelView previousView = (ValueLabelView) owner.findViewById(AppIds.km_myafcbxavs_wiasmVflgy);
                            ValueLabelView nextView = (ValueLabelView) owner.findViewById(AppIds.km_myafcbxavs_cabtVuquq);
                            ValueLabelView changeView = (ValueLabelView) owner.findViewById(AppIds.km_myafcbxavs_wiasmLfsfCqefzeVrlde);

                            // One renderer fills slot 0 of the chart's renderers and slot 2 of the
                            // composite's series renderers. It is attached only when the composite
                            // already has a chart view, and then the chart is redrawn.
                            ValueRenderer renderer = new ValueRenderer(getContext());
                            chart.renderers.set(0, renderer);
                            CompositeRenderer compositeRenderer = chart.compositeRenderer;
                            ChartView chartView = compositeRenderer.chartView;
                            if (chartView != null)
                            {
                                renderer.attachTo(chartView);
                            }
                            compositeRenderer.seriesRenderers.set(2, renderer);
                            chart.redrawTask.run();

                            ArraySeries series = new ArraySeries<>();

                            // Each entry adds one point in result order, converted into the
                            // measure's user unit and narrowed to float.
                            Unit userUnit = measureDb.getUserUnit(null);
                            for (StatisticsEntryDb entry : (ArrayList<StatisticsEntryDb>) result.entries)
                            {
                                series.addEntry(new Date(entry.measurement.getDate()), ((ValueImpl) entry.measurement.getValue(valueIndex)).getValueIn(userUnit).floatValue());
                            }
                            chart.addSeries(series);
                            chart.getDateAxisX().labelsFormat = new SimpleDateFormat("dd-MM");

                            // At most 30 points and at least 7 are visible: 45 entries give 30, 12
                            // give 12 and 3 give 7.
                            if (result.entries.size() > 30)
                            {
                                chart.getNavigation().visibleCount = 30;
                            }
                            else
                            {
                                chart.getNavigation().visibleCount = Math.max(result.entries.size(), 7);
                            }
                            // refresh applies the new visible count before a redraw is scheduled.
                            chart.getNavigation().refresh();
                            chart.scheduleRedraw();

                            {
                                ScreenComponent context = getComponent();
                                // PAIRED definitions get a fixed string for each side, chosen by
                                // valueIndex; other measures use the display name from DriveUtils.
                                titleView.setText(measureDb.getDefinition() == MeasureDefinition.PAIRED
                                                          ? valueIndex == 0
                                                                  ? context.getString(StringResourceIds.km_gjaeoai_ulrfdPrxmxudy_Sqltrce)
                                                                  : context.getString(StringResourceIds.km_gjaeoai_ulrfdPrxmxudy_Datswfln)
                                                          : DriveUtils.getDisplayName(measureDb, context));
                            }

                            // For value 0 the min and max cards show the first and last entries
                            // instead of the minimum and maximum; other values show the real
                            // extremes.
                            minView.setLabel(getComponent().getString(StringResourceIds.km_myafcbxavs_MiwVtfze));
                            minView.setValueText(((ScreenComponent) getComponent()).parent.getValueFormatter().format((valueIndex == 0
                                    ? result.first
                                    : result.minimum).getValue(valueIndex)).toString());

                            maxView.setLabel(getComponent().getString(StringResourceIds.km_myafcbxavs_MagVtfze));
                            maxView.setValueText(((ScreenComponent) getComponent()).parent.getValueFormatter().format((valueIndex == 0
                                    ? result.last
                                    : result.maximum).getValue(valueIndex)).toString());

                            rangeView.setLabel(getComponent().getString(StringResourceIds.km_myafcbxavs_Chjnzy));
                            ValueImpl diff;
                            // The range delta follows the same split: last minus first for value
                            // 0, and maximum minus minimum otherwise. It is built as a value in
                            // the unit of the first or the minimum entry.
                            if (valueIndex == 0)
                            {
                                double change = result.last.getDouble(valueIndex) - result.first.getDouble(valueIndex);
                                diff = result.previous.getQuantity().toValue(change, result.first.getUnit());
                            }
                            else
                            {
                                double change = result.maximum.getDouble(valueIndex) - result.minimum.getDouble(valueIndex);
                                diff = result.previous.getQuantity().toValue(change, result.minimum.getUnit());
                            }
                            StringBuilder sb = new StringBuilder(((ScreenComponent) getComponent()).parent.getValueFormatter().format(diff).toString());
                            // A "+" is prepended only for a positive amount, which must be a
                            // Double for this cast. So 1.5 shows as "+" followed by the formatted
                            // 1.5, while zero and negatives keep the formatter's text unchanged.
                            if ((Double) diff.amount > 0.0)
                            {
                                sb.insert(0, "+");
                            }
                            rangeView.setValueText(sb.toString());

                            previousView.setLabel(getComponent().getString(StringResourceIds.km_myafcbxavs_FiasmVflgy));
                            previousView.setValueText(((ScreenComponent) getComponent()).parent.getValueFormatter().format(result.previous.getValue(valueIndex)).toString());

                            nextView.setLabel(getComponent().getString(StringResourceIds.km_myafcbxavs_LabtVuquq));
                            nextView.setValueText(((ScreenComponent) getComponent()).parent.getValueFormatter().format(result.next.getValue(valueIndex)).toString());

                            changeView.setLabel(getComponent().getString(StringResourceIds.km_myafcbxavs_Chjnzy));
                            // Next minus previous, in the previous entry's unit; for example,
                            // previous 80.0 and next 78.5 give -1.5, which gets no plus sign.
                            double change = result.next.getDouble(valueIndex) - result.previous.getDouble(valueIndex);
                            ValueImpl chValue = result.previous.getQuantity().toValue(change, result.previous.getUnit());
                            sb = new StringBuilder(((ScreenComponent) getComponent()).parent.getValueFormatter().format(chValue).toString());
                            if ((Double) chValue.amount > 0.0)
                            {
                                sb.insert(0, "+");
                            }
                            changeView.setValueText(sb.toString());

                        }
                    }
                }
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_swrtrsmchs, container, false);

        views = new HistoryFragment.HistoryViews();

        views.typeSpinner = (Spinner) rootView.findViewById(AppIds.km_bnsfiac_eivk_mamyRazanShbnqvr);
        views.unitSpinner = (Spinner) rootView.findViewById(AppIds.km_bnsfiac_eivk_vetmzrqSymfgeu);
        views.progressLayout = (ProgressableLayout) rootView.findViewById(AppIds.uilnPraaaiklLdpodt);
        views.emptyView = (LinearLayout) rootView.findViewById(AppIds.km_myafcbxavs_vmytr);
        views.contentScroll = (ScrollView) rootView.findViewById(AppIds.km_myafcbxavs_darnLud);
        views.chartsContainer = (LinearLayout) rootView.findViewById(AppIds.km_myafcbxavs_mauuxmCoznjmfxr);

        ArrayAdapter<TypeItem> adapter = new ArrayAdapter<>(getActivity(), LayoutRes.km_bnsfiac_lplennr_znlfya_amep);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<HistoryFragment.TypeItem> types = new ArrayList<>();
        // One item per Period in enum order; the adapter shows each item through
        // TypeItem.toString.
        for (Period period : Period.values())
        {
            types.add(new HistoryFragment.TypeItem(period));
        }
        adapter.addAll(types);
        views.typeSpinner.setAdapter(adapter);

        // Index 2 of Period.values() is preselected before the listener is attached.
        views.typeSpinner.setSelection(2);
        // The listener gets the same adapter, so the positions it receives map to these TypeItems.
        views.typeSpinner.setOnItemSelectedListener(new FilterTypeSelectedListener(this, adapter));

        Drawable d = DrawableCompat.wrap(getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha)).mutate();
        DrawableCompat.setTint(d, Color.WHITE);
        views.typeSpinner.setBackgroundDrawable(d);

        return rootView;
    }

    @Override
    public final int getLayoutId()
    {
        return StringResourceIds.km_mhrqyw_kmawzscivm;
    }

    @Override
    public final void reload()
    {
        // Only the measure loader runs again, which rebuilds the measure spinner; the statistics
        // loader is not run here.
        measureLoader.execute();
    }

    /**
     * A filter without a measure is ignored, so a period chosen before any measure is not stored.
     * A filter equal to the current one is also skipped, which avoids a repeated query. Otherwise
     * the filter becomes the fragment's current one and is passed to the statistics loader.
     */
    public static void applyFilter(HistoryFragment fragment, HistoryFilter filter)
    {
        if (filter.measure != null)
        {
            if (!filter.equals(fragment.filter))
            {
                fragment.filter = filter;
                fragment.statisticsLoader.execute(fragment.filter);
            }
        }
    }





    /**
     * Spinner entry for one measure. ArrayAdapter displays its toString, which is the locale name,
     * or a fixed resource string when the measure is null.
     */
    public final class MeasureItem implements Comparable<MeasureItem>
    {
        public String         name;
        public final MeasureDb measure;

        public MeasureItem(MeasureDb measure)
        {
            this.measure = measure;
            if (this.measure != null)
            {
                // The name is read once at construction, so a later locale change does not reach
                // an existing item.
                name = measure.getLocaleName();
            }
        }

        @Override
        public final String toString()
        {
            if (measure != null)
            {
                return name;
            }
            else
            {
                return HistoryFragment.this.getComponent().getString(StringResourceIds.km_gjaeoai_tlo);
            }
        }

        @Override
        public final int compareTo(MeasureItem another)
        {
            return this.name.compareTo(another.name);
        }
    }

    /**
     * Spinner entry for one Period, labelled through DriveUtils.getStatusText.
     */
    public final class TypeItem
    {
        public final Period type;

        public TypeItem(Period type)
        {
            this.type = type;
        }

        @Override
        public final String toString()
        {
            return DriveUtils.getStatusText(type, HistoryFragment.this.getComponent());
        }
    }

    /**
     * Plain holder for the views looked up in onCreateView.
     */
    public final class HistoryViews
    {
        public Spinner         typeSpinner;
        public Spinner         unitSpinner;

        public ProgressableLayout progressLayout;

        public LinearLayout emptyView;
        public ScrollView contentScroll;

        public LinearLayout  chartsContainer;
    }
}
