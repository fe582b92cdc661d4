/*
 * Packages a FirebaseError with the value result handler it belongs to, so the error can be
 * delivered later on whatever thread runs this runnable.
 */
package app.firebase;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

/**
 * Used to deliver an error to a Firebase result handler.
 *
 */
public final class ErrorCallbackRunnable implements Runnable {

	public final Firebase.ValueResultHandler handler;
	public final FirebaseError error;

	public ErrorCallbackRunnable(
			com.firebase.client.Firebase.ValueResultHandler handler,
			FirebaseError error) {
		this.handler = handler;
		this.error = error;
	}

	@Override
	public void run() {
		handler.onError(error);
	}

}
