/*
 * Declares two callbacks that receive the BaseFragmentChanger, one for putting on its stack and
 * one for popping off it.
 */
package com.drabedex.android.app;

public interface FragmentChangerState
{
    void onPutOnStack(BaseFragmentChanger baseFragmentChanger);

    void onPopOnStack(BaseFragmentChanger baseFragmentChanger);
}
