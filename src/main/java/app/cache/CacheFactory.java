/*
 * Builds two cache managers over the same database helper. The file cache keeps table states in
 * the app's files directory, and the memory cache keeps them in a MemoryStorage holding the drive
 * sync client. stateOf turns a database object into an ObjectState whose file key comes from the
 * file cache's table name. collectChanges compares one table's state in both managers and returns
 * the memory-side entries that the file side lacks or holds with an older file date.
 */
package app.cache;

import android.content.Context;

import app.sync.MemoryStorage;

import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.drive.DriveSyncClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import r.j_2;

public final class CacheFactory {

    public final int dbVersion;
    public final CacheManager memoryCache;
    public final CacheManager fileCache;

    /**
     * The file key has the form table-id-createDate.data, so table notes, id 7 and createDate 1000
     * give notes-7-1000.data. Calling getState here may load or create the table state as a side
     * effect. The returned state's fileDate stays 0.
     */
    public ObjectState stateOf(DatabaseObject obj) {
        int objectId = obj.getId();
        Class class_ = obj.getClass();
        TableState ts = fileCache.getState(class_);
        String fileKey = ts.name + "-" + obj.getId() + "-" + obj.getCreateDate() + ".data";
        long objectDate = obj.getCreateDate();
        long modificationDate = obj.getModificationDate();
        Class type = obj.getClass();
        return new ObjectState(new ObjectState.ObjectKey(objectId, objectDate, modificationDate), fileKey, type, dbVersion);
    }

    /**
     * Both managers share dbOpenHelper and get fresh, empty table maps and pending sets, so
     * neither sees the other's states.
     */
    public CacheFactory(Context context, DataBaseHelper dbOpenHelper, DriveSyncClient driveSync) {
        CacheManager fileManager = new CacheManager();
        fileManager.tables = new j_2<>();
        fileManager.pendingClasses = new HashSet<>();
        fileManager.database = dbOpenHelper;
        fileManager.storage = new FileStorage(context);
        this.fileCache = fileManager;
        MemoryStorage driveStorage = new MemoryStorage();
        driveStorage.states = new HashMap<>();
        driveStorage.driveClient = driveSync;
        CacheManager memoryManager = new CacheManager();
        memoryManager.tables = new j_2<>();
        memoryManager.pendingClasses = new HashSet<>();
        memoryManager.database = dbOpenHelper;
        memoryManager.storage = driveStorage;
        this.memoryCache = memoryManager;
        this.dbVersion = dbOpenHelper.getDatabaseVersion();
    }

    public androidx.viewpager2.widget.d_2 collectChanges(Class tableClass) {
        TableState ts1 = memoryCache.getState(tableClass);
        TableState ts2 = fileCache.getState(tableClass);
        ArrayList<ObjectState> changes = new ArrayList<>();
        // Entries are compared only when the memory side's table date is strictly later. Equal
        // dates such as 500 and 500 give an empty change list.
        if (ts1.fileDate > ts2.fileDate) {
            // snapshot of the remote entries, sorted by id
            ArrayList<ObjectState> allEntries;
            // TableState methods lock on the instance, so holding ts1 while copying keeps putEntry
            // or load on other threads from changing the map mid-copy.
            synchronized (ts1) {
                allEntries = new ArrayList<>(ts1.entries.values());
                Collections.sort(allEntries, new IdComparator());
            }
            for (ObjectState obj1 : allEntries) {
                if (ts2.isNewer(obj1)) {
                    changes.add(obj1);
                }
            }
        }
        return new androidx.viewpager2.widget.d_2(ts1, ts2, changes);
    }
}
