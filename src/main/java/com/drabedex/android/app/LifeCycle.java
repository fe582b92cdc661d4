/*
 * Tracks a component's lifecycle state and notifies registered listeners of every transition with
 * the new state. Listeners live in a synchronized HashSet, so a duplicate registration counts
 * once. onDestroy notifies them of DESTROYED before clearing them all.
 */
package com.drabedex.android.app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LifeCycle implements com.drabedex.android.activity.LifeCycle
{
    public  enum State
    {
        NONE,
        CREATED,
        PAUSED,
        RESUMED,
        DESTROYED;

        public boolean isPaused()
        {
            return this == PAUSED;
        }

        public boolean isResumed()
        {
            return this == RESUMED;
        }

        public boolean isDestroyed()
        {
            return this == DESTROYED;
        }
    }

    public final HashSet<LifeCycleListener> lifeCycleListeners = new HashSet<LifeCycleListener>();
    public State state = State.NONE;

    public LifeCycle()
    {

    }


    public void onCreate()
    {
        state = State.CREATED;
        notifyChangeState();
    }

    public void onPause()
    {
        state = State.PAUSED;
        notifyChangeState();
    }

    public void onResume()
    {
        state = State.RESUMED;
        notifyChangeState();
    }

    public void onDestroy()
    {
        state = State.DESTROYED;
        notifyChangeState();
        // Listeners receive DESTROYED first and are then dropped, so a later transition notifies
        // nobody unless listeners register again.
        synchronized (lifeCycleListeners)
        {
            lifeCycleListeners.clear();
        }
    }

    @Override
    public boolean isResumed()
    {
        // Returns false in every state but RESUMED, including CREATED and PAUSED.
        return state.isResumed();
    }


    public final List<LifeCycleListener> getLifeCycleListeners()
    {
        synchronized (lifeCycleListeners)
        {
            // Returns a snapshot so notifyChangeState iterates outside the lock, and listeners may
            // register during a callback without breaking the loop.
            return new ArrayList<LifeCycleListener>(lifeCycleListeners);
        }
    }

    public final void notifyChangeState()
    {
        List<LifeCycleListener> list = getLifeCycleListeners();
        for (LifeCycleListener lifeCycleListener : list)
        {
            lifeCycleListener.onStateChanged(state);
        }

    }

    public void register(LifeCycleListener lifeCycleListener)
    {
        synchronized (lifeCycleListeners)
        {
            lifeCycleListeners.add(lifeCycleListener);
        }
    }
}
