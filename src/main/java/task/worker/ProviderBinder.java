/*
 * Binder with empty hooks that run when a client connects or disconnects.
 */
package task.worker;

import android.os.Binder;

public class ProviderBinder<P extends ServiceConnector> extends Binder {
    public void onProviderConnected(P provider) {
    }

    public void onProviderDisconnected(P provider) {
    }
}
