/*
 * Swaps fragments through the base changer, uses R.id.vabh_cahcifm as the container id for detail
 * fragments, and logs an analytics show event whenever a shown fragment is an AnalyticsScreen,
 * using the analytics owned by the FragmentHelper passed in.
 */
package com.drabedex.body.fragments.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.body.fragments.Analytics;
import com.drabedex.body.fragments.AnalyticsScreen;
import com.drabedex.body.ui.R;

public class FragmentChanger extends BaseFragmentChanger
{
    public FragmentHelper fragmentHelper;

    /**
     * FragmentHelper's fragment constructor uses this overload, passing the activity helper's
     * changer as mainSuperChanger.
     */
    public FragmentChanger(FragmentHelper fragmentHelper, BaseFragmentChanger mainSuperChanger, Bundle savedInstanceState)
    {
        super(fragmentHelper, mainSuperChanger, savedInstanceState);
        this.fragmentHelper = fragmentHelper;
    }

    public FragmentChanger(FragmentHelper fragmentHelper, Bundle savedInstanceState)
    {
        super(fragmentHelper, savedInstanceState);
        this.fragmentHelper = fragmentHelper;
    }

    @Override
    public int getDetailsLayoutId()
    {
        return R.id.vabh_cahcifm;
    }

    @Override
    public void onShowFragment(Fragment fragment)
    {
        // The base handling runs before the analytics event is logged.
        super.onShowFragment(fragment);
        if(fragment != null && (fragment instanceof AnalyticsScreen))
        {
            AnalyticsScreen analyticsScreen = (AnalyticsScreen)fragment;
            fragmentHelper.getAnalytics().logScreenEvent(analyticsScreen, Analytics.Event.SHOW);
        }
    }
}
