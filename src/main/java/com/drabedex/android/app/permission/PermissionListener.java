/*
 * Receives a group's outcome together with its per-permission grant results.
 */
package com.drabedex.android.app.permission;

public interface PermissionListener {
    void onRequestPermissionsResult(PermissionGroup permissionGroup, PermissionsResult permissionsResult);
}
