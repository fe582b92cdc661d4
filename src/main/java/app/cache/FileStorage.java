/*
 * Stores each table state as a text file in the app's private files directory. Writes always go to
 * name_v2. Reads prefer that file and fall back to the plain name, read through w_2.r. reuse hands
 * back the given state unchanged, and flush does nothing.
 */
package app.cache;

import android.content.Context;

import androidx.activity.w_2;

import com.drabedex.database.TableInfo;
import com.drabedex.drive.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public final class FileStorage implements CacheManager.Storage {

    public final File directory;

    public FileStorage(Context context) {
        this.directory = context.getFilesDir();
    }

    @Override
    public void save(TableState ts, String filename) {
        // Serialization and write errors are printed and swallowed, so the caller is not told of a
        // failure.
        try {
            File file = new File(directory, filename + "_v2");
            String str = ts.serialize();
            FileUtils.writeText(str, file, true);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public TableState load(TableInfo tableInfo, String filename) {
        try {
            File dir = this.directory;
            File infoFile = new File(dir, filename + "_v2");
            String jsonStr = null;
            // An IOException while reading the v2 file leaves jsonStr null, so the older file is
            // tried next.
            if (infoFile.exists()) {
                try {
                    jsonStr = FileUtils.readText(infoFile, true);
                } catch (IOException ignored) {
                }
            }
            if (jsonStr == null) {
                infoFile = new File(dir, filename);
                if (infoFile.exists()) {
                    jsonStr = w_2.r(infoFile);
                }
            }
            // A parse failure prints and returns null. getState then starts an empty state for the
            // table.
            if (jsonStr != null) {
                TableState entries = new TableState(tableInfo);
                entries.load(jsonStr);
                return entries;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public TableState reuse(TableInfo tableInfo, TableState ts, String filename) {
        return ts;
    }

    @Override
    public void flush() {
    }
}
