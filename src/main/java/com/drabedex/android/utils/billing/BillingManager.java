/*
 * Wraps a Play Billing client for the store screens. The constructor connects, tells the listener
 * that setup finished and then loads current purchases. Every request goes through
 * executeServiceRequest, which runs it at once while connected or reconnects first. SKU details
 * are cached from each query because purchase needs them, so a SKU must be queried before it can
 * be bought. Purchases from both the query and the purchase flow pass through onPurchasesUpdated,
 * which filters them by signature. destroy ends the connection, and after it requests do nothing.
 */
package com.drabedex.android.utils.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.drabedex.android.utils.a.BaseBillingManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Play Billing (library 4) behind the calls the billing screens make. It connects at once and
 * reports either setup finished or the failing response code. Only purchases whose signature
 * checks against the app's public key reach the listener; with no store nothing is ever
 * purchased.
 */
public class BillingManager extends BaseBillingManager implements PurchasesUpdatedListener
{
    private static final String TAG = "BillingManager";

    /**
     * Set to null by destroy; executeServiceRequest and isReady check it.
     */
    public BillingClient mBillingClient;
    public BillingUpdatesListener mBillingUpdatesListener;
    public String mBase64PublicKey;
    /**
     * True only between a successful setup answer and a disconnect callback.
     */
    public boolean mIsServiceConnected;
    /**
     * The last setup result; -1 until the first answer.
     */
    public int mBillingClientResponseCode = -1;
    /**
     * Details from the last queries, by SKU: a purchase flow needs them.
     */
    public HashMap<String, SkuDetails> mSkuDetails = new HashMap<>();

    public interface BillingUpdatesListener
    {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(List<Purchase> purchases);
        void onBillingConnectionFailed(int resultCode);
    }

    public BillingManager(FragmentActivity activity, String base64PublicKey, BillingUpdatesListener updatesListener)
    {
        mActivity = activity;
        mBase64PublicKey = base64PublicKey;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // On success the listener hears that setup finished before the purchase query starts, so
        // it always learns of setup before any purchases.
        startServiceConnection(new Runnable()
        {
            @Override
            public void run()
            {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    /**
     * Runs the request once connected; a failed connection drops it and tells the listener.
     */
    public void startServiceConnection(final Runnable executeOnSuccess)
    {
        mBillingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // The response code is stored whether setup succeeded or not, so
                // getBillingClientResponseCode also reports failures.
                mBillingClientResponseCode = billingResult.getResponseCode();
                if (mBillingClientResponseCode == BillingClient.BillingResponseCode.OK)
                {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null)
                        executeOnSuccess.run();
                }
                else
                {
                    Log.w(TAG, "Billing setup failed: " + mBillingClientResponseCode + " " + billingResult.getDebugMessage());
                    // The failure reaches the listener only while hasValidContext holds, and the
                    // constructor's runnable never runs in that case.
                    if (hasValidContext())
                        mBillingUpdatesListener.onBillingConnectionFailed(mBillingClientResponseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Only the flag changes here; the next request reconnects through
                // executeServiceRequest.
                mIsServiceConnected = false;
            }
        });
    }

    public void executeServiceRequest(Runnable runnable)
    {
        // Nothing runs once destroy has let go of the client.
        if (mBillingClient == null)
            return;
        // While disconnected the runnable waits for a new connection attempt, and if that attempt
        // fails it never runs.
        if (mIsServiceConnected)
            runnable.run();
        else
            startServiceConnection(runnable);
    }

    public int getBillingClientResponseCode()
    {
        return mBillingClientResponseCode;
    }

    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener()
                {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                    {
                        // Each answer adds to the cache rather than replacing it, so details from
                        // earlier queries of other SKUs stay. A null list adds nothing but is
                        // still passed on.
                        if (skuDetailsList != null)
                            for (SkuDetails details : skuDetailsList)
                                mSkuDetails.put(details.getSku(), details);
                        // The caller's listener runs after the cache is filled, so it can start a
                        // purchase for any returned SKU right away.
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * In-app purchases, then subscriptions; the listener gets both in one list.
     */
    @Override
    public void queryPurchases()
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                // Both nested callbacks share one list. The subscription query starts only after
                // the in-app answer, so in-app purchases always come first.
                final List<Purchase> purchases = new ArrayList<>();
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener()
                {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> inapp)
                    {
                        // A failed in-app query adds nothing but still lets the subscription query
                        // run. If both fail, the listener gets an empty list.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            purchases.addAll(inapp);
                        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener()
                        {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> subs)
                            {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                    purchases.addAll(subs);
                                // The combined list is passed on with a made-up OK result, so it
                                // goes through the same signature filter as purchases from the
                                // purchase flow.
                                onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchases);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        // A failed or cancelled purchase flow is only logged; the listener is not told.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
        {
            Log.w(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
            return;
        }
        List<Purchase> verified = new ArrayList<>();
        // Purchases that fail the check are dropped without notice. If all fail, the listener
        // still gets an empty list.
        for (Purchase purchase : purchases)
            if (isSignatureValid(purchase.getOriginalJson(), purchase.getSignature()))
                verified.add(purchase);
        if (hasValidContext())
            mBillingUpdatesListener.onPurchasesUpdated(verified);
    }

    /**
     * A purchase counts only when the store's signature checks against the app's public key.
     */
    public boolean isSignatureValid(String signedData, String signature)
    {
        // A missing key, data or signature counts as invalid without any attempt to verify.
        if (TextUtils.isEmpty(mBase64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try
        {
            // The key is Base64 DER of an X.509 SubjectPublicKeyInfo RSA key, and it is parsed
            // again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mBase64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            // Any parsing or verification error counts as an invalid signature.
            Log.w(TAG, "Purchase signature not verified", e);
            return false;
        }
    }

    @Override
    public void purchase(final String id, final String type)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                // A SKU never returned by querySkuDetailsAsync has no details, so the request ends
                // with no flow and no callback.
                SkuDetails details = mSkuDetails.get(id);
                if (details == null || !hasValidContext())
                    return;
                // The outcome arrives later in onPurchasesUpdated, because this manager is the
                // client's purchases listener.
                mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
            }
        });
    }

    @Override
    public void consume(final String purchaseToken)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener gets the token and the raw response code, whether the consume
                // succeeded or not.
                mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String token)
                    {
                        if (hasValidContext())
                            mBillingUpdatesListener.onConsumeFinished(token, billingResult.getResponseCode());
                    }
                });
            }
        });
    }

    @Override
    public boolean isReady()
    {
        // All three must hold: not destroyed, setup succeeded with no disconnect since, and the
        // client itself reports ready.
        return mBillingClient != null && mIsServiceConnected && mBillingClient.isReady();
    }

    @Override
    public void destroy()
    {
        // endConnection runs only on a ready client, but the reference is cleared either way.
        if (mBillingClient != null && mBillingClient.isReady())
            mBillingClient.endConnection();
        mBillingClient = null;
    }
}
