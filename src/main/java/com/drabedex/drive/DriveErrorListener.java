/*
 * Callback receiving a DriveErrorType; @Keep preserves it through code shrinking.
 */
package com.drabedex.drive;

import androidx.annotation.Keep;

@Keep
public interface DriveErrorListener {
    @Keep
    void onDriveError(DriveErrorType errorType);
}
