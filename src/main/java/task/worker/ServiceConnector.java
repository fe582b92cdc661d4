/*
 * Holds one service binding. On connect it casts the returned binder, stores it and tells the
 * binder that this connector connected. On disconnect it tells the binder and drops it.
 */
package task.worker;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

public class ServiceConnector<B extends ProviderBinder> implements ServiceConnection {
    public                  Context                        context;
    public                  Class<? extends Service>       serviceClass;
    /**
     * new Handler() takes the looper of the constructing thread, so that thread needs one.
     */
    public                  Handler                        handler = new Handler();
    public                  B                              binder;
    public                  StartBindRunnable              starter = new StartBindRunnable(this);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a binder of type B from a service in this process.
        binder = (B) service;
        binder.onProviderConnected(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (binder != null) {
            binder.onProviderDisconnected(this);
            binder = null;
        }
    }
}
