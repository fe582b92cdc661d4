/*
 * Drive error listener whose only method ignores the error type it is given.
 */
package app.jsonsync;

import com.drabedex.drive.DriveErrorListener;
import com.drabedex.drive.DriveErrorType;

public final class NoOpDriveErrorListener implements DriveErrorListener {
    @Override
    public final void onDriveError(DriveErrorType driveErrorType) {

    }
}
