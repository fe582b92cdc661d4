/*
 * Moves the dialog to the parent of its current directory. Nothing happens at the filesystem root,
 * where there is no parent, or when the parent cannot be read.
 */
package app.filepicker;

import android.view.View;

import java.io.File;

public final class UpButtonListener implements View.OnClickListener {
    public final FilePickerDialog picker;

    public UpButtonListener(FilePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        FilePickerDialog picker = this.picker;
        File parentFile = picker.currentDir.getParentFile();

        if (parentFile != null) {
            if (parentFile.canRead()) {
                picker.navigateTo(parentFile);
            }
        }
    }
}
