/*
 * Handles the account backup row: it creates a new ClearDataTask through the save-and-restore
 * manager and stores it in the fragment's driveTask. It then shows a spinner dialog and runs the
 * task. UploadCompleteListener receives the same dialog so it can dismiss it when the task
 * completes.
 */
package app.backup;

import android.app.ProgressDialog;
import android.view.View;

import app.base2.ScreenComponent;
import app.data.tasks.BackupManager;
import app.loader.ActionValue;
import app.res.StringResourceIds;

public final class DriveBackupClickListener implements View.OnClickListener {


    public final BackupSettingsFragment fragment;

    public DriveBackupClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        fragment.driveTask = ((ScreenComponent) this.fragment.getComponent()).data.saveAndRestoreManager.newTask(BackupManager.ClearDataTask.class);

        final ProgressDialog dialog = new ProgressDialog(this.fragment.getActivity());
        dialog.setMessage(((ScreenComponent) this.fragment.getComponent()).formatString(StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhlmfz,
                ((ScreenComponent) this.fragment.getComponent()).getString(StringResourceIds.bt_xwihy_rsfe)));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the dialog stays until UploadCompleteListener dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        fragment.driveTask.setCallback(new UploadCompleteListener(fragment, dialog));
        dialog.show();

        fragment.driveTask.execute(new ActionValue[0]);
    }
}
