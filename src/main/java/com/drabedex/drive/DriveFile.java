/*
 * Adapts a Drive API file to DriveItem. A file counts as a folder only when its mime type is the
 * Drive folder type. Equality and hashing use only the file name, so two files with the same name
 * but different ids are equal.
 */
package com.drabedex.drive;

import com.google.api.services.drive.model.File;

public final class DriveFile implements DriveItem
{
  public boolean folder;
  public final File file;

  @Override
  public boolean isTrashed() {
    throw null;
  }

  @Override
  public boolean isFolder() {
    return folder;
  }

  @Override
  public long getModifiedTime() {
    // Returns epoch milliseconds, which requires modifiedTime to have been requested in the
    // response.
    return file.getModifiedTime().getValue();
  }

  public DriveFile(File file) {
    this.file = file;

    // Checked once, at construction. A response fetched without mimeType leaves folder false.
    if ("application/vnd.google-apps.folder".equals(file.getMimeType())) {
      folder = true;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    DriveFile that = (DriveFile) o;

    if (!file.getName().equals(that.file.getName())) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return file.getName().hashCode();
  }

  @Override
  public String getId() {
    return file.getId();
  }

  @Override
  public String getName() {
    return file.getName();
  }

  @Override
  public long getSize() {
    // Folders, and files without a reported size, report a size of -1.
    if (folder) {
      return -1;
    }
    Long size = file.getSize();
    return (size == null) ? -1 : size;
  }

  @Override
  public String toString() {
    return "DriveFile{" +
        "file=" + file.getName() +
        " id=" + file.getId() +
        '}';
  }
}
