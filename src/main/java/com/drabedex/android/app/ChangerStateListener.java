/*
 * Declares a single callback that receives a LifeCycle.State event.
 */
package com.drabedex.android.app;

public interface ChangerStateListener
{
	void onStateChanged(LifeCycle.State event);
}
