package app.backup;

import android.view.View;

/**
 * Click handler for the local restore row. The permission listener opens the picker once access is
 * granted.
 */
public final class ImportClickListener
        implements View.OnClickListener {

    public final BackupSettingsFragment fragment;

    public ImportClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 102: pick a backup file once storage permission is granted
        this.fragment.requester.request(102);
    }
}
