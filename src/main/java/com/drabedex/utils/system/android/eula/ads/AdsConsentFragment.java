/*
 * onCreate creates a fresh ConsentFlow, which gets the AdsConsent config from ConfigProvider and
 * asks it to show its form for this fragment with a ConsentHandle. The handle passes the first
 * answer to the hosting activity's onAccepted or onDeclined, using the completed flag of its flow.
 */
package com.drabedex.utils.system.android.eula.ads;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabedex.utils.config.ConfigProvider;

import consentform.ConsentFormListener;

/**
 * Runs the consent form of the configured AdsConsent inside AdsConsentActivity and hands the
 * answer to the activity (a ConsentFormListener).
 */
public class AdsConsentFragment extends Fragment
{
    public ConsentFlow consentFlow;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A recreated fragment asks again: the form's answer is not kept in the saved state.
        consentFlow = new ConsentFlow();
        // Started in onCreate, after the fragment is attached, so getActivity already returns the
        // host.
        consentFlow.start();
    }

    /**
     * One showing of the consent form; its handle is completed once by the form.
     */
    public class ConsentFlow
    {
        /**
         * Kept per flow, so the new flow of a recreated fragment can answer again.
         */
        public boolean completed;

        public void start()
        {
            AdsConsent adsConsent = ConfigProvider.getInstance(getActivity(), AdsConsent.class);
            adsConsent.showConsentForm(AdsConsentFragment.this, new ConsentHandle());
        }

        public class ConsentHandle
        {
            /**
             * True: the user consented to ads. False: the user declined them.
             */
            public void complete(boolean accepted)
            {
                // Later answers of the same form are ignored, so the activity finishes only once.
                if (completed || !(getActivity() instanceof ConsentFormListener))
                    return;
                // Set before the listener runs, so an answer given from inside onAccepted or
                // onDeclined is also ignored. When the activity is not a listener, completed stays
                // false and a later answer can still go through.
                completed = true;
                ConsentFormListener listener = (ConsentFormListener) getActivity();
                if (accepted)
                    listener.onAccepted();
                else
                    listener.onDeclined();
            }
        }
    }
}
