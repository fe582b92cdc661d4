/*
 * Uploads one local file for a DriveEntry as a queued task. A missing local file counts as done. A
 * pending entry with no id first adopts the id of a same-named app-data file, then the file is
 * created (making its parent folder if needed) or updated by id. On success, both entry dates are
 * stamped with the remote modified time, the entry is marked not pending and not uploaded, the
 * cache is saved and the callback gets the file. An IO failure marks the entry pending and
 * rethrows it wrapped.
 */
package com.drabedex.drive;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import geometry.ResultCallback;

public final class UploadTask2 extends TaskQueue.Task2
{
  public DriveEntry entry;
  public String fileName;
  public File localFile;

  public ResultCallback<DriveItem> callback;
  public DriveSyncClient syncManager;

  public UploadTask2() {
    throw null;
  }

  /**
   * The int argument is ignored.
   */
  public UploadTask2(int unused) {
  }

  @Override
  public void onError(Exception e) {
    // Overriding onError sends failures to the sync client instead of queue.onTaskFailed, so these
    // tasks never raise the queue's failureCount.
    syncManager.reportError(e);
  }

  @Override
  public boolean execute2() throws Exception{
    try {
      DriveSyncClient syncManager = this.syncManager;
      DriveEntry entry = this.entry;

      long dateStart = System.currentTimeMillis();

      final File localFile = this.localFile;

      // Returning true makes the queue treat a missing or absent file as a successful run.
      if (localFile == null) {
        return true;
      }

      if (!localFile.exists()) {
        return true;
      }

      // Adopting an existing cloud id turns the upload into an update, so a second file with the
      // same name is not created.
      if (entry.isPending() && TextUtils.isEmpty(entry.getId())) {
        DriveFile cloudFile = syncManager.account.findFileByName(entry.getName());
        if (cloudFile != null) {
          entry.setId(cloudFile.getId());
        }
      }

      DriveFile file;
      if (TextUtils.isEmpty(entry.getId())) {
        // fileName serves as the parent folder path; the uploaded file's name comes from the
        // entry.
        final String folderPath = this.fileName;
        DriveItem parent = null;

        if (!TextUtils.isEmpty(folderPath)) {
          parent = syncManager.getEntry(folderPath);
          if ((parent == null) || parent.isTrashed()) {
            // folder is missing on the cloud: create it and remember it in the cache
            DriveFile folder = syncManager.createFolder(folderPath);
            // Caching the new folder lets later lookups through getEntry find it.
            syncManager.cache.add(new DriveEntry(folder, null));
            parent = folder;
          }
        }

        file = syncManager.account.createFile(parent, localFile, entry.getName());
        entry.setId(file.getId());
      }
      else {
        file = syncManager.account.updateFile(entry.getId(), entry.getName(), localFile);
      }

      // Both dates get the same remote time so the entry no longer appears out of date on either
      // side.
      long dateSync = file.getModifiedTime();

      entry.setRemoteDate(dateSync);
      entry.setLocalDate(dateSync);
      entry.setUploaded(false);
      entry.setPending(false);

      syncManager.cache.save();

      final ResultCallback<DriveItem> callback = this.callback;
      callback.onResult(file);

    } catch (IOException e) {
      // A pending entry whose remote file is not found is dropped and a new sync is requested. The
      // entry is still marked pending and the error rethrown.
      if (entry.isPending() && DriveErrorType.fromException(e) == DriveErrorType.FILE_NOT_FOUND) {
        syncManager.deleteEntry(entry);
        syncManager.requestSync();
      }

      entry.setPending(true);
      throw new DriveIOException("Upload error for " + entry.getPath(), e);
    }

    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    UploadTask2 that = (UploadTask2) o;
    // Tasks compare equal by entry path, so two uploads for the same path are treated as one task
    // in hashed collections.
    if (!entry.getPath().equals(that.entry.getPath())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return entry.getPath().hashCode();
  }
}
