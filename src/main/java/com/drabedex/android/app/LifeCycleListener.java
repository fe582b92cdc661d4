/*
 * Receives the new LifeCycle.State on each transition.
 */
package com.drabedex.android.app;

public interface LifeCycleListener
{
    void onStateChanged(LifeCycle.State state);
}
