/*
 * Sends activity results to their handlers and holds them back while the activity is paused.
 * onCreate stores the activity and lifecycle and connects the manager as its own caller.
 * onActivityResult either queues a result as an Object[] of request code, result code and data, or
 * delivers it at once. deliverResult asks the inherited handler first and then every connected
 * service caller, iterating over a copy so callers can be added or removed during delivery.
 * Destruction disconnects the manager and all service callers and drops the activity, so the start
 * methods need a live activity.
 */
package com.drabedex.android.app.intent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.drabedex.android.app.LifeCycle;
import com.drabedex.android.app.LifeCycleListener;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The activity's intent caller: starts intents for result from the activity and hands each result
 * to the holder of its request code and to the connected service intent callers. Results that
 * arrive while the activity is not resumed are held until it is.
 */
public class IntentManager extends ServiceIntentCaller implements LifeCycleListener {
    public Activity activity;
    public LifeCycle lifeCycle;
    public HashSet<ServiceIntentCaller> serviceIntentCallers = new HashSet<>();
    public ArrayList<Object[]> pendingResults = new ArrayList<>();

    /**
     * Must run before any start call or result: it stores the activity the start methods use,
     * registers for state changes and connects this manager to itself as a ServiceIntentCaller.
     */
    public void onCreate(Activity activity, LifeCycle lifeCycle) {
        this.activity = activity;
        this.lifeCycle = lifeCycle;
        lifeCycle.register(this);
        onConnect(this);
    }

    @Override
    public void onStateChanged(LifeCycle.State state) {
        if (state.isResumed()) {
            // The queue is copied and cleared before delivery, so nothing a handler triggers can
            // change the list being iterated.
            ArrayList<Object[]> results = new ArrayList<>(pendingResults);
            pendingResults.clear();
            for (Object[] result : results)
                deliverResult((Integer) result[0], (Integer) result[1], (Intent) result[2]);
        } else if (state.isDestroyed()) {
            onDisconnect();
            for (ServiceIntentCaller caller : new ArrayList<>(serviceIntentCallers))
                caller.onDisconnect();
            activity = null;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lifeCycle != null && !lifeCycle.isResumed()) {
            // Returning true reports the result as handled even though no handler has seen it yet.
            pendingResults.add(new Object[]{requestCode, resultCode, data});
            return true;
        }
        return deliverResult(requestCode, resultCode, data);
    }

    public boolean deliverResult(int requestCode, int resultCode, Intent data) {
        // The result counts as handled if any one handler accepts it, but every caller is still
        // asked after one accepts, so a shared request code reaches all of them.
        boolean handled = super.onActivityResult(requestCode, resultCode, data);
        for (ServiceIntentCaller caller : new ArrayList<>(serviceIntentCallers)) {
            if (caller.onActivityResult(requestCode, resultCode, data))
                handled = true;
        }
        return handled;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void startIntentSenderForResult(IntentSender intentSender, int requestCode, Intent fillInIntent,
                                           int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Connects a caller that lives longer than the activity (the data service's); its queued starts
     * run now.
     */
    public void addServiceIntentCaller(ServiceIntentCaller intentCaller) {
        serviceIntentCallers.add(intentCaller);
        // With no activity the caller is only stored, and nothing in this class connects it later,
        // since onCreate connects only the manager itself.
        if (activity != null)
            intentCaller.onConnect(this);
    }

    public void removeServiceIntentCaller(ServiceIntentCaller intentCaller) {
        // onDisconnect runs only when the caller was really in the set, so a second removal does
        // nothing.
        if (serviceIntentCallers.remove(intentCaller))
            intentCaller.onDisconnect();
    }
}
