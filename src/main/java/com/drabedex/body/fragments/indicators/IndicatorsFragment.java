/*
 * Hosts the indicator screen: a date-range spinner and an indicator spinner, plus a container
 * holding one child fragment for the chosen indicator. Choosing a different indicator replaces the
 * child fragment. Choosing a different date range is stored and passed to the single registered
 * listener. onCreateView builds the ViewHolder and both spinners, and onActivityCreated installs
 * the first child. The selections start as YEAR and BMI.
 */
package com.drabedex.body.fragments.indicators;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabedex.body.Converter;
import com.drabedex.body.Converters;
import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.service.repo.indicators.Indicator;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.utils.actions.None;

public class IndicatorsFragment extends BMBaseFragment<None, None, None>
{
    /**
     * Holds a single receiver of date-range changes and may stay null; in that case a change is
     * only stored in dateRange.
     */
    public OnUpdateDateRangeListener onUpdateDateRangeListener;

    /**
     * Current selections. These defaults must match what the spinners show first: YEAR by its
     * ordinal, and BMI at position 0.
     */
    public DateRange dateRange;
    public Indicator indicator;

    public ViewHolder viewHolder;

    public IndicatorsFragment()
    {
        dateRange = DateRange.YEAR;
        this.indicator = Indicator.BMI;
    }

    public DateRange getDateRange()
    {
        return dateRange;
    }

    /**
     * Needs viewHolder to be assigned already, because it configures the spinner stored there.
     */
    public final void initDataRangeSpinner()
    {
        final ArrayAdapter<DateRangeSpinnerItem> dataRangeSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.km_bnsfiac_lplennr_znlfya_amep);
        dataRangeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataRangeSpinnerAdapter.addAll(Converters.convert(DateRange.values(), new Converter<DateRange, DateRangeSpinnerItem>()
        {
            @Override
            public DateRangeSpinnerItem convert(DateRange entry)
            {
                return new DateRangeSpinnerItem(entry);
            }
        }));

        viewHolder.dateRangeSpinner.setAdapter(dataRangeSpinnerAdapter);
        // Uses the enum ordinal as the spinner position, which holds only while the adapter keeps
        // the items in DateRange.values() order.
        viewHolder.dateRangeSpinner.setSelection(dateRange.ordinal());

        viewHolder.dateRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                DateRangeSpinnerItem item = dataRangeSpinnerAdapter.getItem(i);

