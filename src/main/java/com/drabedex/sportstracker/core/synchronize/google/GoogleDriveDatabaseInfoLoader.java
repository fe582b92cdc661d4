/*
 * Reads and writes per-table sync state files on Google Drive, with three layers of caching. A
 * name-to-DriveFile listing is refreshed at most every ten minutes. Per-table timestamps throttle
 * update to one remote check per ten minutes. RemoteCache holds file contents keyed by Drive id
 * and valid only for a matching modified time. load fills a TableState from cache or Drive, save
 * uploads a serialized state, and update downloads only when the remote copy is newer than the
 * local date. Failures are logged and become null (load) or the unchanged local state (update).
 */
package com.drabedex.sportstracker.core.synchronize.google;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.database.Table;
import com.drabedex.drive.DriveFile;
import com.drabedex.drive.GoogleDriveClient;
import com.drabedex.logger.Logs;
import com.drabedex.sportstracker.core.synchronize.google.state.DatabaseState;
import com.drabedex.sportstracker.core.synchronize.google.state.TableState;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class GoogleDriveDatabaseInfoLoader implements DatabaseState.Loader
{
    public GoogleDriveClient googleDriveClient;

    /**
     * Time of the last listing. Zero makes the next findFile refresh, since any elapsed time then
     * exceeds ten minutes.
     */
    public long filesCacheDate;
    /**
     * Last time each table class was loaded or checked remotely. update uses it to throttle, and
     * clearCache does not reset it.
     */
    public HashMap<Class, Long> tableInfosTime = new HashMap<>();
    public HashMap<String, DriveFile> filesCache = new HashMap<>();

    public final RemoteCache remoteCache;

    public GoogleDriveDatabaseInfoLoader(Context context, GoogleDriveClient googleDriveClient)
    {
        this.googleDriveClient = googleDriveClient;
        remoteCache = new RemoteCache(context);
    }

    @Override
    public void clearCache()
    {
        filesCacheDate = 0;
        filesCache.clear();
    }

    public DriveFile createOrUpdateFile(String fileName, String data) throws IOException
    {
        // Within ten minutes (600000 ms) of the last listing, a known file is updated in place by
        // its DriveFile. Otherwise the client resolves the name itself.
        if((System.currentTimeMillis() - filesCacheDate) < 600000L)
        {
            DriveFile df = filesCache.get(fileName);
            if(df != null)
            {
                DriveFile file = googleDriveClient.updateFile(df, data);
                // The listing is refreshed with the returned file so a later findFile sees the new
                // modified time.
                filesCache.put(file.getName(), file);
                return file;
            }
        }

        DriveFile file = googleDriveClient.createOrUpdateFile(fileName, data);
        filesCache.put(file.getName(), file);
        return file;
    }

    public DriveFile findFile(String fileName) throws IOException
    {
        // Refresh the list of remote info files when the cache is older than ten minutes
        if((System.currentTimeMillis() - filesCacheDate) > 600000L)
        {
            // The listing holds only what findFileContains(".info") returns, so a fileName outside
            // that set is not found.
            List<DriveFile> files = googleDriveClient.findFileContains(".info");
            filesCache.clear();
            for(DriveFile driveFile : files)
                filesCache.put(driveFile.getName(), driveFile);
            // The stamp is set only after a successful listing, so a failed call retries on the
            // next lookup.
            filesCacheDate = System.currentTimeMillis();
        }
        return filesCache.get(fileName);
    }

    @Override
    public TableState load(Table t, String fileName)
    {
        try
        {
            DriveFile file = findFile(fileName);
            if(file != null)
            {
                TableState tableState = new TableState(t);
                // A non-empty result means the cache holds content for this exact modified time. A
                // changed remote file falls through to a download.
                String content = remoteCache.get(file);
                if(!TextUtils.isEmpty(content))
                    tableState.deserialize(content);
                else
                {
                    content = googleDriveClient.readStringFile(file);
                    tableState.deserialize(content);
                    remoteCache.put(file, content);
                }
                // The remote modified time becomes the state's date, which update compares against
                // later.
                tableState.setDate(file.getModifiedTime());
                tableInfosTime.put(t.getTableClass(), System.currentTimeMillis());
                return tableState;
            }
        }
        catch(Exception e)
        {
            Logs.e(e);
        }
        // Reached when the file is not found or any step threw.
        return null;
    }

    @Override
    public void save(TableState tableState, String fileName)
    {
        try
        {
            String data = tableState.serialize();
            DriveFile file = createOrUpdateFile(fileName, data);
            if(file != null)
            {
                // Stamping the state with the uploaded file's modified time means a later update
                // sees nothing newer and skips the download.
                tableState.setDate(file.getModifiedTime());
                remoteCache.put(file, data);
            }
        }
        catch(Exception e)
        {
            Logs.e(e);
        }
    }

    @Override
    public TableState update(Table t, TableState localInfo, String fileName)
    {
        Long tableTime = tableInfosTime.get(localInfo.getTableClass());
        // Example: checked 4 minutes ago, the local state is returned untouched; checked 11
        // minutes ago or never, Drive is consulted.
        if(tableTime == null || (System.currentTimeMillis() - tableTime) > 600000L)
        {
            try
            {
                DriveFile file = findFile(fileName);
                if(file != null)
                {
                    // Only a strictly newer remote file replaces the local state. An equal or
                    // older one just marks the table as checked.
                    if(file.getModifiedTime() > localInfo.getDate())
                    {
                        TableState tableState = new TableState(t);
                        String content = googleDriveClient.readStringFile(file);
                        tableState.deserialize(content);
                        tableState.setDate(file.getModifiedTime());
                        tableInfosTime.put(t.getTableClass(), System.currentTimeMillis());
                        remoteCache.put(file, content);
                        return tableState;
                    }
                    else
                        tableInfosTime.put(t.getTableClass(), System.currentTimeMillis());
                }
                else
                    tableInfosTime.put(t.getTableClass(), System.currentTimeMillis());
            }
            catch(Exception e)
            {
                Logs.e(e);
            }
        }
        // Also returned after an error. tableInfosTime is then unchanged, so the next call checks
        // again.
        return localInfo;
    }
}
