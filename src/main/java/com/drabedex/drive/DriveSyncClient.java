/*
 * Keeps a local cache directory and a JSON-backed entry cache in step with files in the Drive app
 * data folder. sync lists remote items and walks folders recursively through syncEntry, queuing
 * downloads that needsDownload accepts. It then flushes queued uploads, uploads cache items still
 * pending, and advances the stored timestamps only if no upload failed. uploadFile writes the
 * local file and enqueues an upload task, which syncRunnable drains in a debounced batch on the
 * background queue. The lock object serialises sync, SyncAction and syncRunnable, while
 * pendingEntries, the cache and reportedErrors are each guarded by their own monitor.
 */
package com.drabedex.drive;

import android.content.Context;
import android.os.HandlerThread;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.FileList;

import geometry.ResultCallback;
import helpers.ActivityHelper;
import sync.JsonSyncHost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class DriveSyncClient {
   /**
    * Set from outside after construction; errorListener may stay null, and reportError checks for
    * that.
    */
   public SyncListener listener;
   public DriveErrorListener errorListener;

   public final DriveClient account;
   public final Context context;
   public final DriveSyncCache cache;
   public final File cacheDir;
   public final DelayedTaskQueue handler;

   /**
    * Builds the DelayedTaskQueue by hand: its scheduled and running sets, plus a handler bound to
    * a dedicated background thread.
    */
   public DriveSyncClient(Context context, DriveClient account) {
      this.context = context;
      this.account = account;
      DelayedTaskQueue queue = new DelayedTaskQueue();
      queue.scheduled = new HashSet<>();
      queue.running = new HashSet<>();
      // The thread has to be started before getLooper, which waits for the thread's looper to
      // exist.
      HandlerThread thread = new HandlerThread("Thread-DriveSyncClient", 10);
      thread.start();
      queue.looperHandler = new QueueHandler(queue, thread.getLooper());
      this.handler = queue;
      this.cacheDir = new File(context.getFilesDir(), "drive_cache");
      this.cacheDir.mkdirs();
      this.cache = new DriveSyncCache(this.cacheDir, this.handler);
   }

   /**
    * For a folder, stores a folder entry, lists its children and recurses with the folder as their
    * parent, returning true if any descendant queued a download. For a file, submits a
    * DownloadTask when needsDownload says so. A failure in that check is swallowed and gives
    * false, but an IOException from listing a folder propagates to the caller.
    */
   public final boolean syncEntry(UploadTask uploadTask, DriveItem parent, DriveItem item, boolean forceSync) throws IOException {
      boolean uploaded = false;
      if (item.isFolder()) {
         DriveEntry folderEntry = new DriveEntry(item, parent);
         this.cache.put(folderEntry);
         ArrayList subItems = this.listEntries(item, forceSync);

         for (DriveItem subItem : (ArrayList<DriveItem>) subItems) {
            if (this.syncEntry(uploadTask, item, subItem, forceSync)) {
               uploaded = true;
            }
         }

         return uploaded;
      }

      DriveEntry entry = new DriveEntry(item, parent);
      try {
         if (this.needsDownload(entry)) {
            uploadTask.submit(
                    new DownloadTask
                    (uploadTask.syncClient, uploadTask.cacheDir, uploadTask.listener, entry)
            );
            return true;
         }
      } catch (Exception e) {
         // a failed check leaves the entry for the next sync
      }

      return false;
   }

   /**
    * Decides in this order. With no cached entry, download. If the cached entry is marked
    * uploaded, download only when its local file is missing; otherwise, if the cached record has
    * no id, copy the listing's id onto it in memory. Otherwise download when the remote date is
    * newer, or when the dates are equal and the file is missing. For example, a stored date of
    * 1000 and a listed date of 1500 give true, while 1000 against 1000 with the file present gives
    * false.
    */
   public final boolean needsDownload(DriveEntry entry) {
      DriveEntry storedEntry;
      synchronized (this.cache) {
         storedEntry = this.cache.get(entry.getPath());
      }

      if (storedEntry == null) {
         return true;
      }

      if (storedEntry.isUploaded()) {
         File localFile = new File(this.cacheDir, entry.getPath());
         if (!localFile.exists()) {
            return true;
         }

         if (storedEntry.isTrashed() && !entry.isTrashed()) {
            storedEntry.setId(entry.getId());
         }

         return false;
      }

      if (entry.remoteDate > storedEntry.remoteDate) {
         return true;
      }

      return entry.remoteDate == storedEntry.remoteDate && !new File(this.cacheDir, entry.getPath()).exists();
   }

   /**
    * Assigned in the instance initializer further down.
    */
   public final Runnable syncRunnable;
   /**
    * Upload tasks waiting for syncRunnable, kept in insertion order and guarded by their own
    * monitor.
    */
   public final LinkedHashSet pendingEntries = new LinkedHashSet();
   /**
    * Held by sync, SyncAction.run and syncRunnable.run, so at most one of them works on the cache
    * and Drive at a time.
    */
   public final Object lock = new Object();

   /**
    * Reads both sets under the queue's monitor, so the answer reflects tasks that are either
    * scheduled or running.
    */
   public final boolean hasPendingWork() {
      DelayedTaskQueue queue = this.handler;
      synchronized (queue) {
         return queue.scheduled.size() > 0 || queue.running.size() > 0;
      }
   }

   /**
    * Removing before adding replaces any equal task already queued and moves it to the end of the
    * order, instead of keeping the old instance in its old place.
    */
   public final void enqueue(UploadTask2 task) {
      synchronized (this.pendingEntries) {
         this.pendingEntries.remove(task);
         this.pendingEntries.add(task);
      }

      this.scheduleSync();
   }

   /**
    * Debounces uploads: every call cancels the pending run and posts it again. With 30 or fewer
    * tasks, the run happens 3000 ms after the last call, so a burst of writes gives a single
    * batch; the 31st queued task makes it run at once.
    */
   public final void scheduleSync() {
      synchronized (this.pendingEntries) {
         if (this.pendingEntries.size() > 30) {
            this.handler.cancel(this.syncRunnable);
            this.handler.post(this.syncRunnable);
         } else {
            this.handler.cancel(this.syncRunnable);
            this.handler.postDelayed(this.syncRunnable, 3000L);
         }
      }
   }

   /**
    * Creates the folder directly under appDataFolder and caches it with no parent. Returns null,
    * caching nothing, when the create call gives no result.
    */
   public final DriveFile createFolder(String name) throws IOException {
      DriveClient client = this.account;
      com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
      metadata.setName(name);
      metadata.setParents(Collections.singletonList("appDataFolder"));
      metadata.setMimeType("application/vnd.google-apps.folder");
      com.google.api.services.drive.model.File created = client.driveService.files().create(metadata)
              .setFields("id, name, modifiedTime, mimeType, size").execute();
      DriveFile folder;
      if (created != null) {
         folder = new DriveFile(created);
      } else {
         folder = null;
      }

      if (folder != null) {
         DriveEntry folderEntry = new DriveEntry(folder, (DriveItem) null);
         this.cache.put(folderEntry);
      }

      return folder;
   }

   /**
    * Removes the cache record and saves under the cache monitor, loading the cache first if
    * needed, then deletes the local file outside that lock. No Drive call is made here.
    */
   public final void deleteEntry(DriveEntry entry) {
      DriveSyncCache cache = this.cache;
      synchronized (cache) {
         if (cache.items == null) {
            cache.load();
         }
         cache.items.remove(entry.getPath());
         cache.save();
      }

      File localFile = new File(this.cacheDir, entry.getPath());
      if (localFile.exists()) {
         localFile.delete();
      }
   }

   public final DriveEntry getEntry(String path) throws IOException {
      return this.cache.getByPath((String) null, path);
   }

   /**
    * A full listing fetches every untrashed child. Otherwise it fetches only items modified after
    * the last sync time minus 600000 ms (ten minutes), plus all folders. Both modes follow
    * nextPageToken until it is null. Items are then reduced to one per name and returned sorted by
    * name in descending order.
    */
   public final ArrayList listEntries(DriveItem folder, boolean forceSync) throws IOException {
      DriveClient client = this.account;
      String pageToken = null;
      ArrayList items;
      if (forceSync) {
         items = new ArrayList<>();
         do {
            // A null folder means the app data root.
            String query = folder != null ? String.format("'%s' in parents and trashed = false", folder.getId())
                    : "'appDataFolder' in parents and trashed = false";
            FileList fileList = client.driveService.files().list().setQ(query).setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name, modifiedTime, mimeType, size)").setPageToken(pageToken)
                    .execute();
            for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
               items.add(new DriveFile(file));
            }
            pageToken = fileList.getNextPageToken();
         } while (pageToken != null);
      } else {
         DriveSyncCache cache = this.cache;
         if (cache.items == null) {
            cache.load();
         }
         // re-read everything changed shortly before the last sync
         Date since = new Date(cache.remoteTimestamp - 600000L);
         // For example, a remoteTimestamp of 5,000,000 gives a cutoff of 4,400,000 ms; a
         // remoteTimestamp of zero puts the cutoff before the epoch, so every item qualifies.
         items = new ArrayList<>();
         do {
            DateTime sinceTime = new DateTime(since.getTime());
            // Folders match whatever their date, so syncEntry can still descend into an unchanged
            // folder to reach changed children.
            String query = folder != null
                    ? String.format("'%s' in parents and (modifiedTime > '%s' or mimeType = 'application/vnd.google-apps.folder') and trashed = false",
                    folder.getId(), sinceTime.toStringRfc3339())
                    : String.format("'appDataFolder' in parents and (modifiedTime > '%s' or mimeType = 'application/vnd.google-apps.folder') and trashed = false",
                    sinceTime.toStringRfc3339());
            FileList fileList = client.driveService.files().list().setQ(query).setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name, modifiedTime, mimeType, size)").setPageToken(pageToken)
                    .execute();
            for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
               items.add(new DriveFile(file));
            }
            pageToken = fileList.getNextPageToken();
         } while (pageToken != null);
      }

      Collections.sort(items, new NameDescComparator());
      // keep only the newest item for each name
      HashMap newestByName = new HashMap<>();
      // A later item with the same name replaces the stored one only when strictly newer, so on a
      // tie the first one seen stays. Two "a.json" items at 100 and 200 leave the one at 200.
      for (DriveItem item : (ArrayList<DriveItem>) items) {
         DriveItem existing = (DriveItem) newestByName.get(item.getName());
         if (existing != null) {
            if (item.getModifiedTime() > existing.getModifiedTime()) {
               newestByName.put(item.getName(), item);
            }
            continue;
         }
         newestByName.put(item.getName(), item);
      }

      Collection values = newestByName.values();
      ArrayList result = new ArrayList<>(values);
      // The returned order is descending by name, for example "b.json" before "a.json".
      Collections.sort(result, new NameReverseComparator());
      return result;
   }

   /**
    * Looks the entry up by its name alone, through getByPath with a null first argument. The
    * account's authorized flag decides whether the file is read as compressed, the same way
    * uploadFile writes it. If reading fails, the file is downloaded again and read once more, and
    * a second failure propagates. A missing file is downloaded first, and an unknown entry gives
    * null.
    */
   public final String readFile(DriveEntry entry) throws IOException {
      String path = entry.getName();
      DriveEntry cachedEntry = this.cache.getByPath((String) null, path);
      if (cachedEntry != null) {
         File localFile = new File(this.cacheDir, cachedEntry.getPath());
         if (localFile.exists()) {
            String content;
            try {
               content = FileUtils.readText(localFile, this.account.authorized);
            } catch (IOException e) {
               this.downloadFile(cachedEntry);
               content = FileUtils.readText(localFile, this.account.authorized);
            }

            return content;
         }

         this.downloadFile(cachedEntry);
         return FileUtils.readText(localFile, this.account.authorized);
      }

      return null;
   }

   /**
    * Returns true only when the device is online, no exception was thrown and no upload failed;
    * any exception goes to reportError and gives false. A full listing is used when forced, or
    * when more than 86,400,000 ms (24 hours) have passed since localTimestamp. The zero that
    * requestSync stores therefore always forces a full listing.
    */
   public final boolean sync(boolean forceSync) {
      boolean syncSuccess = false;

      try {
         synchronized (this.lock) {
            if (ActivityHelper.isNetworkAvailable(this.context)) {
               boolean fullSync;
               if (!forceSync) {
                  long now = System.currentTimeMillis();
                  if (this.cache.items == null) {
                     this.cache.load();
                  }

                  if (now - this.cache.localTimestamp > 86400000L) {
                     fullSync = true;
                  } else {
                     fullSync = false;
                  }
               } else {
                  fullSync = true;
               }

               ArrayList syncedEntries = this.listEntries((DriveItem) null, fullSync);
               File dir = this.cacheDir;
               // Each downloaded entry is stored in the cache through this callback.
               UploadTask.UploadCallback listener = entry -> cache.put(entry);
               UploadTask uploadTask = new UploadTask();
               uploadTask.uploadFailed = false;
               uploadTask.account = this.account;
               uploadTask.syncClient = this;
               uploadTask.cacheDir = dir;
               uploadTask.listener = listener;
               uploadTask.maxFailures = 5;
               for (DriveItem item : (ArrayList<DriveItem>) syncedEntries) {
                  this.syncEntry(uploadTask, (DriveItem) null, item, fullSync);
               }

               // Queued uploads from uploadFile are flushed on this thread, under the same lock,
               // before the cache's pending items are submitted.
               if (!this.pendingEntries.isEmpty()) {
                  this.syncRunnable.run();
               }

               for (DriveEntry item : (ArrayList<DriveEntry>) this.cache.getPendingItems()) {
                  uploadTask.submit(uploadTask.new UploadItemTask(item));
               }

               // Waits for every download and upload submitted above before judging success.
               uploadTask.awaitIdle();
               // Timestamps advance only after a clean run, so the next incremental window stays
               // anchored to the last successful sync. remoteTimestamp moves on every success, but
               // localTimestamp moves only after a full listing.
               if (!uploadTask.uploadFailed) {
                  long now = System.currentTimeMillis();
                  if (fullSync) {
                     this.cache.localTimestamp = now;
                  }
                  this.cache.remoteTimestamp = now;
                  this.cache.save();
                  syncSuccess = true;
               }
            }
         }
      } catch (Exception e) {
         this.reportError(e);
      }

      return syncSuccess;
   }

   /**
    * Throttled sync. If 60000 ms or less have passed since remoteTimestamp, it reports true
    * without contacting Drive: a timestamp of 10,000 and a start time of 50,000 differ by 40,000,
    * so no sync runs. The callback runs while lock is held.
    */
   public final class SyncAction implements Runnable {
      public final ResultCallback<Boolean> callback;

      public SyncAction(JsonSyncHost.SyncRunner.SyncResultCallback callback) {
         this.callback = callback;
      }

      @Override
      public final void run() {
         synchronized (lock) {
            long startTime = System.currentTimeMillis();
            if (cache.items == null) {
               cache.load();
            }

            if ((startTime - cache.remoteTimestamp) > 60000L) {
               boolean success = DriveSyncClient.this.sync(false);
               this.callback.onResult(success);
            } else {
               this.callback.onResult(Boolean.TRUE);
            }
         }
      }

      @Override
      public final String toString() {
         return "DriveSyncClient.SyncAction";
      }
   }

   /**
    * Zeroes localTimestamp so the next sync does a full listing, then replaces any pending
    * syncAfterErrorAction with one due in 60000 ms. Adding it to scheduled makes hasPendingWork
    * report it.
    */
   public final void requestSync() {
      this.cache.localTimestamp = 0L;
      this.cache.save();
      DelayedTaskQueue queue = this.handler;
      Runnable action = this.syncAfterErrorAction;
      synchronized (queue) {
         queue.looperHandler.removeCallbacks(action);
         queue.scheduled.add(action);
         queue.looperHandler.postDelayed(action, 60000L);
      }
   }

   /**
    * Error types already passed to errorListener; nothing here removes them, so each type is
    * reported at most once.
    */
   public final LinkedHashSet reportedErrors = new LinkedHashSet();

   /**
    * When errorListener is null the type is not recorded, so it can still be reported after a
    * listener is set.
    */
   public final void reportError(Exception ex) {
      synchronized (this.reportedErrors) {
         DriveErrorType errorType = DriveErrorType.fromException(ex);
         if (this.errorListener != null && !this.reportedErrors.contains(errorType)) {
            this.errorListener.onDriveError(errorType);
            this.reportedErrors.add(errorType);
         }

      }
   }

   /**
    * Cancels its own entry in the queue first, clearing the bookkeeping that requestSync added,
    * then runs an incremental sync.
    */
   public final Runnable syncAfterErrorAction = new Runnable() {
      @Override
      public final void run() {
         try {
            DriveSyncClient.this.handler.cancel(DriveSyncClient.this.syncAfterErrorAction);
            DriveSyncClient.this.sync(false);
         } catch (Exception e) {
            // ignored
         }
      }

      @Override
      public final String toString() {
         return "DriveSyncClient.SyncAfterErrorAction";
      }
   };

   {
      // Uploads a snapshot of pendingEntries through a fresh TaskQueue, allowing up to 5 failures.
      // Each task that succeeds is removed from pendingEntries. If any task failed and some
      // remain, the run retries after 60000 ms. While offline with tasks waiting, it is posted
      // again through postTimeout.
      this.syncRunnable = new Runnable() {
         @Override
         public final void run() {
            try {
               DriveSyncClient.this.handler.cancel(DriveSyncClient.this.syncRunnable);
               synchronized (DriveSyncClient.this.lock) {
                  if (ActivityHelper.isNetworkAvailable(DriveSyncClient.this.context)) {
                     ArrayList pendingList;
                     synchronized (DriveSyncClient.this.pendingEntries) {
                        // Copying under the monitor lets enqueue keep adding during the batch;
                        // tasks added then wait for a later run.
                        pendingList = new ArrayList(DriveSyncClient.this.pendingEntries);
                     }

                     if (!pendingList.isEmpty()) {
                        TaskQueue queue = new TaskQueue() {
                           @Override
                           public final void onTaskSuccess(TaskQueue.Task2 completedTask) {
                              synchronized (DriveSyncClient.this.pendingEntries) {
                                 DriveSyncClient.this.pendingEntries.remove(completedTask);
                              }
                           }
                        };
                        queue.maxFailures = 5;
                        queue.submitAll(pendingList);
                        queue.awaitIdle();
                        queue.executor.shutdown();
                        // For example, two failures out of five tasks leave those two pending, so
                        // another run is posted for one minute later.
                        if (queue.failureCount > 0 && !DriveSyncClient.this.pendingEntries.isEmpty()) {
                           DriveSyncClient.this.handler.postDelayed(DriveSyncClient.this.syncRunnable, 60000L);
                        }
                     }
                  } else if (!DriveSyncClient.this.pendingEntries.isEmpty()) {
                     DriveSyncClient.this.handler.postTimeout(DriveSyncClient.this.syncRunnable);
                  }
               }
            } catch (Exception e) {
               // ignored
            }
         }
      };
   }

   /**
    * Creates the cache record if the path is new, stamps the local date and writes the content to
    * the local file. The entry is marked uploaded before the upload runs, so needsDownload keeps
    * the local copy as long as the file exists. The upload itself is queued and debounced through
    * enqueue, and callback travels with the task.
    */
   public final void uploadFile(String path, String contect, ResultCallback<DriveItem> callback) throws IOException {
      DriveEntry entry = this.getEntry(path);
      if (entry == null) {
         entry = new DriveEntry(path);
         this.cache.put(entry);
      }

      entry.setLocalDate(System.currentTimeMillis());
      File localFile = new File(this.cacheDir, entry.getPath());
      FileUtils.writeText(contect, localFile, this.account.authorized);
      entry.setUploaded(true);
      UploadTask2 task = new UploadTask2(0);
      task.syncManager = this;
      task.entry = entry;
      task.localFile = localFile;
      task.callback = callback;
      this.enqueue(task);
   }

   /**
    * Builds a DownloadTask whose listener stores the resulting entry in the cache, then calls its
    * execute.
    */
   public final void downloadFile(DriveEntry driveEntry) throws IOException {
      (new DownloadTask
              (this, this.cacheDir, new UploadTask.EntryListener() {
                 @Override
                 public final void onEntry(DriveEntry item) {
                    DriveSyncClient.this.cache.put(item);
                 }
              }, driveEntry)
      ).execute();
   }

}
