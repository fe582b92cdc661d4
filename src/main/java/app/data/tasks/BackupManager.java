/*
 * Builds and restores zip backups of the app's database tables, its APP_PREFERENCES shared
 * preferences and its photo files, and separately resets the sync cache. CreateBackupTask writes
 * info.json, one tableName.json array per table, preferences.json and photos/ entries into
 * temp.dat, then renames it to a timestamped file. RestoreBackupTask unzips a chosen archive into
 * a cache folder and applies the preferences through restorePreferences. It then empties every
 * table before reloading each one from its JSON file, updates the data when the archive records a
 * positive dbVersion, copies photos back and schedules a sync job. ClearDataTask empties the sync
 * manager's memory cache and reruns a forced drive sync.
 */
package app.data.tasks;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.activity.w_2;

import app.backup2.JsonBackupRestorer;
import app.cache.CacheFactory;
import app.cache.CacheManager;
import app.jsonsync.JsonSyncManager;
import app.view.TaskBase;

import com.drabedex.body.core.data.service.DataService;
import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.TableInfo;
import com.drabedex.drive.DriveSyncClient;
import com.drabedex.drive.FileUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import app.storage.DateFormats;
import app.util.AppServices;
import app.actions.ActionValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that read/write backup file.
 */
public final class BackupManager extends TaskBase {
    public BackupManager(Object object) {
        super(object);
    }

