/*
 * Keeps the local database and the app preferences in step with files on Google Drive, driven by
 * messages posted to a Handler on the supplied Looper. When the Drive client connects, an init
 * sync runs at most once per network-dependent interval: it restores preferences and root tables
 * from Drive, then schedules an upload of objects the Drive-side table state does not list yet.
 * Local changes and deletions are collected and turned into debounced delayed messages, and every
 * sync-state change reschedules a debounced save of that state. Uploads run on a single background
 * executor, while handler-driven restore work runs on the Looper's thread.
 */
package com.drabedex.body.core.data.service.drive;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.drabedex.android.app.intent.ServiceIntentCaller;
import com.drabedex.body.core.Logs;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;
import com.drabedex.database.backup.BackupUtils;
import com.drabedex.drive.DriveFile;
import com.drabedex.drive.DriveInitListener;
import com.drabedex.drive.GoogleDriveClient;
import com.drabedex.drive.GoogleDriveError;
import com.drabedex.sportstracker.core.synchronize.google.state.GoogleDriveSyncState;
import com.drabedex.sportstracker.core.synchronize.google.state.ObjectState;
import com.drabedex.sportstracker.core.synchronize.google.state.RemoteUnsyncObjects;
import com.drabedex.sportstracker.core.synchronize.google.state.TableState;
import com.drabedex.utils.antipiracy.NetworkStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DriveInitListener of its own GoogleDriveClient, so a successful sign-in arrives in
 * onConnected and starts the init sync.
 */
public class DriveSync implements DriveInitListener
{
    public final Context         context;
    public final DataBaseHelper dataBaseHelper;
    /**
     * Receives the started, success, error and connected callbacks; it is not final, so it can be
     * replaced after construction.
     */
    public DriveSyncListener driveSyncListener;
    public final Handler         handler;
    public final GoogleDriveClient googleDriveClient;

    /**
     * Insertion-ordered set of objects passed to notifyObjectChange; the backup action it triggers
     * rescans every root table against the Drive-side state rather than reading this set.
     */
    public LinkedHashSet<DatabaseObject> changedObjects            = new LinkedHashSet<DatabaseObject>();
    /**
     * Collects objects passed to notifyObjectDeleted, including while disconnected; the
     * ACTION_BACKUP_DELETED_OBJECTS branch copies and then clears it, and objects that are equal
     * under equals/hashCode are kept once.
     */
    public LinkedHashSet<DatabaseObject> deletedObjects            = new LinkedHashSet<DatabaseObject>();
    /**
     * Wall-clock milliseconds of the last full sync, persisted under KEY_LAST_FULL_SYNC; 0 makes
     * the next init sync run whatever the interval.
     */
    public long                          lastFullSyncTime          = 0;
    public final ObjectSerializer        objectSerializer;
    public final ObjectDeserializer      objectDeserializer;
    public final GoogleDriveSyncState    syncState;
    public final SharedPreferences       preferences;
    /**
     * Milliseconds that onConnected waits before posting ACTION_INIT_SYNC; 0 or less posts it
     * immediately.
     */
    public int                           initSyncDelay             = 0;
    /**
     * Single worker thread, so upload batches from successive scans run one after another in
     * submission order and never on the handler thread.
     */
    public Executor backupExecutor = Executors.newSingleThreadExecutor();

    /**
     * The handler is built before the client that receives this instance as its listener, so a
     * connection callback always finds a handler to post to.
     */
    public DriveSync(Context context, ServiceIntentCaller serviceIntentCaller, DataBaseHelper dataBaseHelper,
                     DriveSyncListener driveSyncListener, Looper looper) {
        this.context = context;
        this.dataBaseHelper = dataBaseHelper;
        this.driveSyncListener = driveSyncListener;
        // actionHandlerCallback is a field initializer, so it has already been assigned when the
        // constructor body runs.
        handler = new Handler(looper, actionHandlerCallback);
        googleDriveClient = new GoogleDriveClient(context, serviceIntentCaller, this, "Body measurements");
        googleDriveClient.setCompression(true);
        objectSerializer = new ObjectSerializer(context, dataBaseHelper);
        objectDeserializer = new ObjectDeserializer();
        syncState = new GoogleDriveSyncState(context, dataBaseHelper, googleDriveClient);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        lastFullSyncTime = preferences.getLong(KEY_LAST_FULL_SYNC, 0);
    }

