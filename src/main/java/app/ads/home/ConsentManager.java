/*
 * Requests an update of ad consent information once and passes the outcome to waiting listeners.
 * requestConsentInfoUpdate moves status from 0 to 1. The success or failure listener it builds
 * then sets status to 3 or -1, tells the AdPolicy, and notifies and clears every
 * TimedConsentListener in the shared callbacks set. A TimedConsentListener is also a Runnable on
 * the shared handler: when run it acts as a timeout, taking itself out of the set and reporting a
 * failure, while an arriving result cancels that pending run. Every access to the set locks on the
 * set itself.
 */
package app.ads.home;

import android.app.Activity;
import android.os.Handler;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import callbacks.Handler2;

public final class ConsentManager {

    /**
     * Listeners waiting for the current request. A LinkedHashSet holds each one once and notifies
     * them in the order they were added, and it is emptied after every result.
     */
    public final LinkedHashSet<TimedConsentListener> callbacks = new LinkedHashSet<>();
    // 0 = not requested, 1 = request running, 3 = updated, -1 = update failed
    public int status = 0;
    public final ConsentInformation consentInfo;
    public final AdPolicy helper;
    /**
     * Handler on which TimedConsentListener timeouts run. Each listener posts itself as the
     * Runnable, so removeCallbacks(this) cancels only that listener's own timeout.
     */
    public final Handler handler = new Handler();

    public ConsentManager(ConsentInformation consentInformation, AdPolicy adPolicy) {
        this.consentInfo = consentInformation;
        this.helper = adPolicy;
    }

    public final void requestConsentInfoUpdate(Activity act) {
        // Only status 0 and -1 get past this check. A request that is running or has succeeded is
        // not sent again, but a failed one can be retried.
        if (this.status > 0) {
            return;
        }
        this.status = 1;
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // The builder is given no options, so the request goes out with default parameters.
        ConsentRequestParameters build = builder.build();
        ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener = new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public final void onConsentInfoUpdateSuccess() {
                ConsentManager consentManager = ConsentManager.this;
                consentManager.status = 3;
                AdPolicy adPolicy = consentManager.helper;
                adPolicy.onConsentReady(act);

                synchronized (ConsentManager.this.callbacks) {
                    // The loop walks a copy and the set is cleared only afterwards, so the
                    // listeners notified here are not reached again by a later result.
                    Iterator it = new ArrayList(callbacks).iterator();
                    while (it.hasNext()) {
                        ((TimedConsentListener) it.next()).onConsentInfoUpdateSuccess();
                    }
                    callbacks.clear();
                }
            }
        };
        ConsentInformation.OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener = new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public final void onConsentInfoUpdateFailure(FormError formError) {
                formError.getMessage();
                ConsentManager consentManager = ConsentManager.this;
                consentManager.status = -1;
                AdPolicy adPolicy = consentManager.helper;
                adPolicy.onConsentError(act);

                synchronized (ConsentManager.this.callbacks) {
                    Iterator it = new ArrayList(callbacks).iterator();
                    while (it.hasNext()) {
                        ((TimedConsentListener) it.next()).onConsentInfoUpdateFailure(formError);
                    }
                    callbacks.clear();
                }
            }
        };
        this.consentInfo.requestConsentInfoUpdate(act, build, onConsentInfoUpdateSuccessListener, onConsentInfoUpdateFailureListener);
    }

    public final class TimedConsentListener implements ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, Runnable {

        public final ConsentCallback listener;
        public final Handler2 completion;

        public TimedConsentListener(ConsentCallback consentCallback) {
            completion = null;
            this.listener = consentCallback;
        }

        @Override
        public final void onConsentInfoUpdateFailure(FormError formError) {
            // Cancels this listener's pending timeout before reporting, so run() does not also
            // report a timeout failure.
            ConsentManager.this.handler.removeCallbacks(this);
            if (completion != null) {
                completion.onFailure(ConsentManager.this);
            }
            ConsentFailure consentFailure = new ConsentFailure(formError);
            listener.onFailure(consentFailure);
        }

        @Override
        public final void onConsentInfoUpdateSuccess() {
            ConsentManager.this.handler.removeCallbacks(this);
            if (completion != null) {
                completion.onFailure(ConsentManager.this);
            }
            listener.onSuccess();
        }

        @Override
        public final void run() {
            // Leaving the set under its lock means a result that arrives after the timeout no
            // longer reaches this listener.
            synchronized (ConsentManager.this.callbacks) {
                ConsentManager.this.callbacks.remove(this);
            }
            if (completion != null) {
                completion.onFailure(ConsentManager.this);
            }
            // A timeout has no FormError to wrap, so the failure is built by hand with code 4 and
            // message "timeout".
            ConsentFailure consentFailure = new ConsentFailure();
            consentFailure.code = 4;
            consentFailure.message = "timeout";
            this.listener.onFailure(consentFailure);
        }
    }
}
