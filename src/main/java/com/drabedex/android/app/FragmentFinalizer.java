/*
 * Declares a single call that ends a fragment and reports the outcome as a boolean.
 */
package com.drabedex.android.app;

public interface FragmentFinalizer
{
   boolean finalizeFragment();
}
