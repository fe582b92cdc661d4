/*
 * Premium purchase screen that reads ownership from the "for" preference once its activity exists.
 * The restore listener can later raise that flag when the premium product shows up among loaded
 * purchases. perform dismisses the fragment changer and sends the flag as the fragment result, and
 * the restore listener calls it as soon as the product is found.
 */
package billing.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.base.ActionHandler;

import app.base.FragmentArgs;

import app.main.BaseActivity;

import app.main.NavigationActivity;

import services.AppServices;

import app.res.StringResourceIds;

import app.base2.ScreenComponent;

import actions.ActionValue;

import billing.BillingContract;

import java.util.LinkedHashMap;

public class PremiumFragment extends BillingFragment implements ActionHandler {
    // Whether the premium product is owned, read from the "for" preference
    public boolean proUnlocked = false;

    @Override
    public final boolean perform() {
        BaseActivity activity = (BaseActivity) this.getActivity();
        ScreenComponent component = (ScreenComponent) activity.screen;
        component.fragmentChanger.dismiss();
        boolean unlocked = this.proUnlocked;
        FragmentArgs<ActionValue, Boolean> adapter = this.adapter;
        // The result adapter is created on first use and kept, so repeated calls reuse the same
        // FragmentArgs.
        if (adapter == null) {
            adapter = new FragmentArgs<>(this);
            this.adapter = adapter;
        }
        // Sends the flag as it stands: true only if the preference or a loaded purchase showed
        // ownership.
        adapter.sendResult(Boolean.valueOf(unlocked));
        return true;
    }

    @Override
    public final LinkedHashMap createProductMap(BillingContract connection) {
        final LinkedHashMap productMap = new LinkedHashMap();
        Context context = this.getContext();
        String productId = AppServices.getLocalizedString(StringResourceIds.bkn_ura, context);
        ScreenComponent screen = ((BaseActivity) this.getActivity()).screen;
        productMap.put(productId, new PremiumInfoTable(connection, screen));
        return productMap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity activity = (BaseActivity) this.getActivity();
        activity.setToolbarVisible(true);
        BaseActivity baseActivity = (BaseActivity) this.getActivity();
        // The host must be a NavigationActivity as well as a BaseActivity, or this cast fails.
        NavigationActivity navigationActivity = (NavigationActivity) baseActivity;
        navigationActivity.onDismissed();
        // Read here because a context is needed; the restore listener may later set it to true but
        // never back to false.
        this.proUnlocked = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("for", false);
    }

    @Override
    public BillingContract.BillingListener createBillingListener() {
        PurchaseRestoreListener restoreListener = new PurchaseRestoreListener(this, (BaseActivity) this.getActivity());
        return restoreListener;
    }
}
