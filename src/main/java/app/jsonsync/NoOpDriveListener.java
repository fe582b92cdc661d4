/*
 * Sync listener that adds no behavior of its own to the interface.
 */
package app.jsonsync;

import com.drabedex.drive.SyncListener;

public final class NoOpDriveListener implements SyncListener {
}
