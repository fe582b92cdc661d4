/*
 * Connects to Google Drive's hidden app-data folder and stores plain-text files there. signIn
 * tries the local sign-in first, then silent Google sign-in, then an interactive sign-in intent
 * whose result returns through the listener registered in the constructor. Every success path ends
 * in onConnectedToDrive, which tells the DriveInitListener. The file methods need
 * googleDriveService, which only a successful sign-in sets. Writes and reads follow the same
 * compression flag, so text written with compression on must be read with it on.
 */
package com.drabedex.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabedex.android.app.intent.IntentCaller;
import com.drabedex.android.app.intent.IntentHolder;
import com.drabedex.android.app.intent.IntentResultListener;
import com.drabedex.logger.Logs;
import com.drabedex.utils.system.android.StreamUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class GoogleDriveClient
{
  public Context             context;
  public DriveInitListener   initListener;
  public GoogleSignInClient  mGoogleSignInClient;
  public Drive               googleDriveService;
  /**
   * When true, file bodies are deflate-compressed on upload and inflated on download; it starts
   * off.
   */
  public boolean             compression = false;
  /**
   * Delivers the result of the interactive sign-in activity; it is taken from the IntentCaller in
   * the constructor.
   */
  public IntentHolder        signInIntentHolder;
  public String appName;

  /**
   * Returns the display name of the account last signed in on this device, or null when there is
   * none; it needs no connected client.
   */
  public static String getLastSignedInAccountName(Context context)
  {
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
    if(account != null)
      return account.getDisplayName();
    return null;
  }

  public GoogleDriveClient(Context context, IntentCaller intentCaller, DriveInitListener initListener, String appName)
  {
    this.context      = context;
    this.initListener = initListener;
    this.signInIntentHolder = intentCaller.getHolder(12);
    this.appName = appName;
    // This listener outlives signIn: when the sign-in activity returns, its intent becomes an
    // account task that either finishes the connection or reports failure to initListener.
    signInIntentHolder.register(new IntentResultListener()
    {
      @Override
      public boolean onActivityResult(int requestCode, int resultCode, Intent data)
      {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>()
        {
          @Override
          public void onSuccess(GoogleSignInAccount googleSignInAccount)
          {
            onSignedInSuccess(googleSignInAccount);
          }
        });
        task.addOnFailureListener(new OnFailureListener()
        {
          @Override
          public void onFailure(Exception e)
          {
            initListener.onConnectionFailed(new GoogleDriveError(17));
          }
        });
        return false;
      }
    });
  }

  /**
   * Requests the email and only the Drive app-data scope, the same scope the credential in
   * onSignedInSuccess asks for.
   */
  public final GoogleSignInClient buildGoogleSignInClient()
  {
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail().requestScopes(new Scope(Scopes.DRIVE_APPFOLDER)).build();
    return GoogleSignIn.getClient(context, signInOptions);
  }

  // Escapes backslashes and single quotes for use inside a quoted Drive query value
  private static String escapeQueryValue(String value)
  {
    // Backslashes are doubled before quotes are escaped, so the backslash added before a quote is
    // not doubled again: it's becomes it\'s and a\b becomes a\\b.
    if(value == null)
      return null;
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }

  public DriveFile createFile(String name, String data) throws IOException {
    // New files go into the app-data folder, the same space that findFile, findFileContains and
    // queryFiles search.
    File fileMetadata = new File()
        .setParents(Collections.singletonList("appDataFolder"))
        .setMimeType("text/plain")
        .setName(name);

    Writer streamWriter = null;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    try
    {
      // The writer uses the platform default charset, the same one readStringFile decodes with.
      OutputStream baseStream = compression ? new DeflaterOutputStream(stream) : stream;
      streamWriter = new OutputStreamWriter(baseStream);
      streamWriter.write(data);
      // Closing before toByteArray flushes the writer and finishes the deflater; without it the
      // bytes could be cut short or lack the compressed trailer.
      streamWriter.close();
      byte[] zippedData = stream.toByteArray();

      ByteArrayContent content = new ByteArrayContent("text/plain", zippedData);
      Drive.Files.Create request = googleDriveService.files().create(fileMetadata, content);
      // Limits the response to the id, name and modified time that DriveFile is built from.
      request.setFields("id, name, modifiedTime");
      File res = request.execute();
      return new DriveFile(res);
    }
    finally
    {
      // Covers the path where write throws before the explicit close; closing an already closed
      // writer has no effect.
      StreamUtils.close(streamWriter);
    }
  }

  /**
   * An exact-name match is looked up first, so repeated saves under one name replace the body
   * instead of adding copies; the lookup and the write are separate requests.
   */
  public DriveFile createOrUpdateFile(String name, String data) throws IOException {
    DriveFile file = findFile(name);
    if(file != null)
      return updateFile(file, data);
    return createFile(name, data);
  }

  public DriveFile findFile(String name) throws IOException {
    // Matches the exact name and leaves out trashed items and folders; escaping keeps a quote in
    // the name from ending the string literal.
    String query = String.format("name = '%s' and trashed = false and mimeType!='application/vnd.google-apps.folder'", escapeQueryValue(name));
    FileList result = googleDriveService.files().list()
        .setQ( query )
        .setSpaces( "appDataFolder" )
        .setFields("files(id, name, trashed, modifiedTime)")
        .execute();
    // Only the first page of the response is examined, and the first untrashed match is returned;
    // null means nothing matched.
    for (File file : result.getFiles()) {
      if(file.getTrashed()) {
        continue;
      }
      return new DriveFile(file);
    }
    return null;
  }

  public List<DriveFile> findFileContains(String name) throws IOException {
    // Returns every match on the first page of results, or an empty list when none match.
    String query = String.format("name contains '%s' and trashed = false and mimeType!='application/vnd.google-apps.folder'", escapeQueryValue(name));
    FileList result = googleDriveService.files().list()
        .setQ( query )
        .setSpaces( "appDataFolder" )
        .setFields("files(id, name, modifiedTime)")
        .execute();
    List<DriveFile> files = new ArrayList<>();
    for (File file : result.getFiles()) {
      files.add(new DriveFile(file));
    }
    return files;
  }

  public boolean isConnected()
  {
    // True from a successful sign-in until signOut clears the service.
    return googleDriveService != null;
  }

  /**
   * The connection hint is not read; every successful sign-in path ends here.
   */
  public void onConnectedToDrive(Bundle connectionHint)
  {
    initListener.onConnected(this);
  }

  public final void onSignedInSuccess(GoogleSignInAccount account)
  {
    // The credential uses the same app-data scope as the sign-in options and is bound to the
    // account just signed in.
    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
        context, Collections.singleton(Scopes.DRIVE_APPFOLDER));
    credential.setSelectedAccount(account.getAccount());
    googleDriveService = new Drive.Builder(
        AndroidHttp.newCompatibleTransport(),
        new GsonFactory(),
        credential)
        .setApplicationName(appName)
        .build();
    // Reported only after googleDriveService is set, so the listener can use the client at once.
    this.onConnectedToDrive(null);
  }

  public List<DriveFile> queryFiles() throws IOException {
    List<DriveFile> result = new ArrayList<>();
    Drive.Files files = googleDriveService.files();
    // A null token fetches the first page; the loop follows next-page tokens until a response
    // gives none, so every page is collected without a query filter.
    String pageToken = null;
    do {
      FileList fileList = files.list()
          .setSpaces("appDataFolder")
          .setPageToken(pageToken)
          .execute();
      for (File file : fileList.getFiles()) {
        result.add(new DriveFile(file));
      }
      pageToken = fileList.getNextPageToken();
    } while (pageToken != null);
    return result;
  }

  public String readStringFile(DriveFile file) throws IOException {
    return readStringFile(file.getId());
  }

  public String readStringFile(String fileId) throws IOException
  {
    // Exceptions while starting the download propagate; only failures while reading are logged and
    // turned into a null result.
    InputStream readStream = googleDriveService.files()
        .get(fileId)
        .executeMediaAsInputStream();
    // Must match the setting used when the file was written; inflating uncompressed data throws
    // during reading, which yields null.
    BufferedReader reader = compression ? new BufferedReader(new InputStreamReader(new InflaterInputStream(readStream))) : new BufferedReader(new InputStreamReader(readStream)) ;
    try {
      StringBuilder builder = new StringBuilder();
      // Reads in chunks of 8192 characters until read returns -1 at the end of the stream.
      char[] buffer = new char[8192];
      int count;
      // Characters are appended as read, so line breaks are kept exactly as written.
      while((count=reader.read(buffer)) != -1)
      {
        builder.append(buffer, 0, count);
      }
      return builder.toString();
    }
    catch (IOException e) {
      Logs.e(e);
      return null;
    } finally {
      // Closing the reader also closes the underlying download stream.
      StreamUtils.close(reader);
    }
  }

  /**
   * Affects only later reads and writes; files already stored keep the form they were written in.
   */
  public void setCompression(boolean compression) {
    this.compression = compression;
    Logs.d("Google drive - compression = ", compression);
  }

  public void signIn()
  {
    // A Drive replacement on this machine (setting drive.rootUrl) signs in without Google.
    googleDriveService = localdrive.LocalSignIn.signIn(appName);
    // When the local sign-in yields a service, the connection is reported at once and Google
    // sign-in is skipped, leaving mGoogleSignInClient unset.
    if (googleDriveService != null)
    {
      onConnectedToDrive(null);
      return;
    }
    try
    {
      mGoogleSignInClient = buildGoogleSignInClient();
      // Silent sign-in reuses an account granted earlier without showing any screen.
      final Task<GoogleSignInAccount> googleSignInAccountTask = mGoogleSignInClient.silentSignIn();
      googleSignInAccountTask.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>()
      {
        @Override
        public void onComplete(Task<GoogleSignInAccount> task)
        {
          if (task.isSuccessful())
          {
            // Reads the result from the captured task, which is the same task passed to
            // onComplete.
            onSignedInSuccess(googleSignInAccountTask.getResult());
          }
          else
          {
            // Falls back to the interactive sign-in screen; its result arrives in the listener
            // registered in the constructor.
            signInIntentHolder.startActivityForResult(mGoogleSignInClient.getSignInIntent());
          }
        }
      });
    }
    catch (Exception e)
    {
      Logs.e(e);
      // Only exceptions thrown while building the client or starting silent sign-in land here; a
      // failed task goes to the else branch above.
      initListener.onConnectionFailed(new GoogleDriveError(17));
    }
  }

  public void signOut()
  {
    Logs.d("Google drive - signOut");
    // The sign-in client is null when signIn took the local path or was never called.
    if(mGoogleSignInClient != null)
      mGoogleSignInClient.signOut();
    // Clearing the service makes isConnected false, and the file methods cannot be used until the
    // next sign-in.
    googleDriveService = null;
  }

  public DriveFile updateFile(DriveFile file, String data) throws IOException {
    // Only the name is sent as metadata, so the parent folder and MIME type set at creation stay
    // as they were.
    File metadata = new File().setName(file.getName());
    Writer streamWriter = null;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    try
    {
      // Encodes the body exactly as createFile does, so readStringFile decodes both alike.
      OutputStream baseStream = compression ? new DeflaterOutputStream(stream) : stream;
      streamWriter = new OutputStreamWriter(baseStream);
      streamWriter.write(data);
      streamWriter.close();
      byte[] zippedData = stream.toByteArray();

      ByteArrayContent content = new ByteArrayContent("text/plain", zippedData);
      Drive.Files.Update request = googleDriveService.files().update(file.getId(), metadata, content);
      request.setFields("id, name, modifiedTime");
      File res = request.execute();
      return new DriveFile(res);
    }
    finally
    {
      StreamUtils.close(streamWriter);
    }
  }
}
