package com.drabedex.body.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabedex.android.app.BaseFragment;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.billing.BillingFragmentOnStart;
import com.drabedex.body.core.data.service.RepositoryProvider;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;
import com.drabedex.body.permission.BmPermissionHandler;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the program's screens: builds the screen's FragmentHelper and gives access to the
 * activity's toolbar, bottom bar and snackbars.
 */
public abstract class BMBaseFragment<Param, Result, State> extends BaseFragment<Param, Result, FragmentHelper>
        implements AnalyticsScreen
{
    /**
     * Where the toolbar keeps its shadow while this screen is shown.
     */
    public enum Elevation
    {
        PHONE, TABLET, GONE
    }

    public List<Elevation> toolbarElevation = Arrays.asList(Elevation.PHONE, Elevation.TABLET);

    @Override
    public FragmentHelper createFragmentHelper(Bundle savedInstanceState)
    {
        return new FragmentHelper(this, getBaseActivity(), getLifeCycle(), savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getBaseActivity().setToolbarElevation();
    }

    /**
     * No screen event unless the screen names itself.
     */
    @Override
    public int getScreenName()
    {
        return -1;
    }

    /**
     * Called on the shown screen after the current profile changed.
     */
    public void onChangeUserProfile()
    {
    }

    public void invalidateOptionsMenu()
    {
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    public FragmentHelper getHelper_2()
    {
        return getHelper();
    }

    public FragmentHelper getFragmentHelper()
    {
        return getHelper();
    }

    public BodyActivity getBaseActivity()
    {
        return (BodyActivity) getActivity();
    }

    public BmPermissionHandler getPermissionHandler()
    {
        return getBaseActivity().getPermissionHandler();
    }

    public RepositoryProvider getRepositories()
    {
        return getHelper().getRepositories();
    }

    public String getTranslatedString(int id)
    {
        return getHelper().getString(id);
    }

    public void setToolbarVisibility(boolean visibility)
    {
        getBaseActivity().setToolbarVisibility(visibility);
    }

    public void setBottomNavigationVisibility(boolean visibility)
    {
        getBaseActivity().setBottomNavigationVisibility(visibility);
    }

    public void setToolBarElevationVisibility(Elevation... elevation)
    {
        toolbarElevation = Arrays.asList(elevation);
        if (isResumed())
            getBaseActivity().setToolbarElevation();
    }

    public void showToast(int textId, int duration)
    {
        getHelper().showToast(textId, duration);
    }

    /**
     * Offers Get Pro: a snackbar whose action opens the purchase screen.
     */
    public void showGetProSnackbar()
    {
        View view = getView();
        if (view == null)
            return;
        Snackbar.make(view, getHelper().getString(R.string.km_uaaufjfdxIqPrx), Snackbar.LENGTH_INDEFINITE)
                .setAction(getHelper().getString(R.string.lx_hfvuajxahn_GecPki), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        getHelper().getFragmentChanger().show(BillingFragmentOnStart.class);
                    }
                })
                .show();
    }

    public void showSummarySnackbar(String text)
    {
        showSummarySnackbar(text, Snackbar.LENGTH_LONG);
    }

    public void showSummarySnackbar(String text, int duration)
    {
        View view = getView();
        if (view != null)
            Snackbar.make(view, text, duration).show();
    }
}
