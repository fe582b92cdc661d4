/*
 * Checks that the manifest's launcher entry resolves to BodyActivity and that, once set up, its
 * layout contains the view with id vabh_cahcifm.
 */
package com.drabedex.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.drabedex.body.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BodyActivityTest
{
    @Test
    public void launcherActivityShowsTheFragmentContainer()
    {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Fails if another activity is the first match for the launcher intent.
        assertEquals(BodyActivity.class.getName(), info.activityInfo.name);

        BodyActivity activity = Robolectric.buildActivity(BodyActivity.class, launcher).setup().get();
        // A null here means the layout set during onCreate lacks this container.
        assertNotNull(activity.findViewById(R.id.vabh_cahcifm));
    }
}
