/*
 * Wraps a Drive service limited to the app-data space. connect builds that service from a
 * signed-in account with the drive.appdata scope, then tells the sync controller it is connected
 * and either schedules a delayed sync or posts an immediate one. download, createFile, updateFile
 * and findFileByName all call through the driveService that connect assigns, and isConnected
 * checks only whether it has been assigned. Files created without a parent go into appDataFolder,
 * and name lookups search only that space.
 */
package com.drabedex.drive;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import app.activityresult.ActivityLauncher;
import app.sync.SyncController;

public final class DriveClient {
  public GoogleSignInClient signInClient;
  public ActivityLauncher credentials;
  public Drive driveService;
  public Context context;
  public String applicationName;
  public DriveTaskObserver syncService;

  public boolean initialized;
  public boolean authorized;

  /**
   * Any exception thrown while building the service or notifying the controller is caught and
   * dropped. isConnected therefore shows only whether driveService got assigned before a failure.
   */
  public static void connect(DriveClient client, GoogleSignInAccount signInAccount){
    try {
      final e9.a_2 credentials = e9.a_2.c(client.context, (Set) Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
      // Sets the credential's c field to the account name, or to null when the sign-in account
      // carries no Account.
      credentials.c = signInAccount.getAccount() == null ? null : signInAccount.getAccount().name;
      client.driveService = new Drive.Builder(new j9.f_2(), new m9.a_2(), credentials).setHttpRequestInitializer(new TimeoutInitializer(credentials)).setApplicationName(client.applicationName)
          .build();

      // The observer must be a SyncController; any other type throws ClassCastException here, and
      // the catch below absorbs it.
      SyncController controller = (SyncController) client.syncService;
      controller.listener.onSyncConnected(true);
      controller.onDriveConnected();
      int syncDelay = controller.syncDelay;
      // A positive syncDelay schedules sync 8 after that delay; zero or a negative value takes the
      // immediate branch.
      if (syncDelay > 0) {
        controller.scheduleSync(8, syncDelay);
      }
      else {
        // no delay: replace any pending sync request with an immediate one
        Handler handler = controller.handler;
        handler.removeMessages(8);
        handler.removeMessages(1, "ACTION_SYNC_8");
        // The message carries what 1, arg1 8 and the same tag string, so a later connect's
        // removeMessages(1, tag) call can match it.
        handler.sendMessage(handler.obtainMessage(1, 8, 0, "ACTION_SYNC_8"));
      }

    } catch (Exception e) {
    }
  }

  /**
   * Writes the remote file's media content into localFile and overwrites its contents. Closing
   * happens in finally even if the download throws; the helper receives null if opening localFile
   * failed.
   */
  public void download(DriveEntry remoteFile, File localFile) throws IOException {
    Drive.Files.Get get = driveService.files().get(remoteFile.getId());
    FileOutputStream output = null;

    try {
      output = new FileOutputStream(localFile);
      get.executeMediaAndDownloadTo(output);

    } finally {
      androidx.activity.w_2.f(output);
    }
  }

  /**
   * A null parent, or one with an empty id, places the file in appDataFolder. Only id, name,
   * modifiedTime and size are requested, so the returned DriveFile carries no mime type and is
   * never flagged as a folder.
   */
  public DriveFile createFile(DriveItem parentFolder, File localFile, String fileName) throws IOException {

    String parentId = parentFolder != null ? parentFolder.getId() : null;

    com.google.api.services.drive.model.File googleFile = new com.google.api.services.drive.model.File();
    googleFile.setName(fileName);

    if (TextUtils.isEmpty(parentId)) {
      googleFile.setParents(Collections.singletonList("appDataFolder"));
    }
    else {
      googleFile.setParents(Collections.singletonList(parentId));
    }

    i9.f_2 fileContent = new i9.f_2(localFile);
    com.google.api.services.drive.model.File file = driveService.files().create(googleFile, fileContent).setFields("id, name, modifiedTime, size").execute();

    return new DriveFile(file);
  }

  /**
   * Replaces the content and name of the file with id fileId; its parents are not changed.
   */
  public DriveFile updateFile(String fileId, String fileName, File localFile) throws IOException {

    com.google.api.services.drive.model.File googleFile = new com.google.api.services.drive.model.File();
    googleFile.setName(fileName);

    i9.f_2 fileContent = new i9.f_2(localFile);
    com.google.api.services.drive.model.File file = driveService.files().update(fileId, googleFile, fileContent).setFields("id, name, modifiedTime, size").execute();

    return new DriveFile(file);
  }

  public DriveFile findFileByName(String fileName) throws IOException {
    // escape the name so it cannot break out of the quoted query literal
    String escapedName = fileName == null ? null : fileName.replace("\\", "\\\\").replace("'", "\\'");
    // With escaping, a name such as it's becomes it\'s inside the quotes. A null name is formatted
    // as the text null.
    String query = String.format("name = '%s' and trashed = false and mimeType!='application/vnd.google-apps.folder'", escapedName);

    FileList result = (FileList) driveService.files().list().setQ(query)
        .setSpaces("appDataFolder")
        .setFields("files(id, name, trashed, modifiedTime, size)").execute();

    // Returns the first non-trashed match in list order, so when several app-data files share a
    // name, only one of them is returned. Returns null if there is no match.
    for (com.google.api.services.drive.model.File f : result.getFiles()) {
      if (!f.getTrashed()) {
        return new DriveFile(f);
      }
    }
    return null;
  }




  public boolean isConnected() {
    return driveService != null;
  }
}
