/*
 * On-disk cache of remote file contents under remote_cache in the sync state directory. Entries
 * are keyed by Drive file id and are valid only for the modified time they were stored with. put
 * records an entry in memory at once and queues a background job on one thread. After a
 * five-second pause, that job writes pending contents as deflate-compressed files named by id,
 * then rewrites the compressed JSON index info.data. The map is loaded lazily from the index on
 * the first get or put.
 */
package com.drabedex.sportstracker.core.synchronize.google;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.drive.DriveFile;
import com.drabedex.logger.Logs;
import com.drabedex.sportstracker.core.synchronize.google.state.SyncStorage;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;
import com.drabedex.utils.json.JsonSerializer;
import com.drabedex.utils.system.android.StreamUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;

public class RemoteCache
{
    public final File dir;
    public final File infoFile;
    /**
     * Null until loadMap runs. Maps a Drive file id to its entry.
     */
    public HashMap<String, Entry> map;
    /**
     * A single thread means save jobs run one at a time in the order they were queued.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Guards map between put and the background save. get, put and loadMap also lock this
     * instance, which the save thread never takes.
     */
    public final Object mapLock = new Object();
    /**
     * Entries whose content file is not written yet. Access is guarded by locking the list itself.
     */
    public List<Entry> newEntries = new ArrayList<>();

    public RemoteCache(Context context)
    {
        dir = new File(SyncStorage.getSyncStateDir(context), "remote_cache");
        dir.mkdirs();
        infoFile = new File(dir, "info.data");
    }

    /**
     * Returns null for a null or missing file. readLine drops line breaks, so "a\nb" comes back as
     * "ab". Both readers use the platform default charset.
     */
    public static String readFile(File file, boolean zip) throws IOException
    {
        BufferedReader br = null;
        if(file != null)
        {
            if(file.exists())
            {
                try
                {
                    StringBuilder out = new StringBuilder();
                    if(zip)
                        br = new BufferedReader(new InputStreamReader(new InflaterInputStream(new FileInputStream(file))));
                    else
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String strLine;
                    while(null != (strLine = br.readLine()))
                        out.append(strLine);
                    return out.toString();
                }
                finally
                {
                    StreamUtils.close(br);
                }
            }
        }
        return null;
    }

    /**
     * Overwrites the file. The result is always true; failures surface as IOException.
     */
    public static boolean writeFile(String content, File file, boolean zip) throws IOException
    {
        BufferedWriter bw = null;
        try
        {
            if(zip)
                bw = new BufferedWriter(new OutputStreamWriter(new DeflaterOutputStream(new FileOutputStream(file))));
            else
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            bw.write(content);
        }
        finally
        {
            StreamUtils.close(bw);
        }
        return true;
    }

    public synchronized String get(DriveFile driveFile)
    {
        if(driveFile == null)
            return null;

        try
        {
            if(map == null)
                loadMap();

            // Cached content is valid only for the same modification time
            Entry entry = map.get(driveFile.getId());
            // Example: an entry stored with date 100 for a file now modified at 120 is a miss, and
            // null is returned.
            if(entry != null && entry.date == driveFile.getModifiedTime())
            {
                // put() adds to the map at once but writes the content file about five seconds
                // later, so content held by the entry is returned directly. For entries without
                // it, a missing file is treated as a miss.
                if(!TextUtils.isEmpty(entry.fileContent))
                    return entry.fileContent;
                File file = new File(dir, entry.id);
                if(file.exists())
                    return readFile(file, true);
            }
        }
        catch(Exception e)
        {
            Logs.e(e);
        }
        return null;
    }

    /**
     * A missing or empty index leaves an empty map. An index that fails to parse is deleted, and
     * the map also starts empty.
     */
    public final synchronized void loadMap()
    {
        if(infoFile.exists())
        {
            try
            {
                String content = readFile(infoFile, true);
                if(!TextUtils.isEmpty(content))
                {
                    List<Entry> array = JsonSerializer.deserializeList(new JSONArray(content), Entry.class);

                    HashMap<String, Entry> newMap = new HashMap<>();
                    if(array != null)
                    {
                        for(Entry entry : array)
                            newMap.put(entry.id, entry);
                    }
                    map = newMap;
                    return;
                }
            }
            catch(Exception e)
            {
                // Deleting the unreadable index stops every later start from failing on it again;
                // it is rewritten at the next save.
                infoFile.delete();
                Logs.e(e);
            }
        }
        map = new HashMap<>();
    }

    public final void notifyDataChanged()
    {
        // Each put queues its own run. A run that finds nothing pending still rewrites the index.
        executor.execute(saveInfoAction);
    }

    public Runnable saveInfoAction = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // Wait before writing pending entries and the info file
                try
                {
                    // An interrupt only cuts the pause short. Entries put during the pause are
                    // picked up by this run, leaving later queued runs with only the index to
                    // rewrite.
                    Thread.sleep(5000);
                }
                catch(InterruptedException ex)
                {
                }

                List<Entry> newEntriesToSave;

                // The list is copied and cleared under its lock, so entries added while files are
                // being written wait for the next run.
                synchronized(newEntries)
                {
                    newEntriesToSave = new ArrayList<>(newEntries);
                    newEntries.clear();
                }

                for(Entry entry : newEntriesToSave)
                {
                    if(!TextUtils.isEmpty(entry.fileContent))
                    {
                        File file = new File(dir, entry.id);
                        if(file.exists())
                            file.delete();
                        writeFile(entry.fileContent, file, true);
                    }
                }

                List<Entry> entries;
                synchronized(mapLock)
                {
                    // The values are copied under mapLock so a concurrent put cannot change the
                    // map during iteration; serialization then runs outside the lock.
                    entries = new ArrayList<>(map.values());
                }
                String json = JsonSerializer.serializeList(entries).toString();
                writeFile(json, infoFile, true);

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    public synchronized void put(DriveFile driveFile, String fileContent)
    {
        try
        {
            // Empty content is never cached, which matches load treating empty cached content as a
            // miss.
            if(driveFile == null || TextUtils.isEmpty(fileContent))
                return;

            if(map == null)
                loadMap();
            // A new entry replaces any earlier one for the same id, so content stored under an
            // older modified time is no longer returned.
            Entry entry = new Entry(driveFile, fileContent);
            synchronized(mapLock)
            {
                map.put(driveFile.getId(), entry);
            }
            synchronized(newEntries)
            {
                newEntries.add(entry);
            }
            notifyDataChanged();
        }
        catch(Exception e)
        {
            Logs.e(e);
        }
    }

    @JsonObject(name = "Entry")
    public static class Entry
    {
        @JsonField(name = "id")
        public String id;

        @JsonField(name = "date")
        public long   date;

        @JsonField(name = "name")
        public String name;

        /**
         * Set only by the two-argument constructor and kept in memory after its file is written.
         * When it is empty, get reads the content file named by id instead.
         */
        public String fileContent;

        public Entry()
        {
        }

        public Entry(DriveFile driveFile, String fileContent)
        {
            this.id = driveFile.getId();
            this.name = driveFile.getName();
            this.date = driveFile.getModifiedTime();
            this.fileContent = fileContent;
        }
    }
}
