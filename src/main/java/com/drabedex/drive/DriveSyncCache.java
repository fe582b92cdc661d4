/*
 * Keeps the sync state as a map from entry path to DriveEntry, loaded lazily from cache.data as
 * JSON on first access. Each put schedules a save. The save writes at once when the last save is
 * over 30 seconds old; otherwise it is posted through the queue, so bursts of puts coalesce.
 * Entries whose local date is newer than their remote date are the pending uploads.
 */
package com.drabedex.drive;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonSerializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class DriveSyncCache {
	public HashMap<String, DriveEntry> items;
	public volatile long               remoteTimestamp;
	public volatile long               localTimestamp;
	public long lastSaveTime = 0;
	public final SaveRunnable saveAction = new SaveRunnable();
	public final File         cacheFile;
	public final DelayedTaskQueue queue;

	public DriveSyncCache(File dir, DelayedTaskQueue queue) {
		this.cacheFile = new File(dir, "cache.data");
		this.queue     = queue;
	}

	public synchronized void put(DriveEntry item) {
		if (items == null)
			load();

		items.put(item.getPath(), item);
		scheduleSave();
	}

	public synchronized DriveEntry get(String path) {
		if (items == null)
			load();
		return items.get(path);
	}

	public DriveEntry getByPath(String parentId, String name){
		if(TextUtils.isEmpty(parentId)){
			return get(name);
		} else {
			// Paths are keyed as parentId/name, or as the name alone at the root; parent a1 with
			// name x.txt looks up a1/x.txt.
			return get(parentId + "/" + name);
		}
	}

	public synchronized ArrayList getPendingItems() {
		if (items == null)
			load();

		ArrayList                     resultList = new ArrayList();
		Collection<DriveEntry> values     = items.values();
		for (DriveEntry item : values) {
			if (item.localDate > item.remoteDate && !item.isFolder())
				resultList.add(item);
		}
		return resultList;
	}

	public synchronized void load() {
		if (cacheFile.exists()) {
			try{
				System.currentTimeMillis();
				String text;
				try {
					// A failed read is tried once more. A second failure, or any parse error,
					// deletes the file and leaves an empty map.
					text = FileUtils.readText(cacheFile, true);
				} catch(IOException e){
					//повторная попытка чтения
					text = FileUtils.readText(cacheFile, true);
				}
				if (!TextUtils.isEmpty(text)) {
					SyncState state = JsonSerializer.deserializeObject(SyncState.class, text);
					final HashMap<String, DriveEntry> hashMap = new HashMap<String, DriveEntry>();
					if(state != null){
						for (DriveEntry state2 : state.getFiles())
							hashMap.put(state2.getPath(), state2);
						remoteTimestamp  = state.getSyncDate();
						localTimestamp = state.getFullSyncDate();
					}
					this.items = hashMap;
					return;
				}
			} catch(Exception e){
				cacheFile.delete();
			}
		}
		items = new HashMap<String, DriveEntry>();
	}

	public synchronized void scheduleSave() {
		// lastSaveTime starts at zero, so the first call saves immediately. A call 10 seconds
		// after a save instead posts saveAction to run 3 seconds later.
		if ((System.currentTimeMillis() - lastSaveTime) > 30000) {
			save();
		} else {
			queue.scheduleSave(saveAction);
		}
	}

	public void save() {
		try {
			if (items == null)
				load();

			lastSaveTime = System.currentTimeMillis();

			System.currentTimeMillis();

			ArrayList<DriveEntry> itemsList;
			// Only the snapshot of values is taken under the lock; serializing and writing the
			// file run without holding it.
			synchronized (this) {
				itemsList = new ArrayList(items.values());
			}
			SyncState state = new SyncState(this.remoteTimestamp, this.localTimestamp, itemsList);

			FileUtils.writeText(JsonSerializer.serializeObject(state).toString(), cacheFile, true);
		}
		catch (Exception ex) {
		}
	}

	public final class SaveRunnable implements Runnable {

		@Override
		public final void run() {
			save();
		}

		@Override
		public final String toString() {
			return "DriveSyncCache.AaveAction";
		}
	}
}
