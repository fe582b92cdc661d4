/*
 * Accessors for an item's id, name, size, modified time and flags.
 */
package com.drabedex.drive;

public interface DriveItem {
    boolean isFolder();
    boolean isTrashed();
    long getModifiedTime();
    String getId();
    String getName();
    long getSize();

}
