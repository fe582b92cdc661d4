/*
 * Base for the permission rationale dialog. It builds a CustomDialog, lets the subclass configure
 * it, sets the message, and returns the closing choice as the Boolean result that
 * AbstractPermissionHandler passes to the matching request.
 */
package com.drabedex.android.app.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;
import com.drabedex.view.CustomDialog;
import com.drabedex.view.OnBindDialogViewListener;
import com.drabedex.view.OnDialogClosedListener;

public abstract class AbstractRationaleDialogFragment  extends BaseDialogFragment<AbstractPermissionHandler.RequestPermissionParam,Boolean> implements OnBindDialogViewListener
{
    public CustomDialog mCustomDialog;
    public abstract void initDialog(CustomDialog dialog);
    public abstract String getMessageForPermission(AbstractPermissionHandler.RequestPermissionParam params);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mCustomDialog = new CustomDialog(getActivity());
        mCustomDialog.setOnBindDialogViewListener(this);
        mCustomDialog.setOnDialogClosedListener(new OnDialogClosedListener()
        {
            @Override
            public void onDialogClosed(boolean succes) {
                // true leads to settings or a new request, false to a not-granted report.
                returnResult(succes);
            }
        });
        initDialog(mCustomDialog);

        // A non-empty message in the param wins over getMessageForPermission.
        AbstractPermissionHandler.RequestPermissionParam params = getParams();

        String msgRationlaForPermission;

        if(params.hasMessage()) {
            msgRationlaForPermission = params.getMessage();
        } else {
            msgRationlaForPermission = getMessageForPermission(params);
        }
        // Set after initDialog, so this message is the one applied last.
        mCustomDialog.setMessage(msgRationlaForPermission);

        return mCustomDialog.buildDialog(null);
    }

    @Override
    public void onBindDialogView(View view) {

    }
}
