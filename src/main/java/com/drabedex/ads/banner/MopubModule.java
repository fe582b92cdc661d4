/*
 * Runs a banner through a MoPubView, with the module as the view's listener, turning its callbacks
 * into notifyBannerLoaded or notifyBannerLoadFailed. onCreateView builds the view once and
 * attaches it. onBannerLoad sets the handler's ad unit id, and the outcome arrives through
 * onBannerLoaded or onBannerFailed. onStop detaches the listener, destroys the view and nulls the
 * field, so the next onCreateView builds a fresh view.
 */
package com.drabedex.ads.banner;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import com.drabedex.ads.R;
import com.drabedex.logger.Logs;
import com.drabedex.utils.antipiracy.NetworkStatus;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MopubModule extends AdModule implements MoPubView.BannerAdListener {
    public MoPubView mMoPubView;

    public MopubModule(Context context, BannerAdsHandler bannerAdsHandler) {
        super(context, bannerAdsHandler);
    }

    /**
     * Skips without a connection, below API 16, or when the request's total loading time exceeds
     * 30000 ms; 30001 is refused and 30000 passes.
     */
    @Override
    public boolean confirm(BannerAdsHandler.Request request) {
        if (!NetworkStatus.getStatus(getContext()).isConnected()) {
            log("skip - no internet");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            log("skip - android version below jelly bean (api 16)");
            return false;
        }

        if (request.getTotalLoadingTime() > 30000) {
            log("skip - too long total loading time");
            return false;
        }

        return true;
    }

    @Override
    public String getName() {
        return "Mopub";
    }

    @Override
    public void onBannerLoad() {
        // If mMoPubView is null because onCreateView has not run or onStop has run, the resulting
        // exception is caught and reported as a failed load.
        try {
            mMoPubView.setAdUnitId(getBannerAdsHandler().getMoPubPhoneId());
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e);
            notifyBannerLoadFailed();
        }
    }

    @Override
    public void onStop() {
        if (mMoPubView != null) {
            // The listener is cleared before destroy so no callback reaches this module
            // afterwards.
            mMoPubView.setBannerAdListener(null);
            mMoPubView.destroy();
        }
        mMoPubView = null;
    }
    @Override
    public void onCreateView(ViewGroup parent) {
        if (mMoPubView == null) {
            mMoPubView = new MoPubView(getContext(), null);
            mMoPubView.setId(R.id.mopub_id4);
            mMoPubView.setBannerAdListener(this);
        }

        // Only re-attaches when the parent lacks a view with this id; otherwise the parent's
        // children are left as they are.
        if (parent.findViewById(R.id.mopub_id4) == null) {
            parent.removeAllViews();
            parent.addView(mMoPubView);
        }
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        logAdLoaded(null);
        notifyBannerLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // Passes the error code's text when one is given.
        if (errorCode != null) {
            notifyBannerLoadFailed(errorCode.toString());
        } else
            notifyBannerLoadFailed();
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }
}
