/*
 * Admob banner source for BannerAdsHandler. onCreateView must run before onBannerLoad, because it
 * builds the AdView that loading uses. The AdView's listener turns Admob load results into the
 * base class notifications. onStop destroys the view, so the next onCreateView builds a fresh one.
 */
package com.drabedex.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.drabedex.ads.R;
import com.drabedex.utils.antipiracy.NetworkStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobModule extends AdModule {

	public AdSize adSize;
	public String adUnitId;

	public AdmobModule(Context context, BannerAdsHandler bannerAdsHandler, AdSize adSize, String adUnitId) {
		super(context, bannerAdsHandler);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	@Override
	public boolean confirm(BannerAdsHandler.Request request) {
		// The module is offered only when NetworkStatus reports a connection; otherwise the
		// handler moves on to the next module.
		if (!NetworkStatus.getStatus(getContext()).isConnected()) {
			log("skip - no internet");
			return false;
		}
		return true;
	}

	@Override
	public String getName() {
		return "Admob";
	}

	@Override
	public void onBannerLoad() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdMobAdView.loadAd(adRequest);
	}

	public AdView mAdMobAdView;

	@Override
	public void onCreateView(ViewGroup viewGroup) {
		// The view is reused across calls until onStop clears it. The id tags it so the container
		// check below can find it.
		if (mAdMobAdView == null) {
			mAdMobAdView = new AdView(getContext());
			mAdMobAdView.setAdSize(adSize);
			mAdMobAdView.setAdUnitId(adUnitId);
			mAdMobAdView.setId(R.id.mopub_id2);
			mAdMobAdView.setAdListener(new GoogleAdViewListener());
		}

		// The view is re-added only when the container does not already hold it, and anything else
		// in the container is cleared first.
		if (viewGroup.findViewById(R.id.mopub_id2) == null) {
			viewGroup.removeAllViews();
			viewGroup.addView(mAdMobAdView);
		}
	}

	@Override
	public void onStop() {
		if (mAdMobAdView != null) {
			try {
				mAdMobAdView.destroy();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		mAdMobAdView = null;
	}

	public class GoogleAdViewListener extends AdListener {
		private GoogleAdViewListener() {
		}

		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdFailedToLoad(int i) {
			// Codes 0 to 3 are passed on with their name; for example, 3 becomes
			// ERROR_CODE_NO_FILL. Any other code reports a failure with no name.
			String errorStr = "";
			switch (i) {
				case 0:
					errorStr = "ERROR_CODE_INTERNAL_ERROR";
					AdmobModule.this.notifyBannerLoadFailed(errorStr);
					return;
				case 1:
					errorStr = "ERROR_CODE_INVALID_REQUEST";
					AdmobModule.this.notifyBannerLoadFailed(errorStr);
					return;
				case 2:
					errorStr = "ERROR_CODE_NETWORK_ERROR";
					AdmobModule.this.notifyBannerLoadFailed(errorStr);
					return;
				case 3:
					errorStr = "ERROR_CODE_NO_FILL";
					AdmobModule.this.notifyBannerLoadFailed(errorStr);
					return;
			}
			AdmobModule.this.notifyBannerLoadFailed();
		}

		@Override
		public void onAdLeftApplication() {
		}

		@Override
		public void onAdOpened() {
		}

		@Override
		public void onAdLoaded() {
			// Passing null makes logAdLoaded show only the module name.
			AdmobModule.this.logAdLoaded(null);
			AdmobModule.this.notifyBannerLoaded();
		}
	}
}
