package com.drabedex.utils.system.android.eula.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.drabedex.utils.Callback;
import com.drabedex.utils.config.Config;

/**
 * Base for ad-consent providers. Each getter takes a Context so implementations can read
 * resources. The implementing class is named in the manifest meta-data under this class's name
 * (see ConfigProvider).
 */
public abstract class AdsConsent implements Config
{
    public AdsConsent()
    {
        new Handler();
    }

    public abstract String getPrivacyPolicyUrl(Context context);

    public abstract String getTermsUrl(Context context);

    public abstract String getAppName(Context context);

    public abstract String getVendorList(Context context);

    public abstract String getPublisherId(Context context);

    public abstract String getSupportEmail(Context context);

    public abstract String getDebugDeviceId(Context context);

    public abstract boolean hasConsent(Activity activity);

    public abstract void requestConsent(Activity activity, ConsentListener consentInfoUpdateListener);

    public abstract void showConsentForm(final Fragment fragmentHost, final AdsConsentFragment.ConsentFlow.ConsentHandle handle);

    /**
     * Answers through the callback whether the start queue has to open AdsConsentActivity before
     * going on.
     */
    public abstract void isAdsConsentActivityToShow(Activity activity, Callback<Boolean> callback);

    /**
     * onResult reports whether consent is currently given.
     */
    public interface ConsentListener
    {
        void onResult(boolean hasConsent);
        void onSuccess();
    }

    /**
     * Marker interface with no methods.
     */
    public interface ConsentCallback
    {
    }
}
