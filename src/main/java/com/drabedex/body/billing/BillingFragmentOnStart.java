/*
 * Presents an in-app store screen inside BodyActivity with a single one-time product, built on
 * BillingFragment's billing manager. onCreate sets the section texts, toolbar title and bars.
 * getUiDelegates maps the product id to ProDelegate, which renders the row and starts the
 * purchase. Whether the row shows as bought is read from the default preferences each time it
 * binds. On finalization the fragment hands isPro() back to its caller through
 * ParameterizedFragmentHelper and pops itself.
 */
package com.drabedex.body.billing;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.drabedex.android.app.FragmentFinalizer;
import com.drabedex.android.app.ParameterizedFragment;
import com.drabedex.android.app.ParameterizedFragmentHelper;
import com.drabedex.android.utils.a.BaseBillingManager;
import com.drabedex.android.utils.a.BillingFragment;
import com.drabedex.android.utils.billing.BillingManager;
import com.drabedex.android.utils.billing.BillingTexts;
import com.drabedex.android.utils.storeui.RowViewHolder;
import com.drabedex.android.utils.storeui.SkuRowData;
import com.drabedex.android.utils.storeui.UiManagingDelegate;
import com.drabedex.body.BodyActivity;
import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.iap.StAppKeyPart1;
import com.drabedex.body.iap.StAppKeyPart2;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The Get Pro screen of BodyActivity: the Pro product with its feature table, opened from the
 * drawer and when the ads consent is declined at start. Its result is whether the app is Pro (the
 * default preference "for"), which this screen only reads.
 */
public class BillingFragmentOnStart extends BillingFragment implements ParameterizedFragment<None, Boolean>, FragmentFinalizer
{
    public ParameterizedFragmentHelper<None, Boolean> parameterizedFragmentHelper;

    public BodyActivity getBaseActivity()
    {
        return (BodyActivity) getActivity();
    }

    public final FragmentHelper getHelper()
    {
        return getBaseActivity().getHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Section titles for the base list; the subscriptions title is empty, and the only
        // delegate lists an INAPP product.
        setBillingTexts(new BillingTexts()
        {
            @Override
            public String getText_OneTimeDeals()
            {
                return getHelper().getString(R.string.inapp_section_title);
            }

            @Override
            public String getText_Subscriptions()
            {
                return "";
            }
        });
        BodyActivity activity = getBaseActivity();
        // The action bar may be absent, so title and subtitle are set only when it exists; the
        // toolbar and bottom navigation are set in either case.
        if (activity.getSupportActionBar() != null)
        {
            activity.getSupportActionBar().setTitle(getHelper().getString(R.string.lx_hfvuajxahn_GecPki));
            activity.getSupportActionBar().setSubtitle(null);
        }
        activity.setToolbarVisibility(true);
        activity.setBottomNavigationVisibility(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // getBaseActivity would return null once the fragment is detached, so the elevation call
        // is guarded.
        if (getActivity() != null)
            getBaseActivity().setToolbarElevation();
    }

    /**
     * The key is kept in two parts in the resources; the order of the parts matters.
     */
    @Override
    public String getBase64PublicKey()
    {
        // Each part is read through getHelper(), so this needs the fragment to be attached to
        // BodyActivity.
        return new StAppKeyPart1().getKey(getHelper()) + new StAppKeyPart2().getKey(getHelper());
    }

    /**
     * The screen itself shows the billing state; the Pro flag is not written here.
     */
    @Override
    public BillingManager.BillingUpdatesListener getBillingUpdatesListener()
    {
        // Every callback is a no-op, so a finished purchase changes nothing here until the row is
        // bound again.
        return new BillingManager.BillingUpdatesListener()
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
            }

            @Override
            public void onBillingConnectionFailed(int resultCode)
            {
            }
        };
    }

    /**
     * One product: Pro (string bkn_ura), a one-time purchase.
     */
    @Override
    public LinkedHashMap<String, UiManagingDelegate> getUiDelegates(BaseBillingManager billingManager)
    {
        LinkedHashMap<String, UiManagingDelegate> delegates = new LinkedHashMap<>();
        // The key is the product id from a string resource; LinkedHashMap keeps insertion order
        // for the rows.
        delegates.put(getHelper().getString(R.string.bkn_ura), new ProDelegate());
        return delegates;
    }

    public boolean isPro()
    {
        // A missing key reads as false, so a fresh install is not Pro.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("for", false);
    }

    public final ParameterizedFragmentHelper<None, Boolean> getParameterizedFragmentHelper()
    {
        // Created lazily on first use and then reused, so every returnResult call goes through one
        // helper.
        if (parameterizedFragmentHelper == null)
            parameterizedFragmentHelper = new ParameterizedFragmentHelper<>(this);
        return parameterizedFragmentHelper;
    }

    public void returnResult(Boolean result)
    {
        getParameterizedFragmentHelper().returnResult(result);
    }

    @Override
    public boolean finalizeFragment()
    {
        // The result goes out before the pop, while this fragment is still on the stack; the
        // method always returns true.
        returnResult(isPro());
        getHelper().getFragmentChanger().popFragment();
        return true;
    }

    /**
     * The Pro row: description, price and buy button, with the free/Pro feature table under it.
     */
    public class ProDelegate extends UiManagingDelegate
    {
        @Override
        public String getType()
        {
            return BillingClient.SkuType.INAPP;
        }

        @Override
        public void onBindViewHolder(SkuRowData data, RowViewHolder holder)
        {
            // Store descriptions carry the "cx:" mark that listed products need.
            String description = data.description.startsWith("cx:") ? data.description.substring(3) : data.description;
            // Example: "cx:abc" is shown as "abc"; a description without the mark is shown as is.
            holder.descriptionView.setText(description);
            // Blank or whitespace-only text hides the view with GONE, so it takes no space in the
            // row.
            holder.descriptionView.setVisibility(TextUtils.isEmpty(description.trim()) ? View.GONE : View.VISIBLE);

            // Read at bind time, so the row reflects the preference as it is when the holder is
            // bound.
            boolean purchased = isPro();
            holder.priceView.setText(data.price);
            holder.priceView.setVisibility(purchased ? View.GONE : View.VISIBLE);
            // The label switches between two strings by purchase state, and the button is disabled
            // once bought so no second purchase starts from it.
            holder.stateButton.setText(getHelper().getString(purchased ? R.string.lx_cfp_ifr : R.string.lx_cfp_vdc));
            holder.stateButton.setEnabled(!purchased);

            Context context = holder.itemView.getContext();
            TableLayout table = new TableLayout(context);
            // Converts 12 dp to pixels for the screen density and truncates to int. Example: at
            // density 2.0 the top padding is 24 px; at 1.5 it is 18 px.
            table.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()), 0, 0);
            new ChimeComparisonBuilder(table, context).buildComparison();
            // Emptied first, so rebinding a recycled holder does not stack a second table.
            holder.buttonsLayout.removeAllViews();
            holder.buttonsLayout.addView(table);
        }

        @Override
        public void onButtonClicked(SkuRowData data)
        {
            // Starts the store purchase flow for this row's sku and billing type through the base
            // class's billing manager.
            getBillingManager().purchase(data.sku, data.billingType);
        }
    }
}
