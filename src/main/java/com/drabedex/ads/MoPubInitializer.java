/*
 * Starts the MoPub SDK and passes its completion on to every caller that asked while it was
 * starting. Callers queue listeners under the listeners lock. The first caller that finds no start
 * in flight calls MoPub, and the completion notifies the queue and then clears it. Calls made
 * after initialization are answered immediately.
 */
package com.drabedex.ads;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import java.util.ArrayList;
import java.util.List;

public class MoPubInitializer {

	public static final List<SdkInitializationListener> listeners = new ArrayList<>();
	public static boolean                               initializing = false;


	public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
		synchronized (listeners) {
			if (isSdkInitialized()) {
				// This listener is called straight away and never queued.
				listener.onInitializationFinished();
				return;
			}
			listeners.add(listener);
		}

		if (!initializing) {
			initializing = true;
			MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
				@Override
				public void onInitializationFinished() {
					synchronized (listeners) {
						initializing = false;
						for (SdkInitializationListener listener : listeners) {
							listener.onInitializationFinished();
						}
						listeners.clear();
					}
				}
			});
		}
	}

	public static boolean isSdkInitialized() {
		return MoPub.isSdkInitialized();
	}
}
