/*
 * Extends the MoPub banner to try ad units from a loaded config in turn. onBannerLoad resets the
 * counter and starts the config loader, which answers through onConfigLoaded with config and user
 * stats. That builds a TelvoZoIterator for the device country and shows its first unit. Each MoPub
 * callback updates Counter, may record the unit's result in the loader's request history, and on
 * failure moves to the next unit. This continues until the iterator runs out or first-load time
 * passes 30 seconds. Depends on the inherited onCreateView having created mMoPubView.
 */
package com.drabedex.ads.banner;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.drabedex.ads.telvozo.AdUnit;
import com.drabedex.ads.telvozo.TelvoZoConfig;
import com.drabedex.ads.telvozo.TelvoZoConfigLoader;
import com.drabedex.ads.telvozo.TelvoZoIterator;
import com.drabedex.ads.telvozo.TelvoZoUserStats;
import com.drabedex.ads.telvozo.TelvoZoUtils;
import com.drabedex.logger.Logs;
import com.drabedex.utils.antipiracy.NetworkStatus;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class TelvoZoBannerModule extends MopubModule implements TelvoZoConfigLoader.OnConfigLoadedListener {

    /**
     * Built with fixed storage names and the handler's async executor; onDestroy destroys it and
     * sets it to null.
     */
    public TelvoZoConfigLoader telvoZoConfigLoader;
    /**
     * Its callbacks and messages are cleared in onDestroy.
     */
    public Handler handler = new Handler();
    public TelvoZoIterator adsIterator;
    public Counter counter = new Counter();
    /**
     * The unit whose result the next MoPub callback refers to; it must be set before the ad unit
     * id so the result is attributed to it.
     */
    public AdUnit currentCpmEntry;
    public AdUnit lastSuccessCpmEntry;

    public TelvoZoBannerModule(Context context, BannerAdsHandler bannerAdsHandler, String configUrl) {
        super(context, bannerAdsHandler);
        telvoZoConfigLoader = new TelvoZoConfigLoader(context, this, configUrl, "TelvoZoBanner", "TelvoZoBannerUserStats", bannerAdsHandler.getAsyncExecutor());
    }

    /**
     * Stricter than the parent on network (must be above SLOW_CONNECTION), but with no
     * total-loading-time limit.
     */
    @Override
    public boolean confirm(BannerAdsHandler.Request request) {
        if (!NetworkStatus.getStatus(getContext()).isAbove(NetworkStatus.Status.SLOW_CONNECTION)) {
            log("skip - no internet or slow");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            log("skip - android version below jelly bean (api 16)");
            return false;
        }

        return true;
    }

    @Override
    public String getName() {
        return "TelvoZoBanner";
    }

    /**
     * Does not call the parent, because the ad unit id comes from the config instead of the
     * handler.
     */
    @Override
    public void onBannerLoad() {
        counter.reset();

        telvoZoConfigLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacksAndMessages(null);

            if (telvoZoConfigLoader != null) {
                telvoZoConfigLoader.onDestroy();
                telvoZoConfigLoader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigLoaded(TelvoZoConfig telvoZoConfig, TelvoZoUserStats telvoZoUserStats) {
        try {
            // A null config or null stats, or any exception while building the iterator, ends the
            // load as failed.
            if (telvoZoConfig != null && telvoZoUserStats != null) {
                adsIterator = new TelvoZoIterator(getContext(), telvoZoConfig, telvoZoUserStats, TelvoZoUtils.getCountry(getContext()));
                if (!loadNextAdUnit()) {
                    log("No next ads available");
                    notifyBannerLoadFailed();
                }
            } else {
                log("No TelvoZo config");
                notifyBannerLoadFailed();
            }
        } catch (Exception e) {
            Logs.e(e);
            log(" Exception");
            notifyBannerLoadFailed();
        }
    }

    /**
     * Returns true only when a unit was taken and shown. It returns false when the view is null,
     * the iterator is exhausted, or showing throws; in the last case failure is already reported
     * here.
     */
    public final boolean loadNextAdUnit() {
        if (mMoPubView != null) {
            if (adsIterator.hasNext()) {
                try {
                    AdUnit adUnit = adsIterator.next();
                    showMopubAd(adUnit);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e);
                    notifyBannerLoadFailed();
                }
            }
        }

        return false;
    }

    public final void showMopubAd(AdUnit adUnit) {
        currentCpmEntry = adUnit;

        // Resets the per-unit success count before the new unit is requested.
        counter.onRequestNewAdUnit(currentCpmEntry);

        log(currentCpmEntry.toString() + " - loading");

        mMoPubView.setAdUnitId(currentCpmEntry.getId());
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        counter.onAdUnitLoaded(currentCpmEntry);

        lastSuccessCpmEntry = currentCpmEntry;

        // Only the first success per network group since the last reset goes into the history. For
        // example, after reset the first load brings the count to 1 and is recorded, while a later
        // refresh brings it to 2 and is not.
        if (counter.getSuccessCountByNetwork(lastSuccessCpmEntry) == 1) {
            log(lastSuccessCpmEntry.toString() + " - shown");
            telvoZoConfigLoader.addRequestResult(lastSuccessCpmEntry, true);
            log(currentCpmEntry.toString() + " - add success to request history");
        }
        
        if (currentCpmEntry != null)
            logAdLoaded(currentCpmEntry.toString());

        notifyBannerLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

        counter.onAdUnitFailed(currentCpmEntry);

        // Zero successes in the unit's group means a real load failure, which is recorded.
        // Otherwise it is treated as a failed refresh and left out of the history.
        if (counter.getSuccessCountByNetwork(currentCpmEntry) == 0) {
            log(currentCpmEntry.toString() + " - loading failed | " + errorCode);

            telvoZoConfigLoader.addRequestResult(currentCpmEntry, false);
            log(currentCpmEntry.toString() + " - add fail to request history");
        } else {
            log(currentCpmEntry.toString() + " - refresh failed");
        }

        // Gives up when nothing in the group has loaded and getCurrentFirstLoadTime exceeds 30000
        // ms; otherwise it tries the next unit.
        if (counter.getSuccessCountByNetwork(currentCpmEntry) == 0 && getCurrentFirstLoadTime() > 30000) {
            log("too long process");
            notifyBannerLoadFailed();
        } else {
            if (!loadNextAdUnit()) {
                log("No next ads available");
                notifyBannerLoadFailed();
            }
        }
    }

    /**
     * Tallies successful loads per network group since the last reset. The private constructor
     * leaves creation to the enclosing class.
     */
    public static class Counter {
        public int admobSuccessCount = 0;
        public int facebookSuccessCount = 0;
        public int currentAdUnitSuccessCount = 0;

        private Counter() {
        }

        public void reset() {
            admobSuccessCount = 0;
            facebookSuccessCount = 0;
            currentAdUnitSuccessCount = 0;
        }

        public void onRequestNewAdUnit(AdUnit adUnit) {
            currentAdUnitSuccessCount = 0;
        }

        public void onAdUnitFailed(AdUnit adUnit) {
        }

        public void onAdUnitLoaded(AdUnit adUnit) {
            // Every unit whose isFacebook() is false is counted under admobSuccessCount.
            if (adUnit.isFacebook()) facebookSuccessCount++;
            else admobSuccessCount++;

            ++currentAdUnitSuccessCount;
        }

        /**
         * Returns the tally of the unit's group; currentAdUnitSuccessCount plays no part.
         */
        public int getSuccessCountByNetwork(AdUnit adUnit) {
            return adUnit.isFacebook() ? facebookSuccessCount : admobSuccessCount;
        }
    }
}
