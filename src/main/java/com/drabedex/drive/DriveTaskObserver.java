/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.drabedex.drive;

public interface DriveTaskObserver {
}
