/*
 * Exposes whether a component is currently in its resumed state.
 */
package com.drabedex.android.activity;

public interface LifeCycle {

    boolean isResumed();
}