    /**
     * For each root-class object, builds its ObjectState and marks it deleted in the sync state;
     * no Drive file is touched here. Objects of non-root classes are skipped, and a null or empty
     * list does nothing.
     */
    public void backupDeletedObjects(ArrayList<DatabaseObject> objects) {
        if (objects != null && !objects.isEmpty()) {
            for (DatabaseObject object : objects) {
                Class clazz = object.getClass();
                Table<DatabaseObject> table = dataBaseHelper.getTable(clazz);
                if (table.isRootClass()) {
                    ObjectState objectState = syncState.createObjectState(object);
                    String fileName = objectState.fileName;
                    syncState.markAsDeleted(objectState);
                    notifySyncStateChanged();
                }
            }
        }
    }

    /**
     * Writes every entry of the APP_PREFERENCES store as one JSON object to preferences.data.
     * Because putValueToObject leaves out numeric zeros and unsupported types, those keys are
     * absent from the file. If the upload returns null, neither table state is changed.
     */
    public void backupPreferences() throws JSONException, DataSerializeException, IOException {
        JSONObject jsonObject = new JSONObject();
        SharedPreferences sharedPreferences = context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                putValueToObject(jsonObject, value, key);
            }
            catch (DataSerializeException e) {
                // Rethrows with the offending key and value, so one bad entry aborts the whole
                // preferences upload.
                throw new DataSerializeException("Can't set preference value=" + value +" for key=" + key, e);
            }
        }

        String jsonString = jsonObject.toString();
        DriveFile driveFile = googleDriveClient.createOrUpdateFile("preferences.data", jsonString);
        if (driveFile == null) {
            return;
        }

        // The preferences are tracked as a pseudo-table keyed by SharedPreferences.class with a
        // single entry id 0.
        TableState currentTable = syncState.getCurrentTableInfo(SharedPreferences.class);
        TableState googleTableState = syncState.getGoogleTableInfo(SharedPreferences.class);
        currentTable.updateTableEntry(0, "preferences.data", driveFile.getModifiedTime());
        // Recording the same modified time on both sides means restorePreferences compares against
        // the file this device wrote itself.
        googleTableState.updateTableEntry(0, "preferences.data", driveFile.getModifiedTime());
        notifySyncStateChanged();
    }

    // <BACKUP_UNSYNCHRONIZED_OBJECTS>
    public void backupUnsynchronizedObjects() throws JSONException, IllegalAccessException, DataSerializeException, IOException {
        long time = System.currentTimeMillis();
        // Tables are scanned in getRootClasses order, and each table with pending objects queues
        // its own executor task.
        List<Class> roots = dataBaseHelper.getRootClasses();
        for (Class clazz : roots) {
            backupUnsynchronizedObjects(clazz);
        }
    }
    // </BACKUP_UNSYNCHRONIZED_OBJECTS>

    // <BACKUP_UNSYNCHRONIZED_OBJECTS>
    public boolean backupUnsynchronizedObjects(final Class clazz) throws JSONException, IllegalAccessException, DataSerializeException, IOException {
        // Works in two phases: on the caller thread it loads every row and serializes those the
        // Drive-side table state does not contain; on the executor it uploads them. Returns true
        // when a task was queued, not when the upload finished.
        final TableState googleTableInfo = syncState.getGoogleTableInfo(clazz);
        // queryForAll loads the whole table on every scan, including rows that are already synced.
        List allObjects = dataBaseHelper.getTableDao(clazz).queryForAll();
        final List<BackupDriveRequest> requests = new ArrayList<BackupDriveRequest>();
        for (Object object : allObjects) {
            DatabaseObject databaseObject = (DatabaseObject)object;
            if (!googleTableInfo.contains(databaseObject)) {
                BackupDriveRequest request = createBackupRequest(databaseObject);
                if (request != null) {
                    requests.add(request);
                }
            }
        }

        if (!requests.isEmpty()) {
            backupExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isChanged = false;
                    try {
                        for (BackupDriveRequest request : requests) {
                            // Checked again because earlier queued batches or a restore may have
                            // recorded the object between the scan and this upload.
                            if (!googleTableInfo.contains(request.object)) {
                                String fileName = request.objectState.fileName;
                                DriveFile driveFile = googleDriveClient.createOrUpdateFile(fileName, request.jsonString);
                                if (driveFile != null) {
                                    // Records the Drive file's modified time for this object in
                                    // the sync state; only objects whose upload returned a file
                                    // are marked.
                                    syncState.markAsRemoteSaved(request.objectState, driveFile.getModifiedTime());
                                    notifySyncStateChanged();
                                    isChanged = true;
                                }
                            }
                        }
                        if (isChanged) {
                            notifySyncStateChanged();
                        }
                    }
                    catch (Exception e) {
                        Logs.error(e);
                    }
                }
            });
            return true;
        }
        else {
            return false;
        }
    }
    // </BACKUP_UNSYNCHRONIZED_OBJECTS>

    // <RESTORE_DATABASE>
    public void checkTables(Class... classes) throws Exception {
       // Does nothing unless the client is connected and a network is available, so callers get no
       // signal that nothing was restored.
       if (googleDriveClient.isConnected()) {
          Logs.data("Google drive - checkTables");
          if (isServiceAvailable()) {
             List<Class> list = Arrays.asList(classes);
             restoreTables(list);
          }
       }
    }

    /**
     * Restores every root table in getRootClasses order.
     */
    public void restoreDatabase() throws Exception {
        long time = System.currentTimeMillis();
        List<Class> roots = dataBaseHelper.getRootClasses();
        restoreTables(roots);
    }
    // </RESTORE_DATABASE>

    // <RESTORE_TABLES>
    public boolean restoreTables(List<Class> roots) throws Exception {
        // Every table is processed even after one reports a change, and the result is true if any
        // table changed.
        boolean isChanged = false;
        for (Class clazz : roots) {
            if (restoreTable(clazz)) {
                isChanged = true;
            }
        }

        if (isChanged) {
            notifySyncStateChanged();
        }
        return isChanged;
    }
    // </RESTORE_TABLES>

    // <RESTORE_TABLE>
    public boolean restoreTable(Class clazz) throws Exception {
        // Clears the helper's object and sync caches first, then fetches the objects whose Drive
        // state differs from local state. An empty set returns false without downloading. Each
        // downloaded result is either a deletion or an object to apply. The set is marked synced
        // only if no result failed, so failed objects are offered again on the next restore.
        long time = System.currentTimeMillis();
        dataBaseHelper.clearObjectCache();
        dataBaseHelper.clearSyncCache();

        boolean isChanged = false;
        Table<DatabaseObject> table = dataBaseHelper.getTable(clazz);
        RemoteUnsyncObjects remoteUnsyncObjects = syncState.getRemoteUnsyncObjects(clazz);

        if (remoteUnsyncObjects.isEmpty()) {
            Logs.data("Google drive - table ", clazz.getSimpleName(), " UP TO DATE time = ", System.currentTimeMillis() - time, " ms");
            return isChanged;
        }

        DatabaseObjectsDownloader downloader = new DatabaseObjectsDownloader(googleDriveClient, objectDeserializer, remoteUnsyncObjects, table);
        boolean isAllObjectsRestored = true;
        while (true) {
            DatabaseObjectsDownloader.Result result = downloader.next();
            // A null result is the downloader's end-of-stream signal.
            if (result == null) {
                break;
            }
            if (result.hasException()) {
                // A failed download is skipped, but it blocks markAsSync for the whole table.
                isAllObjectsRestored = false;
                continue;
            }

            if (result.isDeleted()) {
                if (deleteObject(clazz, remoteUnsyncObjects.currentTableInfo, remoteUnsyncObjects.googleDriveTableInfo,
                    result.objectState)) {
                    isChanged = true;
                }
            }
            else {
                if (restoreObject(remoteUnsyncObjects.currentTableInfo, remoteUnsyncObjects.googleDriveTableInfo,
                    result.objectState, table, result.deserializeObject)) {
                    isChanged = true;
                }
            }
        }
        downloader.shutdown();

        if (isAllObjectsRestored) {
            remoteUnsyncObjects.markAsSync();
        }

        if (isChanged) {
            notifySyncStateChanged();
        }
        return isChanged;
    }
    // </RESTORE_TABLE>

    // <RESTORE_OBJECT>
    public final boolean restoreObject(TableState currentTableInfo, TableState googleDriveTableInfo, ObjectState objectState, Table<DatabaseObject> table,
                                  DatabaseObject object) throws IllegalAccessException {
        long time = System.currentTimeMillis();
        boolean isChanged = false;
        // A null object changes nothing. Otherwise the object is applied only if it matches its
        // ObjectState; the DAO sync with the state's dbVersion decides whether the local row
        // changes, and only then is the local table entry updated.
        if (object != null) {
            if (objectState.equalsWithObject(object)) {
                if (table.getDao().sync(object, objectState.dbVersion)) {
                    currentTableInfo.updateTableEntry(objectState);
                    isChanged = true;
                }
            }
            else {
                // On a mismatch the file's content is not applied, and the entry is dropped from
                // the Drive-side table state instead.
                googleDriveTableInfo.remove(objectState);
            }
        }

        if (isChanged) {
            notifySyncStateChanged();
            return true;
        }
        return false;
    }
    // </RESTORE_OBJECT>

    public void restorePreferences() throws JSONException, IOException {
        // Returns early, changing nothing, when disconnected, when preferences.data is absent,
        // when the file is not newer than local entry 0, or when it cannot be read. Unlike
        // backupPreferences, only the local table state is updated afterwards.
        if (!googleDriveClient.isConnected()) {
            return;
        }
        long time = System.currentTimeMillis();
        DriveFile driveFile = googleDriveClient.findFile("preferences.data");
        if (driveFile == null) {
            return;
        }

        TableState currentTable = syncState.getCurrentTableInfo(SharedPreferences.class);
        if (!currentTable.isNewestTable(0, driveFile.getModifiedTime())) {
            return;
        }

        String fileData = googleDriveClient.readStringFile(driveFile);
        if (fileData == null) {
            return;
        }

        BackupUtils.restorePreferences(fileData, context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE));
        currentTable.updateTableEntry(0, "preferences.data", driveFile.getModifiedTime());
        notifySyncStateChanged();
    }

    /**
     * Returns null for non-root classes, which the caller filters out. The JSON is pretty-printed
     * with an indent of 2, and the ObjectState supplies the Drive file name used for the upload.
     */
    public BackupDriveRequest createBackupRequest(DatabaseObject object) throws JSONException, IllegalAccessException, DataSerializeException, IOException {
        Class clazz = object.getClass();
        Table<DatabaseObject> table = dataBaseHelper.getTable(clazz);
        if (table.isRootClass()) {
            JSONObject jsonObject = objectSerializer.serializeObject(object);
            String jsonString = jsonObject.toString(2);
            ObjectState objectState = syncState.createObjectState(object);
            return new BackupDriveRequest(jsonString, objectState, object);
        }
        return null;
    }

    // <DELETE_OBJECT>
    public final boolean deleteObject(Class clazz, TableState currentTableInfo, TableState googleTableInfo, ObjectState deleteObjectState) {
        // Deletes the local row only if it exists and its create date equals the state's object
        // date, so a row with the same id but a different create date is kept. A MeasureGroupDb
        // also has its entries and reminders deleted through their own DAOs. The local table entry
        // is updated even when no row matched, so the deletion counts as applied. Any exception
        // returns false and leaves the entry as it was.
        long time = System.currentTimeMillis();
        boolean isObjectDeleted = false;
        try {
            RuntimeExceptionDao dao = dataBaseHelper.getTable(clazz).getDao();
            DatabaseObject object = (DatabaseObject) dao.queryForId(deleteObjectState.getId());
            if (object != null && object.getCreateDate() == deleteObjectState.getObjectDate()) {
                // Children are deleted from the lists held by the loaded group object after the
                // group row itself.
                if (object instanceof MeasureGroupDb) {
                    MeasureGroupDb measureGroup = (MeasureGroupDb) object;
                    dao.delete(object);

                    RuntimeExceptionDao<MeasureGroupEntryDb, Integer> entryDao = dataBaseHelper.getMeasureGroupEntryDao();
                    List<MeasureGroupEntryDb> measureGroupEntryDbList = measureGroup.getEntries();
                    for (MeasureGroupEntryDb entryDb : measureGroupEntryDbList) {
                        entryDao.delete(entryDb);
                    }

                    RuntimeExceptionDao<MeasureGroupReminderDb, Integer> reminderDao = dataBaseHelper.getMeasureGroupReminderDao();
                    List<MeasureGroupReminderDb> measureGroupReminderDbList = measureGroup.getRemindersList();
                    for (MeasureGroupReminderDb reminderDb : measureGroupReminderDbList) {
                        reminderDao.delete(reminderDb);
                    }
                }
                else {
                    dao.delete(object);
                }
            }
            currentTableInfo.updateTableEntry(deleteObjectState);
            isObjectDeleted = true;
        }
        catch (Exception e) {
           Logs.error(e);
        }

        if (isObjectDeleted) {
            notifySyncStateChanged();
            return true;
        }
        return false;
    }
    // </DELETE_OBJECT>

    // <ACTIONS>
    private final int ACTION_BACKUP_PREFERENCES          = 0;
    /**
     * Values of Message.what handled by actionHandlerCallback; the numbers are not contiguous.
     */
    private final int ACTION_BACKUP_CHANGED_OBJECTS      = 4;
    private final int ACTION_BACKUP_DELETED_OBJECTS      = 5;
    private final int ACTION_INIT_SYNC                   = 6;
    private final int ACTION_SYNC_DATABASE               = 7;
    private final int ACTION_SAVE_SYNC_STATE             = 9;
    private final int ACTION_BACKUP_UNSYNCHRONIZED_OBJECTS = 11;

    /**
     * Each branch first removes pending messages with its own code, so a burst of posts collapses
     * into one run. Exceptions outside the init branch are printed and swallowed, and returning
     * true marks every message as handled.
     */
    public final Handler.Callback  actionHandlerCallback  = new Handler.Callback()
    {
        @Override public boolean handleMessage(Message msg) {
            try {
                if (msg.what == ACTION_INIT_SYNC) {
                    Logs.data("Google drive - ACTION_INIT_SYNC");
                    try {
                        // The final removeCallbacksAndMessages(null) drops every queued message on
                        // this handler, so stale backups never run before the restore.
                        removeAllPendingActions();
                        driveSyncListener.onSyncStarted();

                        long syncTimeDelay = getSyncDataDelay();
                        // abs keeps a clock moved backwards from blocking sync. Example: on a fast
                        // network the delay is 3,600,000 ms, so a sync 30 minutes ago (1,800,000
                        // ms) is skipped and reported as success, while lastFullSyncTime 0 always
                        // passes.
                        if (Math.abs(System.currentTimeMillis() - lastFullSyncTime) > syncTimeDelay) {
                            if (!isServiceAvailable()) {
                                // Reported with no exception, only a GoogleDriveError.
                                driveSyncListener.onSyncError(null, new GoogleDriveError(7));
                            }
                            else {
                                restorePreferences();
                                restoreDatabase();
                                // Uploads are deferred 5 seconds after the restore, and success is
                                // reported before they run.
                                handler.sendEmptyMessageDelayed(ACTION_BACKUP_UNSYNCHRONIZED_OBJECTS, 5000);
                                driveSyncListener.onSyncSuccess();
                            }

                            // Also stamped when the service was unavailable, so the next attempt
                            // waits a full interval; if the restore throws, the catch is reached
                            // first and the stamp is not written.
                            lastFullSyncTime = System.currentTimeMillis();
                            preferences.edit().putLong(KEY_LAST_FULL_SYNC, lastFullSyncTime).apply();
                        }
                        else {
                            Logs.data("Google drive - ACTION_INIT_SYNC - skip");
                            driveSyncListener.onSyncSuccess();
                        }

                    }
                    catch (Exception e) {
                        Logs.error("Google drive - init sync ERROR ", e);
                        driveSyncListener.onSyncError(e, null);
                    }
                }

                if (msg.what == ACTION_BACKUP_PREFERENCES) {
                    handler.removeMessages(ACTION_BACKUP_PREFERENCES);
                    if (isServiceAvailable()) {
                        Logs.data("Google drive - ACTION_BACKUP_PREFERENCES");
                        backupPreferences();
                    }
                    else {
                        Logs.data("Google drive - ACTION_BACKUP_PREFERENCES - skip");
                    }
                }
                else if (msg.what == ACTION_SYNC_DATABASE) {
                    handler.removeMessages(ACTION_SYNC_DATABASE);
                    if (isServiceAvailable()) {
                        Logs.data("Google drive - ACTION_SYNC_DATABASE");
                        // Zero is persisted before the restore, so if the restore throws the next
                        // init sync runs in full.
                        lastFullSyncTime = 0;
                        preferences.edit().putLong(KEY_LAST_FULL_SYNC, lastFullSyncTime).apply();
                        restoreDatabase();
                        backupUnsynchronizedObjects();
                        lastFullSyncTime = System.currentTimeMillis();
                        preferences.edit().putLong(KEY_LAST_FULL_SYNC, lastFullSyncTime).apply();
                    }
                    else {
                        Logs.data("Google drive - ACTION_SYNC_DATABASE - skip");
                    }
                }
                else if (msg.what == ACTION_SAVE_SYNC_STATE) {
                    handler.removeMessages(ACTION_SAVE_SYNC_STATE);
                    if (isServiceAvailable()) {
                        Logs.data("Google drive - ACTION_SAVE_SYNC_STATE");
                        saveTableInfo();
                    }
                    else {
                        Logs.data("Google drive - ACTION_SAVE_SYNC_STATE - skip");
                    }
                }
                else if (msg.what == ACTION_BACKUP_CHANGED_OBJECTS) {
                    handler.removeMessages(ACTION_BACKUP_CHANGED_OBJECTS);
                    if (isServiceAvailable()) {
                        Logs.data("Google drive - ACTION_BACKUP_CHANGED_OBJECTS");
                        backupUnsynchronizedObjects();
                    }
                    else {
                        Logs.data("Google drive - ACTION_BACKUP_CHANGED_OBJECTS - skip");
                    }
                }
                else if (msg.what == ACTION_BACKUP_DELETED_OBJECTS) {
                    handler.removeMessages(ACTION_BACKUP_DELETED_OBJECTS);
                    if (isServiceAvailable()) {
                        Logs.data("Google drive - ACTION_BACKUP_DELETED_OBJECTS");
                        // The set is copied before the synchronous backup and cleared only
                        // afterwards, so if the backup throws the pending deletions stay in the
                        // set.
                        backupDeletedObjects(new ArrayList<DatabaseObject>(deletedObjects));
                        deletedObjects.clear();
                    }
                    else {
                        Logs.data("Google drive - ACTION_BACKUP_DELETED_OBJECTS - skip");
                    }
                }
                else if (msg.what == ACTION_BACKUP_UNSYNCHRONIZED_OBJECTS) {
                    handler.removeMessages(ACTION_BACKUP_UNSYNCHRONIZED_OBJECTS);
                    if (isServiceAvailable()) {
                        Logs.data("Google drive - ACTION_BACKUP_UNSYNCHRONIZED_OBJECTS");
                        backupUnsynchronizedObjects();
                    }
                    else {
                        Logs.data("Google drive - ACTION_BACKUP_UNSYNCHRONIZED_OBJECTS - skip");
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * Both the Drive connection and device network availability are required.
     */
    public final boolean isServiceAvailable() {
        if (!googleDriveClient.isConnected()) {
            return false;
        }

        if (!NetworkStatus.isNetworkAvailable(context)) {
            return false;
        }

        return true;
    }

    /**
     * Longer intervals on slower networks: fast 1 hour (3,600,000 ms), medium 6 hours (21,600,000
     * ms), otherwise 12 hours (43,200,000 ms).
     */
    public final long getSyncDataDelay() {
        NetworkStatus.Status networkStatus = NetworkStatus.getStatus(context);
        if (networkStatus.isFast()) {
            return AlarmManager.INTERVAL_HOUR;
        }
        else if (networkStatus.isMedium()) {
            return 6 * AlarmManager.INTERVAL_HOUR;
        }
        else {
            return 12 * AlarmManager.INTERVAL_HOUR;
        }
    }

    private final String KEY_LAST_FULL_SYNC = "KEY_LAST_FULL_SYNC";
    /**
     * The null token in the last call removes every pending message and posted Runnable on this
     * handler, whether or not it is listed.
     */
    public final void removeAllPendingActions()
    {
        // Codes 1, 2, 3 and 10 are not handled here but are cleared as well
        handler.removeMessages(ACTION_BACKUP_PREFERENCES);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(ACTION_BACKUP_CHANGED_OBJECTS);
        handler.removeMessages(ACTION_BACKUP_DELETED_OBJECTS);
        handler.removeMessages(10);
        handler.removeMessages(ACTION_INIT_SYNC);
        handler.removeMessages(ACTION_SYNC_DATABASE);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Debounces the preferences upload to 5 seconds after the last call; nothing is scheduled
     * while disconnected.
     */
    public void executeUpdatePreferences() {
        if (googleDriveClient.isConnected()) {
            handler.removeMessages(ACTION_BACKUP_PREFERENCES);
            handler.sendEmptyMessageDelayed(ACTION_BACKUP_PREFERENCES, 5000);
        }
    }
    // </ACTIONS>

    public void connectToGoogleDrive() {
        // The outcome arrives through onConnected or onConnectionFailed.
        if (!googleDriveClient.isConnected()) {
            googleDriveClient.signIn();
        }
    }

    public void disconnectGoogleDrive() {
        // Pending actions are cleared before sign-out so no queued sync runs afterwards.
        removeAllPendingActions();
        googleDriveClient.signOut();
    }

    @Override
    public void onConnected(GoogleDriveClient googleDriveClient) {
        Logs.data("Google drive - connected");
        // Pending work is cleared after the listener is told, so the init sync is the only action
        // left queued.
        driveSyncListener.onSyncConnected(true);
        removeAllPendingActions();
        if (initSyncDelay > 0) {
            handler.sendEmptyMessageDelayed(ACTION_INIT_SYNC, initSyncDelay);
        }
        else {
            handler.sendEmptyMessage(ACTION_INIT_SYNC);
        }
    }

    @Override
    public void onConnectionFailed(GoogleDriveError error) {
       // Forwarded with a null exception.
       driveSyncListener.onSyncError(null, error);
    }

    /**
     * Persists the sync state; it is normally reached through the debounced ACTION_SAVE_SYNC_STATE
     * message.
     */
    public void saveTableInfo() {
        syncState.saveTableInfo();
    }

    /**
     * Strings, booleans (false included) and enum names are always written, but numeric zeros are
     * left out. For example, a=0 and b=5 produce only b. Types that match no branch, such as
     * string sets, are skipped silently.
     */
    public final void putValueToObject(JSONObject object, Object value, String key) throws JSONException, DataSerializeException {
        try {
            if (value instanceof String) {
                object.put(key, value);
            }
            else if (value instanceof Boolean) {
                object.put(key, ((Boolean) value).booleanValue());
            }
            else if (value instanceof Integer) {
                int intVal = (Integer) value;
                if (intVal != 0) {
                    object.put(key, intVal);
                }
            }
            else if (value instanceof Long) {
                long longVal = (Long) value;
                if (longVal != 0) {
                    object.put(key, longVal);
                }
            }
            else if (value instanceof Double) {
                double doubleVal = (Double) value;
                if (doubleVal != 0) {
                    object.put(key, doubleVal);
                }
            }
            else if (value instanceof Float) {
                float floatVal = (Float) value;
                if (floatVal != 0) {
                    object.put(key, floatVal);
                }
            }
            else if (value instanceof Enum) {
                object.put(key, ((Enum)value).name());
            }
        }
        catch (JSONException e) {
            // Rethrows with the key and value added for context.
            throw new DataSerializeException("Can't set value=" + value + " for column=" + key, e);
        }
    }

    /**
     * Runs on the caller's thread: it signals the sync state that Drive changed, restores the
     * database and then the preferences, and queues uploads. It returns false when unavailable or
     * when any step throws, and it leaves lastFullSyncTime unchanged.
     */
    public Boolean forceSync() {
        Logs.data("Google drive - forceSync");
        boolean success = true;
        try {
            if (!isServiceAvailable()) {
                return false;
            }
            else {
                notifyGoogleDriveChanged();
                restoreDatabase();
                restorePreferences();
                backupUnsynchronizedObjects();
                return success;
            }
        }
        catch (Exception e) {
            Logs.error(e);
            success = false;
        }
        return success;
    }

    /**
     * Only later onConnected calls read this value.
     */
    public void setInitSyncDelay(int initSyncDelay) {
        this.initSyncDelay = initSyncDelay;
    }

    /**
     * Debounce: each call cancels the pending backup and reposts it, so three changes 2 seconds
     * apart trigger one backup 5 seconds after the last change.
     */
    public void notifyObjectChange(DatabaseObject object) {
        changedObjects.add(object);
        if (googleDriveClient.isConnected()) {
            Logs.data("Google drive - notifyObjectChange");
            handler.removeMessages(ACTION_BACKUP_CHANGED_OBJECTS);
            handler.sendEmptyMessageDelayed(ACTION_BACKUP_CHANGED_OBJECTS, 5000);
        }
    }

    /**
     * Same 5-second debounce as notifyObjectChange; deletions recorded while disconnected are sent
     * by the next run of this action.
     */
    public void notifyObjectDeleted(DatabaseObject object) {
        deletedObjects.add(object);
        if (googleDriveClient.isConnected()) {
            Logs.data("Google drive - notifyObjectDeleted");
            handler.removeMessages(ACTION_BACKUP_DELETED_OBJECTS);
            handler.sendEmptyMessageDelayed(ACTION_BACKUP_DELETED_OBJECTS, 5000);
        }
    }

    /**
     * Sync-state saves are debounced to 8 seconds after the last change.
     */
    public void notifySyncStateChanged() {
        handler.removeMessages(ACTION_SAVE_SYNC_STATE);
        handler.sendEmptyMessageDelayed(ACTION_SAVE_SYNC_STATE, 8000);
    }

    public void notifyGoogleDriveChanged() {
        syncState.notifyGoogleDriveChanged();
    }

    /**
     * Built on the scanning thread and read by the executor task: the serialized JSON, the
     * ObjectState that supplies the file name, and the object used for the recheck.
     */
    public class BackupDriveRequest {
        public String jsonString;
        public ObjectState objectState;
        public DatabaseObject object;

        public BackupDriveRequest(String jsonString, ObjectState objectState, DatabaseObject object) {
            this.jsonString = jsonString;
            this.objectState = objectState;
            this.object = object;
        }
    }
}
