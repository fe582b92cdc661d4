/*
 * Base for controllers that decide whether work specs with one kind of constraint may run, fed by
 * a shared ConstraintTracker. updateWorkSpecs picks the specs this controller handles, registers
 * or unregisters with the tracker, and then reports. Each state change from the tracker is cached
 * in value and reported again. Reports go to the WorkConstraintsTracker listener either as the met
 * ids filtered by its areAllConstraintsMet, or as the full id list marked not met.
 */
package work.constraints;

import androidx.work.l_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import model.WorkSpec;

import trackers.ConstraintTracker;

import workstate.StateListener;
import workstate.WorkConstraintsCallback;
import workstate.WorkConstraintsTracker;

public abstract class ConstraintController<T> implements StateListener<T> {
    /**
     * Ids of the specs that matched on the last updateWorkSpecs call; the list is rebuilt from
     * scratch each time.
     */
    public final ArrayList workSpecIds = new ArrayList();
    public final ConstraintTracker<T> tracker;
    /**
     * Must be a WorkConstraintsTracker because notifyListener casts it; null turns reporting off.
     */
    public ConstraintListener listener;
    /**
     * Last state received; null until the tracker delivers one.
     */
    public T value;

    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onStateChanged(T value) {
        this.value = value;
        this.notifyListener(this.listener, value);
    }

    public final void updateWorkSpecs(Collection collection) {
        this.workSpecIds.clear();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            WorkSpec spec = (WorkSpec) iterator.next();
            if (this.matchesConstraint(spec)) {
                this.workSpecIds.add(spec.id);
            }
        }
        // With no specs to watch, the controller stops listening to the tracker.
        if (this.workSpecIds.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            ConstraintTracker<T> tracker = this.tracker;
            synchronized (tracker.lock) {
                // add returns false for a controller that is already registered, so a repeat call
                // neither restarts tracking nor replays the state here.
                if (tracker.listeners.add(this)) {
                    // The first listener starts tracking from the initial state
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.initialState();
                        l_2 logger = l_2.c();
                        String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState);
                        logger.a();
                        tracker.startTracking();
                    }
                    // A new listener gets the current state at once instead of waiting for the
                    // next change.
                    this.onStateChanged(tracker.currentState);
                }
            }
        }
        // Reports with the cached value, which covers the case where add returned false; with an
        // empty id list this does nothing.
        this.notifyListener(this.listener, this.value);
    }

    // Reports the matching work specs as met only when a state is known and does not constrain them
    public final void notifyListener(ConstraintListener listener, T value) {
        if (!this.workSpecIds.isEmpty() && listener != null) {
            // A null value, meaning no state yet, counts as not met, the same as a constraining
            // state.
            if (value != null && !this.isConstrained(value)) {
                ArrayList ids = this.workSpecIds;
                WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
                synchronized (constraintsTracker.lock) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (String s : (ArrayList<String>) ids) {
                        // Only ids whose every constraint is met are passed on; for example, ids
                        // [a, b] where b still waits on another constraint report just [a].
                        if (constraintsTracker.areAllConstraintsMet(s)) {
                            l_2 logger = l_2.c();
                            String.format("Constraints met for %s", s);
                            logger.a();
                            arrayList.add(s);
                        }
                    }
                    WorkConstraintsCallback callback = constraintsTracker.callback;
                    // The tracker's lock is still held while the callback runs.
                    if (callback != null) {
                        callback.onAllConstraintsMet(arrayList);
                    }
                }
            } else {
                ((WorkConstraintsTracker) listener).onConstraintNotMet(this.workSpecIds);
            }
        }
    }

    public abstract boolean isConstrained(T value);

    public abstract boolean matchesConstraint(WorkSpec spec);

    public interface ConstraintListener {
    }
}
