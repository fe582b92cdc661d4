/*
 * Pairs two DatabaseState views over the same database: one kept in local files, describing what
 * this device has synced, and one loaded through a Google Drive client, describing the remote
 * side. Callers compare the two per table with getRemoteUnsyncObjects, record uploads and
 * deletions in both views with markAsRemoteSaved and markAsDeleted, and persist the changes with
 * saveTableInfo. notifyGoogleDriveChanged makes the remote view load again on its next access.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import android.content.Context;

import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.drive.GoogleDriveClient;
import com.drabedex.sportstracker.core.synchronize.google.GoogleDriveDatabaseInfoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс отвечает за хранение информации о структуре файлов Google drive
 */
public class GoogleDriveSyncState {
    public DatabaseState currentDatabaseInfo;
    public DatabaseState googleDriveDatabaseInfo;

    /**
     * Версия базы данных, обновления в которой будут указано в синхронизации.
     */
    public final int databaseVersion;

    public GoogleDriveSyncState(Context context, AbstractDataBaseHelper dataBaseHelper, GoogleDriveClient googleDriveClient) {
        currentDatabaseInfo = new DatabaseState(context, dataBaseHelper);
        googleDriveDatabaseInfo = new DatabaseState(context, dataBaseHelper, new GoogleDriveDatabaseInfoLoader(context, googleDriveClient));
        databaseVersion = dataBaseHelper.getDatabaseVersion();
    }

    public TableState getCurrentTableInfo(Class tableClass) {
        return currentDatabaseInfo.getTableInfo(tableClass);
    }

    public TableState getGoogleTableInfo(Class tableClass) {
        return googleDriveDatabaseInfo.getTableInfo(tableClass);
    }

    /**
     * Возвращает список объектов, которые существуют на Google Drive, но отсутствуют на локальном устройстве
     *
     * @param tableClass класс таблицы
     * @return - список объектов, которые нужно скачать
     */
    public RemoteUnsyncObjects getRemoteUnsyncObjects(Class tableClass) {
        // Both lookups go through DatabaseState.getTableInfo, so the first call per table loads
        // the state and later calls return the cached one.
        TableState gdputTableInfo = getGoogleTableInfo(tableClass);
        TableState cputTableInfo = getCurrentTableInfo(tableClass);
        ArrayList<ObjectState> tableEntries = new ArrayList<>();
        // Entries are compared only when the remote check time is later than the local one; remote
        // 2000 against local 1500 scans every remote entry, while equal times return an empty
        // list.
        if (gdputTableInfo.getDate() > cputTableInfo.getDate()) {
            List<ObjectState> gdot = gdputTableInfo.getAllEntry();
            for (ObjectState os : gdot) {
                // Keeps entries that the local state lacks under the same key or holds with an
                // older fileDate.
                if (cputTableInfo.isNewestTable(os))
                    tableEntries.add(os);
            }
        }
        return new RemoteUnsyncObjects(gdputTableInfo, cputTableInfo, tableEntries);
    }

    public void markAsDeleted(ObjectState os) {
        os.fileDate = System.currentTimeMillis();
        os.status = ObjectState.DELETED;
        getCurrentTableInfo(os.objectClass).updateTableEntry(os);
        // The remote table gets a copy, so later edits to os made through the local table do not
        // reach the remote entry object.
        getGoogleTableInfo(os.objectClass).updateTableEntry(new ObjectState(os));
    }

    public void markAsRemoteSaved(ObjectState os, long time) {
        os.fileDate = time;
        getCurrentTableInfo(os.objectClass).updateTableEntry(os);
        getGoogleTableInfo(os.objectClass).updateTableEntry(new ObjectState(os));
    }

    public void notifyGoogleDriveChanged() {
        googleDriveDatabaseInfo.markOutOfDate();
    }

    public void saveTableInfo() {
        currentDatabaseInfo.save();
        googleDriveDatabaseInfo.save();
    }

    /**
     * The file name comes from the local table state and has the form
     * "{table}-{id}-{createDate}.data".
     */
    public ObjectState createObjectState(DatabaseObject dbObj) {
        int id = dbObj.getId();
        String filename = getCurrentTableInfo(dbObj.getClass()).getObjectFileName(dbObj);
        return new ObjectState(id, filename, dbObj.getCreateDate(), dbObj.getModificationDate(), dbObj.getClass(), databaseVersion);
    }
}
