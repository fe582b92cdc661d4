/*
 * Packages a successful authentication result map with its value result handler, so onSuccess can
 * be called later by whatever runs this runnable.
 */
package app.firebase;

import com.firebase.client.Firebase;

import java.util.Map;

/**
 * 
 * @brief Used to deliver successful responses from Firebase.
 * 
 * 
 */
public final class SuccessCallbackRunnable implements Runnable {

	public final Firebase.ValueResultHandler handler;
	public final Object result;

	public SuccessCallbackRunnable(
			com.firebase.client.Firebase.ValueResultHandler handler,
			Map result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		handler.onSuccess(result);
	}

}
