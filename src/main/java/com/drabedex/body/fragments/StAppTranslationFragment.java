/*
 * Adapts the translation fragment to BodyActivity. In onCreate it takes the title through the
 * helper's strings decryptor, hides bottom navigation and clears the subtitle. It sets toolbar
 * elevation once the activity exists. Results go through a lazily created
 * ParameterizedFragmentHelper. Finalizing sends None.NONE and then pops the fragment.
 */
package com.drabedex.body.fragments;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.android.app.FragmentFinalizer;
import com.drabedex.android.app.ParameterizedFragment;
import com.drabedex.android.app.ParameterizedFragmentHelper;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.translator.fragment.v2.AppTranslationFragment;

public class StAppTranslationFragment extends AppTranslationFragment implements ParameterizedFragment<None, None>, FragmentFinalizer
{
    /**
     * Casts the host, so any host other than BodyActivity throws ClassCastException here.
     */
    public BodyActivity getBaseActivity()
    {
        return (BodyActivity) getActivity();
    }

    /**
     * Goes through getBaseActivity, so it needs an attached BodyActivity.
     */
    public final FragmentHelper getHelper()
    {
        return getBaseActivity().getHelper();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The elevation is applied only while an activity is attached.
        if(getActivity()!=null)
        {
            getBaseActivity().setToolbarElevation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title is read through the strings decryptor, not plain getString.
        setTitle(getHelper().getStringsDecryptor().getString(R.string.lx_hfvuajxahn_krjnlfftqAyt, getContext()));
        setBottomNavigationVisibility(false);
        setSubtitle(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void setBottomNavigationVisibility(boolean visibility)
    {
        BodyActivity baseActivity = getBaseActivity();
        if(baseActivity!=null)
        {
            baseActivity.setBottomNavigationVisibility(visibility);
        }
    }

    public void setSubtitle(String title)
    {
        // instanceof is false for a detached fragment (null activity) and for hosts without a
        // support action bar, so both cases are skipped without a cast failure.
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity activity = (AppCompatActivity) getActivity();

            if (activity.getSupportActionBar() != null)
            {
                activity.getSupportActionBar().setSubtitle(title);
            }
        }
    }

    public void setTitle(final String title)
    {
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity.getSupportActionBar() != null)
            {
                activity.getSupportActionBar().setTitle(title);
            }
        }
    }

    public ParameterizedFragmentHelper<None, None> parameterizedFragmentHelper;
    /**
     * Created on first use, so callers should use this getter and not the public field.
     */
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
        // Sends the empty result before popping so the caller is notified first. Returning true
        // marks finalization as handled.
        returnResult(None.NONE);
        getHelper().getFragmentChanger().popFragment();
        return true;
    }
}
