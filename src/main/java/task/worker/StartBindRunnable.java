/*
 * Starts the connector's service and then binds to it with auto-create, so context and
 * serviceClass must be set before this runs. Each call's exceptions are swallowed on their own, so
 * binding is still tried if starting fails.
 */
package task.worker;

import android.content.Context;
import android.content.Intent;

public final class StartBindRunnable implements Runnable {
    public final ServiceConnector connector;

    public StartBindRunnable(final ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void run() {
        try {
            this.connector.context.startService(new Intent(this.connector.context, this.connector.serviceClass));
        } catch (Exception ignored) {
        }
        try {
            this.connector.context.bindService(new Intent(this.connector.context, this.connector.serviceClass), this.connector, Context.BIND_AUTO_CREATE);
        } catch (Exception ignored) {
        }
    }
}
