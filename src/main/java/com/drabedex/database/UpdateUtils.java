/*
 * Adds a column to an SQLite table only when it is absent, reading the table's current column
 * names from the metadata of a full-table query before running ALTER TABLE.
 */
package com.drabedex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

public class UpdateUtils
{
    public static String createAddColumnQuery(String tableName, String columnName, String columnParams) {
        return String.format("ALTER TABLE `%s` ADD COLUMN %s %s;", tableName, columnName, columnParams);
    }

    public static void addColumnIfNotExists(SQLiteDatabase db, String tableName, String columnName, String columnParams) {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);

        // The names come from the cursor's metadata, so a table with no rows still reports all its
        // columns, and the match is exact and case-sensitive.
        List<String> columnNames = Arrays.asList(cursor.getColumnNames());
        if(!columnNames.contains(columnName))
            db.execSQL(createAddColumnQuery(tableName,columnName,columnParams));
    }
}
