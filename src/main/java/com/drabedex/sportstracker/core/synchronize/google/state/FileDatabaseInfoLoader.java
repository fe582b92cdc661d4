/*
 * Stores each table state as JSON text in a file inside the sync-state directory, named by the
 * caller. load parses a fresh TableState, or returns null when the file is missing, when
 * readString yields null or when the JSON cannot be parsed, which makes DatabaseState start from
 * an empty state. update and clearCache leave everything as it is, since the file itself is the
 * stored copy.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import android.content.Context;

import com.drabedex.database.Table;
import com.drabedex.utils.system.android.StreamUtils;

import java.io.File;

import org.json.JSONException;

public class FileDatabaseInfoLoader implements DatabaseState.Loader {
    public final File syncStateDir;

    public FileDatabaseInfoLoader(Context context) {
        syncStateDir = SyncStorage.getSyncStateDir(context);
    }

    @Override
    public TableState load(Table table, String filename) {
        File file = new File(syncStateDir, filename);
        // A missing file gives null, not an empty state.
        if (file.exists()) {
            try {
                String str = StreamUtils.readString(file);
                if (str != null) {
                    TableState ts = new TableState(table);
                    ts.deserialize(str);
                    return ts;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public TableState update(Table table, TableState tableState, String filename) {
        return tableState;
    }

    @Override
    public void save(TableState tableState, String filename) {
        try {
            File file = new File(syncStateDir, filename);

            // A JSON error is only printed, so the file keeps its previous content and the caller
            // is not told.
            StreamUtils.writeString(tableState.serialize(), file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {

    }
}
