/*
 * Lets a plain result handler be used where a value result handler is expected, forwarding errors
 * unchanged.
 */
package app.firebase;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

/**
 * @brief Adapts a {@link Firebase.ResultHandler} to a {@link Firebase.ValueResultHandler}.
 *
 */
public final class ResultHandlerAdapter implements Firebase.ValueResultHandler {

	public final Firebase.ResultHandler resultHandler;

	public ResultHandlerAdapter(Firebase.ResultHandler handler) {
		this.resultHandler = handler;
	}

	@Override
	public void onError(FirebaseError cause) {
		resultHandler.onError(cause);
	}

	@Override
	public void onSuccess(Object notUsed) {
		resultHandler.onSuccess();
	}

}
