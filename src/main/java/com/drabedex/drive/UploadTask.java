/*
 * Queue of upload tasks for the sync folder. Each UploadItemTask sends one local file to the
 * drive, either creating it, with its parent folder if needed, or updating it by id. After success
 * both entry dates are set to the remote modified time, so the entry no longer counts as pending
 * in the sync cache.
 */
package com.drabedex.drive;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public final class UploadTask extends TaskQueue {

    public DriveClient driveService;
    public File              localDir;
    public UploadCallback listener;

    public DriveSyncClient syncManager;
    public boolean       uploadFailed;

    @Override
    public final void onTaskFailed(Exception ex, Task2 task) {
        super.onTaskFailed(ex, task);

        if (task instanceof DownloadTask)
            uploadFailed = true;
    }

    public final class UploadItemTask extends Task2 {

        public final DriveEntry item;

        public UploadItemTask(DriveEntry item) {
            this.item = item;
        }

        @Override
        public final void onError(Exception ex) {
            syncManager.reportError(ex);
        }


        @Override
        public final boolean execute2() throws Exception {
            final UploadTask  self  = UploadTask.this;
            final DriveEntry item  = this.item;

            try {
                long startTime = System.currentTimeMillis();
                File file      = new File(localDir, item.getPath());
                if (!file.exists()) {
                    // A local file that no longer exists counts as done and is not uploaded.
                    return true;
                }

                //для ожидающего файла без id ищем уже загруженный файл по имени
                if(item.isPending() && TextUtils.isEmpty(item.getId())){
                    com.drabedex.drive.DriveFile onlineFile = self.syncManager.account.findFileByName(item.name);
                    if(onlineFile != null){
                        item.setId(onlineFile.file.getId());
                    }
                }
                DriveFile driveFile;
                if(TextUtils.isEmpty(item.getId())){
                    DriveItem parent = null;
                    if(item.hasParent()){
                        parent = self.syncManager.getEntry(item.parent);
                        // A missing or trashed parent folder is created and recorded in the cache
                        // before the file is created under it.
                        if(parent == null || parent.isTrashed()){
                            parent = self.syncManager.createFolder(item.parent);
                            self.syncManager.cache.put(new DriveEntry(parent, null));
                        }
                    }
                    driveFile = self.driveService.createFile(parent, file, item.getName());
                    item.setId(driveFile.file.getId());
                } else {
                    driveFile = self.driveService.updateFile(item.getId(), item.getName(), file);
                }
                item.setRemoteDate(driveFile.getModifiedTime());
                // Setting the local date equal to the remote date makes the localDate > remoteDate
                // test in getPendingItems false.
                item.setLocalDate(driveFile.getModifiedTime());
                item.setUploaded(false);
                item.setPending(false);
                self.listener.onItem(item);

                return true;
            }
            catch (IOException ex) {
                // A pending entry whose remote file is gone is dropped, and a new sync is
                // requested. After any IOException the entry is marked pending again and the error
                // is rethrown wrapped.
                if (item.isPending() && DriveErrorType.fromException(ex) == DriveErrorType.FILE_NOT_FOUND) {
                    self.syncManager.deleteEntry(item);
                    self.syncManager.requestSync();
                }
                item.setPending(true);
                throw new DriveIOException("Upload error for " + item.getPath(), ex);
            }
        }
    }

    public interface ItemCallback {
        void onItem(DriveEntry file);
    }

    public interface UploadCallback extends ItemCallback {

    }
}
