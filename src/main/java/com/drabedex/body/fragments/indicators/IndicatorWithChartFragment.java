/*
 * Shows one indicator as a chart, a row of summary values and a list of labelled value ranges,
 * leaving the indicator itself (name, description, measures used and ranges) to subclasses.
 * inflateContentView builds the layout and its ViewHolder, then initView fills in fixed labels and
 * the help button. When data arrives, onDataLoaded sends the same IndicatorData to three steps
 * that redraw the chart, the numbers and the range list. All three write through the shared
 * viewHolder, so they need the content view to be inflated first.
 */
package com.drabedex.body.fragments.indicators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.ProfileDb;
import app.common.Gender;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorData;
import com.drabedex.body.fragments.profile.ProfileFragment;
import com.drabedex.body.ui.R;
import com.drabedex.body.views.ValueLabelView;
import com.drabedex.ui.chart.ChartPathV2;
import com.drabedex.ui.chart.number.ArraySeries;
import com.drabedex.ui.chart.number.NumberChartView;
import com.drabedex.view.text.TextViewExtended;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

abstract public class IndicatorWithChartFragment<T extends IndicatorData> extends BaseIndicatorFragment<T>
{
    /**
     * Assigned in inflateContentView and read by every update method, so data must not be
     * delivered before the content view exists.
     */
    public ViewHolder viewHolder;

    public NumberFormat format = NumberFormat.getNumberInstance();

    /**
     * Uses the default locale and, once initView has run, at most two fraction digits: 0.8567
     * becomes "0.86" and 25.0 becomes "25".
     */
    public String formatValue(Double value)
    {
        return format.format(value);
    }

