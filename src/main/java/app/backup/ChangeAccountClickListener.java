/*
 * Opens the account screen through the fragment's accountUpdate request; its result makes the
 * fragment refresh its account rows.
 */
package app.backup;

import android.view.View;

public final class ChangeAccountClickListener implements View.OnClickListener {

    public final BackupSettingsFragment fragment;

    public ChangeAccountClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.accountUpdate.show(null);
    }
}
