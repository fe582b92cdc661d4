/*
 * Marker interface with no methods; it types DriveSyncClient's listener field.
 */
package com.drabedex.drive;

public interface SyncListener {
}
