/*
 * Drives the launcher activity into the drawer's About screen and checks two things on its version
 * row. First, its summary must equal the versionName the package manager reports for the running
 * package. Second, the app-expiry flag in the settings cache must flip on the tenth tap and not
 * before. Starting the activity, opening a drawer item and reading the current fragment all go
 * through StartJobsTest, and the context comes from the base class.
 */
package com.drabedex.body.fragments;

import static com.drabedex.body.StartJobsTest.current;
import static com.drabedex.body.StartJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.PastFirstStartTest;
import com.drabedex.body.StartJobsTest;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.common.Gender;

/**
 * From the launcher activity: the drawer's About screen.
 */
public class AboutJobTest extends PastFirstStartTest
{
    /**
     * The version row shows the package's version; the expiry check stays on through nine taps on
     * it and is off after the tenth.
     */
    @Test
    public void showsVersionAndTenTapsTurnExpiryCheckOff() throws Exception
    {
        BodyActivity activity = StartJobsTest.start().get();
        StartJobsTest.openDrawerItem(activity, R.id.vego_anidxAip);

        AboutAppFragment about = (AboutAppFragment) current(activity);
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertEquals(versionName, about.prfVersion.getSummary());

        CachePreference cache = Helper.getInstance(context).getSettings().getCache();
        // Taps go to the row's outer container view, which is the view that takes the click. Nine
        // taps must leave isCheckAppExpired true, so the flag changes on exactly the tenth.
        for (int i = 0; i < 9; i++)
            about.prfVersion.findViewById(R.id.preference_layOuterContainer).performClick();
        assertTrue(cache.isCheckAppExpired());
        about.prfVersion.findViewById(R.id.preference_layOuterContainer).performClick();
        assertFalse(cache.isCheckAppExpired());
    }
}
