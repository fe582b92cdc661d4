/*
 * Lets a fragment lock or unlock its host's navigation drawer.
 */
package com.drabedex.android.activity;

public interface DrawerActivity
{
    void lockDrawer();

    void unlockDrawer();
}
