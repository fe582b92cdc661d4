/*
 * Declares a closeable database handle that exposes its name and callback and can toggle
 * write-ahead logging. It also declares what builds one: an immutable Configuration2 of context,
 * name, callback and no-backup flag, and a DatabaseCallback carrying the schema version and an
 * upgrade hook. A Factory turns a configuration into a handle.
 */
package database;

import sqlite.SupportSQLiteDatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SupportDatabase extends Closeable {
    String getDatabaseName();

    Callback getCallback();

    void setWriteAheadLoggingEnabled(boolean enabled);

    public static final class Configuration2 {

        public final Context context;
        public final String name;
        public final DatabaseCallback callback;
        public final boolean useNoBackup;

        public Configuration2(Context context, String name, DatabaseCallback callback, boolean useNoBackup) {
            this.context = context;
            this.name = name;
            this.callback = callback;
            this.useNoBackup = useNoBackup;
        }
    }

    public static abstract class DatabaseCallback {
        public final int version;

        public DatabaseCallback(int version) {
            this.version = version;
        }

        /**
         * Treats the argument as a file path. The in-memory name in any letter case and blank
         * names are skipped, as neither has a file, and any failure while deleting is ignored.
         */
        public static void deleteDatabase(String error) {
            if (error.equalsIgnoreCase(":memory:") || error.trim().length() == 0) {
                return;
            }

            try {
                SQLiteDatabase.deleteDatabase(new File(error));
            } catch (Exception e) {
            }
        }

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);
    }

    public static interface Factory {
        SupportDatabase create(Configuration2 configuration);
    }
}