    /**
     * Task to create backups.
     */
    public final static class CreateBackupTask extends DataTask<ActionValue, File> {
        /**
         * Returns the finished archive, or null after logging when any step throws. Entries are
         * written in a fixed order: info, tables, preferences, then photos.
         */
        @Override
        public final File execute(ActionValue actionValue) {
            File file = DateFormats.getBackupDirectory();
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            // The pattern uses hyphens instead of colons, and spaces are then replaced by
            // underscores, so the name has the form backup_<date>_<time>.dat with no blanks or
            // colons.
            File outputFile = new File(file, ("backup_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".dat").replace(" ", "_"));

            try {
                // The archive is built under a fixed temporary name and is only renamed once it is
                // complete. A leftover temp.dat from an earlier failed run is deleted first, so a
                // partial archive never reaches the final name.
                File tempFile = new File(file, "temp.dat");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();

                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                writeInfo(zipOutputStream);
                writeTables(zipOutputStream);
                writePreferences(zipOutputStream);
                writePhotos(zipOutputStream);
                // Closing the zip stream writes the archive's central directory and also closes
                // the underlying file stream, so it has to happen before the rename.
                zipOutputStream.close();
                tempFile.renameTo(outputFile);

                // Registers the new file with the media scanner so the media store lists it; the
                // listener ignores the scan result.
                MediaScannerConnection.scanFile(service, new String[]{outputFile.getPath()}, null, new ScanCompletedListener());
                return outputFile;
            } catch (Exception e) {
                // The cause is wrapped in an IOException that names the intended output path, so
                // the log shows which backup failed.
                AppServices.logError(null, new IOException("Can't write file " + outputFile.getAbsolutePath(), e));
                return null;
            }
        }

        /**
         * Writes info.json with the backup time in milliseconds and the database version.
         * RestoreBackupTask.readInfo reads the version back to decide whether to update the data.
         */
        public final void writeInfo(ZipOutputStream zipOutputStream) throws IOException, JSONException {
            ZipEntry zipEntry = new ZipEntry("info.json");
            long currentTimeMillis = System.currentTimeMillis();
            int dbVersion = getDatabase().getDatabaseVersion();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", currentTimeMillis);
            jsonObject.put("dbVersion", dbVersion);

            zipOutputStream.putNextEntry(zipEntry);
            zipOutputStream.write(jsonObject.toString().getBytes());
            zipOutputStream.closeEntry();
        }

        /**
         * Serialises each table as a JSON array of row objects, stored as one zip entry named
         * after the table. Each field is read reflectively from the row. A null value is left out
         * of the row object rather than written as JSON null.
         */
        public final void writeTables(ZipOutputStream zipOutputStream) throws JSONException, IllegalAccessException, IOException {
            System.currentTimeMillis();
            for (TableInfo tableInfo : getDatabase().getTables()) {
                Class cls = tableInfo.tableClass;
                DataBaseHelper dataBaseHelper = getDatabase();
                TableInfo table = dataBaseHelper.getTable(cls);
                RuntimeExceptionDao dao = table.getDao();
                TableInfo.TableMetadata metadata = table.getTableInfo();
                JSONArray rows = new JSONArray();
                // Iterating the DAO walks every row of the table.
                for (Object row : dao) {
                    JSONObject rowObject = new JSONObject();
                    Iterator fieldIterator = metadata.fields.iterator();
                    while (fieldIterator.hasNext()) {
                        TableInfo.FieldInfo fieldInfo = (TableInfo.FieldInfo) fieldIterator.next();
                        Field field = fieldInfo.field;
                        Object value = field.get(row);
                        if (value != null) {
                            if (fieldInfo.foreign) {
                                // Foreign objects are stored by their id
                                TableInfo foreignTable = dataBaseHelper.getTable(value.getClass());
                                Object id = foreignTable.getTableInfo().idField.field.get(value);
                                // Only Integer and Long ids are written; a foreign object with any
                                // other id type leaves its column absent from the row.
                                if (id instanceof Integer) {
                                    rowObject.put(fieldInfo.columnName, ((Integer) id).intValue());
                                } else if (id instanceof Long) {
                                    rowObject.put(fieldInfo.columnName, ((Long) id).longValue());
                                }
                            } else {
                                // Non-foreign values are converted by
                                // JsonBackupRestorer.putJsonValue under the column name, the same
                                // helper that writePreferences uses.
                                JsonBackupRestorer.putJsonValue(rowObject, value, fieldInfo.columnName);
                            }
                        }
                    }
                    rows.put(rowObject);
                }
                // Clears the DAO's object cache after each table so the rows loaded for the backup
                // are dropped from it.
                dao.clearObjectCache();
                String entryName = table.tableName + ".json";
                String rowsJson = rows.toString();
                ZipEntry zipEntry = new ZipEntry(entryName);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.write(rowsJson.getBytes());
                zipOutputStream.closeEntry();
            }
            System.currentTimeMillis();
        }

        /**
         * Copies every entry of APP_PREFERENCES into preferences.json, keyed by preference name.
         * restorePreferences applies the file back but skips a fixed set of keys.
         */
        public final void writePreferences(ZipOutputStream zipOutputStream) throws JSONException, IOException {
            SharedPreferences prefs = service.getSharedPreferences("APP_PREFERENCES", 0);
            JSONObject preferencesObject = new JSONObject();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                JsonBackupRestorer.putJsonValue(preferencesObject, value, key);
            }
            String preferencesJson = preferencesObject.toString();
            ZipEntry zipEntry = new ZipEntry("preferences.json");
            zipOutputStream.putNextEntry(zipEntry);

            zipOutputStream.write(preferencesJson.getBytes());
            zipOutputStream.closeEntry();
        }

        /**
         * Stores each file of the photos directory as photos/<name>, streaming it in 1024-byte
         * chunks. The input stream is closed in finally even when a write fails.
         */
        public final void writePhotos(ZipOutputStream zipOutputStream) throws IOException {
            File photosDirectory = DateFormats.getPhotosDirectory(service);
            File[] photoFiles = photosDirectory.listFiles();
            if (photoFiles.length > 0) {
                for (File photoFile : photoFiles) {
                    ZipEntry zipEntry = new ZipEntry("photos/" + photoFile.getName());
                    zipOutputStream.putNextEntry(zipEntry);
                    FileInputStream fileInputStream = new FileInputStream(photoFile);
                    try {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            zipOutputStream.write(buffer, 0, read);
                        }
                    } finally {
                        fileInputStream.close();
                    }
                    zipOutputStream.closeEntry();
                }
            }
        }
    }

    /**
     * Holds the database version read from a backup.
     */
    public final static class BackupInfo {
        /**
         * Database version recorded in the backup; the restore only updates the data when this
         * value is above 0.
         */
        public int dbVersion;
    }

