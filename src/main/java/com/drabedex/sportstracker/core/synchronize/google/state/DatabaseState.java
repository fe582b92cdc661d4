/*
 * Keeps one in-memory synchronization state per table class, loading it through a pluggable Loader
 * on first request and writing back only the states that reported changes. getTableInfo caches
 * each loaded TableState in tableInfos and registers this object as its change listener, so each
 * mutation that notifies adds the table class to changedTableInfo through onChange. save then
 * persists those pending classes, while markOutOfDate drops the cache so that the next
 * getTableInfo loads again.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.SimpleArrayMap;

import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.Table;

import java.util.ArrayList;
import java.util.HashSet;

public class DatabaseState implements TableState.OnChangeListener {
    /**
     * Source and sink of table states; load may return null when nothing is stored, and update is
     * called on every later request for a state that is already cached.
     */
    public interface Loader {
        TableState load(Table table, String filename);

        TableState update(Table table, TableState tableState, String filename);

        void save(TableState tableState, String filename);

        void clearCache();
    }

    public Loader loader;
    public AbstractDataBaseHelper dataBaseHelper;
    /**
     * Cache keyed by table class; filled lazily by getTableInfo and emptied by markOutOfDate.
     */
    public SimpleArrayMap<Class, TableState> tableInfos = new SimpleArrayMap<Class, TableState>();
    /**
     * Table classes whose cached state changed since it was last saved.
     */
    public HashSet<Class<TableState>> changedTableInfo = new HashSet<Class<TableState>>();

    public DatabaseState(Context context, AbstractDataBaseHelper dataBaseHelper) {
        this.dataBaseHelper = dataBaseHelper;
        this.loader = new FileDatabaseInfoLoader(context);
    }

    public DatabaseState(Context context, AbstractDataBaseHelper dataBaseHelper, Loader loader) {
        this.dataBaseHelper = dataBaseHelper;
        this.loader = loader;
    }

    public final Table getTable(Class tableClass) {
        // Preferences are not a helper table, so a fresh Table wrapper named "preferences" is
        // built on each call.
        if (tableClass == SharedPreferences.class) {
            return new Table<SharedPreferences>(dataBaseHelper, SharedPreferences.class, "preferences");
        } else {
            return dataBaseHelper.getTable(tableClass);
        }
    }

    public TableState getTableInfo(Class tableClass) {
        TableState tableState = tableInfos.get(tableClass);
        Table table = getTable(tableClass);
        String filename = getTableStateFile(tableClass);

        // On the first request an empty state is used when the loader has nothing, and the
        // listener is attached before caching so that later edits are tracked.
        if (tableState == null) {
            tableState = loader.load(table, filename);
            if (tableState == null)
                tableState = new TableState(table);
            tableState.setOnChangeListener(this);
            tableInfos.put(tableClass, tableState);
        } else {
            tableState = loader.update(table, tableState, filename);
        }
        return tableState;
    }

    /**
     * The file name is the table name plus ".info", so a table named "workout" maps to
     * "workout.info".
     */
    public final String getTableStateFile(Class tableClass) {
        Table table = getTable(tableClass);
        return table.getTableName() + ".info";
    }

    /**
     * Classes already in changedTableInfo stay there, but their states leave the cache, so save
     * skips them until they are loaded again.
     */
    public void markOutOfDate() {
        tableInfos.clear();
        loader.clearCache();
    }

    @Override
    public void onChange(TableState tableState) {
        changedTableInfo.add(tableState.getTableClass());
    }

    public void save() {
        // Iterates over a copy because saved classes are removed from the set inside the loop.
        ArrayList<Class> list = new ArrayList(changedTableInfo);
        for (Class c : list) {
            TableState ti = tableInfos.get(c);
            if (ti != null) {
                loader.save(ti, getTableStateFile(c));
                changedTableInfo.remove(c);
            }
        }
    }
}
