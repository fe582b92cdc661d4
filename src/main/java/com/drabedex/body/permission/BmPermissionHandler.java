/*
 * Fills in AbstractPermissionHandler: request counts are read and increased through
 * PermissionGroupSettings, keyed by the group's enum name, and rationale requests use
 * BmRationaleDialogFragment.
 */
package com.drabedex.body.permission;

import com.drabedex.android.app.BaseFragmentHelper;
import com.drabedex.android.app.permission.AbstractPermissionHandler;
import com.drabedex.android.app.permission.PermissionGroup;
import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;
import com.drabedex.utils.system.android.permission.PermissionGroupSettings;

/**
 * The app's permission handler: request counts per group are kept in the default preferences
 * and the rationale is shown in BmRationaleDialogFragment.
 */
public class BmPermissionHandler extends AbstractPermissionHandler
{
    public BmPermissionHandler(BaseFragmentHelper fragmentHelper)
    {
        super(fragmentHelper);
    }

    @Override
    public int getPermissionCount(PermissionGroup permissionGroup)
    {
        // The enum name is the key, so renaming a PermissionGroup constant stores its count under
        // a new key.
        return PermissionGroupSettings.getRequestedCount(permissionGroup.name(), fragmentHelper.getActivity());
    }

    @Override
    public void ingressPermissionCount(PermissionGroup permissionGroup)
    {
        // Uses the same enum-name key as getPermissionCount, so the two always refer to the same
        // stored count.
        PermissionGroupSettings.increaseRequestedCount(permissionGroup.name(), fragmentHelper.getActivity());
    }

    @Override
    public Class<? extends BaseDialogFragment<RequestPermissionParam, Boolean>> getRationaleDialogFragmentClass()
    {
        return BmRationaleDialogFragment.class;
    }
}