    /**
     * Applies settings from string (str) to shared preferences (sharedPreferences).
     */
    public static void restorePreferences(SharedPreferences sharedPreferences, String str) throws JSONException {
        // A key in the backup overwrites the same key on the device. Preferences not named in the
        // backup are left as they are, because nothing is removed or cleared.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        JSONObject values = new JSONObject(str);
        Iterator<String> keyItr = values.keys();
        // Current values are read before any edit so the Integer branch can match the type already
        // stored. A key that does not yet exist on the device falls back to putInt.
        Map<String, ?> existingValues = sharedPreferences.getAll();
        while (keyItr.hasNext()) {
            String keyStr = keyItr.next();
            // The listed keys are never restored, so the device keeps its own values for them.
            if (!"gd".equals(keyStr) && !"ca".equals(keyStr) && !"cc".equals(keyStr) && !"cd".equals(keyStr) && !"ce".equals(keyStr) && !"CHECK_APP_EXPIRED".equals(keyStr) && !"cg".equals(keyStr) && !"lcs".equals(keyStr) && !"lbd".equals(keyStr) && !"for".equals(keyStr)) {
                Object value = values.get(keyStr);
                // Only String, Boolean, Integer, Long and Float values are applied; a Float comes
                // back from JSON as a Double. Any other JSON type is silently skipped.
                if (value instanceof String) {
                    edit.putString(keyStr, (String) value);
                } else if (value instanceof Boolean) {
                    edit.putBoolean(keyStr, (Boolean) value);
                } else if (value instanceof Integer) {
                    // A whole-number long or float is parsed as Integer, so the stored type decides.
                    Object existing = existingValues.get(keyStr);
                    if (existing instanceof Long) {
                        // For example, a long preference of 5 is written as 5 and parsed back as
                        // Integer 5; because the device already holds a Long for that key, it is
                        // restored with putLong.
                        edit.putLong(keyStr, (Integer) value);
                    } else if (existing instanceof Float) {
                        edit.putFloat(keyStr, (Integer) value);
                    } else {
                        edit.putInt(keyStr, (Integer) value);
                    }
                } else if (value instanceof Long) {
                    edit.putLong(keyStr, (Long) value);
                } else if (value instanceof Float || value instanceof Double) {
                    // Doubles are narrowed with floatValue, because float is the only fractional
                    // type that preferences store.
                    edit.putFloat(keyStr, ((Number) value).floatValue());
                }
            }
        }
        // commit writes synchronously, so the restored values are in place before the restore goes
        // on to the tables.
        edit.commit();
    }

    /**
     * Task to restore backups.
     */
    public final static class RestoreBackupTask extends DataTask<Uri, Boolean> {
        /**
         * Extraction folder, created lazily as backup_tmp in the cache directory and reused by
         * later calls on the same task.
         */
        public File tempDir;

