/*
 * One object serves several callback interfaces, and each method reads the stored target and arg
 * as the types that interface expects. Every method casts without checks, so the creator must pair
 * target and arg with the interface the instance is handed to. kind matters only in invoke.
 */
package app.callbacks;

import android.app.Activity;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.l.p_2;
import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.mediation.debugger.ui.d.d_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import db.PendingRequests;

import sync.LockGuard;

import transport.EventUploader;

public final class ForwardingCallback implements p_2.a_2, com.applovin.impl.sdk.utils.b_2.a_2, d_2.a_2, LockGuard.GuardedCall, Continuation {
    public final int kind;
    public final Object target;
    public final Object arg;

    public ForwardingCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public Object call() {
        // Hands the iterable to the uploader's store and returns null as the call's result.
        EventUploader holder = (EventUploader) target;
        Iterable items = (Iterable) arg;
        holder.store.complete(items);
        return null;
    }

    // kind 1 forwards the payload, any other kind forwards an exception
    @Override
    public void invoke(Object value) {
        final int kind = this.kind;
        final Object arg = this.arg;
        // target is cast before the switch, so both branches require the same target type.
        final com.applovin.exoplayer2.a.b_2.a_2 target = (com.applovin.exoplayer2.a.b_2.a_2) this.target;
        switch (kind) {
            case 1: {
                final ak payload = (ak) arg;
                com.applovin.exoplayer2.a.a_2.g0(target, payload, (com.applovin.exoplayer2.a.b_2) value);
                break;
            }
            // Every kind other than 1, including 0 or negative values, lands here, and arg must
            // then be an Exception.
            default: {
                final Exception error = (Exception) arg;
                com.applovin.exoplayer2.a.a_2.p(target, error, (com.applovin.exoplayer2.a.b_2) value);
            }
        }
    }


    @Override
    public void onActivityCreated(Activity activity) {
        com.applovin.impl.mediation.debugger.ui.a.d_2.b((com.applovin.impl.mediation.debugger.b.a.a_2) target, (n_2) arg, (MaxDebuggerAdUnitWaterfallsListActivity) activity);
    }

    @Override
    public void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, c_2 extra) {
        com.applovin.impl.mediation.debugger.ui.f.a_2.a((com.applovin.impl.mediation.debugger.ui.f.a_2) target, (n_2) arg, item, extra);
    }

    @Override
    public Object then(Task task) {
        PendingRequests store = (PendingRequests) target;
        String key = (String) arg;
        // Removes the key while holding the store's monitor, so the removal cannot interleave with
        // other code synchronized on the same store. The task itself is returned unchanged as the
        // continuation's result.
        synchronized (store) {
            store.requests.remove(key);
            return task;
        }
    }
}
