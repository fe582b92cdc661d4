package com.drabedex.utils.system.android.eula.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import consentform.ConsentFormListener;

import consentres.ConsentIds;
import consentres.ConsentLayouts;

/**
 * Hosts AdsConsentFragment and reports the user's choice back through the activity result.
 */
public class AdsConsentActivity extends AppCompatActivity implements ConsentFormListener {
    @Override
    public final void onAccepted() {
        // -1 is Activity.RESULT_OK.
        setResult(-1);
        finish();
    }

    @Override
    public final void onDeclined() {
        // -2 differs from RESULT_OK and RESULT_CANCELED. A caller can therefore tell an explicit
        // decline from the activity simply being closed, which leaves RESULT_CANCELED.
        setResult(-2);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ConsentLayouts.cx_ads_consent_activity);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Throws NullPointerException here if no fragment manager is available.
        supportFragmentManager.getClass();
        BackStackRecord fragmentTransaction = new BackStackRecord(supportFragmentManager);
        fragmentTransaction.d(ConsentIds.cx_AdsConsentFragment, new AdsConsentFragment(), null);
        fragmentTransaction.f(false);
    }
}
