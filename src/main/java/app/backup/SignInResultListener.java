/*
 * Receives the local backup row's dialog close. A positive result requests storage permission with
 * code 101, after which BackupSettingsFragment runs backupTask; a negative one does nothing.
 */
package app.backup;

import app.dialog.ResultCallback;

public final class SignInResultListener
        implements ResultCallback {

    public final BackupSettingsFragment fragment;

    public SignInResultListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean p1) {
        if (p1) {
            // 101: create backup once storage permission is granted
            this.fragment.requester.request(101);
        }
    }
}
