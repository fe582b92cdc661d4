/*
 * Sets the toolbar title and hides bottom navigation in onCreate, and reapplies toolbar elevation
 * on each resume. Results go through a lazily created ParameterizedFragmentHelper. Finalizing the
 * fragment sends None.NONE and then pops it off the fragment changer.
 */
package com.drabedex.body.fragments;

import android.os.Bundle;

import com.drabedex.android.app.BaseActivity;
import com.drabedex.android.app.FragmentFinalizer;
import com.drabedex.android.app.ParameterizedFragment;
import com.drabedex.android.app.ParameterizedFragmentHelper;
import com.drabedex.utils.system.android.activity.ElevatedToolbarActivity;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;

/**
 * Adapts the library MoreDrabedexFragment to BodyActivity. It sets the toolbar and bottom navigation
 * and returns None when closed.
 */
public class MoreDrabedexFragment extends com.drabedex.morecaynax.fragment.MoreDrabedexFragment implements ParameterizedFragment<None, None>, FragmentFinalizer
{
    /**
     * Assumes the host is a BodyActivity; any other host throws ClassCastException here.
     */
    public BodyActivity getBaseActivity()
    {
        return (BodyActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle    (getBaseActivity().getHelper().getString(R.string.lx_hfvuajxahn_doaeCudnmr));
        setSubtitle (null);
        getBaseActivity().setToolbarVisibility(true);
        setBottomNavigationVisibility(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skips the elevation call while detached; when attached, the host must be an
        // ElevatedToolbarActivity or the cast fails.
        if(getActivity()!=null)
            ((ElevatedToolbarActivity) getActivity()).setToolbarElevation();
    }

    public void setBottomNavigationVisibility(boolean visibility)
    {
        BodyActivity baseActivity = getBaseActivity();
        if(baseActivity!=null)
            baseActivity.setBottomNavigationVisibility(visibility);
    }

    public void setSubtitle(String title)
    {
        // Does nothing if the fragment is detached or the activity has no support action bar;
        // setTitle follows the same rule.
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity!=null)
        {
            if (activity.getSupportActionBar() != null)
            {
                activity.getSupportActionBar().setSubtitle(title);
            }
        }
    }

    public void setTitle(final String title)
    {
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity!=null)
        {
            if (activity.getSupportActionBar() != null)
            {
                activity.getSupportActionBar().setTitle(title);
            }

        }
    }

    /**
     * Created on first use by getParameterizedFragmentHelper, so code should go through that
     * getter and not read this field directly.
     */
    public ParameterizedFragmentHelper<None, None> parameterizedFragmentHelper;
    public final ParameterizedFragmentHelper<None, None> getParameterizedFragmentHelper()
    {
        if(parameterizedFragmentHelper == null)
            parameterizedFragmentHelper = new ParameterizedFragmentHelper<>(this);

        return parameterizedFragmentHelper;
    }

    public void returnResult(None result)
    {
        getParameterizedFragmentHelper().returnResult(result);
    }

    @Override
    public boolean finalizeFragment()
    {
        // Sends the result before popping, so the caller is notified first. Returning true tells
        // the caller that finalization was handled here.
        returnResult(None.NONE);
        getBaseActivity().getHelper().getFragmentChanger().popFragment();
        return true;
    }
}
