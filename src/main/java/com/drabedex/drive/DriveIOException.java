/*
 * IOException subtype for Drive failures that keeps a message and its cause.
 */
package com.drabedex.drive;

import java.io.IOException;

public final class DriveIOException extends IOException {
   public DriveIOException(String message, Throwable cause) {
      super(message, cause);
   }
}
