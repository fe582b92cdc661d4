/*
 * Opens the backup settings screen from the alarm settings row; the fragment only supplies the
 * component that owns fragmentChanger.
 */
package app.backup;

import android.view.View;

import app.base2.ScreenComponent;

public final class OpenBackupClickListener
        implements View.OnClickListener {

    public final AlarmSettingsFragment fragment;

    public OpenBackupClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((ScreenComponent) this.fragment.getComponent()).fragmentChanger.show(BackupSettingsFragment.class);
    }
}
