/*
 * Opens the promo apps screen in the launcher activity and checks the list the bundled asset
 * produces. The list must have eight entries, a group header followed by seven apps. App names
 * must start with "promo_".
 */
package com.drabedex.body.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.BodyActivity;
import com.drabedex.promo.apps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreDrabedexFragmentTest
{
    /**
     * The list's address is not reachable here, so the bundled asset fills the list: one group
     * header and its seven apps, each with its bundled name.
     */
    @Test
    public void listsTheAssetApps() throws Exception
    {
        BodyActivity activity = Robolectric.buildActivity(BodyActivity.class).setup().get();
        activity.getHelper().getFragmentChanger().show(MoreDrabedexFragment.class);
        RecyclerView list = null;
        // The list fills asynchronously. The loop idles the main looper and sleeps 50 ms, up to 50
        // times (about 2.5 s of real time), and stops once the RecyclerView exists and has an
        // adapter.
        for (int i = 0; i < 50 && (list == null || list.getAdapter() == null); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            list = activity.findViewById(R.id.promoApps_lstApps);
        }
        assertEquals(8, list.getAdapter().getItemCount());

        // A tall, exact layout makes the RecyclerView create rows for every item, so child 1, the
        // first app after the header, is there to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        TextView name = list.getChildAt(1).findViewById(R.id.rowPromo_txtAppName);
        assertTrue(name.getText().toString().startsWith("promo_"));
    }
}
