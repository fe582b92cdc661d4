/*
 * Returns the app-private files directory, which is where table state files are kept.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import android.content.Context;

import java.io.File;

public class SyncStorage {
    public static File getSyncStateDir(Context context) {
        return context.getFilesDir();
    }
}
