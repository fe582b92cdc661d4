/*
 * Rotates through banner modules in one activity, with homeAdModule as the fallback. requestBanner
 * makes sure MoPub is initialized, starts a new Request and calls addNextBanner. addNextBanner
 * stops the current module, picks the next one whose confirm passes and loads it into layAd. A
 * failure moves on to the next module, and a first success reports the total time to the analytics
 * listener. When homeAdModule is the one that loaded, NetworkMonitor polls connectivity and
 * requests a new banner once the network returns.
 */
package com.drabedex.ads.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.ads.MoPubInitializer;
import com.drabedex.ads.R;
import com.drabedex.ads.analytics.AdsAnalytics$Listener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BannerAdsHandler {

	public FragmentActivity mActivity;

	/**
	 * nextAdModule tries these in insertion order. homeAdModule, held separately, is returned when
	 * none of them confirms.
	 */
	public List<AdModule>       adModules  = new ArrayList<>();
	public AdModule             currentAdModule;
	public HomeAdModule         homeAdModule;
	/**
	 * Replaced each time requestBanner reaches addNextBanner, and passed to each module's confirm.
	 */
	public Request              request;
	public ExecutorService      executor   = Executors.newSingleThreadExecutor();
	public boolean              mShowDebugLogs;
	public AdsAnalytics$Listener adsAnalyticslistener;
	public        boolean     isDestroyed = false;
	public        TextView    txtAd;
	public        LinearLayout layAd;
	public        ViewGroup   layMain;
	public        Handler handler = new Handler();
	public        NetworkMonitor networkMonitor;


	public BannerAdsHandler(FragmentActivity mActivity) {
		long startTime = SystemClock.uptimeMillis();
		this.mActivity = mActivity;
		homeAdModule = new HomeAdModule(mActivity, this);
		networkMonitor = new NetworkMonitor(mActivity);
	}

	public boolean addModule(AdModule module) {
		return adModules.add(module);
	}

	public abstract String getRefererBuilderMediumName();

	public abstract String getRefererBuilderSourceName();

	public abstract String getMoPubPhoneId();

	public abstract int getAdTextInfoViewResId();

	public abstract int getLayAdMainResId();

	public ExecutorService getAsyncExecutor() {
		return executor;
	}

	public boolean hasValidContext() {
		if (Build.VERSION.SDK_INT >= 17) {
			return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
		}
		else {
			return mActivity != null && !mActivity.isFinishing();
		}
	}

	/**
	 * layAd is cleared so only one source is shown. onCreateView comes before loadBanner because
	 * modules load into the view they create.
	 */
	public final void addNextBanner() {
		currentAdModule = nextAdModule();
		if (currentAdModule != null) {
			Log.d("cx_Ads_BannerHandler", currentAdModule.getName() + " - onCreateView");
			layAd.removeAllViews();
			currentAdModule.onCreateView(layAd);
			currentAdModule.loadBanner();
		}
	}

	public final AdModule nextAdModule() {
		AdModule module;
		int i = -1;

		// A current module that is not in the list gives -1, so the search restarts at index 0.
		// For example, with modules [A, B] and current A, only B is tried before homeAdModule.
		if (currentAdModule != null) {
			i = adModules.indexOf(currentAdModule);
			currentAdModule.onStop();
		}

		// First confirmed module after the current one; the home ad is the fallback
		for (i++; i < adModules.size(); ++i) {
			module = adModules.get(i);
			if (module.confirm(request))
				return module;
		}
		return homeAdModule;
	}

	public void onAdModuleLoadFailed(AdModule adModule) {
		if (isDestroyed)
			return;

		Log.d("cx_Ads_BannerHandler", "onAdModuleLoadFailed - try next module");
		addNextBanner();
	}

	/**
	 * Only the first load of a request reports; later loads of the same request are refreshes.
	 * Monitoring starts only when homeAdModule loaded.
	 */
	public void onAdModuleLoaded(AdModule adModule) {
		if (isDestroyed)
			return;

		request.onLoaded();
		if (!request.isRefresh()) {
			long time = request.getTotalLoadingTime();
			Log.d("cx_Ads_BannerHandler", "onAdModuleLoaded | total time = " + time);
			if (adModule == homeAdModule)
				networkMonitor.start();

			if (adsAnalyticslistener != null)
				adsAnalyticslistener.onBannerLoaded(time);
		}
	}

	public void logAdLoaded(String msg) {
		if (!mShowDebugLogs || txtAd == null) {
			return;
		}
		txtAd.setText(msg);
	}

	/**
	 * Reports online when there is no monitor.
	 */
	@SuppressLint("MissingPermission")
	public boolean isOnline() {
		return networkMonitor == null || networkMonitor.isOnline();
	}

	/**
	 * A module that is showing is kept unless it is a HomeAdModule. That module, or no module at
	 * all, is replaced by a fresh requestBanner.
	 */
	public void onRestoreNetworkConnection() {
		if (isDestroyed)
			return;

		if (currentAdModule != null) {
			Log.d("cx_Ads_BannerHandler", currentAdModule.getName() + " - onRestoreNetworkConnection");
			if (!(currentAdModule instanceof HomeAdModule))
				return;
			currentAdModule.onStop();
			currentAdModule = null;
		}

		networkMonitor.stop();
		requestBanner();
	}

	/**
	 * Looks up the info text and the main container by the subclass's resource ids and puts a new
	 * centered layAd into the container. With reset false, an existing layAd is kept.
	 */
	public void addHelperAdLayout(boolean reset) {
		if (layAd == null || reset) {
			txtAd = (TextView) mActivity.findViewById(getAdTextInfoViewResId());
			txtAd.setText(mActivity.getString(R.string.Mopub_Advertisement));
			txtAd.setVisibility(View.VISIBLE);

			if (layAd != null) {
				layAd.removeAllViews();
			}

			layMain = (ViewGroup) mActivity.findViewById(getLayAdMainResId());
			layMain.setVisibility(View.VISIBLE);
			layMain.removeAllViews();
			layAd = new LinearLayout(mActivity);
			layAd.setGravity(Gravity.CENTER);
			layAd.setVisibility(View.VISIBLE);
			layMain.addView(layAd);
		}
	}

	public void requestBanner() {
		long time = SystemClock.uptimeMillis();
		// Initialization is posted to handler, and the banner flow continues in its listener. The
		// listener drops the result if the activity is finishing or this handler was destroyed.
		// Consent is granted in MoPub before the first banner is requested.
		if (!MoPubInitializer.isSdkInitialized()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(getMoPubPhoneId());

					if (mShowDebugLogs)
						configBuilder.withLogLevel(MoPubLog.LogLevel.DEBUG);
					else
						configBuilder.withLogLevel(MoPubLog.LogLevel.NONE);

					SdkConfiguration configuration = configBuilder.build();

					MoPubInitializer.initializeSdk(mActivity, configuration, new SdkInitializationListener() {
						@Override
						public void onInitializationFinished() {
							Log.d("cx_Ads_BannerHandler", "onInitializationFinished");
							if (!hasValidContext() || isDestroyed)
								return;

							PersonalInfoManager moPubPersonalInfoManager = MoPub.getPersonalInformationManager();
							if (moPubPersonalInfoManager != null) {
								moPubPersonalInfoManager.grantConsent();
							}
							request = new Request();
							addNextBanner();
						}
					});
				}
			});
		}
		else {
			request = new Request();
			addNextBanner();
		}
	}

	public void hideBannerAd() {
		if (isDestroyed)
			return;

		Log.d("cx_Ads_BannerHandler", "Hide banner ad");
		if (layMain != null) {
			layMain.setVisibility(View.GONE);
		}
		if (txtAd != null) {
			txtAd.setVisibility(View.GONE);
		}
		if (layAd != null) {
			layAd.removeAllViews();
		}

		if (currentAdModule != null) {
			currentAdModule.onStop();
			currentAdModule = null;
		}

		if (networkMonitor != null)
			networkMonitor.stop();

		adsAnalyticslistener = null;
	}

	/**
	 * Reloads only when the container is not visible, for example after hideBannerAd set it to
	 * GONE. A visible banner is left alone.
	 */
	public void showBannerAd() {
		if (isDestroyed || !hasValidContext())
			return;

		ViewGroup layAdMain = (ViewGroup) mActivity.findViewById(getLayAdMainResId());
		if (layAdMain.getVisibility() != View.VISIBLE) {
			layAdMain.setVisibility(View.VISIBLE);
			layAdMain.removeAllViews();
			addHelperAdLayout(true);
			requestBanner();
		}
		if (txtAd != null) {
			txtAd.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * isDestroyed makes the later load, restore and hide callbacks return early. Every module in
	 * the list gets onDestroy.
	 */
	public void onDestroy() {
		Log.d("cx_Ads_BannerHandler", "onDestroy");
		isDestroyed = true;

		if (layAd != null)
			layAd.removeAllViews();

		if (networkMonitor != null)
			networkMonitor.stop();

		for (AdModule adModule : adModules) {
			adModule.onDestroy();
		}

		adModules.clear();
		currentAdModule = null;
		homeAdModule = null;
		adsAnalyticslistener = null;
	}

	public static enum State {BANNER_HIDDEN, BANNER_REQUEST, BANNER_LOADED, BANNER_FAILED}

	/**
	 * Times one requestBanner cycle across module fallbacks, in uptime milliseconds.
	 */
	public static class Request {
		public long firstLoadTime;
		public long lastLoadTime;
		public long startTime;
		public int  loadCount;
		public State state;

		public Request() {
			this.loadCount = 0;
			this.startTime = SystemClock.uptimeMillis();
			this.state = State.BANNER_REQUEST;
		}

		/**
		 * Frozen after the first load; for example, a start at 1000 and a first load at 3500 gives
		 * 2500 however often the banner refreshes.
		 */
		public long getTotalLoadingTime() {
			if (state == State.BANNER_LOADED) {
				return firstLoadTime - startTime;
			}
			else {
				return SystemClock.uptimeMillis() - startTime;
			}
		}

		public boolean isRefresh() {
			return loadCount > 1;
		}

		/**
		 * firstLoadTime is set only on the first call; later refreshes move only lastLoadTime.
		 */
		public final void onLoaded() {
			state = State.BANNER_LOADED;
			loadCount++;
			lastLoadTime = SystemClock.uptimeMillis();
			if (loadCount == 1) {
				firstLoadTime = lastLoadTime;
			}
		}
	}

	// Polls connectivity every 10 s while offline and requests a new banner once it comes back
	public class NetworkMonitor extends Handler {
		public ConnectivityManager connectivityManager;
		public Context             context;
		public Boolean             isOnline;

		public NetworkMonitor(Context context) {
			this.context = context;
		}

		/**
		 * Records the current state as the baseline and schedules a check 10 s later. Any pending
		 * check is dropped first so repeated starts do not stack.
		 */
		public void start() {
			Log.d("cx_Ads_BannerHandler", "NetworkMonitor.start");
			this.isOnline = isOnline();
			removeMessages(0);
			sendEmptyMessageDelayed(0, 10000);
		}

		public void stop() {
			Log.d("cx_Ads_BannerHandler", "NetworkMonitor.stop");
			removeMessages(0);
		}

		/**
		 * Connected or connecting counts as online, no active network counts as offline, and any
		 * exception reads as online.
		 */
		@SuppressLint("MissingPermission")
		public boolean isOnline() {
			try {
				if (this.connectivityManager == null)
					this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					if (activeNetworkInfo.isConnectedOrConnecting()) {
						return true;
					}
				}
			}
			catch (Exception e) {
				return true;
			}

			return false;
		}

		@Override
		public void handleMessage(Message msg) {
			// Checks repeat every 10 s only while offline. For example, starting offline, still
			// offline at 10 s and online at 20 s gives one restore and no further checks. Starting
			// online, the first check stops polling.
			boolean online = isOnline();
			if (isOnline == null || isOnline != online) {
				// Assigns and tests in one step, so the new state is stored either way.
				if (isOnline = online) {
					onRestoreNetworkConnection();
				}
			}

			if (!isOnline) {
				sendEmptyMessageDelayed(0, 10000);
			}
		}
	}
}
