/*
 * Gives one fragment or one activity a single object for the services its screens need. Settings,
 * formatters, texts, locale and config are delegated to the shared Helper.getInstance(activity),
 * while analytics, a FragmentChanger and a RepositoryProvider are created for each instance. The
 * fragment constructor links its changer under the activity helper's changer and ties repositories
 * to the fragment; the activity constructor ties both to the activity. Strings are read through
 * the strings decryptor with the current activity as context. Saving state forwards to the
 * repository provider after the base class.
 */
package com.drabedex.body.fragments.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drabedex.android.app.BaseFragmentHelper;
import com.drabedex.android.app.LifeCycle;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.Config;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.MeasurementFormatter;
import com.drabedex.body.core.Texts;
import com.drabedex.body.core.ValueFormatter;
import com.drabedex.body.core.data.service.RepositoryProvider;
import com.drabedex.body.core.locale.LocaleManager;
import com.drabedex.body.core.settings.Settings;
import com.drabedex.body.fragments.Analytics;
import com.drabedex.utils.system.android.application.StringsDecryptor;
import com.drabedex.utils.system.android.application.StringsProvider;

public class FragmentHelper extends BaseFragmentHelper implements BodyMonitorHelper, StringsProvider
{
    public BodyActivity activity;
    public BodyMonitorHelper baseHelper;
    public RepositoryProvider repositoryProvider;
    public FragmentChanger fragmentChanger;
    public Analytics analytics;

    public FragmentHelper(Fragment fragment, BodyActivity activity, LifeCycle lifeCycle, Bundle savedInstanceState)
    {
        super(fragment, lifeCycle, activity);
        this.activity = activity;
        baseHelper = Helper.getInstance(activity);
        // FragmentChanger.onShowFragment logs through this object via getAnalytics.
        analytics = new Analytics(this);
        // Links this fragment's changer to the changer of the activity's own helper.
        fragmentChanger = new FragmentChanger(this, activity.getHelper().getFragmentChanger(), savedInstanceState);
        // Repositories are tied to the fragment here, and to the activity in the other
        // constructor.
        repositoryProvider = new RepositoryProvider(activity.getDataServiceBridge(), lifeCycle, savedInstanceState, fragment);
    }

    public FragmentHelper(BodyActivity activity, LifeCycle lifeCycle, Bundle savedInstanceState)
    {
        super(activity, lifeCycle, savedInstanceState);
        this.activity = activity;
        baseHelper = Helper.getInstance(activity);
        analytics = new Analytics(this);
        fragmentChanger = new FragmentChanger(this, savedInstanceState);
        repositoryProvider = new RepositoryProvider(activity.getDataServiceBridge(), lifeCycle, savedInstanceState, activity);
    }

    @Override
    public FragmentChanger getFragmentChanger()
    {
        return fragmentChanger;
    }

    public boolean hasValidContext()
    {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // just for null and finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
        } else {
            return getActivity() != null && !getActivity().isFinishing();
        }
    }

    @Override
    public String getString(int id)
    {
        // Text comes from the shared helper's strings decryptor, resolved against the current
        // activity.
        return baseHelper.getStringsDecryptor().getString(id, getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Base state is written first, then the repository provider writes to the same bundle.
        repositoryProvider.onSaveInstanceState(outState);
    }

    public String getString(int id, Object... args)
    {
        return baseHelper.getStringsDecryptor().getString(id, getActivity(), args);
    }

    public void showToast(int textId, int duration)
    {
        showToast(getString(textId), duration);
    }

    public void showToast(CharSequence text, int duration)
    {
        // Toasts are dropped silently when the activity is null, finishing or destroyed.
        if (hasValidContext())
            Toast.makeText(getActivity(), text, duration).show();
    }

    @Override
    public Context getContext()
    {
        // Returns the activity, which can be null when none is attached; getApplicationContext
        // comes from the shared helper instead.
        return getActivity();
    }

    public Analytics getAnalytics()
    {
        return analytics;
    }

    public RepositoryProvider getRepositories()
    {
        return repositoryProvider;
    }

    @Override
    public Settings getSettings()
    {
        return baseHelper.getSettings();
    }

    @Override
    public MeasurementFormatter getMeasurementFormatter()
    {
        return baseHelper.getMeasurementFormatter();
    }

    @Override
    public Context getApplicationContext()
    {
        return baseHelper.getApplicationContext();
    }

    @Override
    public StringsDecryptor getStringsDecryptor()
    {
        return baseHelper.getStringsDecryptor();
    }

    @Override
    public LocaleManager getLocaleManager()
    {
        return baseHelper.getLocaleManager();
    }

    @Override
    public Config getConfig()
    {
        return baseHelper.getConfig();
    }

    @Override
    public Texts getTexts()
    {
        return baseHelper.getTexts();
    }

    @Override
    public ValueFormatter getValueFormatter()
    {
        return baseHelper.getValueFormatter();
    }
}
