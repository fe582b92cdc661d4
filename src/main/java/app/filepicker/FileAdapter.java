/*
 * Feeds the dialog's file list: each row shows one FileItem's name, modification date and
 * extension, and for files also the size and selection state. ListFilesTask swaps the items list
 * while holding the adapter's lock, and getItemCount and the item lookup in onBindViewHolder take
 * the same lock. Date and size text are computed on first bind and cached on the item. In select
 * mode files get a checkbox that writes FileItem.selected; otherwise a selected file is shown by a
 * tinted icon background. Every row click goes to ItemClickListener.
 */
package app.filepicker;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.DrawableIds;
import app.base.LayoutIds;
import app.viewmodel.ViewIds;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public final class FileAdapter extends RecyclerView.Adapter {
    public Context context;
    public FilePickerDialog dialog;
    public LayoutInflater inflater;
    public List<FileItem> items;
    public DateFormat dateFormat;
    /**
     * File extensions, lower case and without the dot, that limit which files are listed; an empty
     * set means no limit.
     */
    public LinkedHashSet extensions;
    /**
     * True while files show checkboxes; set through FilePickerDialog.setSelectMode.
     */
    public boolean selectMode;

    @Override
    public final synchronized int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        FileItem item;

        synchronized(this) {
            item = items.get(position);
        }

        holder.nameText.setText(item.file.getName());
        TextView dateText = holder.dateText;

        if (item.dateText == null) {
            // Formatted once per item and reused when the row is bound again.
            item.dateText = dateFormat.format(new Date(item.file.lastModified()));
        }
        dateText.setText(item.dateText);
        holder.extensionText.setText(item.getExtension());

        if (!item.file.isDirectory()) {
            holder.icon.setBackgroundResource(DrawableIds.baseline_insert_drive_file_black_24);
            TextView sizeText = holder.sizeText;

            if (item.sizeText == null) {
                item.sizeText = Formatter.formatShortFileSize(context, item.file.length());
            }
            sizeText.setText(item.sizeText);

            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.iconBackground.setBackground(null);
                // The listener is attached before setChecked, so the call writes the item's own
                // value back to it. In the other order, a recycled holder's old listener would
                // write this state to a different item.
                holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(item));
                holder.checkBox.setChecked(item.selected);
            } else {
                // Detached so that a recycled holder no longer writes to the item it was
                // previously bound to.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setVisibility(View.GONE);
                if (item.selected) {
                    holder.iconBackground.setBackgroundColor(0x26000000);
                } else {
                    holder.iconBackground.setBackground(null);
                }
            }
        } else {
            holder.icon.setBackgroundResource(DrawableIds.baseline_folder_black_36);
            holder.sizeText.setText(null);
            holder.iconBackground.setBackground(null);
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new ItemClickListener(this, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = LayoutIds.st_file_picker_item;
        View view = inflater.inflate(layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * One directory entry, with its selection flag and display text that is computed lazily.
     */
    public final class FileItem {
        public final File file;
        public boolean selected;
        public String sizeText;
        public String dateText;
        public String extension;

        public FileItem(File file) {
            this.file = file;
        }

        /**
         * Returns the lower-cased text after the last dot, or null for directories and for names
         * with no dot or whose only dot is first. "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz",
         * and ".nomedia" and "README" give null. A null result is not cached, so it is worked out
         * again on each call.
         */
        public final String getExtension() {
            if (extension == null) {
                File file = this.file;
                if (!file.isDirectory()) {
                    String filename = file.getName();
                    String extension = null;
                    int dotIndex = filename.lastIndexOf('.');

                    if (dotIndex > 0) {
                        extension = filename.substring(dotIndex + 1).toLowerCase();
                    }

                    this.extension = extension;
                }
            }

            return extension;
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final TextView extensionText;
        public final TextView nameText;
        public final TextView dateText;
        public final TextView sizeText;
        public final CheckBox checkBox;
        public final View iconBackground;

        public ItemViewHolder(View view) {
            super(view);
            this.icon = (AppCompatImageView) view.findViewById(ViewIds.st_filePicker_item_icon);
            this.extensionText = (TextView) view.findViewById(ViewIds.st_filePicker_item_extension);
            this.nameText = (TextView) view.findViewById(ViewIds.st_filePicker_item_name);
            this.dateText = (TextView) view.findViewById(ViewIds.st_filePicker_item_date);
            this.sizeText = (TextView) view.findViewById(ViewIds.st_filePicker_item_size);
            this.checkBox = (CheckBox) view.findViewById(ViewIds.st_filePicker_item_check);
            this.iconBackground = (View) view.findViewById(ViewIds.st_filePicker_item_icon_item);
        }

    }
}