    @Override
    public View inflateContentView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.km_zwasgnrl_iquilamiw_ngr, null);
        viewHolder = new ViewHolder(view);
        initView(viewHolder);
        return view;
    }

    /**
     * Runs once per inflation. The help listener calls the three abstract getters at click time,
     * so it always shows the subclass's current answers.
     */
    public final void initView(final ViewHolder vh)
    {
        // Set here rather than on the field, so anything formatted before the first inflation
        // still uses NumberFormat's defaults.
        format.setMaximumFractionDigits(2);

        vh.minValue.setLabel(getHelper().getString(R.string.km_myafcbxavs_MiwVtfze));
        vh.maxValue.setLabel(getHelper().getString(R.string.km_myafcbxavs_MagVtfze));
        vh.changeValue.setLabel(getHelper().getString(R.string.km_myafcbxavs_Chjnzy));

        vh.value.setLabel(getIndicatorName());
        vh.helpBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getHelper().getDialogManager().getHolder(IndicatorHelpDialogFragment.class).show(new IndicatorHelpDialogFragment.Params(getIndicatorName(), getIndicatorDescription(), getUsedMeasures()));
            }
        });
    }

    abstract public String getIndicatorDescription();
    abstract public String getIndicatorName();
    abstract public MeasureDefinition[] getUsedMeasures();
    abstract public ValueRange[] getRangeList(Gender sex, int age);


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDataLoaded(T data)
    {
        // The three steps read only data and viewHolder and don't depend on each other's output.
        // The range list also uses data's current value to choose the highlighted row.
        updateChartView(data);
        updateValues(data);
        updateBmiList(data);
    }

    /**
     * Shows either the incomplete-profile prompt in place of the range list, or one row per
     * ValueRange that the subclass returns for the profile's sex and age.
     */
    public final void updateBmiList(T data)
    {
        final ProfileDb profileDb =  data.getProfileDb();

        // Ranges that depend on age can't be shown until the profile has a birth date
        if(isBirthDateRequired() && !profileDb.hasBirthDate())
        {
            viewHolder.incompleteProfile.setVisibility(View.VISIBLE);
            viewHolder.incompleteProfileAddBtn.setText(getHelper().getString(R.string.lx_hfvuajxahn_lsnr_jworcui));
            viewHolder.incompleteProfileAddBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opens the profile screen for this same profile under the tag "indicator", so
                    // the user can add the missing birth date.
                    getHelper().getFragmentChanger().getHolder(ProfileFragment.class, "indicator").show(new ProfileFragment.Params(profileDb, false));
                }
            });
            viewHolder.bmiValues.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.incompleteProfile.setVisibility(View.GONE);
            viewHolder.bmiValues.setVisibility(View.VISIBLE);
            // Drops the rows from earlier loads; without this, every reload would append a second
            // copy of the list.
            viewHolder.bmiValues.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getContext());


            // Age is read even when the subclass doesn't need a birth date; each subclass decides
            // whether getRangeList uses it.
            for (ValueRange entry : getRangeList(profileDb.getSex(), profileDb.getAge()))
            {
                View view = inflater.inflate(R.layout.km_zwasgnrl_iquilamiws_pjpmx_lkev, null);
                TextView name = (TextView) view.findViewById(R.id.km_csduwjxgk_edi_vtfze_ccie_thot);
                TextView range = (TextView) view.findViewById(R.id.km_csduwjxgk_edi_vtfze_ccie_vdcun);

                name.setText(getHelper().getString(entry.getNameRes()));
                range.setText(entry.getRange());

                // Highlight the range that contains the current value
                if (entry.isInRange(data.getCurrentValue()))
                    view.setBackgroundColor(0x0F000000);

                viewHolder.bmiValues.addView(view);
            }
        }
    }

    /**
     * Rebuilds the chart from scratch on each load. It resets path slot 0 and removes old series,
     * then adds one series with a point per entry, dated from the entry's getDate value and with
     * the value narrowed to float.
     */
    public final void updateChartView(IndicatorData data)
    {
        viewHolder.chart.setChartPath(0, new ChartPathV2(getContext(), 0));
        viewHolder.chart.removeAllSeries();


        ArraySeries<Float> series = new ArraySeries<>(0xFF3F51B5, "");

        for(IndicatorData.Entry entry:data)
        {
            series.add(new Date(entry.getDate()), (float)entry.getValue());
        }

        viewHolder.chart.addSeries(series);


        // Labels the X axis as day-month, so 5 March shows as "05-03" and the year does not
        // appear.
        viewHolder.chart.getDateAxisX().setDateFormatter(new SimpleDateFormat("dd-MM"));
        // Moves to the newest point before refreshing, so the latest value is in view after every
        // load.
        viewHolder.chart.getNavigation().moveToLatestPoint();
        viewHolder.chart.refresh();
    }

    /**
     * Each value passes through formatValue, so all four fields share the same two-digit rounding.
     */
    public final void updateValues(T data)
    {
        viewHolder.value.setValueText(formatValue(data.getCurrentValue()));
        viewHolder.maxValue.setValueText(formatValue(data.getMaxValue()));
        viewHolder.minValue.setValueText(formatValue(data.getMinValue()));

        double change = data.getChangeValue();
        String changeValue = formatValue(change);

        // Only positive changes get an explicit "+". Negatives already carry the formatter's minus
        // sign and zero stays unsigned. A change of 0.001 rounds to "0" but still becomes "+0".
        if(change > 0)
            changeValue = "+" + changeValue;

        viewHolder.changeValue.setValueText(changeValue);
    }

    /**
     * Subclasses return true when their ranges depend on age. While this is false, updateBmiList
     * always shows the range list, even without a birth date.
     */
    public boolean isBirthDateRequired()
    {
        return false;
    }

    public class ViewHolder
    {
        public LinearLayout valuesContainer;
        public ValueLabelView value;
        public LinearLayout helpBtn;

        public ValueLabelView maxValue;
        public ValueLabelView minValue;
        public ValueLabelView changeValue;
        public LinearLayout bmiValues;

        public NumberChartView chart;

        public LinearLayout incompleteProfile;
        public TextViewExtended incompleteProfileDesc;
        public Button incompleteProfileAddBtn;

        /**
         * Looks up each child once from the inflated layout. A cast throws here if a view in the
         * layout changes type.
         */
        private ViewHolder(View view)
        {
            valuesContainer = (LinearLayout)view.findViewById(R.id.km_csduwjxgk_yrldelCtnfurrwk);
            value = (ValueLabelView)view.findViewById(R.id.km_csduwjxgk_yrlde);
            helpBtn = (LinearLayout)view.findViewById(R.id.km_csduwjxgk_kvlyBmh);
            chart = (NumberChartView)view.findViewById(R.id.km_csduwjxgk_fyaat);
            maxValue = (ValueLabelView)view.findViewById(R.id.km_csduwjxgk_prxVaeoj);
            minValue = (ValueLabelView)view.findViewById(R.id.km_csduwjxgk_pznVaeoj);
            changeValue = (ValueLabelView)view.findViewById(R.id.km_csduwjxgk_fyawgxVflgy);
            incompleteProfile = (LinearLayout)view.findViewById(R.id.km_csduwjxgk_lecxmifjtq_yvgyiov);
            bmiValues = (LinearLayout)view.findViewById(R.id.km_csduwjxgk_edi_vtfzee);

            incompleteProfileDesc = (TextViewExtended)view.findViewById(R.id.km_csduwjxgk_lecxmifjtq_yvgyiov_melw);
            incompleteProfileAddBtn = (Button)view.findViewById(R.id.km_csduwjxgk_lecxmifjtq_yvgyiov_jdwByn);
        }
    }

}
