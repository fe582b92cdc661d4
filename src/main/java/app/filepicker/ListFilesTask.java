/*
 * Reads one directory off the main thread and keeps the entries that pass the adapter's filters.
 * It sorts them with FileNameComparator, then on the main thread swaps them into the adapter and
 * toggles the empty-list view.
 */
package app.filepicker;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFilesTask extends AsyncTask {

    public final FileAdapter adapter;
    public final File directory;

    public ListFilesTask(FileAdapter adapter, File directory) {
        super();
        this.adapter = adapter;
        this.directory = directory;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        FileAdapter adapter = this.adapter;
        List<FileAdapter.FileItem> result = new ArrayList<>();

        try {
            File[] content = directory.listFiles();

            // listFiles gives null when the path is not a directory or cannot be read; the empty
            // result then shows the empty-list view.
            if (content == null) {
                return result;
            }

            for(File file : content) {
                FileAdapter.FileItem item = adapter.new FileItem(file);
                // With extensions {"zip"}, "a.zip" and directory "docs" are kept, while "b.txt"
                // and directory ".git" are dropped. With no extensions every entry passes,
                // dot-prefixed directories included.
                boolean isVisibleDir = file.isDirectory() && !file.getName().startsWith(".");
                boolean containsExtension = adapter.extensions.isEmpty();
                boolean isVisibleFile = containsExtension || adapter.extensions.contains(item.getExtension());

                if (isVisibleDir || isVisibleFile) {
                    result.add(item);
                }
            }

            Collections.sort(result, new FileNameComparator());
            return result;

        } catch (Exception e) {
            return result;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        final List<FileAdapter.FileItem> files = (List<FileAdapter.FileItem>) result;
        FileAdapter adapter = this.adapter;

        // Locks the adapter while the list is replaced, as getItemCount and onBindViewHolder do.
        synchronized(adapter) {
            adapter.items = files;
        }

        adapter.notifyDataSetChanged();

        FilePickerDialog.DialogViews views = this.adapter.dialog.views;
        if (files != null && !files.isEmpty()) {
            views.emptyListView.setVisibility(View.GONE);
            views.fileList.setVisibility(View.VISIBLE);
        } else {
            views.emptyListView.setVisibility(View.VISIBLE);
            views.fileList.setVisibility(View.GONE);
        }
    }

}
