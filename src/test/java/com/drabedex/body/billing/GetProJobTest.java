/*
 * Runs the billing screen from the launcher activity in the state PastFirstStartTest sets up, with
 * the real billing library. The first test reaches BillingFragmentOnStart through the drawer. It
 * checks that, with no store present, the manager reports BILLING_UNAVAILABLE and the screen swaps
 * its waiting view for the error view. The second test builds a BillingManager directly with the
 * app's key joined from its two parts. It feeds the manager a purchase whose signature doesn't
 * match that key, then checks that the listener receives nothing.
 */
package com.drabedex.body.billing;

import static com.drabedex.body.StartJobsTest.current;
import static com.drabedex.body.StartJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drabedex.android.utils.billing.BillingManager;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.PastFirstStartTest;
import com.drabedex.body.StartJobsTest;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.iap.StAppKeyPart1;
import com.drabedex.body.iap.StAppKeyPart2;
import com.drabedex.body.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.Gender;

/**
 * From the launcher activity: the drawer's Get Pro screen asks the real billing library, which
 * finds no store here.
 */
public class GetProJobTest extends PastFirstStartTest
{
    /**
     * With no store the screen leaves its wait state for the error view, lists nothing, and the
     * app stays unpaid.
     */
    @Test
    public void drawerGetProReportsNoStoreAndStaysUnpaid()
    {
        // The start goes straight to the main screens, since the setup already answered the
        // first-start steps.
        BodyActivity activity = StartJobsTest.start().get();
        // Opens the Get Pro screen through the drawer item, as a user would.
        StartJobsTest.openDrawerItem(activity, R.id.vego_nmprksmire_pemjwo);

        BillingFragmentOnStart screen = (BillingFragmentOnStart) current(activity);
        // The billing client found no store, so the manager never becomes ready.
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, screen.getBillingManager().getBillingClientResponseCode());
        assertFalse(screen.getBillingManager().isReady());
        // The error view is visible while both the loading view and the list stay hidden.
        assertEquals(View.VISIBLE, screen.mErrorTextView.getVisibility());
        assertEquals(View.GONE, screen.mLoadingView.getVisibility());
        assertEquals(View.GONE, screen.mRecyclerView.getVisibility());
        // The stored flag stays false, so the app counts as unpaid.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("for", false));
    }

    /**
     * A purchase the store would report counts only when its signature checks against the app's
     * key: a forged one is not passed on, so the screen's listener never sees it.
     */
    @Test
    public void purchaseWithoutValidSignatureIsNotPassedOn() throws Exception
    {
        BodyActivity activity = StartJobsTest.start().get();
        // The public key is the two key parts joined in this order.
        String appKey = new StAppKeyPart1().getKey(activity.getHelper()) + new StAppKeyPart2().getKey(activity.getHelper());
        final List<Purchase> passedOn = new ArrayList<>();
        // The listener only records what the manager passes on to onPurchasesUpdated.
        BillingManager manager = new BillingManager(activity, appKey, new BillingManager.BillingUpdatesListener()
        {
            @Override
            public void onBillingClientSetupFinished()
            {
            }

            @Override
            public void onConsumeFinished(String token, int result)
            {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases)
            {
                passedOn.addAll(purchases);
            }

            @Override
            public void onBillingConnectionFailed(int resultCode)
            {
            }
        });
        // A purchase in the shape the store sends, with its state set to purchased.
        String json = "{\"productId\":\"bkn_ura\",\"purchaseToken\":\"t\",\"purchaseState\":0}";
        // Called straight on the manager with an OK result, as the billing client would call it.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(json, "c2lnbmF0dXJl")));
        // The purchase failed the check and was held back; the listener received nothing.
        assertTrue(passedOn.isEmpty());
    }
}
