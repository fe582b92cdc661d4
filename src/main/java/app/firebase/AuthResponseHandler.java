/*
 * Turns a parsed Firebase authentication response, or an I/O failure, into a success or error
 * callback on the optional result handler, each wrapped in a runnable handed to the authentication
 * manager. A response without an "error" entry counts as success.
 */
package app.firebase;

import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.authentication.AuthenticationManager;
import com.firebase.client.utilities.Utilities;

import java.io.IOException;
import java.util.Map;

/**
 * 
 * @brief Handles authentication responses from Firebase and makes callbacks accordingly.
 *
 */
public final class AuthResponseHandler implements AuthResultListener {

	public final AuthenticationManager authManager;
	public final boolean unauthOnMatch;
	public final Firebase.ValueResultHandler resultHandler;

	public AuthResponseHandler(AuthenticationManager manager,
			boolean unauthOnMatch, Firebase.ValueResultHandler resultHandler) {
		this.authManager = manager;
		this.unauthOnMatch = unauthOnMatch;
		this.resultHandler = resultHandler;
	}

	@Override
	public void onError(IOException cause) {
		// The failure is reported with code -24 and the exception's localized message appended to
		// a fixed prefix.
		com.firebase.client.FirebaseError fbError = new com.firebase.client.FirebaseError(
				-24,
				"There was an exception while performing the request: "
						+ cause.getLocalizedMessage());
		if (resultHandler != null)
			authManager.h(new ErrorCallbackRunnable(resultHandler, fbError));

	}

	@Override
	public void onResult(final Map<String, Object> result) {
		Object fbErrorObj = result.get("error");
		if (fbErrorObj == null) {
			// Unauth runs only if unauthOnMatch is set, the result holds a String "uid", and it
			// equals the current auth's uid; a missing uid or no current auth keeps the session.
			boolean shouldUnauth = false;
			if (unauthOnMatch) {
				String newUid = Utilities.getOrNull(result, "uid", String.class);
				if (newUid != null) {
					AuthData currAuth = authManager.h;
					if (currAuth != null && newUid.equals(currAuth.getUid())) {
						shouldUnauth = true;
					}
				}
			}
			if (shouldUnauth)
				authManager.unauth(null, false);
			// Without a result handler the unauth step above still runs; only the success delivery
			// is skipped.
			authManager.l(new Runnable() {
				@Override
				public void run() {
					if (resultHandler != null)
						authManager.h(new SuccessCallbackRunnable(resultHandler, result));
				}
			});
		} else {
			com.firebase.client.FirebaseError error = AuthenticationManager.e(authManager, fbErrorObj);
			if (resultHandler != null)
				authManager.h(new ErrorCallbackRunnable(resultHandler, error));
		}
	}

}
