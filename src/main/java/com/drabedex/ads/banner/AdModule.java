/*
 * Base class for one banner source driven by BannerAdsHandler. loadBanner resets timing and
 * counters and then calls the subclass's onBannerLoad. The subclass reports back through
 * notifyBannerLoaded or notifyBannerLoadFailed, which count the result, log the first-load time
 * and hand control back to the handler. onStop is the release hook, and onDestroy routes to it.
 */
package com.drabedex.ads.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

public abstract class AdModule {
	public        Context           context;
	public        BannerAdsHandler  bannerAdsHandler;
	public long startTime;
	public long endTime;
	public int loadCount = 0;

	public AdModule(Context context, BannerAdsHandler bannerAdsHandler) {
		this.context = context;
		this.bannerAdsHandler = bannerAdsHandler;
	}

	public BannerAdsHandler getBannerAdsHandler() {
		return bannerAdsHandler;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Milliseconds of the first load. The value is fixed once the first result sets endTime; until
	 * then it keeps running against elapsedRealtime.
	 */
	public long getCurrentFirstLoadTime() {
		if (endTime != 0) {
			return endTime - startTime;
		}

		return SystemClock.elapsedRealtime() - startTime;
	}

	public void onStop() {
	}

	@SuppressLint("MissingPermission")
	public boolean isOnline() {
		return bannerAdsHandler.isOnline();
	}

	public abstract boolean confirm(BannerAdsHandler.Request request);

	public abstract void onBannerLoad();

	public abstract void onCreateView(ViewGroup viewGroup);

	public abstract String getName();

	public void log(String message) {
		Log.d("cx_Ads_BannerHandler", getName() + " - " + message);
	}

	public void logAdLoaded(String message) {
		if (TextUtils.isEmpty(message))
			bannerAdsHandler.logAdLoaded(getName());
		else
			bannerAdsHandler.logAdLoaded(getName() + " - " + message);
	}

	/**
	 * loadCount counts both loads and failures since loadBanner. The first result gives 1, which
	 * is not a refresh; any later result gives 2 or more and counts as one.
	 */
	public boolean isRefresh() {
		return loadCount > 1;
	}


	public void notifyBannerLoadFailed() {
		loadCount++;
		if (!isRefresh()) {
			endTime = SystemClock.elapsedRealtime();
			log("banner load failed | time = " + (endTime - startTime));
		}
		else {
			log("banner load failed on refresh");
		}

		bannerAdsHandler.onAdModuleLoadFailed(this);
	}

	public void notifyBannerLoadFailed(String errorCode) {
		loadCount++;
		if (!isRefresh()) {
			endTime = SystemClock.elapsedRealtime();
			log("banner load failed | time = " + (endTime - startTime) + " | " + errorCode);
		}
		else {
			log("banner load failed on refresh | " + errorCode);
		}

		bannerAdsHandler.onAdModuleLoadFailed(this);
	}

	public void notifyBannerLoaded() {
		loadCount++;
		if (!isRefresh()) {
			endTime = SystemClock.elapsedRealtime();
			log("banner loaded | time = " + (endTime - startTime));
		}
		else {
			log("banner refreshed");
		}

		bannerAdsHandler.onAdModuleLoaded(this);
	}

	public void onDestroy() {
		onStop();
	}

	public void loadBanner() {
		log("load banner");
		// These are reset before onBannerLoad so the first result of this load is timed from here
		// and is not taken as a refresh.
		loadCount = 0;
		startTime = SystemClock.elapsedRealtime();
		endTime = 0;
		onBannerLoad();
	}
}
