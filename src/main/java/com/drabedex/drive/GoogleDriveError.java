/*
 * Carries the numeric error code given to DriveInitListener when connecting fails.
 */
package com.drabedex.drive;

public class GoogleDriveError
{
  public int code;
  public GoogleDriveError(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }
}
