/*
 * Purchase listener for PremiumFragment. After the base class saves the premium flag, it also
 * marks the owning fragment as unlocked and completes it when the premium product is among the
 * loaded purchases.
 */
package billing.ui;

import android.content.Context;

import com.android.billingclient.api.j_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.main.BaseActivity;

import app.res.StringResourceIds;

import services.AppServices;

public final class PurchaseRestoreListener extends PurchaseSaveListener {
    public final PremiumFragment owner;

    public PurchaseRestoreListener(PremiumFragment owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public final void onProductsLoaded(ArrayList list) {
        // Base handling runs first, so the preference is written before the fragment is updated.
        super.onProductsLoaded(list);
        final PremiumFragment owner = this.owner;
        // Skipped when the fragment is already unlocked, so an owned product does not trigger
        // perform again from here.
        if (!owner.proUnlocked) {
            Iterator iterator = list.iterator();
            while (true) {
                boolean available = iterator.hasNext();
                if (!available) {
                    break;
                }
                j_2 item = (j_2) iterator.next();
                // Only the first entry of item.a() is compared with the localized premium product
                // id; an item whose list is empty makes get(0) fail.
                String freeTrialSku = (String) item.a().get(0);
                Context context = owner.getContext();
                String freeTrialSkuValue = AppServices.getLocalizedString(StringResourceIds.bkn_ura, context);
                available = freeTrialSkuValue.equals(freeTrialSku);
                if (available) {
                    owner.proUnlocked = true;
                }
            }
            // perform runs at most once per call, after the whole list has been scanned.
            boolean unlocked = owner.proUnlocked;
            if (unlocked) {
                owner.perform();
            }
        }
    }
}
