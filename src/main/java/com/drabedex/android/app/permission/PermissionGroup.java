/*
 * Named sets of Android runtime permissions used by the permission handler. Each constant
 * overrides create(), which the constructor calls once to fill permissions. Permissions added
 * through setOptional are not required for a group to count as granted.
 */
package com.drabedex.android.app.permission;

import android.Manifest;
import android.os.Build;

import java.util.HashSet;

public enum PermissionGroup
{
    LOCATION("android.permission-group.LOCATION") {
        @Override
        public String[] create() {
            return new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }
    },
    /**
     * Shares the LOCATION group name; on API 29 and up it adds ACCESS_BACKGROUND_LOCATION as an
     * optional third permission, below that it has the same two as LOCATION.
     */
    BACKGROUND_LOCATION("android.permission-group.LOCATION") {
        @Override
        public String[] create() {
            String[] locationsPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            if(Build.VERSION.SDK_INT >= 29) {
                setOptional(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                return new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };
            }
            return locationsPermissions;
        }
    },
    STORAGE("android.permission-group.STORAGE") {
        @Override
        public String[] create() {
            return new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    };

    /**
     * Instance field initializers run before this body, so optionalPermissions already exists when
     * create() calls setOptional.
     */
    PermissionGroup(String name) {
        this.groupName = name;
        permissions = create();
    }

    public String groupName;
    public HashSet<String> optionalPermissions = new HashSet<>();

    /**
     * Default used by no constant here; every constant overrides it.
     */
    public String[] create() {
        return null;
    }
    public String[] permissions;

    public String getGroupName() {
        return groupName;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean istOptional(String permission) {
        return optionalPermissions.contains(permission);
    }

    public void setOptional(String permission) {
        optionalPermissions.add(permission);
    }


}
