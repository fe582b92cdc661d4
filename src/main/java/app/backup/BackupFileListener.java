/*
 * Receives the backup file picker's result. It takes the first picked file and asks the user to
 * confirm the import through the fragment's importDialog, with that file's Uri stored in the
 * dialog params. It also records the folder the file came from in shared preferences under "lbd",
 * so the next picker starts there.
 */
package app.backup;

import android.net.Uri;

import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

import java.io.File;
import java.util.List;

import app.base2.ScreenComponent;
import cache.CacheKeys;
import app.filepicker.FilePickerDialog;
import app.res.StringResourceIds;

public final class BackupFileListener
        implements FilePickerDialog.OnFilesPickedListener {

    public final BackupSettingsFragment fragment;

    public BackupFileListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilePicked(File folder, List<Uri> files) {
        // An empty pick does nothing; when several files are picked, only the first is used.
        if (!files.isEmpty()) {
            Uri uri = files.get(0);

            MessageDialog.Params dp = new MessageDialog.Params(null,
                    ((ScreenComponent) this.fragment.getComponent()).getString(
                            StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai_widcop_fyxsman));
            // The import dialog's listener in BackupSettingsFragment reads this Uri back and
            // passes it to importTask.
            dp.extra = uri;
            dp.message = ((ScreenComponent) this.fragment.getComponent()).getString(
                    StringResourceIds.lx_mjtfcwkk_bdtkdp_ljsfiai_miwce);
            this.fragment.importDialog.show(dp);

            // Only a folder that exists is stored; BackupSettingsFragment reads this key the next
            // time it opens the picker.
            if (folder != null && folder.exists()) {
                CacheKeys cacheKeys = ((ScreenComponent) fragment.getComponent()).settings.get().cacheKeys;
                String absolutePath = folder.getAbsolutePath();
                cacheKeys.store.sharedPreferences.edit().putString("lbd", absolutePath).apply();
            }
        }
    }
}
