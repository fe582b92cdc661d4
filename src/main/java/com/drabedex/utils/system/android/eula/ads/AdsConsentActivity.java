/*
 * Hosts AdsConsentFragment in its layout as a ConsentFormListener and finishes with result code -1
 * when the user accepts or -2 when the user declines.
 */
package com.drabedex.utils.system.android.eula.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.drabedex.utils.lib.R;

import consentform.ConsentFormListener;

public class AdsConsentActivity extends AppCompatActivity implements ConsentFormListener {
    @Override
    public final void onAccepted() {
        setResult(-1);
        finish();
    }

    @Override
    public final void onDeclined() {
        setResult(-2);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cx_ads_consent_activity);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A null bundle means a first creation. After recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy.
        if (bundle == null) {
            supportFragmentManager.beginTransaction().add(R.id.cx_AdsConsentFragment, new AdsConsentFragment(), null).commit();
        }
    }
}
