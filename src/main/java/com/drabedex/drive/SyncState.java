/*
 * Holds the persisted sync state, serialized as State with its tracked file entries, last and full
 * sync timestamps, and an int of flag bits. The full-synced and changed states are single bits in
 * flag and are read and written through hasFlag and setFlag.
 */
package com.drabedex.drive;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "State")
public class SyncState
{
  @JsonField(listClass = DriveEntry.class, name = "files")
  private List<DriveEntry> files = new ArrayList<>();

  @JsonField(name = "syncDate")
  private long syncDate;

  @JsonField(name = "fullSyncDate")
  private long fullSyncDate;

  @JsonField(name = "flag")
  private int flag;

  /**
   * The full-sync flag is value 16 and the changed flag is value 8, so they never overlap. For
   * example, flag 24 means both are set.
   */
  public static final int FLAG_FULL_SYNCED = 0b10000;
  public static final int FLAG_CHANGED = 0b1000;

  public List<DriveEntry> getFiles() {
    return files;
  }

  public long getFullSyncDate() {
    return fullSyncDate;
  }

  public long getSyncDate() {
    return syncDate;
  }

  public boolean isFullSync() {
    return hasFlag(FLAG_FULL_SYNCED);
  }

  public boolean hasFlag(int flag) {
    // A mask with several bits is true only if all of them are set. With flag 8, hasFlag(24) is
    // false.
    return (this.flag & flag) == flag;
  }

  public boolean isDirty() {
    return hasFlag(FLAG_CHANGED);
  }

  public void setFullSync(boolean fullSync) {
    setFlag(fullSync, FLAG_FULL_SYNCED);
  }

  public void setFlag(boolean value, int flag) {
    if (value) {
      this.flag |= flag;
    }
    else {
      // Clearing uses the complement, so flag 24 with setFlag(false, 16) leaves 8.
      this.flag &= ~flag;
    }
  }

  public void setDirty(boolean dirty) {
    setFlag(dirty, FLAG_CHANGED);
  }

  public SyncState(long syncDate, long fullSyncDate, List<DriveEntry> files) {
    this.syncDate = syncDate;
    this.fullSyncDate = fullSyncDate;
    // Keeps the given list reference rather than copying it.
    this.files = files;
  }

  /**
   * Leaves an empty file list, zero dates and all flags cleared.
   */
  public SyncState() {
  }
}
