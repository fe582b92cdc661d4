/*
 * Host screen with two spinners and a container: one spinner picks the history period, and the
 * other picks which body-index fragment fills the container. The index choice is held in indexType
 * and applied by showIndexFragment, which runs once when the activity is created and again from
 * IndexTypeSelectListener on each new choice. The period choice is held in period, and
 * PeriodSelectListener pushes it to the content fragment when one is set. typeSpinner is the one
 * filled with periods, and periodSpinner the one filled with index types.
 */
package app.bmi;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.action.ActionValue;
import app.base2.ScreenComponent;
import app.common.Period;
import app.res.AppIds;
import app.res.LayoutRes;
import app.res.ResDrawables;
import app.res.StringResourceIds;
import app.screens.BaseFragment;
import app.user.Indicator;
import com.drabedex.drive.DriveUtils;

import java.util.ArrayList;
import java.util.List;

public class BodyIndexFragment extends BaseFragment<ActionValue, ActionValue, ActionValue>
{
    /**
     * Starts at YEAR; the period spinner's initial selection is this value's ordinal.
     */
    public Period period = Period.YEAR;
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Builds the content fragment for the current indexType, which is BMI unless it was
        // changed earlier.
        showIndexFragment();
    }

    /**
     * Starts at BMI, which is position 0 of the index-type spinner, so the initial selection and
     * the shown fragment agree.
     */
    public Indicator indexType = Indicator.BMI;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        setBottomBarVisibility(Visibility.GONE);
        setTitle(this.getScreen().getString(StringResourceIds.km_hfvuajxahn_znmivuyodm));
        setHomeEnabled(true);
    }

    /**
     * PeriodSelectListener forwards a new period only when this is non-null, and then casts it to
     * MeasureInputFragment.
     */
    public AdViewIds contentFragment;

    /**
     * Inner class so that toString can reach the host's screen for the localized period label the
     * ArrayAdapter displays.
     */
    public final class PeriodItem
    {
        public final Period period;

        public PeriodItem(Period p)
        {
            period = p;
        }

        @Override
        public final String toString()
        {
            return DriveUtils.getStatusText(period, (ScreenComponent)BodyIndexFragment.this.getScreen());
        }
    }
    
    /**
     * Pairs an Indicator with the label the ArrayAdapter shows through toString.
     */
    public final class IndexTypeItem
    {
        public final Indicator indexType;
        public final String label;

        public IndexTypeItem(Indicator p, String label)
        {
            indexType = p;
            this.label = label;
        }

        @Override
        public final String toString()
        {
            return label;
        }
    }

    public final class SpinnerViews
    {
        public Spinner typeSpinner;
        public Spinner periodSpinner;
        public FrameLayout container;
    }
    public SpinnerViews views;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View               rootView = inflater.inflate(LayoutRes.km_zwasgnrl_iquilamiws,   container, false);
        SpinnerViews vIds      = new SpinnerViews();
                     vIds.typeSpinner = (Spinner) rootView.findViewById(AppIds.km_csduwjxgks_uaceRusgqSymfgeu);
                     vIds.periodSpinner = (Spinner) rootView.findViewById(AppIds.km_csduwjxgks_znmivuyodSymfgeu);
                     vIds.container = (FrameLayout) rootView.findViewById(AppIds.km_csduwjxgks_towttcsed);
                     views = vIds;

        // Items are added in Period.values() order, so a period's ordinal is also its spinner
        // position, which setSelection relies on.
        ArrayAdapter adap1 = new ArrayAdapter<>(getActivity(), LayoutRes.km_bnsfiac_lplennr_znlfya_amep);
        adap1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        List<PeriodItem> items = new ArrayList<>();
        for(Period p:Period.values())
            items.add(new PeriodItem(p));
        adap1.addAll(items);
        views.typeSpinner.setAdapter(adap1);
        views.typeSpinner.setSelection(period.ordinal());
        // The listener ignores a selection equal to the current period, so the spinner's initial
        // callback for the preselected item does nothing.
        views.typeSpinner.setOnItemSelectedListener(new PeriodSelectListener(this, adap1));
        
        Drawable drawableSpinner = getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha);
        // The drawable is wrapped and mutated before tinting so that the tint, -1 or opaque white
        // as an ARGB int, stays on this copy and not on the shared resource state.
        final Drawable mutatedDrawable = DrawableCompat.wrap(drawableSpinner).mutate();
        DrawableCompat.setTint(mutatedDrawable, -1);
        views.typeSpinner.setBackgroundDrawable(mutatedDrawable);

        ArrayAdapter adap2 = new ArrayAdapter<>(getActivity(), LayoutRes.km_bnsfiac_lplennr_znlfya_amep);
        adap2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Array order fixes the spinner positions; BMI is position 0, matching the default
        // indexType selected just below.
        IndexTypeItem[] indexTypes = { new IndexTypeItem(Indicator.BMI, getScreen().getString(StringResourceIds.km_csduwjxgks_smr)),
                                                       new IndexTypeItem(Indicator.WHR, getScreen().getString(StringResourceIds.km_csduwjxgks_nha)),
                                                       new IndexTypeItem(Indicator.WHtR, getScreen().getString(StringResourceIds.km_csduwjxgks_nhcr)),
                                                       new IndexTypeItem(Indicator.BAI, getScreen().getString(StringResourceIds.km_csduwjxgks_sar)),
                                                       new IndexTypeItem(Indicator.BODY_FAT_NAVY, getScreen().getString(StringResourceIds.km_csduwjxgks_somyFuyNmph)),
                                                       new IndexTypeItem(Indicator.BODY_FAT_YMCA, getScreen().getString(StringResourceIds.km_csduwjxgks_somyFuyYywj))
                                                     };
        adap2.addAll(indexTypes);
        views.periodSpinner.setAdapter(adap2);
        views.periodSpinner.setSelection(0);
        // Like the period listener, this one returns early when the chosen type equals indexType,
        // so the initial callback does not rebuild the fragment.
        views.periodSpinner.setOnItemSelectedListener(new IndexTypeSelectListener(this, adap2));
        
        Drawable drawableSpinner2 = getContext().getResources().getDrawable(ResDrawables.abc_spinner_mtrl_am_alpha);
        final Drawable mutatedDrawable2 = DrawableCompat.wrap(drawableSpinner2).mutate();
        DrawableCompat.setTint(mutatedDrawable2, -1);
        views.periodSpinner.setBackgroundDrawable(mutatedDrawable2);
        
        return rootView;
    };
    
    public final void showIndexFragment()
    {
        // Each if is independent, and an Indicator not listed leaves fragment null. As written,
        // WHtR is served by BmiCategories and BAI by HipRatioFragment.
        BaseIndexFragment fragment = null;

        if (indexType == Indicator.BMI)
            fragment = new BmiFragment();

        if (indexType == Indicator.WHR)
            fragment = new WaistHipRatioFragment();

        if (indexType == Indicator.WHtR)
            fragment = new BmiCategories();

        if (indexType == Indicator.BAI)
            fragment = new HipRatioFragment();

        if (indexType == Indicator.BODY_FAT_NAVY)
            fragment = new BodyFatFragment();

        if (indexType == Indicator.BODY_FAT_YMCA)
            fragment = new BodyFatYmcaFragment();

        FragmentManager fragmentManager        = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever index fragment sits in the container and adds the new one under
        // this host's child manager; commit applies it asynchronously.
        fragmentTransaction.replace(AppIds.km_csduwjxgks_towttcsed, fragment, null);
        fragmentTransaction.commit();

    }
}
