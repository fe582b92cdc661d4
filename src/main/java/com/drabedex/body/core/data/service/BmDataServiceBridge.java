/*
 * Links a screen to the bound DataService: Google Drive connect and disconnect requests go to the
 * service binder only while the service is connected, and Drive sync callbacks from the service
 * are relayed to every registered DriveSyncListener. Each callback is wrapped in a PendingAction
 * and handed to runAction, which posts it to the handler when the lifecycle is resumed and
 * otherwise adds it to pendingActions. setIntentCaller has to be called before
 * addServiceIntentCaller or removeServiceIntentCaller, since both call through the intentCaller
 * field directly.
 */
package com.drabedex.body.core.data.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

import com.drabedex.android.activity.LifeCycle;
import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.android.app.intent.ServiceIntentCaller;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.database.service.DataServiceBridge;
import com.drabedex.database.service.PendingAction;
import com.drabedex.database.service.PendingActionQueue;
import com.drabedex.drive.GoogleDriveError;
import com.drabedex.utils.ExecutableSet;

public class BmDataServiceBridge extends DataServiceBridge<DataService.DateServiceBinder>
    implements DriveSyncListener
{
    /**
     * Holds callbacks that arrived while the lifecycle was not resumed; runAction itself never
     * posts them.
     */
    public PendingActionQueue pendingActions;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread running the
     * constructor, and relayed callbacks run on that thread rather than on the thread that
     * reported them.
     */
    public Handler handler;
    public LifeCycle lifeCycle;
    public ExecutableSet<DriveSyncListener> syncListeners;
    public IntentManager intentCaller;

    public BmDataServiceBridge(Context context, LifeCycle lifeCycle) {
        super(context, DataService.class);

        pendingActions = new PendingActionQueue();
        handler = new Handler();
        this.lifeCycle = lifeCycle;

        syncListeners = new ExecutableSet<>(DriveSyncListener.class);
    }

    public void addDriveSyncListener(DriveSyncListener listener) {
        syncListeners.add(listener);
    }

    public void addServiceIntentCaller(ServiceIntentCaller intentCaller) {
        this.intentCaller.addServiceIntentCaller(intentCaller);
    }

    public void connectGoogleDrive() {
        // Without a connected service the request is dropped, not queued.
        if (isServiceConnected()) {
            getBinder().connectToGoogleDrive();
        }
    }

    /**
     * Connects the service's intent caller to the activity, so the Drive sign-in screen the
     * service starts opens here and its result goes back to the service.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // When no IntentManager has been set, the service's intent caller is not attached.
        if (intentCaller != null) {
            addServiceIntentCaller(getBinder().getServiceIntentCaller());
        }
    }

    public void disconnectGoogleDrive() {
        if (isServiceConnected()) {
            getBinder().disconnectGoogleDrive();
        }
    }

    @Override
    public void onSyncConnected(final boolean success) {
        runAction(new PendingAction(0) {
            @Override
            public void run() {
                syncListeners.execute().onSyncConnected(success);
            }
        });
    }

    @Override
    public void onSyncError(final Exception e, final GoogleDriveError result) {
        runAction(new PendingAction(1) {
            @Override
            public void run() {
                syncListeners.execute().onSyncError(e, result);
            }
        });
    }

    @Override
    public void onSyncStarted() {
        runAction(new PendingAction(3) {
            @Override
            public void run() {
                syncListeners.execute().onSyncStarted();
            }
        });
    }

    @Override
    public void onSyncSuccess() {
        runAction(new PendingAction(2) {
            @Override
            public void run() {
                syncListeners.execute().onSyncSuccess();
            }
        });
    }

    public void removeDriveSyncListener(DriveSyncListener listener) {
        syncListeners.remove(listener);
    }

    public void removeServiceIntentCaller(ServiceIntentCaller intentCaller) {
        this.intentCaller.removeServiceIntentCaller(intentCaller);
    }


    /**
     * Even in the resumed case the action is posted rather than run inline, so listeners are
     * called only after the current message finishes.
     */
    public final void runAction(PendingAction action) {
        if (lifeCycle.isResumed()) {
            handler.post(action);
        } else {
            pendingActions.add(action);
        }
    }

    public void setIntentCaller(IntentManager intentCaller) {
        this.intentCaller = intentCaller;
    }
}
