/*
 * Holds one synced Drive item as a JSON-serialisable cache record. It keeps the item's remote id,
 * name, parent folder name, local and remote timestamps and size, plus a bit field of state flags.
 * The DriveItem constructor copies a listed item in, and the flag helpers record whether the entry
 * is a folder, uploaded, pending or skipped. getPath joins parent and name, and callers use that
 * path to locate both the cache record and its local file.
 */
package com.drabedex.drive;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.text.DateFormat;
import java.util.Date;

@JsonObject(name = "Entry")
public class DriveEntry implements DriveItem {
   /**
    * Single-bit masks for flag. Each must stay a distinct power of two for hasFlag and setFlag to
    * keep them apart, and the methods below use the same numbers as literals.
    */
   public static final int FLAG_FOLDER = 2;
   public static final int FLAG_UPLOADED = 4;
   public static final int FLAG_PENDING = 8;
   public static final int FLAG_SKIPPED = 16;
   /**
    * Shared formatter, set up in the static block; this class uses it only in toString.
    */
   static final DateFormat DATE_FORMAT;
   /**
    * Bit field built from the FLAG_ masks; zero means no flag is set.
    */
   @JsonField(name = "flag")
   int flag;
   @JsonField(name = "id")
   String id;
   @JsonField(name = "name")
   String name;
   @JsonField(name = "parent")
   String parent;
   /**
    * The DriveItem constructor sets this and remoteDate to the same modified time; setLocalDate
    * later changes only this one.
    */
   @JsonField(name = "localDate")
   long localDate;
   @JsonField(name = "remoteDate")
   long remoteDate;
   @JsonField(name = "size")
   long size;

   public DriveEntry() {
   }

   @Override
   public boolean isFolder() {
      return this.hasFlag(2);
   }

   @Override
   public boolean isTrashed() {
      // An entry with a null or empty id counts as trashed, which includes every entry built from
      // a name alone until setId is called.
      return TextUtils.isEmpty(this.id);
   }

   @Override
   public long getModifiedTime() {
      // Comparisons through the DriveItem interface therefore use the remote date, not localDate.
      return this.remoteDate;
   }

   public long getRemoteDate() {
      return this.remoteDate;
   }

   public boolean hasParent() {
      return !TextUtils.isEmpty(this.parent);
   }

   public boolean isSkipped() {
      return this.hasFlag(16);
   }

   public boolean hasFlag(int mask) {
      // True only when every bit in mask is set. With flag 6 and mask 4 it gives true; with mask
      // 12 it gives false, because 6 & 12 is 4.
      return (this.flag & mask) == mask;
   }

   public boolean isUploaded() {
      return this.hasFlag(4);
   }

   public boolean isPending() {
      return this.hasFlag(8);
   }

   public void setRemoteDate(long remoteDate) {
      this.remoteDate = remoteDate;
   }

   public void setSkipped(boolean value) {
      this.setFlag(value, 16);
   }

   /**
    * Sets or clears the masked bits and leaves the rest alone. For example, flag 6 with
    * setFlag(false, 4) becomes 6 & ~4 = 2.
    */
   public void setFlag(boolean value, int mask) {
      if (value) {
         this.flag |= mask;
      } else {
         this.flag &= ~mask;
      }

   }

   public void setUploaded(boolean value) {
      this.setFlag(value, 4);
   }

   public void setPending(boolean value) {
      this.setFlag(value, 8);
   }

   @Override
   public String toString() {
      return "name='" + this.getPath() + "', date=" + DATE_FORMAT.format(new Date(this.remoteDate)) + "', id=" + this.id
              + ", size=" + this.size;
   }

   /**
    * Records the parent by its name rather than its id. Both dates start at the item's modified
    * time, and only the folder bit is copied, so every other flag starts clear.
    */
   public DriveEntry(DriveItem driveItem, DriveItem parent) {
      this.id = driveItem.getId();
      this.name = driveItem.getName();
      this.localDate = this.remoteDate = driveItem.getModifiedTime();
      if (parent != null) {
         this.parent = parent.getName();
      }

      this.setFlag(driveItem.isFolder(), 2);
      this.size = driveItem.getSize();
   }

   public DriveEntry(String name, String parent) {
      this.name = name;
      this.parent = parent;
   }

   /**
    * A parent of "notes" and a name of "a.json" give "notes/a.json"; a null or empty parent gives
    * just "a.json".
    */
   public String getPath() {
      return TextUtils.isEmpty(this.parent) ? this.name
              : this.parent + "/" + this.name;
   }

   @Override
   public String getId() {
      return this.id;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public long getSize() {
      return this.size;
   }

   public DriveEntry(String name) {
      this.name = name;
   }

   static {
      DATE_FORMAT = DateFormat.getDateTimeInstance(3, 3);
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setLocalDate(long localDate) {
      this.localDate = localDate;
   }
}
