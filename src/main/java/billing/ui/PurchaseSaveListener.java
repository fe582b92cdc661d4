/*
 * Billing listener that records premium ownership in the default shared preferences each time
 * purchases load. It then schedules the session's refresh runnable on the session handler.
 * Connection failures and setup completion are ignored.
 */
package billing.ui;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.android.billingclient.api.j_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.main.BaseActivity;

import app.main.SessionState;

import app.res.StringResourceIds;

import billing.BillingContract;

import services.AppServices;

public class PurchaseSaveListener implements BillingContract.BillingListener {
    /**
     * Used both as the preferences context and to reach the session state.
     */
    public final BaseActivity activity;

    public PurchaseSaveListener(BaseActivity activity) {
        this.activity = activity;
    }

    // Stores in the "for" preference whether the premium product is among the purchases, then refreshes the session
    @Override
    public void onProductsLoaded(ArrayList list) {
        Context activity = this.activity;
        // Resetting to false first means a purchase list without the premium product, including an
        // empty one, leaves the flag cleared.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("for", false).apply();
        Iterator iterator = list.iterator();
        while (true) {
            boolean available = iterator.hasNext();
            activity = this.activity;
            if (!available) {
                break;
            }
            j_2 item = (j_2) iterator.next();
            // Only the first entry of item.a() is compared with the localized premium id; several
            // matches just write true again.
            String freeTrialSku = (String) item.a().get(0);
            Context context = activity;
            String freeTrialSkuValue = AppServices.getLocalizedString(StringResourceIds.bkn_ura, context);
            available = freeTrialSkuValue.equals(freeTrialSku);
            if (available) {
                Context other = activity;
                PreferenceManager.getDefaultSharedPreferences(other).edit().putBoolean("for", true).apply();
            }
        }
        // activity still holds this.activity, so the cast back to BaseActivity always succeeds.
        SessionState state = ((BaseActivity) activity).getSessionState();
        Handler handler = state.handler;
        Runnable runnable = state.refresh;
        // Drops any refresh still queued on this handler before posting, so repeated loads do not
        // stack up refreshes.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public final void onBillingConnectionFailed2(int code, String message) {

    }

    @Override
    public final void onBillingSetupFinished() {

    }
}
