/*
 * Presents a directory browser as an AlertDialog, or on API 30 and above launches the system
 * document picker instead of showing itself. The browser works on one current directory:
 * navigateTo records it, shows its path and starts a ListFilesTask to refill the shared
 * FileAdapter. Selection lives in each FileItem's selected flag, which row clicks and checkboxes
 * set. Pressing OK turns the selected files into URIs and passes them, with the current directory,
 * to the listener. Results from the document picker come back through ActivityResultHandler, which
 * reports to the same listener.
 */
package app.filepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activityresult.ActivityLauncher;
import app.backup.BackupFileListener;
import app.base.DrawableIds;
import app.base.LayoutIds;
import app.base.StringIds;
import app.viewmodel.ViewIds;
import app.base2.ScreenComponent;

import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.view.text.TextViewExtended;

import t6.ListDividerDecoration;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FilePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Directory being shown; it must be non-null before the up button is used, because
     * UpButtonListener reads its parent.
     */
    public File currentDir;
    public final String title;
    public final FileAdapter adapter;
    public final DialogViews views;
    /**
     * Receives the picked URIs. It is cast to BackupFileListener on delivery, so any listener set
     * here must also implement that type. It is cleared when the dialog leaves the window.
     */
    public OnFilesPickedListener listener;
    public final ActivityLauncher launcher;

    public FilePickerDialog(Context context, ScreenComponent screenComponent) {
        super(context);
        Context ctx = getContext();

        View view = LayoutInflater.from(ctx).inflate(LayoutIds.st_file_picker, null);
        this.title = context.getString(StringIds.cx_file_picker_dialog_title);
        setView(view);

        // Both buttons route to onClick below, which acts only on the positive one.
        setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(android.R.string.ok), this);
        setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getString(android.R.string.cancel), this);

        views = new DialogViews(view);
        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);
        views.fileList.setLayoutManager(layoutManager);

        adapter = new FileAdapter();
        adapter.items = new ArrayList<>();
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        adapter.dateFormat = dateFormat;
        adapter.extensions = new LinkedHashSet<>();
        adapter.inflater = LayoutInflater.from(context);
        adapter.context = context;
        adapter.dialog = this;

        views.fileList.setAdapter(adapter);
        views.fileList.addItemDecoration(new ListDividerDecoration(context, DrawableIds.cx_list_divider_material_light));

        views.backButton.setOnClickListener(new UpButtonListener(this));
        views.selectAllCheckbox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));

        // Request code 10 is the one ActivityResultHandler accepts; any other code would make it
        // ignore the picker's result.
        launcher = screenComponent.launcherFactory.create(10);
        ((IntentManager.ResultLauncher) launcher).resultListener = new ActivityResultHandler(this);
    }

    /**
     * The path text changes at once, while the list keeps its old entries until the background
     * task delivers the new ones.
     */
    public final void navigateTo(File dir) {
        this.currentDir = dir;
        setSelectMode(false);
        DialogViews views = this.views;
        views.fileList.scrollToPosition(0);

        FileAdapter adapter = this.adapter;
        adapter.getClass();
        new ListFilesTask(adapter, dir).execute();
        views.pathText.setText(dir.getAbsolutePath());
    }

    public final void setSelectMode(boolean selectMode) {
        DialogViews views = this.views;
        // Unchecking the select-all box fires SelectAllCheckedListener if the box was checked,
        // which clears the selection of every file.
        views.selectAllCheckbox.setChecked(false);
        adapter.selectMode = selectMode;

        // Select mode replaces the path text and up button with the select-all row.
        if (selectMode) {
            views.selectAllLayout.setVisibility(View.VISIBLE);
            views.pathText.setVisibility(View.GONE);
            views.backButton.setVisibility(View.GONE);
        } else {
            views.selectAllLayout.setVisibility(View.GONE);
            views.pathText.setVisibility(View.VISIBLE);
            views.backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        FileAdapter adapter = this.adapter;

        // In select mode, back leaves select mode and clears every selection; only outside select
        // mode does it dismiss the dialog.
        if (adapter.selectMode) {
            setSelectMode(false);

            for (FileAdapter.FileItem item : adapter.items) {
                item.selected = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // -1 is AlertDialog.BUTTON_POSITIVE; cancel, or a missing listener, does nothing.
        if (which == -1 && listener != null) {
            FileAdapter adapter = this.adapter;
            adapter.getClass();

            List<File> files = new ArrayList<>();
            for (FileAdapter.FileItem item : adapter.items) {
                if (item.selected) {
                    File selectedFile = item.file;
                    files.add(selectedFile);
                }
            }

            Uri uri;
            List<Uri> list = new ArrayList<>();

            for (File file : files) {
                Context context = getContext();

                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.a(
                        context,
                        context.getPackageName() + ".fileprovider"
                    ).b(file);
                } else {
                    uri = Uri.fromFile(file);
                }

                if (uri != null) {
                    list.add(uri);
                }
            }

            ((BackupFileListener) listener).onFilePicked(currentDir, list);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.listener = null;
    }

    @Override
    public final void show() {
        String title = this.title;

        // On API 30 and above the dialog itself is never shown, and the choice arrives through
        // ActivityResultHandler.
        if (Build.VERSION.SDK_INT >= 30) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            launcher.launch(Intent.createChooser(intent, title));
        } else {
            Set<String> extensions = adapter.extensions;

            // With extensions {"zip", "bak"} the title reads "<title> (.zip, .bak)", in the set's
            // insertion order.
            if (extensions.isEmpty()) {
                setTitle(title);
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(title);
                buffer.append(" (");

                int index = 0;

                for (String extension : extensions) {
                    if (index > 0) {
                        buffer.append(", ");
                    }
                    buffer.append(".");
                    buffer.append(extension);
                    index++;
                }
                buffer.append(")");
                setTitle(buffer);
            }

            super.show();
        }
    }

    /**
     * Declares no methods; delivery goes through the BackupFileListener cast.
     */
    public interface OnFilesPickedListener {}

    /**
     * Holds the dialog layout's views, each looked up once from the inflated root.
     */
    public final class DialogViews {
        public final FrameLayout backButton;
        public final TextViewExtended pathText;
        public final RecyclerView fileList;
        public final View selectAllLayout;
        public final CheckBox selectAllCheckbox;
        public final View emptyListView;

        public DialogViews(View view) {
            backButton = (FrameLayout) view.findViewById(ViewIds.st_filePicker_back);
            pathText = (TextViewExtended) view.findViewById(ViewIds.st_filePicker_path);
            fileList = (RecyclerView) view.findViewById(ViewIds.st_filePicker_list);
            selectAllLayout = (View) view.findViewById(ViewIds.st_filePicker_select_all_layout);
            selectAllCheckbox = (CheckBox) view.findViewById(ViewIds.st_filePicker_select_all_checkbox);

            TextView longPressInfoText = (TextView) view.findViewById(ViewIds.st_filePicker_longPressInfo);
            emptyListView = (View) view.findViewById(ViewIds.empty_list);
        }
    }
}
