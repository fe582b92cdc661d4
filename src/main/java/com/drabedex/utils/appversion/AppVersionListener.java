/*
 * Receives the result of an update check through one of four callbacks.
 */
package com.drabedex.utils.appversion;

public interface AppVersionListener {
    public void onUpdateAvailable(AppVersion version);
    public void onNoUpdate();
    public void onNoConnection();
    public void onLoadFailed();
}
