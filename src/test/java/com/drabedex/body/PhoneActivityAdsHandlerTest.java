/*
 * Drives PhoneActivityAdsHandler against a bare host activity that only has the two banner views
 * the handler looks up. The test first shows that asking for the banner does nothing until the
 * banner is allowed. Once it is allowed, the handler's chain ends on its house-ad module and the
 * ad container becomes visible. The house ad's random source is then replaced and the looper clock
 * is advanced, so rotation can be observed by comparing drawables. Disallowing the banner hides
 * the container at once.
 */
package com.drabedex.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.ads.R;
import com.drabedex.ads.banner.HomeAdModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhoneActivityAdsHandlerTest
{
    /**
     * Holds the banner area as BodyActivity's layout does: a hidden container and the label.
     */
    public static class HostActivity extends FragmentActivity
    {
        /**
         * The ids must match the ones the handler finds with findViewById. ad_main starts GONE, so
         * only the handler can make it visible.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            TextView info = new TextView(this);
            info.setId(com.drabedex.body.ui.R.id.ad_info);
            FrameLayout main = new FrameLayout(this);
            main.setId(com.drabedex.body.ui.R.id.ad_main);
            main.setVisibility(View.GONE);
            root.addView(info);
            root.addView(main);
            setContentView(root);
        }
    }

    /**
     * The network modules load nothing, so the chain falls through them to a house ad; every 30 s
     * the house ad is replaced (online, every second time after another try of the network modules).
     */
    @Test
    public void allowedBannerFallsBackToRotatingHouseAd()
    {
        FragmentActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The handler is built on the activity and reaches its views through it; onDestroy at the
        // end stops its timers.
        PhoneActivityAdsHandler handler = new PhoneActivityAdsHandler(activity);

        // Visibility is requested before the banner is allowed, so the container must stay GONE
        // even after the looper runs.
        handler.setBannerVisibility(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(com.drabedex.body.ui.R.id.ad_main).getVisibility());

        // Allowing first and then requesting visibility is the order that starts the module chain.
        handler.setBannerAllowed(true);
        handler.setBannerVisibility(true);
        ShadowLooper.idleMainLooper();

        // The chain fell through every network module, so the current module is the house-ad one
        // itself.
        assertSame(handler.homeAdModule, handler.currentAdModule);
        assertEquals(View.VISIBLE, activity.findViewById(com.drabedex.body.ui.R.id.ad_main).getVisibility());
        ImageView houseAd = activity.findViewById(R.id.mopub_id1);
        assertNotNull(houseAd);

        // A fixed sequence of picks, so the next ad is known to differ from the first.
        HomeAdModule home = handler.homeAdModule;
        // The field is swapped after the first ad is already shown, so only the later picks follow
        // seed 1.
        home.random = new Random(1);
        // Constant states stand for the images: two views showing the same drawable resource share
        // one.
        Set<Drawable.ConstantState> shown = new HashSet<>();
        // Four samples with 30 s between them cover three replacements.
        for (int i = 0; i < 4; i++)
        {
            // Each pass through the network modules makes a new house-ad view.
            houseAd = activity.findViewById(R.id.mopub_id1);
            shown.add(houseAd.getBackground().getConstantState());
            // Moves the looper clock 30 s and runs every task that falls due, which includes the
            // rotation timer.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        }
        // At least two different images were seen, so the rotation changed the picture at least
        // once.
        assertTrue(shown.size() > 1);

        handler.setBannerAllowed(false);
        // Checked without idling: disallowing hides the container synchronously.
        assertEquals(View.GONE, activity.findViewById(com.drabedex.body.ui.R.id.ad_main).getVisibility());
        handler.onDestroy();
    }
}
