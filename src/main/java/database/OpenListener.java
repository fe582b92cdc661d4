/*
 * Named listener that is handed a SQLite open-helper callback through onOpened.
 */
package database;

import sqlite.SupportSQLiteOpenHelperCallback;

public interface OpenListener {
    String getName();

    void onOpened(SupportSQLiteOpenHelperCallback callback);
}
