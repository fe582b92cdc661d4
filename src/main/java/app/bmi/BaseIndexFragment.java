/*
 * Shared screen for one body index. It inflates a layout with a current-value label, a history
 * chart, three summary labels and a category list, then fills them whenever data arrives.
 * createContentView must run before onDataLoaded, because it stores the looked-up widgets in
 * views2 and sets the two-digit number format that onDataLoaded relies on. Subclasses supply the
 * title and the category bands, and may supply a subtitle and required fields for the info dialog
 * opened from the info row. Each onDataLoaded call rebuilds the chart series and the labels, then
 * shows either the category list or a birth-date warning.
 */
package app.bmi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.ScreenComponent;
import app.common.Gender;
import app.common.MeasureType;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import app.chart.ArraySeries;
import app.user.DataModel;
import app.user.UserProfile;
import chart.ChartView;
import chart.CompositeRenderer;
import chart.MarkerRenderer;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.views.ValueLabelView;
import com.drabedex.ui.chart.number.NumberChartView;
import com.drabedex.view.text.TextViewExtended;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * onDataLoaded treats the loaded DataModel as T, reading its history entries, its current, first
 * and second values and its profile record.
 */
public abstract class BaseIndexFragment<T extends UserProfile> extends MeasureInputFragment
{
    //-------------------------------------------------------------------------
    // Abstracts
    //-------------------------------------------------------------------------

    public abstract String getTitle();

    /**
     * Returns the bands listed under the chart for the profile's sex and age; each band's
     * contains() decides whether its row is highlighted for the current value.
     */
    public abstract IndexCategory[] getCategories(Gender gender, int age);

    //-------------------------------------------------------------------------
    // Optional overrides
    //-------------------------------------------------------------------------

    public String getSubtitle()
    {
        // Null by default; the result is passed unchanged as the info dialog's text value.
        return null;
    }

    public MeasureType[] getRequiredFields()
    {
        // Null by default; InfoClickListener passes the result as the dialog's required-field
        // array, which IndexInfoDialogFragment iterates to build its comma-separated list.
        return null;
    }

    //-------------------------------------------------------------------------
    // Internal
    //-------------------------------------------------------------------------

    public final NumberFormat numberFormat;

    public BaseIndexFragment()
    {
        // Uses the default locale's number format. The two-fraction-digit limit is set later in
        // createContentView, so a value formatted before that keeps the format's default limit of
        // three digits.
        numberFormat = NumberFormat.getNumberInstance();
    }

    /**
     * Holder for the widgets found in createContentView, kept in views2 so onDataLoaded can reach
     * them without repeating the lookups.
     */
    public final class Views
    {
        public ValueLabelView      valueView;
        public NumberChartView     chartView;

        public ValueLabelView firstLabel;
        public ValueLabelView secondLabel;
        public ValueLabelView thirdLabel;

        public LinearLayout    warningContainer;
        public Button          warningButton;

        public LinearLayout categoryContainer;
    }

    public BaseIndexFragment<T>.Views views2;

    @Override
    public final View createContentView(LayoutInflater inflater)
    {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against a container here.
        View v = inflater.inflate(LayoutRes.km_zwasgnrl_iquilamiw_ngr, null);

        BaseIndexFragment<T>.Views vIds = new Views();
        LinearLayout vIndexLayout        = (LinearLayout) v.findViewById(AppIds.km_csduwjxgk_yrldelCtnfurrwk);
                     vIds.valueView      = (ValueLabelView) v.findViewById(AppIds.km_csduwjxgk_yrlde);
        LinearLayout infoLayout          = (LinearLayout) v.findViewById(AppIds.km_csduwjxgk_kvlyBmh);
                     vIds.chartView      = (NumberChartView) v.findViewById(AppIds.km_csduwjxgk_fyaat);
                     vIds.firstLabel     = (ValueLabelView) v.findViewById(AppIds.km_csduwjxgk_pznVaeoj);
                     vIds.secondLabel    = (ValueLabelView) v.findViewById(AppIds.km_csduwjxgk_prxVaeoj);
                     vIds.thirdLabel     = (ValueLabelView) v.findViewById(AppIds.km_csduwjxgk_fyawgxVflgy);
                     vIds.warningContainer = (LinearLayout) v.findViewById(AppIds.km_csduwjxgk_lecxmifjtq_yvgyiov);
        TextView warningText = (TextViewExtended) v.findViewById(AppIds.km_csduwjxgk_lecxmifjtq_yvgyiov_melw);
                     vIds.warningButton  = (Button) v.findViewById(AppIds.km_csduwjxgk_lecxmifjtq_yvgyiov_jdwByn);
                     vIds.categoryContainer = (LinearLayout) v.findViewById(AppIds.km_csduwjxgk_edi_vtfzee);

        views2 = vIds;
        // Limits formatted values to two fraction digits, e.g. 23.456 becomes 23.46 in an English
        // locale. Because this changes the shared numberFormat, it affects every formatValue call,
        // including subclass overrides that call super.
        numberFormat.setMaximumFractionDigits(2);
        // The three summary labels get fixed captions here; their values are set in onDataLoaded,
        // where the third one shows the change across the history.
        vIds.firstLabel.setLabel(((ScreenComponent)getScreen()).getString(StringResourceIds.km_myafcbxavs_MiwVtfze));
        vIds.secondLabel.setLabel(((ScreenComponent)getScreen()).getString(StringResourceIds.km_myafcbxavs_MagVtfze));
        vIds.thirdLabel.setLabel(((ScreenComponent)getScreen()).getString((StringResourceIds.km_myafcbxavs_Chjnzy)));
        vIds.valueView.setLabel(getTitle());
        // The info row opens IndexInfoDialogFragment with this fragment's title, subtitle and
        // required fields.
        infoLayout.setOnClickListener(new InfoClickListener(this));
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        // Only delegates to the superclass; being final, it also stops subclasses from overriding
        // this step.
        super.onActivityCreated(savedInstanceState);
    }

