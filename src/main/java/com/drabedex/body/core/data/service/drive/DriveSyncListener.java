package com.drabedex.body.core.data.service.drive;

import androidx.annotation.Keep;

import com.drabedex.drive.ValueHolder;

@Keep
public interface DriveSyncListener
{
  @Keep
  void onSyncConnected(boolean result);

  @Keep
  void onSyncStarted();

  @Keep
  void onSyncError(Exception ex, ValueHolder isRecoverable);

  @Keep
  void onSyncSuccess();
}
