/*
 * Applies the select-all checkbox state to every listed file and redraws the list; directories are
 * left unchanged, so this never selects them.
 */
package app.filepicker;

import android.widget.CompoundButton;

public final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FilePickerDialog picker;

    public SelectAllCheckedListener(FilePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FileAdapter adapter = picker.adapter;

        boolean selectAll = isChecked;

        for(FileAdapter.FileItem item : adapter.items) {
            if (!item.file.isDirectory()) {
                item.selected = selectAll;
            }
        }

        adapter.notifyDataSetChanged();
    }
}
