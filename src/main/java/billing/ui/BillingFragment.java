/*
 * Billing screen fragment that builds its product map, billing configuration and purchase listener
 * from the host activity's screen component. On creation it sets the action bar title, calls r()
 * on the action bar, clears the busy state and creates an AdFactory in mode 2. Each resume asks
 * the activity to refresh. The product map has a single entry, keyed by the localized premium
 * product id and rendered by PremiumInfoTable.
 */
package billing.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.FragmentArgs;
import app.base.FragmentContract;

import app.billing.BaseBillingFragment;

import app.main.BaseActivity;

import app.res.StringResourceIds;

import app.view.AdFactory;

import app.base2.ScreenComponent;

import services.AppServices;

import actions.ActionValue;

import billing.BillingContract;

import common.ProductCatalog;

import java.util.LinkedHashMap;

public class BillingFragment extends BaseBillingFragment implements FragmentContract<ActionValue, Boolean> {
    /**
     * Never assigned in this class; PremiumFragment creates it on first use.
     */
    public FragmentArgs<ActionValue, Boolean> adapter;

    @Override
    public LinkedHashMap createProductMap(BillingContract connection) {
        // LinkedHashMap keeps insertion order, so products are listed in the order they are put.
        final LinkedHashMap productMap = new LinkedHashMap();
        Context context = this.getContext();
        String productId = AppServices.getLocalizedString(StringResourceIds.bkn_ura, context);
        // The host activity must be a BaseActivity, or the cast fails.
        ScreenComponent screen = ((BaseActivity) this.getActivity()).screen;
        productMap.put(productId, new PremiumInfoTable(connection, screen));
        return productMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = (BaseActivity) this.getActivity();
        String title = activity.screen.getString(StringResourceIds.lx_hfvuajxahn_GecPki);
        app.base.BaseActivity baseActivity;
        baseActivity = (app.base.BaseActivity) this.getActivity();
        // The action bar is looked up again and null-checked for each step, so a missing activity
        // or action bar skips the title and r() without failing.
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().s(title);
        }
        baseActivity = (app.base.BaseActivity) this.getActivity();
        if (baseActivity != null && baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().r();
        }
        activity = (BaseActivity) this.getActivity();
        if (activity != null) {
            activity.setBusy(false);
        }
        BaseActivity baseActivity2 = (BaseActivity) this.getActivity();
        ScreenComponent component = (ScreenComponent) baseActivity2.screen;
        int mode = 2;
        // Mode 2 is the same value PremiumInfoTable.createHelper passes.
        this.adFactory = new AdFactory(component, mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // 0xFFEEEEEE, light grey
        view.setBackgroundColor(-1118482);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (BaseActivity) this.getActivity();
        // refreshState runs only while the fragment is attached to an activity.
        if (activity != null) {
            activity = (BaseActivity) this.getActivity();
            activity.refreshState();
        }
    }

    @Override
    public BillingContract.BillingConfig createBillingConfig() {
        // The product list comes from the activity's screen component through ProductCatalog.
        return new BillingContract.BillingConfig(ProductCatalog.productsFor(((BaseActivity) this.getActivity()).screen));
    }

    @Override
    public BillingContract.BillingListener createBillingListener() {
        // This listener saves ownership to preferences when products load; PremiumFragment
        // replaces it with a restore listener.
        PurchaseSaveListener saveListener = new PurchaseSaveListener((BaseActivity) this.getActivity());
        return saveListener;
    }
}
