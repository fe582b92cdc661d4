/*
 * Receives the total first-load time of a banner request, in uptime milliseconds.
 */
package com.drabedex.ads.analytics;

public interface AdsAnalytics$Listener {
	void onBannerLoaded(long time);
}