                // Android also reports the initial selection once the spinner lays out. Comparing
                // against the stored range stops that callback, and any reselection, from reaching
                // the listener.
                if(item.dateRange != dateRange)
                {
                    dateRange = item.dateRange;

                    if(onUpdateDateRangeListener != null)
                        onUpdateDateRangeListener.onUpdateDateRange(dateRange);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        // White spinner arrow for the toolbar background
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha);
        // Tinting a mutated wrapped copy keeps the white tint from spreading to other views that
        // share the same drawable resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, 0xFFFFFFFF);
        viewHolder.dateRangeSpinner.setBackgroundDrawable(drawable);
    }

    /**
     * Wraps a DateRange for the adapter, which displays each item's toString; the label is looked
     * up again on every call.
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
            return BodyMonitorStrings.getDateRangeName(dateRange, getHelper());
        }
    }

    /**
     * Pairs an Indicator with a label fixed at construction, which toString returns for the
     * adapter.
     */
    public class IndicatorSpinnerItem
    {
        public Indicator indicator;
        public String name;

        public IndicatorSpinnerItem(Indicator indicator, String name)
        {
            this.indicator = indicator;
            this.name = name;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    public final void initIndicatorSpinner()
    {
        final ArrayAdapter<IndicatorSpinnerItem> indicatorSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.km_bnsfiac_lplennr_znlfya_amep);
        indicatorSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Uses the same string resources as IndicatorsRes.getName. BMI must stay at position 0 to
        // match the constructor's default, because the spinner starts at position 0.
        indicatorSpinnerAdapter.addAll(
                new IndicatorSpinnerItem(Indicator.BMI,             getHelper().getString(R.string.km_csduwjxgks_smr)),
                new IndicatorSpinnerItem(Indicator.WHR,             getHelper().getString(R.string.km_csduwjxgks_nha)),
                new IndicatorSpinnerItem(Indicator.WHtR,            getHelper().getString(R.string.km_csduwjxgks_nhcr)),
                new IndicatorSpinnerItem(Indicator.BAI,             getHelper().getString(R.string.km_csduwjxgks_sar)),
                new IndicatorSpinnerItem(Indicator.BODY_FAT_NAVY,   getHelper().getString(R.string.km_csduwjxgks_somyFuyNmph)),
                new IndicatorSpinnerItem(Indicator.BODY_FAT_YMCA,   getHelper().getString(R.string.km_csduwjxgks_somyFuyYywj))
        );
        
        viewHolder.indicatorSpinner.setAdapter(indicatorSpinnerAdapter);
        viewHolder.indicatorSpinner.setSelection(0);

        viewHolder.indicatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                IndicatorSpinnerItem item = indicatorSpinnerAdapter.getItem(i);

                // Same guard as the date spinner: the initial callback for BMI finds it already
                // selected, so no second child fragment is created.
                if(item.indicator != indicator)
                {
                    indicator = item.indicator;
                    updateIndicatorFragment();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        Drawable drawable = getContext().getResources().getDrawable(R.drawable.abc_spinner_mtrl_am_alpha);
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, 0xFFFFFFFF);
        viewHolder.indicatorSpinner.setBackgroundDrawable(drawable);
    }

    /**
     * Called from onCreateView after viewHolder is assigned; both spinner setups read the
     * viewHolder field.
     */
    public final void initView(ViewHolder vh)
    {
        initDataRangeSpinner();
        initIndicatorSpinner();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Installs the child fragment for the current indicator, which is BMI on first creation.
        updateIndicatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLockDrawer(false);
        setToolBarElevationVisibility(Elevation.GONE);
        setTitle(getHelper().getString(R.string.km_hfvuajxahn_znmivuyodm));
        setBottomNavigationVisibility(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        ViewGroup viewGroup = (ViewGroup)inflater.inflate(R.layout.km_zwasgnrl_iquilamiws, container, false);
        viewHolder = new ViewHolder(viewGroup);
        initView(viewHolder);

        return viewGroup;
    }

    public void setOnUpdateDateRangeListener(OnUpdateDateRangeListener onUpdateDateRangeListener)
    {
        this.onUpdateDateRangeListener = onUpdateDateRangeListener;
    }

    /**
     * Creates a new child fragment for the current indicator and replaces whatever the container
     * holds, so a child's state is not kept across switches. commit is asynchronous, so the new
     * child is not attached yet when this returns.
     */
    public final void updateIndicatorFragment()
    {
        BaseIndicatorFragment indicatorFragment = null;

        if(indicator == Indicator.BMI)
            indicatorFragment = new BmiIndicatorFragment();
        else if(indicator == Indicator.WHR)
            indicatorFragment = new WhrIndicatorFragment();
        else if(indicator == Indicator.WHtR)
            indicatorFragment = new WhtrIndicatorFragment();
        else if(indicator == Indicator.BAI)
            indicatorFragment = new BaiIndicatorFragment();
        else if(indicator == Indicator.BODY_FAT_NAVY)
            indicatorFragment = new BodyFatNavyIndicatorFragment();
        else if(indicator == Indicator.BODY_FAT_YMCA)
            indicatorFragment = new BodyFatYmcaIndicatorFragment();

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.km_csduwjxgks_towttcsed, indicatorFragment);
        transaction.commit();
    }

    public class ViewHolder
    {
        public Spinner dateRangeSpinner;
        public Spinner indicatorSpinner;
        public FrameLayout container;

        /**
         * The container id is the same one updateIndicatorFragment passes to replace.
         */
        private ViewHolder(View view)
        {
            this.dateRangeSpinner   = (Spinner) view.findViewById(R.id.km_csduwjxgks_uaceRusgqSymfgeu);
            this.indicatorSpinner   = (Spinner) view.findViewById(R.id.km_csduwjxgks_znmivuyodSymfgeu);
            this.container          = (FrameLayout) view.findViewById(R.id.km_csduwjxgks_towttcsed);
        }
    }
}
