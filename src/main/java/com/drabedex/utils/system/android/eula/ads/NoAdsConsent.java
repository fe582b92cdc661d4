/*
 * Consent provider with no ad setup behind it. Every string getter returns null and hasConsent is
 * always false. requestConsent reports no consent through onResult, and showConsentForm finishes
 * the flow at once without showing a form.
 */
package com.drabedex.utils.system.android.eula.ads;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.drabedex.utils.Callback;

public class NoAdsConsent extends AdsConsent {
    @Override
    public final String getPrivacyPolicyUrl(Context context) {
        return null;
    }

    @Override
    public final String getTermsUrl(Context context) {
        return null;
    }

    @Override
    public final String getAppName(Context context) {
        return null;
    }

    @Override
    public final String getVendorList(Context context) {
        return null;
    }

    @Override
    public final String getPublisherId(Context context) {
        return null;
    }

    @Override
    public final String getSupportEmail(Context context) {
        return null;
    }

    @Override
    public final String getDebugDeviceId(Context context) {
        return null;
    }

    @Override
    public final boolean hasConsent(Activity activity) {
        return false;
    }

    @Override
    public final void requestConsent(Activity activity, AdsConsent.ConsentListener consentInfoUpdateListener) {
        // Only onResult is called here; the listener's onSuccess is never called by this class.
        consentInfoUpdateListener.onResult(false);
    }

    @Override
    public final void showConsentForm(Fragment fragmentHost, AdsConsentFragment.ConsentFlow.ConsentHandle handle) {
        // The handle is completed immediately, so the consent flow goes on without any form
        // appearing.
        handle.complete(true);
    }

    @Override
    public final void isAdsConsentActivityToShow(Activity activity, Callback<Boolean> callback) {
        // Without ads there is nothing to consent to, so the consent screen is never opened.
        callback.onResult(false);
    }
}
