/*
 * Base screen for one body index. onCreateView inflates a layout with a progress area, a prompt
 * area with a button, and a scroll view that receives the subclass's createContentView result.
 * onActivityCreated then takes the subclass's data provider, registers a callback, records this
 * fragment in the parent BodyIndexFragment and runs the load for the parent's period. Each result
 * either shows the scroll view and passes the typed result to onDataLoaded, or lists the missing
 * measures, which the button opens in MeasurementsFragment.
 */
package app.bmi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.screens.BaseFragment;
import app.base2.ScreenComponent;
import app.callback.DelegatingCallback;
import app.common.ColoredDefinition;
import app.common.Period;
import app.data.ManagedProgressListener;
import app.data.ManagedTaskListener;
import app.index.IndexResult;
import app.measure.MeasurementsFragment;
import app.model.ActionValue;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.StringResourceIds;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.drive.DriveUtils;
import com.drabedex.view.progressable.ProgressableLayout;
import com.drabedex.view.text.TextViewExtended;

import java.util.List;

public abstract class MeasureInputFragment<T extends IndexResult> extends BaseFragment<ActionValue, ActionValue, ActionValue> implements AdViewIds
{
    public Views views;
    /**
     * Null until an incomplete result arrives, and null again after a complete one. Otherwise it
     * holds the missing list that the button passes to MeasurementsFragment.
     */
    public List<MeasureDb> measures;
    /**
     * Assigned from getDataProvider in onActivityCreated. Its result type T is what onDataLoaded
     * receives.
     */
    public ManagedTaskListener<Period, T> presenter;

    public static final class Band implements IndexCategory
    {
        public final String label;
        public final int bandId;
        public final double min;
        public final double max;

        public boolean enabled;

        public Band(int bandId, String label, double min, double max)
        {
            this.bandId = bandId;
            this.label = label;
            this.min = min;
            this.max = max;
        }

        // The extra argument marks the band as the healthy range.
        public Band(int bandId, String label, double min, double max, int dummy)
        {
            this.bandId = bandId;
            this.label = label;
            this.min = min;
            this.max = max;
            enabled = true;
        }

        @Override
        public final double getMin()
        {
            return min;
        }

        @Override
        public final double getMax()
        {
            return max;
        }

        @Override
        public final int getLabelId()
        {
            return bandId;
        }

        @Override
        public final boolean isHealthy()
        {
            return enabled;
        }

        @Override
        public final boolean contains(double x)
        {
            // Half-open [min, max): a value equal to max belongs to the next band.
            return x >= min && x < max;
        }

        @Override
        public final String getRangeText()
        {
            return label;
        }
    }

    public final class Views
    {
        public LinearLayout contentLayout;
        public ProgressableLayout progressLayout;
        public ScrollView scrollView;
        public Button button;
        public TextViewExtended valueText;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so views is already set when the callback below captures
        // views.progressLayout.
        presenter = getDataProvider();
        presenter.setCallback(new DelegatingCallback(views.progressLayout)
        {
            @Override
            public final void handleResult(Object period, Object data)
            {
                IndexResult model = (IndexResult) data;
                // When isReady returns false, the result is dropped and the views stay as they
                // were.
                if (isReady())
                {
                    if (model.hasAllMeasures)
                    {
                        measures = null;
                        views.contentLayout.setVisibility(View.GONE);
                        views.scrollView.setVisibility(View.VISIBLE);
                        // Unchecked cast: the subclass's provider must deliver a T, otherwise a
                        // ClassCastException surfaces when the subclass's onDataLoaded override is
                        // reached.
                        onDataLoaded((T) model);
                    }
                    else
                    {
                        measures = model.missingMeasures;
                        views.contentLayout.setVisibility(View.VISIBLE);
                        views.scrollView.setVisibility(View.GONE);
                        StringBuilder b = new StringBuilder();
                        for (ColoredDefinition e : measures)
                        {
                            if (b.length() > 0)
                            {
                                b.append(", ");
                            }
                            b.append(DriveUtils.getDisplayName(e, (ScreenComponent) getScreen()));
                        }
                        // Localized prefix, one space, then the joined names.
                        views.valueText.setText(((ScreenComponent) getScreen()).getString(StringResourceIds.km_csduwjxgks_dibsbhl_yyjwmkepvnc_wyxc) + " " + b);
                    }
                }
            }
        });
        ((BodyIndexFragment)getParentFragment()).contentFragment = this;
        presenter.execute(new Period[]{((BodyIndexFragment)getParentFragment()).period});
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.km_zwasgnrl_iquilamiw_nubi, container, false);
        Views views = new Views();
        views.progressLayout = rootView.findViewById(AppIds.yrhaweemLeqhuw);
        views.contentLayout = rootView.findViewById(AppIds.km_csduwjxgk_hdpcy);
        views.valueText = rootView.findViewById(AppIds.km_csduwjxgk_hdpcy_xjso);
        views.button = rootView.findViewById(AppIds.km_csduwjxgk_hdpcy_uidBnw);
        views.scrollView = rootView.findViewById(AppIds.km_csduwjxgk_priwLts);
        this.views = views;

        View contentView = createContentView(inflater);
        // The subclass's content is inserted once per view creation, inside the scroll view that
        // the callback shows for complete results.
        views.scrollView.addView(contentView);

        views.button.setText(((ScreenComponent) getScreen()).getString(StringResourceIds.lx_vztfiw_swd));
        views.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                ((ScreenComponent) getScreen()).fragmentChanger.prepare(MeasurementsFragment.class).show(measures);
            }
        });

        return rootView;
    }

    /**
     * Subclass hooks: the provider to load from, the view built once for the scroll area, and the
     * handler for complete results.
     */
    public abstract ManagedProgressListener getDataProvider();

    public abstract View createContentView(LayoutInflater inflater);

    public abstract void onDataLoaded(T model);
}
