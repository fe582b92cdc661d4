/*
 * Callback through which GoogleDriveClient reports a finished connection or a failed sign-in.
 */
package com.drabedex.drive;

public interface DriveInitListener
{
  void onConnected(GoogleDriveClient googleDriveClient);
  void onConnectionFailed(GoogleDriveError error);
}
