/*
 * Handles a tap on a list row: a directory is opened through navigateTo, and a file is marked
 * selected.
 */
package app.filepicker;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final FileAdapter.FileItem item;

    public ItemClickListener(FileAdapter adapter, FileAdapter.FileItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        FilePickerDialog dialog = this.adapter.dialog;
        dialog.getClass();

        FileAdapter.FileItem item = this.item;

        if (item.file.isDirectory()) {
            dialog.navigateTo(item.file);
        } else {
            FileAdapter adapter = dialog.adapter;

            // Outside select mode a tap replaces the selection, so one file stays selected. In
            // select mode it adds the file, and a tap never deselects.
            if (!adapter.selectMode) {
                for (FileAdapter.FileItem clickedItem : adapter.items) {
                    clickedItem.selected = false;
                }
            }

            item.selected = true;
            adapter.notifyDataSetChanged();
        }
    }
}
