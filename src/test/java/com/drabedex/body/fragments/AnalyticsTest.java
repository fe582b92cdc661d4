/*
 * Checks that showing a fragment which implements AnalyticsScreen gets reported. The screen's name
 * string must become FirebaseAnalytics' currentScreen, and a "<name> - Show()" line must appear in
 * the Crashlytics logs. The fragment is kept minimal, with an empty layout, so only the fragment
 * changer's reporting runs.
 */
package com.drabedex.body.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
    /**
     * A screen that names itself the way the history screen does.
     */
    public static class NamedScreen extends BMBaseFragment<None, None, None> implements AnalyticsScreen
    {
        @Override
        public int getScreenName()
        {
            // Returns a string resource id, not text. The test resolves the same id with getString
            // to know which name to expect.
            return R.string.km_mhrqyw_zbswfrh;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // An empty FrameLayout is enough, because only the show path is under test.
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * Showing a named screen sets it as the current analytics screen and leaves a breadcrumb.
     */
    @Test
    public void shownScreenIsLogged()
    {
        BodyActivity activity = Robolectric.buildActivity(BodyActivity.class).setup().get();
        activity.getHelper().getFragmentChanger().show((Class) NamedScreen.class);
        // Runs the queued main-thread work so the fragment transaction and its reporting finish
        // before the asserts.
        ShadowLooper.idleMainLooper();

        String name = activity.getString(R.string.km_mhrqyw_zbswfrh);
        assertEquals(name, FirebaseAnalytics.getInstance(activity).currentScreen);
        assertTrue(FirebaseCrashlytics.getInstance().logs.contains(name + " - Show()"));
    }
}
