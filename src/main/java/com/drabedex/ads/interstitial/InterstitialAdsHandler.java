/*
 * Abstract lifecycle observer for interstitial ads whose final onStateChanged acts only on resume
 * and destroy events of the observed owner; any other event falls through without effect.
 */
package com.drabedex.ads.interstitial;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class InterstitialAdsHandler  implements LifecycleEventObserver
{
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                 throw null;
            case ON_DESTROY:
                 throw null;
        }
    }
}
