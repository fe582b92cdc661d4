/*
 * Handles the result of the document picker that FilePickerDialog launches with request code 10.
 * It keeps read access to the chosen URI. When a local path can be resolved, it moves the dialog's
 * current directory to that file's parent. It then passes the single URI, with that directory, to
 * the dialog's listener.
 */
package app.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.activityresult.ActivityResultListener;
import app.backup.BackupFileListener;
import j6.UriPathException;
import j6.UriPaths;

public final class ActivityResultHandler implements ActivityResultListener {
    public final FilePickerDialog picker;

    public ActivityResultHandler(FilePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerDialog picker = this.picker;

        // Other request codes and empty results return false, so another listener can take them;
        // once past this check the method returns true.
        if (data == null || requestCode != 10) {
            return false;
        }

        try {
            Uri uri;
            if ((uri = data.getData()) != null) {
                // Persists the read grant so that the URI stays readable beyond this single
                // result.
                picker.getContext().getContentResolver().takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                );

                String path = null;

                try {
                    path = UriPaths.getPath(picker.getContext(), uri);
                } catch (UriPathException e) {
                    e.printStackTrace();
                }

                // If no existing path is found, currentDir keeps its previous value, and that
                // value is still reported.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);

                    if (file.exists()) {
                        picker.currentDir = file.getParentFile();
                    }
                }

                List<Uri> uris = Arrays.asList(new Uri[]{uri});
                ((BackupFileListener) picker.listener).onFilePicked(picker.currentDir, uris);
            }
        } catch (Exception e) {
        }
        return true;
    }
}
