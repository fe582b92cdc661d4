package app.firebase;

import java.io.IOException;
import java.util.Map;

/**
 * Used to listen to authentication results.
 *
 */
public interface AuthResultListener {
    /**
     * onError reports request failures. onResult gets the parsed map, which may hold an "error"
     * key.
     */
    public void onError(IOException cause);
    public void onResult(Map<String, Object> result);
}
