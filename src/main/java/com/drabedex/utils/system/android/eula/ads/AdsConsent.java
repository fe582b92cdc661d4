package com.drabedex.utils.system.android.eula.ads;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.m_2;

import activity.BaseActivity;

import consent.ConsentProvider;

/**
 * Base for ad-consent providers. Each getter takes a Context so implementations can read
 * resources.
 */
public abstract class AdsConsent implements ConsentProvider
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

    public abstract boolean hasConsent(BaseActivity baseActivity);

    public abstract void requestConsent(BaseActivity baseActivity, ConsentListener consentInfoUpdateListener);

    public abstract void showConsentForm(final m_2 fragmentHost, final AdsConsentFragment.ConsentFlow.ConsentHandle handle);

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
