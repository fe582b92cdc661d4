/*
 * Downloads one remote entry into the sync folder as a queued task. It checks that the target and
 * its parent folder stay inside the folder, writes to a .new file, then replaces the target and
 * reports the entry to the listener. Errors go to the sync client's error report.
 */
package com.drabedex.drive;

import http.HttpStatusException;

import java.io.File;
import java.io.IOException;

public final class DownloadTask extends TaskQueue.Task2 {

    public final DriveEntry item;
    public final UploadTask.ItemCallback listener;

    public final DriveClient   service;
    public final File                  file;
    public final DriveSyncClient sync;

    public DownloadTask(DriveSyncClient sync, File file, UploadTask.ItemCallback listener, DriveEntry item) {
        this.service  = sync.account;
        this.sync     = sync;
        this.file     = file;
        this.listener = listener;
        this.item     = item;
    }

    @Override
    public final void onError(Exception ex) {
        super.onError(ex);

        sync.reportError(ex);
    }

    @Override
    public final boolean execute2() throws IOException {
        final File file  = this.file;
        final DriveEntry item  = this.item;
        try {
            File target = new File(file, item.getPath());
            if (!isInside(file, target)) {
                throw new IOException("Path outside of sync folder: " + item.getPath());
            }
            long startTime = System.currentTimeMillis();


            if(item.hasParent()){
                File localFolder = new File(file, item.parent);
                if (!isInside(file, localFolder)) {
                    throw new IOException("Path outside of sync folder: " + item.parent);
                }
                if(!localFolder.exists()){
                    localFolder.mkdirs();
                }
            }

            // Downloading into a sibling file keeps the old copy in place until a download has
            // produced data. The target is replaced only when the temp file exists.
            File temp = new File(target.getParentFile(), target.getName() + ".new");


            service.download(item, temp);

            if (temp.exists()) {
                if (target.exists()) target.delete();
                temp.renameTo(target);
            }

            listener.onItem(item);

            return true;
        }
        catch (HttpStatusException ex) {
            // HTTP 416 on an entry of size zero marks an empty remote file. Its entry is deleted
            // and the remote file is moved to trash, and any error from that is ignored. Every 416
            // returns false instead of throwing.
            if (ex.statusCode == 416) {
                if (item.getSize() == 0) {
                    String.format("Empty file %s ", item);
                    DriveSyncClient sync = this.sync;
                    sync.deleteEntry(item);

                    //пустой файл отправляется в корзину
                    try{
                        DriveClient account = sync.account;
                        com.google.api.services.drive.model.File trashed = new com.google.api.services.drive.model.File();
                        trashed.setTrashed(Boolean.TRUE);
                        account.drive.files().update(item.id, trashed).execute();
                    } catch(IOException e){}
                }
                return false;
            } else {
                throw new DriveIOException("Download error for " + item.getPath(), ex);
            }
        }
        catch (IOException ex) {
            throw new DriveIOException("Download error for " + item.getPath(), ex);
        }
    }

    /**
     * Compares canonical paths after adding a trailing separator to the base. With base /sync, the
     * path /sync/a passes but /sync2/a does not, and the base itself does not count as inside.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = (base != null ? base : new File("")).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }
}
