/*
 * Backs up and restores the app's data as one zip file, backup.dat, kept in a folder on external
 * storage. BackupResolver writes an info.json entry with the backup time and database version, one
 * JSON entry per database table, and a preferences.json entry. RestoreResolver unpacks that zip
 * into a cache folder, restores the preferences, empties every table, reloads each table from its
 * JSON file and finally lets the database helper update the data from the backed-up version.
 * GetBackupInfoResolver reads only the info.json entry straight from the zip, and each resolver is
 * handed out as a Loader through get().
 */
package com.drabedex.body.core.data.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.drabedex.body.core.Logs;
import com.drabedex.database.Table;
import com.drabedex.database.backup.BackupUtils;
import com.drabedex.database.backup.DataSerializer$SerializedTable;
import com.drabedex.database.loader.BaseRepository;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.system.android.StreamUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupRepositoryImpl extends BaseRepository
{
    /**
     * Metadata stored in a backup: the creation time in epoch milliseconds and the database
     * version, kept under the JSON keys "date" and "dbVersion".
     */
    public static class BackupInfo
    {
        public long date;
        public int  dbVersion;

        /**
         * Leaves date and dbVersion at 0. Restore receives this object when info.json is missing
         * or malformed, and it then skips the data update, because 0 is not above 0.
         */
        public BackupInfo()
        {
        }

        public BackupInfo(JSONObject jsonObject)
        {
            deserialize(jsonObject);
        }

        public BackupInfo(long date, int dbVersion)
        {
            this.date = date;
            this.dbVersion = dbVersion;
        }

        public void deserialize(JSONObject jsonObject)
        {
            date = jsonObject.optLong("date");
            // A missing date becomes 0, the epoch, and a missing dbVersion becomes -1, which
            // restore also treats as unknown.
            dbVersion = jsonObject.optInt("dbVersion", -1);
        }

        public Date getDate() {
            return new Date(date);
        }

        public JSONObject serialize() throws JSONException
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", date);
            jsonObject.put("dbVersion", dbVersion);
            return jsonObject;
        }
    }

    public BackupRepositoryImpl(BaseRepositoryProvider provider){
        super(provider);
    }

    /**
     * Writes a complete backup and returns true, or false if any step throws.
     */
    public static class BackupResolver extends LoaderResolver<None, Boolean> {

        public final void addBackupDatabase(ZipOutputStream zipOutputStream)
                throws JSONException, IllegalAccessException, IOException
        {
            long timeStart = System.currentTimeMillis();

            // Adds one zip entry per table, in the order the database helper lists them; the
            // elapsed milliseconds are logged afterwards.
            for(Table table : getDataBaseHelper().getTables()){
                backupTable(zipOutputStream, table);
            }

            Logs.d("BackupRestore", "Backup database time = ",
                    (System.currentTimeMillis() - timeStart));
        }

        public void addBackupInfo(ZipOutputStream zipOutputStream)
                throws IOException, JSONException
        {
            //add information file.
            ZipEntry infoEntry = new ZipEntry("info.json");
            // Records the current time and schema version, so a restore knows which version the
            // table data comes from.
            JSONObject backupInfo = new BackupInfo(System.currentTimeMillis(),
                    getDataBaseHelper().getDatabaseVersion()).serialize();

            zipOutputStream.putNextEntry(infoEntry);
            zipOutputStream.write(backupInfo.toString().getBytes());
            zipOutputStream.closeEntry();
        }

        public final void addBackupPreferences(ZipOutputStream zipOutputStream)
                throws JSONException, IOException
        {
            //backup preferences
            SharedPreferences preferences = getHelper().
                    getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
            // Uses the same preferences name, "APP_PREFERENCES", that RestoreResolver writes back
            // into; the two must match for preferences to round-trip.
            JSONObject preferencesObject = BackupUtils.backupPreferences(preferences);
            String preferencesStr = preferencesObject.toString();
            ZipEntry preferenceEntry = new ZipEntry("preferences.json");
            zipOutputStream.putNextEntry(preferenceEntry);
            zipOutputStream.write(preferencesStr.getBytes());
            zipOutputStream.closeEntry();
            Logs.d("BackupRestore", "Backup preferences");
        }

        public final void backupTable(ZipOutputStream zipOutputStream, Table table)
                throws JSONException, IllegalAccessException, IOException
        {
            //backup table
            Class<?> clazz = table.getTableClass();
            DataSerializer$SerializedTable serializedTable =
                    BackupUtils.backupTable(clazz, getDataBaseHelper());

            // The entry is named after the serialized table name, while restore looks up tableName
            // + ".json"; a table is restored only if these two names agree.
            String fileName      = serializedTable.getName() + ".json";
            String fileNameStr   = serializedTable.getSerializedTable().toString();
            ZipEntry entry       = new ZipEntry(fileName);
            zipOutputStream.putNextEntry(entry);
            zipOutputStream.write(fileNameStr.getBytes());
            zipOutputStream.closeEntry();
            Logs.d("BackupRestore", "Backup table = ", fileName);
        }

        /**
         * Writes the entries in the order info, tables, preferences into backup.dat. Any
         * exception, including one from a single table, is logged with the file path and turns the
         * result into false.
         */
        @Override
        public Boolean onExecute(None nothing) throws Exception
        {
            //*****************************************************************
            //                    INITIALIZATION
            //*****************************************************************
            File backupDir = BackupRepositoryImpl.getBackupDir(getContext());
            File backupFile = new File(backupDir,"backup.dat");

            try
            {
                //*************************************************************
                //                      ZIP OUTPUT STREAM
                //*************************************************************
                if(!backupFile.exists()){
                    backupFile.createNewFile();
                }

                FileOutputStream fileOutputStream = new FileOutputStream(backupFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);

                //*************************************************************
                //                      BACKUP
                //*************************************************************
                addBackupInfo(zipOutputStream);
                addBackupDatabase(zipOutputStream);
                addBackupPreferences(zipOutputStream);

                //*************************************************************
                //                      FINISH
                //*************************************************************
                zipOutputStream.close();
                updateMedia(backupFile);
            }
            catch(Exception e)
            {
                Logs.error(new IOException("Can't write file " +
                        backupFile.getAbsolutePath(), e));
                return false;
            }

            return true;
        }

        public void updateMedia(File backupFile) {

            // A null MIME-type array lets the scanner infer the type from the file name, and the
            // listener does nothing, so the scan runs without anyone waiting for it.
            String[] paths          = { backupFile.getPath() };
            String[] mimeTypes      = null;
            MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String s, Uri uri) {

                }
            };

            MediaScannerConnection.scanFile(getContext(), paths, mimeTypes, listener);
        }
    }

    public static class RestoreResolver extends LoaderResolver<None, Boolean>
    {
        /**
         * Cache subfolder "backup_tmp" into which the zip is extracted; created lazily by
         * getTmpDir.
         */
        public File tmpDir;


        public final void clearDatabase()
        {
            // Removes the rows of every table but keeps the tables. An SQLException is rethrown
            // unchecked, and onExecute catches it and returns false.
            try {
                Logs.d("BackupRestore", "clearDatabase");
                for(Table table : getDataBaseHelper().getTables()){
                    Dao dao = table.getDao();
                    ConnectionSource connectionSource = dao.getConnectionSource();
                    TableUtils.clearTable(connectionSource, table.getTableClass());
                }

            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        public final BackupInfo getBackupInfo(File tmpDir)
        {
            File backupInfoFile = new File(tmpDir, "info.json");

            // Gives an empty BackupInfo, with dbVersion 0, both when info.json is missing and when
            // its content is not valid JSON.
            if(backupInfoFile.exists())
            {
                try {
                    String fileContent = StreamUtils.readString(backupInfoFile);

                    JSONObject jsonObject = new JSONObject(fileContent);
                    return new BackupInfo(jsonObject);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    return new BackupInfo();
                }
            }

            return new BackupInfo();
        }

        public final File getTmpDir()
        {
           // Created once and reused. mkdir makes only the last folder, which is enough because
           // the cache directory already exists.
           if(tmpDir == null)
           {
               File cacheDir = getContext().getCacheDir();
               tmpDir = new File(cacheDir, "backup_tmp");

               if(!tmpDir.exists()){
                   tmpDir.mkdir();
               }
           }

           return this.tmpDir;
        }

        @Override
        public Boolean onExecute(None nothing) throws Exception {

            Logs.d("BackupRestore", "restoreNew");
            try
            {
                //*****************************************************************
                //                    INITIALIZATION
                //*****************************************************************
                File backupDir = BackupRepositoryImpl.getBackupDir(getContext());
                File backupFile = new File(backupDir,"backup.dat");
                File tmpDir = getTmpDir();

                // Removes whatever an earlier restore left in the temporary folder, so stale table
                // files can't be mixed into this restore.
                FileUtils.deleteFolder(tmpDir);

                //*****************************************************************
                //                    EXTRACT FILE
                //*****************************************************************
                if(!ZipUtils.extract(backupFile, tmpDir))
                {
                    Logs.d("BackupRestore", "Can't extract zip backup file");
                    return false;
                }

                //*****************************************************************
                //                    RESTORE PREFERENCES
                //*****************************************************************
                File preferencesFile = new File(tmpDir, "preferences.json");

                // Preferences are restored before the database; if the file is missing, the
                // current preferences stay as they are.
                if(preferencesFile.exists())
                {
                    Logs.d("BackupRestore", "restore preference");

                    String fileContent = StreamUtils.readString(preferencesFile);
                    SharedPreferences preferences = getHelper()
                            .getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE);
                    BackupUtils.restorePreferences(fileContent, preferences);
                }

                //*****************************************************************
                //                    RESTORE DATABASE
                //*****************************************************************
                clearDatabase();
                BackupInfo backupInfo = getBackupInfo(tmpDir);


                for(Table table : getDataBaseHelper().getTables()){

                    String tableName = table.getTableName();
                    File tableFile = new File(tmpDir, tableName + ".json");

                    if(tableFile.exists()) {

                        Logs.d("BackupRestore", "restore table: ", tableName);
                        String fileContent = StreamUtils.readString(tableFile);
                        BackupUtils.restoreTable(table, fileContent, getDataBaseHelper());
                        // Drops the DAO's cached objects, so later reads see the restored rows
                        // instead of objects cached before the restore.
                        table.getDao().clearObjectCache();
                    }
                }

                // Lets the helper bring data from the backup's schema version up to date. This is
                // skipped when the version is unknown, that is 0 from a missing info.json or -1
                // from a missing key.
                if(backupInfo.dbVersion > 0){
                    getDataBaseHelper().updateData(backupInfo.dbVersion);
                }

                //*****************************************************************
                //                           FINISH
                //*****************************************************************
                return true;
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return false;
        }
    }


    public static class GetBackupInfoResolver extends LoaderResolver<None, BackupInfo>
    {
        /**
         * Collects the bytes of the zip entry currently open into a string, reading 2048 bytes at
         * a time, and always closes the buffer stream.
         */
        public final String getEntryContent(ZipInputStream zipInputStream) throws IOException
        {
            ByteArrayOutputStream outputStream = null;
            byte[] bytes = new byte[2048];

            try
            {
                outputStream = new ByteArrayOutputStream();

                int read;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the whole
                // archive, so only the bytes of this entry are gathered.
                while ((read = zipInputStream.read(bytes)) > 0)
                {
                    outputStream.write(bytes, 0, read);
                }

                return outputStream.toString();
            } finally {
                StreamUtils.close(outputStream);
            }
        }

        @Override
        public BackupInfo onExecute(None nothing) throws Exception
        {
            try
            {
                File backupDir = BackupRepositoryImpl.getBackupDir(getContext());
                File backupFile = new File(backupDir, "backup.dat");
                if(!backupFile.exists()){
                    return null;
                }

                //*****************************************************************
                //                      FILE INPUT STREAM
                //*****************************************************************
                FileInputStream fileInputStream = new FileInputStream(backupFile);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry zipEntry;
                BackupInfo backupInfo = null;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if ("info.json".equals(zipEntry.getName())) {
                        String jsonValue = getEntryContent(zipInputStream);
                        if (!TextUtils.isEmpty(jsonValue))
                        {
                            backupInfo = new BackupInfo(new JSONObject(jsonValue));
                        }
                        // Stops after info.json, so the table entries are never read.
                        // BackupResolver writes info.json first, so this usually happens at the
                        // first entry.
                        break;
                    }
                }

                zipInputStream.close();
                return backupInfo;
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static class ForceSyncActionResolver
            extends LoaderResolver<None, Boolean>
    {
        @Override
        public Boolean onExecute(None nothing) throws Exception {
            return getHelper().forceSyncDrive();
        }
    }

    /**
     * Each loader wraps the matching resolver through the base repository's get(); the resolvers
     * do their work in onExecute.
     */
    public Loader<None, BackupInfo> getBackupInfoLoader(){
        return get(GetBackupInfoResolver.class);
    }

    public Loader<None, Boolean> getBackupLoader(){
        return get(BackupResolver.class);
    }

    public Loader<None, Boolean> getRestoreLoader(){
        return get(RestoreResolver.class);
    }

    public Loader<None, Boolean> forceSyncDrive(){
        return get(ForceSyncActionResolver.class);
    }

    /**
     * Uses the root of primary external storage when it is mounted read-write. In any other state,
     * read-only included, it falls back to tryToGetSdCardPath, and it then appends
     * Drabedex/DailyMeasurements.
     */
    public static File getBackupDir(Context context)
    {
        File backupDir;
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        else
        {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        // Taken together, the flags reduce this to "state is not MEDIA_MOUNTED".
        if (!mExternalStorageAvailable || !mExternalStorageWriteable)
        {
            backupDir = tryToGetSdCardPath();
        }
        else{
            backupDir = new File(Environment.getExternalStorageDirectory() + "/");
        }

        // The leading slash in the child path does not make it absolute; File joins it to the
        // parent, giving for example <root>/Drabedex/DailyMeasurements.
        backupDir = new File(backupDir, "/Drabedex/DailyMeasurements");
        if (!backupDir.exists())
        {
            // The result of mkdirs is not checked, so the returned folder may still not exist when
            // storage is unavailable.
            backupDir.mkdirs();
        }

        return backupDir;
    }

    public static File tryToGetSdCardPath()
    {
        // known external storage mount points, first existing directory wins
        final String[] KNOWN_APPS_DIRS = {
                "/storage/sdcard1",
                "storage/extsdcard",
                "/storage/sdcard0/external_sdcard",
                "/storage/emmc",
                "/storage/external_SD",
                "/storage/ext_sd",
                "/storage/removable/sdcard1",
                "/storage/emulated/0",
                "/mnt/extsdcard",
                "/mnt/sdcard/external_sd",
                "/mnt/external_sd",
                "mnt/media_rw/sdcard1 ",
                "/mnt/emmc",
                "/data/sdext", "/data/sdex2", "/data/sdext3", "/data/sdext4",
                "/sdcard1",
                "/sdcard2",
                "/storage/microsd",
                "/removable/microsd",
                "/Removable/MicroSD",
                "/sdcard/sd",
                "/emmc",
                "/mnt/sdcard/external_sd",
                "/mnt/external_sd",
                "/mnt/sdcard/bpemmctest",
                "/mnt/sdcard/_ExternalSD",
                "/mnt/sdcard-ext",
                "/mnt/Removable/MicroSD",
                "/mnt/external1", "/mnt/extSdCard", "/mnt/extsd",
                "/mnt/usb_storage", "/mnt/extSdCard",

        };

        File file;

        for(int i = 0; i < KNOWN_APPS_DIRS.length; i++)
        {
            file = new File(KNOWN_APPS_DIRS[i]);
            if(file.exists() && file.isDirectory()){
                return file;
            }
        }

        // Used when no listed path exists as a directory; this may still be the same unwritable
        // primary storage.
        return Environment.getExternalStorageDirectory();
    }
}
