/*
 * Asks the user to confirm signing out of the account before anything changes. The click only
 * shows the fragment's deleteDialog. The sign-out runs in that dialog's result listener in
 * BackupSettingsFragment, and only on a positive answer.
 */
package app.backup;

import android.view.View;

import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

import app.base2.ScreenComponent;
import app.res.StringResourceIds;

public final class DriveDeleteClickListener implements View.OnClickListener {
    public final BackupSettingsFragment fragment;

    public DriveDeleteClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The title reuses the delete row's title text.
        MessageDialog.Params dp = new MessageDialog.Params(
                ((ScreenComponent) this.fragment.getComponent()).getString(
                        StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_lbtov),
                ((ScreenComponent) this.fragment.getComponent()).formatString(
                        StringResourceIds.bt_mjtfcwkkBafbuy_zitgxy_hjbvh_drsvisnqwc_vbaofg_mxmxasy,
                        ((ScreenComponent) this.fragment.getComponent()).getString(
                                StringResourceIds.bt_xwihy_rsfe)));

        // The params carry no extra, because the positive handler reads nothing from them.
        this.fragment.deleteDialog.show(dp);
    }
}
