/*
 * Connects BaseBillingFragment to the Play Billing library. onCreate takes the subclass's update
 * listener; onActivityCreated creates a BillingManager with this fragment as its callback, and
 * that manager's setup-finished callback starts the product load through onManagerReady.
 * addSkuRows asks the manager for one type's SKU details, passes them to initSkusList and then
 * runs the next-pass callback. Purchase, consume and connection-failure callbacks go to the
 * subclass's listener and then refresh the list or show an error; error texts are stored encrypted
 * and decrypted by response code.
 */
package com.drabedex.android.utils.a;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drabedex.android.utils.storeui.SkuRowData;
import com.drabedex.android.utils.billing.BillingManager;
import com.drabedex.crypto.sym.AES;
import com.drabedex.crypto.sym.CryptoFactory;
import com.drabedex.utils.antipiracy.NetworkStatus;

import java.util.List;

public abstract class BillingFragment extends BaseBillingFragment implements BillingManager.BillingUpdatesListener
{
    /**
     * The callbacks below use this without a null check, so getBillingUpdatesListener must not
     * return null.
     */
    public BillingManager.BillingUpdatesListener mBillingUpdatesListener;

    /**
     * The cast holds for the manager created in onActivityCreated.
     */
    public BillingManager getBillingManager()
    {
        return (BillingManager) mBillingManager;
    }

    public abstract BillingManager.BillingUpdatesListener getBillingUpdatesListener();

    public abstract String getBase64PublicKey();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreate and onCreateView, so the views already exist when
        // the manager is made.
        mBillingManager = new BillingManager(getActivity(), getBase64PublicKey(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBillingUpdatesListener = getBillingUpdatesListener();
    }

    @Override
    public void displayAnErrorIfNeeded()
    {
        if (!hasValidContext())
            return;

        // Picks the message from the manager's last billing client response code.
        displayErrorMessage(getBillingManager().getBillingClientResponseCode());
    }

    @Override
    public String[] getSkuTypes()
    {
        // Subscriptions are loaded and listed first, then in-app products.
        return new String[]{"subs", "inapp"};
    }

    @Override
    public boolean isBillingItemTitleValid(String title)
    {
        // Only products whose title and description start with "cx:" are listed; a null title
        // throws.
        return title.startsWith("cx:");
    }

    public void displayErrorMessage(int responseCode) {
        if (!hasValidContext())
            return;

        mLoadingView.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.VISIBLE);

        AES obAes = (AES) CryptoFactory.createAES("troedrianlejlugi");

        // OK and BILLING_UNAVAILABLE each have their own message; ERROR shows a separate text when
        // no network is available and otherwise the same ciphertext as the default case.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                mErrorTextView.setText(
                        obAes.decrypt("q0eA0QkmElSGRiXtAohhVIHELiu3h9uWF32HHdv0VI86KKhbRIFZnoIH5jEGBh6f")
                );
                break;

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                mErrorTextView.setText(
                        obAes.decrypt("7hVzCXDIk11EkOiUvGsjrIHtZ/KOlAiUScSv+EDGYZDfLgWIF/hlh/cPesD1LWQ4pczdWdH6QaFCLzhmu8+1dIkjxbb/cWleuWmGU7IqG9M=")
                );
                break;

            case BillingClient.BillingResponseCode.ERROR:
                if(!NetworkStatus.isNetworkAvailable(getActivity()))
                {
                    mErrorTextView.setText(
                        obAes.decrypt("PYNF41YP0RyqTQFGYPKU/DIAuMZl2nMxJHuJ2LlJ89l42BtJJSxlUMxtUShH/uve")
                    );
                }
                else
                {
                    mErrorTextView.setText(
                        obAes.decrypt("7hVzCXDIk11EkOiUvGsjrIB3r4BE0IvLg+h6qSBttHN4XuVdGBwj+SyccLr760NX")
                    );
                }
                break;

            default:
                mErrorTextView.setText(
                        obAes.decrypt("7hVzCXDIk11EkOiUvGsjrIB3r4BE0IvLg+h6qSBttHN4XuVdGBwj+SyccLr760NX")
                );
                break;
        }
    }

    @Override
    public void onBillingClientSetupFinished()
    {
        // Loads products only while the activity is still usable.
        if (hasValidContext())
            onManagerReady();
    }

    @Override
    public void onConsumeFinished(String purchaseToken, int result)
    {
        if (hasValidContext())
        {
            mBillingUpdatesListener.onConsumeFinished(purchaseToken, result);
            // Redraws the rows so they reflect the changed purchase state.
            showRefreshedUi();
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases)
    {
        if (hasValidContext())
        {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
            showRefreshedUi();
        }
    }

    @Override
    public void onBillingConnectionFailed(int resultCode)
    {
        if(hasValidContext())
        {
            mBillingUpdatesListener.onBillingConnectionFailed(resultCode);
            // After informing the listener, the list is replaced by the message for the failure
            // code.
            displayErrorMessage(resultCode);
        }
    }

    @Override
    public void addSkuRows(final List<SkuRowData> dataList, final List<String> skuList, final String querySkuType, final Runnable executeWhenFinished)
    {
        if(!hasValidContext())
        	return;

        SkuDetailsResponseListener listener = new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
            {
                int responseCode = billingResult.getResponseCode();
                // Checked again because the fragment may be gone when the asynchronous answer
                // arrives.
                if(!hasValidContext())
                    return;

                if (responseCode != BillingClient.BillingResponseCode.OK)
                {
                    // A failure shows its message, but executeWhenFinished still runs below, so
                    // the second pass starts anyway; an empty or null list adds no rows.
                    displayErrorMessage(responseCode);
                }
                else
                {
                    if (skuDetailsList != null && skuDetailsList.size() > 0)
                    {
                        // Any type other than the INAPP constant object is passed as "2", which
                        // gives the subscriptions title; the INAPP constant gives the one-time
                        // deals title.
                        initSkusList(dataList, querySkuType != BillingClient.SkuType.INAPP ? "2" : BillingClient.SkuType.INAPP, IapProductInfo.get(skuDetailsList));
                    }
                }
                if(executeWhenFinished != null)
                {
                    executeWhenFinished.run();
                }
            }
        };

        // Returns at once; rows are added later in the listener.
        getBillingManager().querySkuDetailsAsync(querySkuType, skuList, listener);
    }
}
