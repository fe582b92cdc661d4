/*
 * Tells the callback whether the request location is in the EEA or unknown. When a consent string
 * is already stored, it answers at once. Otherwise it refreshes consent info with phoneId as the
 * publisher id and answers from the listener, so the callback may run synchronously or later.
 */
package com.drabedex.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabedex.utils.Callback;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentUtils {
	public static void isGdprRegion(Context context, String phoneId, Callback<Boolean> callback) {
		try {
			final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
			SharedPreferences preferences = context.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE);
			boolean hasConsent = preferences.contains("consent_string");

			if (hasConsent) {
				callback.onResult(consentInformation.isRequestLocationInEeaOrUnknown());
			}
			else {
				String[] publisherIds = {phoneId};
				consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						boolean isGdprRegion = consentInformation.isRequestLocationInEeaOrUnknown();
						callback.onResult(isGdprRegion);
					}

					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
						// Update failures, like any exception caught below, report true, which is
						// the in-region answer.
						callback.onResult(true);
					}
				});
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			callback.onResult(true);
		}
	}
}
