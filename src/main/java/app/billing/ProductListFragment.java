/*
 * Base fragment that shows store products in a RecyclerView with loading and error views, and
 * leaves product types, the product id map and detail querying to subclasses. reloadProducts reads
 * cached ids for the first product type and queries them, with a ProductQueryRunnable that goes on
 * to the second type. With no first-type ids it queries the second type directly, and with neither
 * it shows an error. A connectivity receiver registered in onCreate reloads when the network
 * returns; onDestroy unregisters it and destroys the billing manager. All view changes go through
 * runOnUiThread using the small updater runnables.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import payments.BillingManager;
import payments.ResumeTask;
import app.purchase.list.SubscriptionAdapter;
import app.resids.DimenIds;
import resids.LayoutIds;
import app.resids.ViewIds;
import util.ActivityHelper;
import view.StringProvider;
import app.view.TaskBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ProductListFragment extends Fragment {
    public BillingManager billingManager;
    public RecyclerView productList;
    public TextView errorView;
    public View loadingView;
    public ProductListAdapter adapter;
    public StringProvider stringProvider;

    /**
     * Reacts to connectivity broadcasts between registration in onCreate and unregistration in
     * onDestroy.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (isActive() && ActivityHelper.isNetworkAvailable(context)) {
                BillingManager bm = billingManager;
                // A reload happens only when a billing manager exists and its responseCode is 0,
                // so a network change before successful setup does nothing.
                if (bm != null && bm.responseCode == 0) {
                    getActivity().runOnUiThread(new LoadingStateUpdater(ProductListFragment.this, true));
                    reloadProducts();
                }
            }
        }
    };

    /**
     * The loading state set here is cleared later by the posted runnables, or directly below when
     * there are no ids to query.
     */
    public final void reloadProducts() {
        getActivity().runOnUiThread(new LoadingStateUpdater(this, true));
        if (isActive()) {
            ArrayList<Object> displayList = new ArrayList<>();
            ProductListAdapter listAdapter = adapter;
            SubscriptionAdapter skuQuery = new SubscriptionAdapter(listAdapter, buildSkuMap(billingManager));
            // The adapter takes the new SubscriptionAdapter as its presenter, replacing any
            // presenter from an earlier reload.
            listAdapter.presenter = skuQuery;
            TaskBase tm = skuQuery.cache;

            // Index 0 of getProductTypes is queried first, and a ProductQueryRunnable is passed as
            // the completion step that queries index 1 into the same displayList.
            ArrayList<String> inAppSkus = tm.query(getProductTypes()[0]);
            if (inAppSkus.size() > 0) {
                processSkuDetails(displayList, inAppSkus, getProductTypes()[0], new ProductQueryRunnable(this, skuQuery, displayList));
            } else {
                ArrayList<String> subsSkus = tm.query(getProductTypes()[1]);
                if (subsSkus.size() > 0) {
                    // No completion step is passed, since the second type is the last one.
                    processSkuDetails(displayList, subsSkus, getProductTypes()[1], null);
                } else {
                    if (isActive()) {
                        getActivity().runOnUiThread(new ErrorMessageUpdater(this, "No products to show."));
                    }
                    // This runs even when the fragment is no longer active, so the loading state
                    // still ends.
                    getActivity().runOnUiThread(new LoadingStateUpdater(this, false));
                }
            }
        }
    }

    /**
     * Also false while the fragment is being removed, so callbacks arriving during removal skip
     * their UI work.
     */
    public final boolean isActive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration needs the activity, so it is skipped when the fragment is not active; a
        // failure is only printed.
        if (isActive()) {
            try {
                getActivity().registerReceiver(connectivityReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract String[] getProductTypes();
    public abstract void processSkuDetails(List results, ArrayList skuIds, String skuType, ProductQueryRunnable onComplete);
    public abstract LinkedHashMap buildSkuMap(BillingManager bm);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_products, container, false);
        errorView = (TextView) view.findViewById(ViewIds.error_textview);
        productList = (RecyclerView) view.findViewById(ViewIds.list);
        loadingView = view.findViewById(ViewIds.screen_wait);
        adapter = new ProductListAdapter();
        productList.setAdapter(adapter);
        Resources res = getContext().getResources();
        // Spacing uses the header_gap and row_gap dimensions, read in pixels and truncated to int.
        productList.addItemDecoration(new SpacingItemDecoration(adapter, (int) res.getDimension(DimenIds.header_gap), (int) res.getDimension(DimenIds.row_gap)));
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (billingManager != null) {
            billingManager.destroy();
        }
        // Unregistering throws if the receiver was never registered, for example when onCreate
        // skipped registration; the catch only prints the exception.
        if (connectivityReceiver != null) {
            try {
                getActivity().unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work runs only after setup reported responseCode 0.
        if (billingManager != null && billingManager.responseCode == 0) {
            BillingManager bm = billingManager;
            bm.getClass();
            ResumeTask onSuccess = new ResumeTask(bm);
            // ResumeTask runs at once when the manager is connected; otherwise it is handed to
            // runWhenConnected.
            if (bm.connected) {
                onSuccess.run();
            } else {
                bm.runWhenConnected(onSuccess);
            }
        }
    }
}