        /**
         * Returns false when unzipping fails or an exception escapes. A SQLException while
         * clearing tables is only printed, and the restore carries on.
         */
        @Override
        public final Boolean execute(Uri restoreUri) {
            try {
                if (tempDir == null) {
                    File parentDir = service.getCacheDir();
                    tempDir = new File(parentDir, "backup_tmp");
                    if (!tempDir.exists()) {
                        tempDir.mkdir();
                    }
                }
                File restoreDir = tempDir;
                AppServices.ensureDirectory(restoreDir);

                // Nothing is changed until unzipping succeeds, so on failure the preferences and
                // tables are untouched.
                if (ZipExtractor.unzipToDirectory(service, restoreUri, restoreDir)) {
                    // Restore preferences from backup data.
                    File filename = new File(restoreDir, "preferences.json");
                    if (filename.exists()) {
                        // The value obtained from the file is passed to restorePreferences, which
                        // parses it as a JSON object.
                        String preferencesData = w_2.r(filename);

                        SharedPreferences sharedPreferences = service.getSharedPreferences("APP_PREFERENCES", 0);
                        restorePreferences(sharedPreferences, preferencesData);
                    }

                    // Deletes all tables.
                    try {
                        // Every table is emptied before any is reloaded, so afterwards the
                        // database holds only rows taken from the backup. Tables cleared before a
                        // SQLException stay empty.
                        for (TableInfo table : getDatabase().getTables()) {
                            // noinspection unchecked
                            TableUtils.clearTable(table.getDao().getConnectionSource(), table.tableClass);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Read backup version
                    BackupInfo info = readInfo(restoreDir);

                    // Restore all tables
                    for (TableInfo table : getDatabase().getTables()) {
                        String tableFileName = table.tableName + ".json";
                        File tableFile = new File(restoreDir, tableFileName);
                        // A table with no file in the archive stays empty after the clear above.
                        if (tableFile.exists()) {
                            String tableJson = w_2.r(tableFile);
                            JsonBackupRestorer.restoreTable(table, tableJson, getDatabase());
                            RuntimeExceptionDao tableDao = table.getDao();
                            // Drops the objects cached while loading this table.
                            tableDao.clearObjectCache();
                        }
                    }

                    // Runs only after all tables are loaded. A version of 0 (info.json missing or
                    // unreadable) or -1 (key absent) skips it.
                    if (info.dbVersion > 0) {
                        getDatabase().updateData(info.dbVersion);
                    }

                    // Restore all photos
                    File photosDir = new File(restoreDir, "photos");
                    if (photosDir.exists()) {
                        File parentDir = DateFormats.getPhotosDirectory(service);
                        // Each extracted photo is copied under its own name into the app's photos
                        // directory.
                        for (File photoFile : photosDir.listFiles()) {
                            FileUtils.copyFile(photoFile, new File(parentDir, photoFile.getName()));
                        }
                    }

                    // Schedule a delayed job once the restore is done
                    JsonSyncManager jsonSyncManager = service.syncManager;
                    // Job 14 is scheduled with 5000 as its delay argument, and only while the sync
                    // queue is empty.
                    if (jsonSyncManager.queue.isEmpty()) {
                        jsonSyncManager.scheduleJob(14, 5000L);
                    }
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Read backup version from the static json file.
         */
        public static BackupInfo readInfo(File outputDirectory) {
            File infoFile = new File(outputDirectory, "info.json");
            if (infoFile.exists()) {
                try {
                    String infoJson = w_2.r(infoFile);
                    JSONObject infoJSONObject = new JSONObject(infoJson);
                    BackupInfo backupInfo = new BackupInfo();
                    infoJSONObject.optLong("date");
                    // A file without the dbVersion key gives -1, while a missing or malformed file
                    // gives a fresh BackupInfo whose version stays 0.
                    backupInfo.dbVersion = infoJSONObject.optInt("dbVersion", -1);
                    return backupInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return new BackupInfo();
                }
            }
            return new BackupInfo();
        }
    }

    /**
     * Task that clears cached sync state and runs a sync.
     */
    public final static class ClearDataTask extends DataTask<ActionValue, Boolean> {
        /**
         * Returns true only when the sync manager is ready and the forced drive sync reports
         * success; otherwise, or after a logged exception, it returns false.
         */
        @Override
        public final Boolean execute(ActionValue actionValue) {
            JsonSyncManager jsonSyncManager = service.syncManager;
            DriveSyncClient driveSyncClient = jsonSyncManager.driveClient;
            CacheFactory cacheFactory = jsonSyncManager.cacheFactory;
            try {
                if (jsonSyncManager.isReady()) {
                    // The memory cache's tables and storage are emptied and the recorded drive
                    // errors are dropped before syncing, so the drive sync starts with no cached
                    // state.
                    CacheManager cacheManager = cacheFactory.memoryCache;
                    cacheManager.tables.clear();
                    cacheManager.storage.clearAll();

                    driveSyncClient.reportedErrors.clear();
                    if (driveSyncClient.sync(true)) {
                        // After a successful drive sync the memory cache is emptied again and
                        // pending work is discarded. The sync manager then runs request, sync,
                        // notify and finish in that order.
                        CacheManager memoryCache2 = cacheFactory.memoryCache;
                        memoryCache2.tables.clear();
                        memoryCache2.storage.clearAll();
                        jsonSyncManager.clearPending();
                        jsonSyncManager.requestSync();
                        jsonSyncManager.sync();
                        jsonSyncManager.notifyChanges();
                        jsonSyncManager.finish();
                        return true;
                    }
                }
            } catch (Exception e) {
                AppServices.logError(null, e);
            }
            return false;
        }
    }
}
