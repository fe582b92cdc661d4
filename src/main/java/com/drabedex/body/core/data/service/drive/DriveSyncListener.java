/*
 * Callback contract for the stages of a Drive sync: the connection result, the start, a failure
 * with its Drive error detail, and success.
 */
package com.drabedex.body.core.data.service.drive;

import androidx.annotation.Keep;

import com.drabedex.drive.GoogleDriveError;

@Keep
public interface DriveSyncListener
{
  @Keep
  void onSyncConnected(boolean result);

  @Keep
  void onSyncStarted();

  @Keep
  void onSyncError(Exception ex, GoogleDriveError error);

  @Keep
  void onSyncSuccess();
}
