/*
 * Keeps one TableState per table class, fetched lazily through a pluggable Storage, and records in
 * pendingClasses which classes changed. A TableState marks its class pending through its owner on
 * every put, and savePending writes those states and clears the marks. The public fields must be
 * set before use, as CacheFactory does.
 */
package app.cache;

import android.content.SharedPreferences;

import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.TableInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import r.j_2;

public final class CacheManager implements TableState.Owner {
    public Storage storage;
    public j_2<Class, TableState> tables;
    public HashSet<Class<TableState>> pendingClasses;
    public DataBaseHelper database;

    /**
     * load returns null when nothing is stored. reuse receives a state already held in memory and
     * returns the one to use.
     */
    public interface Storage {
        void save(TableState ts, String filename);
        TableState load(TableInfo tableI, String filename);
        TableState reuse(TableInfo tableI, TableState ts, String filename);
        void flush();
    }

    public TableState getState(Class tableClass) {
        TableState ts = tables.getOrDefault(tableClass, null);
        // SharedPreferences has no database table, so its TableInfo is built from the database
        // instead of looked up. The state file is named tableName.info.
        TableInfo tableInfo = tableClass == SharedPreferences.class ? new TableInfo(database) : database.getTable(tableClass);
        TableInfo tableInfo2 = tableClass == SharedPreferences.class ? new TableInfo(database) : database.getTable(tableClass);
        String stateFilename = tableInfo2.tableName + ".info";
        // On the first request the state is loaded or created empty, given this manager as owner,
        // and cached. Later calls go through reuse, whose result is not written back into tables.
        if (ts == null) {
            ts = storage.load(tableInfo, stateFilename);
            if (ts == null) {
                ts = new TableState(tableInfo);
            }
            ts.owner = this;
            tables.put(tableClass, ts);
        } else {
            ts = storage.reuse(tableInfo, ts, stateFilename);
        }
        return ts;
    }

    public void savePending() {
        // Iterates a copy because entries are removed from pendingClasses inside the loop. Classes
        // with no cached state stay pending.
        List<Class> pending = new ArrayList<>(pendingClasses);
        for (Class tableClass : pending) {
            TableState ts = tables.getOrDefault(tableClass, null);
            if (ts != null) {
                Storage ifl = storage;
                TableInfo tableInfo = tableClass == SharedPreferences.class ? new TableInfo(database) : database.getTable(tableClass);
                String infoName = tableInfo.tableName + ".info";
                ifl.save(ts, infoName);
                pendingClasses.remove(tableClass);
            }
        }
    }
}
