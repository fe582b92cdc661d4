/*
 * Turns the parallel permission and grant-result arrays of a permission callback into a map from
 * permission name to whether it was granted.
 */
package com.drabedex.android.app.permission;

import android.content.pm.PackageManager;

import java.util.HashMap;

public class PermissionsResult
{
    public HashMap<String, Boolean> result = new HashMap<>();

    public PermissionsResult(String[] permissions, int[] grantResults)
    {
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            // A permission with no matching result is stored as denied, so 3 names with 2 results
            // leave the third false; a repeated name keeps its last value.
            if (i < grantResults.length)
            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    result.put(permission, true);
                else
                    result.put(permission, false);
            }
            else
                result.put(permission, false);
        }
    }
}
