/*
 * Declares a component that checks permissions, takes the platform's permission and activity
 * results by request code, and reports the outcome for a PermissionGroup to its registered
 * Listener.
 */
package com.drabedex.android.app.permission;

import android.content.Intent;

public interface RequestPermission
{
    interface Listener
    {
        void onRequestPermissionsResult(PermissionGroup permissionGroup, boolean hasPermissions);
    }
    void setListener(Listener listener);
    void check();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
