/*
 * Base for indicator screens. onCreateView inflates a shared layout holding a progress area, an
 * empty state and a scroll container, and places the subclass's content view inside the container.
 * onActivityCreated then takes the subclass's loader, registers one listener on it, subscribes to
 * date range changes of the parent IndicatorsFragment and runs the first load. Each later range
 * change reruns the loader with the parent's current range. A successful result shows the content
 * and passes the data to onDataLoaded; a failed one shows the empty state, which lists the missing
 * measurements and offers a button to add them.
 */
package com.drabedex.body.fragments.indicators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.Measurable;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.service.repo.indicators.BaseIndicatorData;
import com.drabedex.body.fragments.BMBaseFragment;
import com.drabedex.body.fragments.measurement.AddGroupMeasurementsFragment;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.actions.utils.ProgressableListener;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

public abstract class BaseIndicatorFragment<T extends BaseIndicatorData> extends BMBaseFragment<None, None, None> implements OnUpdateDateRangeListener
{
    /**
     * A value band made of a string resource id for its name, a display label and half-open
     * numeric bounds; the label is only display text and plays no part in isInRange.
     */
    public static class BmiListEntry implements ValueRange
    {
        public String range;
        public int name;
        public double from, to;
        public boolean isExpected = false;

        /**
         * Leaves isExpected false; the shown tables use the five-argument form only for their
         * target band.
         */
        public BmiListEntry(int name, String range, double from, double to)
        {
            this.name   = name;
            this.range  = range;
            this.from   = from;
            this.to     = to;
        }
        public BmiListEntry(int name, String range, double from, double to, boolean isExpected)
        {
            this.name   = name;
            this.range  = range;
            this.from   = from;
            this.to     = to;
            this.isExpected = isExpected;
        }


        @Override
        public double getFromValue() {
            return from;
        }

        @Override
        public int getNameRes() {
            return name;
        }

        @Override
        public String getRange() {
            return range;
        }

        @Override
        public double getToValue() {
            return to;
        }

        @Override
        public boolean isExpected() {
            return isExpected;
        }

        @Override
        public boolean isInRange(double value) {
            // Half-open test: from is included and to is excluded, so for the band 18.5 to 25, the
            // value 18.5 is in and 25 is not. NaN fails both comparisons and matches no band.
            return value >= from && value < to;
        }
    }



    public ViewHolder viewHolder;
    /**
     * Assigned in onActivityCreated; loadData relies on it, so it must not run before that.
     */
    public Loader<DateRange, T> indicatorLoader;
    /**
     * Set from a failed result and cleared on success; the empty-state button passes it on to the
     * add-measurements screen.
     */
    public List<MeasureDb> missingMeasures;

    public abstract Loader<DateRange, T> getIndicatorLoader();
    public abstract View inflateContentView(LayoutInflater inflater);
    public abstract void onDataLoaded(T data);


    public void loadData() {
        // Reads the range from the parent at call time, so every run, including reruns on range
        // change, uses the current range.
        indicatorLoader.execute(getIndicatorsFragment().getDateRange());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        indicatorLoader = getIndicatorLoader();

        // The listener's progress layout comes from viewHolder, which onCreateView has already
        // built by the time onActivityCreated runs.
        indicatorLoader.register(new ProgressableListener<DateRange, T>(viewHolder.progressLayout)
        {
            @Override
            public void handleResult(DateRange dateRange, T indicatorData) {

                // A result can arrive after the fragment has lost its context; returning here
                // keeps the view and string work below from running then.
                if(!hasValidContext())
                    return;

                if(indicatorData.isSuccess())
                {
                    // Clears the list from any earlier failure so it does not outlive the result
                    // that produced it.
                    missingMeasures = null;
                    viewHolder.empty.setVisibility(View.GONE);
                    viewHolder.mainLay.setVisibility(View.VISIBLE);
                    onDataLoaded(indicatorData);
                }
                else
                {
                    missingMeasures = indicatorData.getMissingMeasures();
                    viewHolder.empty.setVisibility(View.VISIBLE);
                    viewHolder.mainLay.setVisibility(View.GONE);

                    // Joins the measure names with ", ", adding the separator only once sb already
                    // holds text. For two missing measures A and B this gives "A, B". An empty
                    // list leaves only the prefix and a trailing space.
                    StringBuilder sb = new StringBuilder();
                    for(Measurable missingMeasure: missingMeasures)
                    {
                        if(sb.length() > 0)
                            sb.append(", ");
                        sb.append(BodyMonitorStrings.getMeasureName(missingMeasure, getHelper_2()));
                    }

                    viewHolder.emptyDesc.setText(
                            getHelper_2().getString(R.string.km_csduwjxgks_dibsbhl_yyjwmkepvnc_wyxc)
                                    + " " + sb);
                }
            }
        });

        // Subscribes before the first load; each later update arrives at onUpdateDateRange, which
        // reloads.
        getIndicatorsFragment().setOnUpdateDateRangeListener(this);
        loadData();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns this view and the container attaches
        // it.
        ViewGroup fragLay = (ViewGroup) inflater.inflate(R.layout.km_zwasgnrl_iquilamiw_nubi, container, false);
        viewHolder = new ViewHolder(fragLay);

        View content = inflateContentView(inflater);
        viewHolder.mainLay.addView(content);


        viewHolder.emptyAddBtn.setText(getHelper_2().getString(R.string.lx_vztfiw_swd));
        viewHolder.emptyAddBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads missingMeasures when clicked, so the add screen receives the list from the
                // most recent failed load.
                getHelper_2().getFragmentChanger().getHolder(AddGroupMeasurementsFragment.class).show(missingMeasures);
            }
        });

        return fragLay;
    }

    @Override
    public void onUpdateDateRange(DateRange dateRange)
    {
        loadData();
    }


    public final IndicatorsFragment getIndicatorsFragment() {
        // The cast requires this fragment to be a child of IndicatorsFragment: any other parent
        // throws ClassCastException, and no parent gives null.
        return (IndicatorsFragment)getParentFragment();
    }


    /**
     * Finds the five views once from the inflated root. Its constructor is private, so only code
     * inside the enclosing fragment class can create it.
     */
    public class ViewHolder
    {
        public ProgressableLayout progressLayout;
        public LinearLayout empty;
        public Button emptyAddBtn;
        public TextViewExtended emptyDesc;
        public ScrollView mainLay;

        private ViewHolder(View rootView) {
            progressLayout = (ProgressableLayout) rootView.findViewById(R.id.yrhaweemLeqhuw);
            empty          = (LinearLayout)       rootView.findViewById(R.id.km_csduwjxgk_hdpcy);
            emptyDesc      = (TextViewExtended)   rootView.findViewById(R.id.km_csduwjxgk_hdpcy_xjso);
            emptyAddBtn    = (Button)             rootView.findViewById(R.id.km_csduwjxgk_hdpcy_uidBnw);
            mainLay        = (ScrollView)         rootView.findViewById(R.id.km_csduwjxgk_priwLts);
        }
    }

}
