/*
 * Finishes a drive task started by DriveBackupClickListener by reporting the outcome and then
 * dismissing the progress dialog that click showed. The result must be a Boolean. Success shows a
 * short snackbar on the activity's view, but only while the fragment is attached. Failure goes
 * through the fragment's showMessage with an indefinite duration.
 */
package app.backup;

import android.app.ProgressDialog;

import com.google.android.material.snackbar.Snackbar;

import app.base2.ScreenComponent;
import app.loader.LoaderEvents;
import app.main.BaseActivity;
import app.res.AppIds;
import app.res.StringResourceIds;

public final
class UploadCompleteListener
        implements LoaderEvents.Callback {

    public final BackupSettingsFragment fragment;
    public final ProgressDialog         progressDialog;

    public UploadCompleteListener(BackupSettingsFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final
    void onComplete(Object input, Object result) {
        boolean isSuccess = (Boolean) result;

        if (isSuccess) {
            String s = ((ScreenComponent) fragment.getComponent())
                               .getString(StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_kncfvs);
            if (fragment.getActivity() != null) {
                Snackbar
                        .make(((BaseActivity) fragment.getActivity()).findViewById(AppIds.lxMunnCixvvbndkoaLtstuf),
                              s, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            fragment.showMessage(Snackbar.LENGTH_INDEFINITE, ((ScreenComponent) fragment.getComponent()).getString(
                    StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_fxrvy_skhl_xtio));
        }

        // Reached on both branches, after the message, so the spinner closes whatever the outcome.
        this.progressDialog.dismiss();
    }
}
