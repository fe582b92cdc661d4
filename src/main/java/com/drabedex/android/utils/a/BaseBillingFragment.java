/*
 * Shows purchasable products in a RecyclerView, loaded in two passes over the two SKU types from
 * getSkuTypes. When the billing manager reports ready through onManagerReady, or connectivity
 * returns, handleManagerAndUiReady shows the wait screen and querySkuDetails builds a fresh
 * adapter and UiManager, gets each type's SKU list from the delegates and calls the subclass's
 * addSkuRows, starting the second type from a Runnable after the first finishes. Implementations
 * such as BillingFragment feed each answer into initSkusList, which filters products, groups combo
 * bundles from getComboSkus, orders rows by the delegate keys and displays them. The views set in
 * onCreateView must exist before any of these calls.
 */
package com.drabedex.android.utils.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.android.utils.storeui.SkuRowData;
import com.drabedex.android.utils.storeui.UiManager;
import com.drabedex.android.utils.storeui.UiManagingDelegate;
import com.drabedex.android.utils.billing.BillingTexts;
import com.drabedex.android.utils.iap.R;
import com.drabedex.utils.antipiracy.NetworkStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBillingFragment extends Fragment
{
    private static final String TAG = "ContentValues";

    public View mLoadingView;
    /**
     * Recreated by every querySkuDetails call; initSkusList attaches it to the list only while the
     * list has no adapter.
     */
    public SkusAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public TextView mErrorTextView;
    /**
     * Set by subclasses; destroyed in onDestroy and asked to requery purchases in onResume once
     * ready.
     */
    public BaseBillingManager mBillingManager;

    /**
     * initSkusList checks both the title and the description with this, and skips a product if
     * either fails.
     */
    public abstract boolean isBillingItemTitleValid(String title);

    /**
     * querySkuDetails reads indexes 0 and 1, so at least two types are needed; index 0 is loaded
     * first and its rows come first.
     */
    public abstract String[] getSkuTypes();

    /**
     * Called from initSkusList when the built row list is empty.
     */
    public abstract void displayAnErrorIfNeeded();

    /**
     * Hides the loading view and shows the text; the list view is left as it is, and nothing
     * happens once the activity is unusable.
     */
    public void displayErrorMessage(String errorMessage)
    {
        if (!hasValidContext())
            return;

        mLoadingView.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(errorMessage);
    }

    /**
     * Expected to request details for skuList of querySkuType, add rows to the shared mSkuRowData
     * and then run runnable when it is not null; querySkuDetails uses that runnable to start the
     * second type.
     */
    public abstract void addSkuRows(final List<SkuRowData> mSkuRowData, final List<String> skuList, final String querySkuType, final Runnable runnable);

    public UiManager createUiManager(SkusAdapter mAdapter, BaseBillingManager mBillingManager)
    {
        return new UiManager(mAdapter, getUiDelegates(mBillingManager));
    }

    /**
     * Key order of this map fixes the row order in initSkusList, which calls it again, and the
     * values drive the UiManager.
     */
    public abstract LinkedHashMap<String, UiManagingDelegate> getUiDelegates(BaseBillingManager mBillingManager);

    /**
     * initSkusList reads this without a null check, so setBillingTexts must be called before
     * products load.
     */
    public BillingTexts mBillingTexts;
    /**
     * Registered in onCreate; only a change to an available network reloads, and a lost connection
     * is ignored.
     */
    public BroadcastReceiver mConnectivityChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!hasValidContext())
                return;

            if (NetworkStatus.isNetworkAvailable(context))
            {
                // Hides any earlier error before reloading; this needs the views from
                // onCreateView.
                setWaitScreen(true);
                mErrorTextView.setVisibility(View.GONE);

                Log.d(TAG, "handleManagerAndUiReady - mConnectivityChangeBroadcastReceiver");
                handleManagerAndUiReady();
            }
        }
    };

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public BaseBillingFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if(hasValidContext())
        {
            // A failed registration is printed and ignored, so the fragment still works, only
            // without reloading when the network returns.
            try{getActivity().registerReceiver(mConnectivityChangeBroadcastReceiver, mIntentFilter);}
            catch (Exception e){e.printStackTrace();}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The three views found here are the ones used by setWaitScreen, displayErrorMessage and
        // initSkusList.
        View view = inflater.inflate(R.layout.df_ffisbnnb_gasdw, container, false);
        mErrorTextView = (TextView) view.findViewById(R.id.error_textview);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLoadingView = view.findViewById(R.id.screen_wait);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (mBillingManager != null)
            mBillingManager.destroy();

        if (mConnectivityChangeBroadcastReceiver != null) {
            // Any exception, such as the receiver never having been registered or no activity
            // being attached, is printed and ignored.
            try{getActivity().unregisterReceiver(mConnectivityChangeBroadcastReceiver);}
            catch (Exception e){e.printStackTrace();}
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshes purchases on every resume, skipped until a manager exists and reports ready.
        if (mBillingManager != null && mBillingManager.isReady())
            mBillingManager.queryPurchases();
    }

    public void onManagerReady()
    {
        // If the manager becomes ready before onCreateView has run, nothing loads here; the
        // connectivity receiver can still start a load later.
        if (mRecyclerView != null)
        {
            Log.d(TAG, "handleManagerAndUiReady - onManagerReady");
            handleManagerAndUiReady();
        }
    }

    public final void handleManagerAndUiReady()
    {
        setWaitScreen(true);
        querySkuDetails();
    }


    /**
     * true hides the list and shows the loading view; false does the reverse.
     */
    public void setWaitScreen(boolean flag) {
        mRecyclerView.setVisibility(flag ? View.GONE : View.VISIBLE);
        mLoadingView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the current adapter's rows, for example after purchases change; before the first
     * query there is no adapter and nothing happens.
     */
    public void showRefreshedUi() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: with 2 SKUs of type 0 and 3 of type 1, addSkuRows runs for type 0 and its callback
     * then runs type 1 into the same list; with none of type 0, type 1 is queried at once; with
     * none of either, the message is shown and the loader hidden.
     */
    public void querySkuDetails()
    {
        if(!hasValidContext())
            return;

        Log.d(TAG, "querySkuDetails");
        // One list is shared by both passes, so the second type's rows are added after the
        // first's.
        final List<SkuRowData> dataList = new ArrayList<>();

        mAdapter = new SkusAdapter();
        final UiManager uiManager = createUiManager(mAdapter, mBillingManager);
        mAdapter.setUiManager(uiManager);

        final List<String> skuList = uiManager.getDelegatesFactory().getSkuList(getSkuTypes()[0]);

        if (skuList.size() > 0)
        {
            addSkuRows(dataList, skuList, getSkuTypes()[0], new Runnable()
            {
                @Override
                public void run()
                {
                    final List<String> skuList = uiManager.getDelegatesFactory().getSkuList(getSkuTypes()[1]);
                    if (skuList.size() > 0)
                    {
                        addSkuRows(dataList, skuList, getSkuTypes()[1], null);
                    }
                }
            });
        }
        else
        {
            final List<String> skuList1 = uiManager.getDelegatesFactory().getSkuList(getSkuTypes()[1]);
            if (skuList1.size() > 0)
            {
                addSkuRows(dataList, skuList1, getSkuTypes()[1], null);
            }
            else
            {
                displayErrorMessage("No products to show");
                setWaitScreen(false);
            }
        }
    }

    /**
     * Adds a header row, then one row per shown product. skusList holds the rows to show, keyed by
     * SKU, and skusListCombo holds rows for a combo whose main SKU has not arrived yet, keyed by
     * that main SKU.
     */
    public void initSkusList(List<SkuRowData> dataList, String skuType, List<BaseIapProductInfo> skuDetailsList)
    {
        // The one-time deals title is used only when skuType is the same object as the literal
        // "inapp" or "1"; any other value gets the subscriptions title.
        String title = skuType == "inapp" || skuType == "1"
                ? mBillingTexts.getText_OneTimeDeals()
                : mBillingTexts.getText_Subscriptions();
        dataList.add(new SkuRowData(title));
        LinkedHashMap<String, SkuRowData> skusList = new LinkedHashMap<>();
        LinkedHashMap<String, SkuRowData> skusListCombo = new LinkedHashMap<>();
        for (BaseIapProductInfo details : skuDetailsList)
        {
            // Products with a zero price are dropped.
            if(details.getPriceAmountMicros() == 0)
                continue;

            if (!isBillingItemTitleValid(details.getTitle()) || !isBillingItemTitleValid(details.getDescription()))
                continue;

            // Example with getComboSkus {"pack": ["pack","a","b"]} and details in the order a,
            // pack, b: a creates a row holding a copy of itself under skusListCombo["pack"]; pack
            // takes over that row, adds itself as a child and moves it to skusList; b is added to
            // it, giving one "pack" row with children a, pack and b.
            if (isComboSku(details.getSku()))
            {
                if (isComboMainSku(details.getSku()))
                {
                    if (skusListCombo.containsKey(details.getSku()))
                    {
                        // stergem ce e in skusListCombo si adaugam in skusList
                        skusListCombo.get(details.getSku()).setNewDetails(details);

                        skusListCombo.get(details.getSku()).addComboSkuRowData(new SkuRowData(details, 2, skuType));
                        skusList.put(details.getSku(), skusListCombo.get(details.getSku()));

                        skusListCombo.remove(details.getSku());
                    }
                    else
                    {
                        skusList.put(details.getSku(), new SkuRowData(details, 2, skuType));
                        skusList.get(details.getSku()).addComboSkuRowData(new SkuRowData(details, 2, skuType));
                    }

                }
                else
                {
                    // Combo members are matched by value in getComboSkus; a main SKU takes the
                    // combo branch only if it is also listed in some value array.
                    String comboMainSku = getMainSkuForComboSku(details.getSku());
                    if (skusList.containsKey(comboMainSku))
                    {
                        // combo sku
                        skusList.get(comboMainSku).addComboSkuRowData(new SkuRowData(details, 1, skuType));
                    }
                    else if (skusListCombo.containsKey(comboMainSku))
                    {
                        // combo sku
                        skusListCombo.get(comboMainSku).addComboSkuRowData(new SkuRowData(details, 1, skuType));
                    }
                    else
                    {
                        SkuRowData skuRowData = new SkuRowData(details, 2, skuType);
                        skuRowData.addComboSkuRowData(new SkuRowData(skuRowData));

                        // If the main SKU never arrives, this pending row stays in skusListCombo
                        // and is never shown, because only skusList is read below.
                        skusListCombo.put(comboMainSku, skuRowData);

                    }

                }
            }
            else
            {
                skusList.put(details.getSku(), new SkuRowData(details, 1, skuType));
            }

        }

        // Only SKUs that are keys of the delegate map are shown, in that key order; for keys [x,
        // pack] and rows for pack and y, only pack's row follows the header.
        List<String> skusOrder = new ArrayList<>(getUiDelegates(mBillingManager).keySet());
        for (String sku : skusOrder)
        {
            SkuRowData skuRowData = skusList.get(sku);
            if (skuRowData != null)
                dataList.add(skuRowData);
        }

        if (dataList.size() == 0)
        {
            displayAnErrorIfNeeded();
        }
        else
        {
            // Adapter, card decoration and layout manager are set once, so repeated loads do not
            // stack decorations.
            if(mRecyclerView.getAdapter() == null)
            {
                mRecyclerView.setAdapter(mAdapter);
                Resources res = getContext().getResources();
                mRecyclerView.addItemDecoration(new CardsWithHeadersDecoration(mAdapter,
                        (int) res.getDimension(R.dimen.header_gap),
                        (int) res.getDimension(R.dimen.row_gap)));
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }

            // Replaces the adapter's rows with the list built so far, which after the second pass
            // holds both types, and hides the loader.
            mAdapter.updateData(dataList);
            setWaitScreen(false);
        }
    }

    /**
     * Guards view and activity access: the activity must be attached and not finishing, from API
     * 17 also not destroyed, since isDestroyed exists only there, and the fragment must not be
     * being removed.
     */
    public boolean hasValidContext()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            return !(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || isRemoving());
        else
            return !(getActivity() == null || getActivity().isFinishing() || isRemoving());
    }

    /**
     * Main SKUs are the keys of getComboSkus; an empty or null id is never one.
     */
    public final boolean isComboMainSku(String skuId)
    {
        if (TextUtils.isEmpty(skuId))
            return false;

        Map<String, String[]> map = getComboSkus();
        if (map != null && !map.isEmpty())
            return map.containsKey(skuId);

        return false;
    }

    /**
     * Searches every value array for an exact match, so a main SKU counts as a combo SKU only if
     * it lists itself.
     */
    public final boolean isComboSku(String skuId)
    {
        if (TextUtils.isEmpty(skuId))
            return false;

        Map<String, String[]> map = getComboSkus();
        if (map != null && !map.isEmpty())
            for (String[] skuIds : map.values())
            {
                for (int i = 0; i < skuIds.length; i++)
                    if (skuId.equals(skuIds[i]))
                        return true;
            }

        return false;
    }

    /**
     * Returns the key of the first array in map iteration order that holds skuId, or "" when none
     * does.
     */
    public final String getMainSkuForComboSku(String skuId)
    {
        if (TextUtils.isEmpty(skuId))
            return "";

        Map<String, String[]> map = getComboSkus();
        if (map != null && !map.isEmpty())
            for (String s : map.keySet())
            {
                String[] skuIds = map.get(s);
                for (int i = 0; i < skuIds.length; i++)
                    if (skuId.equals(skuIds[i]))
                        return s;
            }
        return "";
    }

    /**
     * By default no SKU is a combo, so each product gets its own row; subclasses map a main SKU to
     * its member SKUs. A new map is built on every call.
     */
    public LinkedHashMap<String, String[]> getComboSkus()
    {
        return new LinkedHashMap<>();
    }

    public void setBillingTexts(BillingTexts mBillingTexts)
    {
        this.mBillingTexts = mBillingTexts;
    }
}
