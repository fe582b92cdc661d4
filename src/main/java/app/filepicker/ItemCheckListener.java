/*
 * Copies a row checkbox's state into its FileItem's selected flag, which FilePickerDialog reads
 * when OK is pressed.
 */
package app.filepicker;

import android.widget.CompoundButton;

public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FileAdapter.FileItem item;

    public ItemCheckListener(FileAdapter.FileItem item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        item.selected = isChecked;
    }
}
