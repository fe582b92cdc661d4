/*
 * Dispatches activity starts and results by request code through one IntentHolderImpl per code.
 * Each holder is also a listener, so onActivityResult offers every result to all listeners, and
 * each holder passes on only results for its own code. Starts made while no IntentManager is
 * connected are queued as PendingIntent objects and replayed in order by onConnect. onDisconnect
 * drops the manager, so later starts queue again.
 */
package com.drabedex.android.app.intent;

import android.content.Intent;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;

public class ServiceIntentCaller implements IntentResultListener, IntentCaller {
    public HashSet<IntentResultListener> listeners = new HashSet<>();
    public SparseArray<IntentHolderImpl> intentHolders = new SparseArray<>();
    public IntentManager activityIntentCaller;
    public ArrayList<PendingIntent> pendingIntents = new ArrayList<>();

    public void addListener(IntentResultListener listener) {
        listeners.add(listener);
    }

    /**
     * The queue is cleared only when every replay call returns without throwing.
     */
    public void onConnect(IntentManager activityIntentCaller) {
        this.activityIntentCaller = activityIntentCaller;
        if(!pendingIntents.isEmpty()) {
            try {
                for(PendingIntent pendingIntent : pendingIntents) {
                    if(pendingIntent.isIntentSender()) {
                        activityIntentCaller.startIntentSenderForResult(pendingIntent.getIntentSender(), pendingIntent.getRequestCode(), null, 0,0,0);
                    } else {
                        activityIntentCaller.startActivityForResult(pendingIntent.getIntent(), pendingIntent.getRequestCode());
                    }
                }
                pendingIntents.clear();
            } catch(Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    public void onDisconnect() {
        activityIntentCaller = null;
    }

    @Override
    public IntentHolder getHolder(int requestCode) {
        // Repeated calls with the same code return the same holder, so it is added to the listener
        // set only once.
        IntentHolderImpl holder = intentHolders.get(requestCode);
        if (holder == null) {
            holder = new IntentHolderImpl(requestCode);
            intentHolders.put(requestCode, holder);
            addListener(holder);
        }
        return holder;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // Iterates a copy so a listener may release its holder, removing itself from the set,
        // during the callback.
        for (IntentResultListener listener : new ArrayList<>(listeners)) {
            // Every listener is called even after one returns true; the result is true if any of
            // them did.
            if (listener.onActivityResult(requestCode, resultCode, data))
                handled = true;
        }
        return handled;
    }

    public void removeListener(IntentResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * SparseArray.indexOfValue compares with ==, so only this exact holder instance is removed
     * from the map.
     */
    public final void removeHolder(IntentHolderImpl holder) {
        int idx = intentHolders.indexOfValue(holder);
        if (idx != -1) {
            intentHolders.removeAt(idx);
        }
        removeListener(holder);
    }

    public class IntentHolderImpl implements IntentHolder, IntentResultListener {
        public int requestCode;
        public IntentResultListener listener;

        public IntentHolderImpl(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Equality rests on requestCode alone, matching hashCode, so the HashSet of listeners
         * treats holders for one code as the same entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            IntentHolderImpl that = (IntentHolderImpl) o;
            if (requestCode != that.requestCode) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return requestCode;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Since every holder sees every result, this filter stops results for other codes from
            // being forwarded, e.g. code 7 reaching the holder for 5.
            if (this.requestCode == requestCode && listener != null)
                return listener.onActivityResult(requestCode, resultCode, data);
            return false;
        }

        @Override
        public void register(IntentResultListener bindIntentListener) {
            // Only one listener per holder; a new registration replaces the previous one.
            this.listener = bindIntentListener;
        }

        @Override
        public void release() {
            removeHolder(this);
        }

        @Override
        public void startActivityForResult(Intent intent) {
            // Without a connected manager the start is queued and replayed with this holder's code
            // on onConnect.
            if (activityIntentCaller != null) {
                activityIntentCaller.startActivityForResult(intent, requestCode);
            } else {
                pendingIntents.add(new PendingIntent(requestCode, intent));
            }
        }
    }
}