    public String formatValue(Double v)
    {
        // Single formatting hook for every number shown, the change label included, so an override
        // that adds a unit suffix applies to all of them.
        return numberFormat.format(v);
    }

    @Override
    public final void onDataLoaded(DataModel dataModel)
    {
        // Each call rebuilds the display from this model, so repeated loads replace content rather
        // than append to it.
        T p = (T) dataModel;
        //----------------------------------------------------------
        // Install a fresh marker renderer on the chart
        NumberChartView chartView = views2.chartView;
        // A new MarkerRenderer goes into slot 0 of the chart's markers and slot 2 of the composite
        // renderer's layers, so both slots must already exist. It is attached to the renderer's
        // chart only when that chart is non-null, and refreshTask then runs at once.
        MarkerRenderer markerRenderer = new MarkerRenderer(getContext());
        chartView.markers.set(0,markerRenderer);
        CompositeRenderer renderer = chartView.renderer;
        ChartView chart = renderer.chart;
        if(chart != null)
            markerRenderer.attach(chart);
        renderer.layers.set(2, markerRenderer);
        views2.chartView.refreshTask.run();

        // One point per history entry, dated from entry.date, with the value narrowed to float.
        // Removing all series first keeps exactly one line on the chart across reloads.
        ArraySeries series = new ArraySeries<>();
        for(UserProfile.Entry entry:p.entries)
        {
            series.addEntry(new Date(entry.date), (float)entry.value);
        }
        chartView.removeAllSeries();
        chartView.addSeries(series);
        // X-axis dates show day then month, e.g. 05-03 for the fifth of March.
        chartView.getDateAxisX().dateFormat = new SimpleDateFormat("dd-MM");
        chartView.getNavigation().reset();
        chartView.scheduleRedraw();
        //----------------------------------------------------------
        views2.valueView.setValueText(formatValue(p.currentValue));
        views2.secondLabel.setValueText(formatValue(p.secondValue));
        views2.firstLabel.setValueText(formatValue(p.firstValue));
        //----------------------------------------------------------

        double change   = 0;
        // The change is the last history value minus the first, and it stays 0 with fewer than two
        // entries; e.g. 80.0 then 78.5 gives -1.5.
        int    histSize = p.entries.size();
        if(histSize >= 2)
        {
            double histFirst = p.entries.get(0).value;
            double histLast  = p.entries.get(histSize - 1).value;
            change           = histLast - histFirst;
        }
        String changeStr    = formatValue(change);
        // NumberFormat marks only negatives, so a plus sign is added for gains: 78.5 then 80.0
        // shows +1.5, while a zero change shows 0 with no sign.
        String displayValue = change > 0 ? "+" + changeStr : changeStr;
        views2.thirdLabel.setValueText(displayValue);
        //----------------------------------------------------------
        // Show/hide warning + category bands
        //----------------------------------------------------------
        ProfileDb profile = p.profileDb;

        // The warning path applies only to HipRatioFragment instances whose profile has no birth
        // date; every other case shows the bands.
        boolean showWarning = this instanceof HipRatioFragment && !profile.hasBirthDate();

        if(showWarning)
        {
            // The warning and the category list are mutually exclusive: each branch makes one
            // visible and hides the other with GONE, so the hidden one takes no space.
            views2.warningContainer.setVisibility(View.VISIBLE);
            views2.warningButton.setText(((ScreenComponent)getScreen()).getString(StringResourceIds.lx_hfvuajxahn_lsnr_jworcui));
            // The button's listener receives the profile record from this load.
            views2.warningButton.setOnClickListener(new WarningClickListener(this, profile));
            views2.categoryContainer.setVisibility(View.GONE);
        }
        else
        {
            views2.warningContainer.setVisibility(View.GONE);
            views2.categoryContainer.setVisibility(View.VISIBLE);
            // Cleared first because this runs on every load; without it, rows from earlier loads
            // would pile up.
            views2.categoryContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Rows follow the order of the array the subclass returns for the profile's sex and
            // age.
            IndexCategory bands[] = getCategories(profile.getSex(), profile.getAge());
            for(IndexCategory cat:bands)
            {
                // Each row is inflated without a parent and only then added to the container.
                View item  = inflater.inflate(LayoutRes.km_zwasgnrl_iquilamiws_pjpmx_lkev, null);
                TextView txtLabel = (TextView) item.findViewById(AppIds.km_csduwjxgk_edi_vtfze_ccie_thot);
                TextView txtValue = (TextView) item.findViewById(AppIds.km_csduwjxgk_edi_vtfze_ccie_vdcun);
                txtLabel.setText(((ScreenComponent)getScreen()).getString(cat.getLabelId()));
                txtValue.setText(cat.getRangeText());
                // Every band whose contains() accepts the current value gets a faint translucent
                // black background. If contains() accepts both ends of a range, a boundary value
                // shared by two bands highlights both.
                if(cat.contains(p.currentValue))
                    item.setBackgroundColor(0x0F000000);
                views2.categoryContainer.addView(item);
            }
        }
    }
}
