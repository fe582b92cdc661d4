/*
 * Supplies the button texts and the message for the base rationale dialog. The message is the
 * system label of the permission group, looked up through PackageManager, with the raw group name
 * as a fallback.
 */
package com.drabedex.body.permission;

import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;

import com.drabedex.android.app.permission.AbstractPermissionHandler;
import com.drabedex.android.app.permission.AbstractRationaleDialogFragment;
import com.drabedex.body.ui.R;
import com.drabedex.view.CustomDialog;

/**
 * Asks once more before a permission request the user has refused; the message names the
 * permission group with the system's own label.
 */
public class BmRationaleDialogFragment extends AbstractRationaleDialogFragment
{
    @Override
    public void initDialog(CustomDialog dialog)
    {
        // Only the button texts are set here; the message comes from getMessageForPermission.
        dialog.setPositiveButtonText(getString(R.string.lx_vztfiw_svchgt));
        dialog.setNegativeButtonText(getString(R.string.lx_vztfiw_utnfvl));
    }

    @Override
    public String getMessageForPermission(AbstractPermissionHandler.RequestPermissionParam params)
    {
        String groupName = params.permissionGroup.getGroupName();
        try
        {
            PackageManager packageManager = getActivity().getPackageManager();
            // Flags 0: only the basic group info is needed to load its label.
            PermissionGroupInfo info = packageManager.getPermissionGroupInfo(groupName, 0);
            return String.valueOf(info.loadLabel(packageManager));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A group name unknown on this device is shown as it is, e.g. the full
            // permission-group string.
            return groupName;
        }
    }
}
