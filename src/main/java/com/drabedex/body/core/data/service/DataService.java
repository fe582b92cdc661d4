package com.drabedex.body.core.data.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.Helper;
import com.drabedex.android.app.intent.ServiceIntentCaller;
import com.drabedex.body.core.Logs;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.drive.DriveSync;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.service.AbstractDataService;
import com.drabedex.drive.GoogleDriveError;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * The app's data service: runs the repositories' resolvers on its own thread against the body
 * database and keeps the current profile. It owns the Google Drive sync, which runs on the same
 * thread (checkTables, notifyObjectChange/Deleted, forceSyncDrive, the binder's connect/disconnect).
 */
public class DataService extends AbstractDataService<BmDataServiceBridge>
{
    public DataService()
    {
    }

    @Override
    public final DateServiceBinder createBinder()
    {
        return new DateServiceBinder(this);
    }

    public static class DateServiceBinder extends AbstractDateServiceBinder<BmDataServiceBridge>
    {
        public DateServiceBinder(DataService service)
        {
            super(service);
        }

        /**
         * Signs in; the first sync follows on the service thread.
         */
        public void connectToGoogleDrive()
        {
            ((DataService) service).driveSync.connectToGoogleDrive();
        }

        /**
         * Stops syncing: pending uploads are dropped and the client signs out.
         */
        public void disconnectGoogleDrive()
        {
            ((DataService) service).driveSync.disconnectGoogleDrive();
        }

        /**
         * Sign-in screens started by the Drive client reach the activity through this caller.
         */
        public ServiceIntentCaller getServiceIntentCaller()
        {
            return ((DataService) service).serviceIntentCaller;
        }
    }

    /**
     * Forwards sync events only while a bridge is bound. Events that arrive with none bound are
     * dropped.
     */
    public final DriveSyncListener syncListener = new DriveSyncListener() {
        @Override
        public final void onSyncConnected(boolean b) {
            if (DataService.this.isBinded()) {
                DataService.this.serviceProvider.onSyncConnected(b);
            }
        }

        @Override
        public final void onSyncError(Exception exc, GoogleDriveError value) {
            if (DataService.this.isBinded()) {
                DataService.this.serviceProvider.onSyncError(exc, value);
            }
        }

        @Override
        public final void onSyncStarted() {
            if (DataService.this.isBinded()) {
                DataService.this.serviceProvider.onSyncStarted();
            }
        }

        @Override
        public final void onSyncSuccess() {
            if (DataService.this.isBinded()) {
                DataService.this.serviceProvider.onSyncSuccess();
            }
        }
    };

    public DataBaseHelper databaseHelper;
    public ProfileDb profile;
    public DriveSync driveSync;
    public final ServiceIntentCaller serviceIntentCaller = new ServiceIntentCaller();
    /**
     * Uploads the "APP_PREFERENCES" settings a few seconds after they change, while Drive is
     * connected. Held in a field, as SharedPreferences keeps listeners weakly.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferencesListener =
            new SharedPreferences.OnSharedPreferenceChangeListener()
    {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            driveSync.executeUpdatePreferences();
        }
    };

    @Override
    public final void onActionRequestError(Exception exc)
    {
        exc.printStackTrace();
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        databaseHelper = DataBaseHelper.getInstance(this);
        driveSync = new DriveSync(this, serviceIntentCaller, databaseHelper, syncListener, getLooper());
        getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(preferencesListener);
        // Drive turned on earlier: sign in again (silently) and sync.
        if (MainPreference.DRIVE_ENABLED.getValue(this))
        {
            driveSync.connectToGoogleDrive();
        }
    }

    @Override
    public synchronized void onDestroy()
    {
        getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(preferencesListener);
        driveSync.removeAllPendingActions();
        super.onDestroy();
    }

    public DataBaseHelper getDataBaseHelper()
    {
        return databaseHelper;
    }

    public BodyMonitorHelper getBodyMonitorHelper()
    {
        return Helper.getInstance(this);
    }

    /**
     * Returns the cached profile, reloading it whenever the stored profile id has changed.
     */
    public final synchronized ProfileDb getCurrentProfile()
    {
        int profileId = getCurrentProfileId();
        if (profile == null || profile.getId() != profileId)
        {
            RuntimeExceptionDao<ProfileDb, Integer> profileDao = databaseHelper.getProfileDao();
            profile = profileDao.queryForId(profileId);
            // A stored id with no row falls back to the first profile, saves its id and broadcasts
            // "change-profile". With no profiles at all, this returns null.
            if (profile == null)
            {
                List<ProfileDb> profiles = profileDao.queryForAll();
                if (!profiles.isEmpty())
                {
                    profile = profiles.get(0);
                    profileId = profile.getId();

                    SharedPreferences.Editor editor = getSharedPreferences("APP_PREFERENCES",
                            Context.MODE_PRIVATE).edit();
                    editor.putInt("md", profileId);
                    // commit writes at once, so the new id is stored before the broadcast.
                    editor.commit();

                    Intent intent = new Intent("change-profile");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
        return profile;
    }

    /**
     * The id kept in the "md" preference (MainPreference.PROFILE_ID), -1 when none is chosen.
     */
    public final synchronized int getCurrentProfileId()
    {
        return getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).getInt("md", -1);
    }

    public final synchronized void setCurrentProfile(ProfileDb profile)
    {
        this.profile = profile;
    }

    /**
     * Brings the given tables up to date from Drive before a resolver reads them. A failed
     * download is logged and the local rows are read as they are.
     */
    public void checkTables(Class... tables)
    {
        try
        {
            driveSync.checkTables(tables);
        }
        catch (Exception e)
        {
            Logs.error(e);
        }
    }

    /**
     * Queues a saved row for upload.
     */
    public void notifyObjectChange(DatabaseObject databaseObject)
    {
        driveSync.notifyObjectChange(databaseObject);
    }

    /**
     * Queues a deleted row, marked deleted in the Drive state.
     */
    public void notifyObjectDeleted(DatabaseObject databaseObject)
    {
        driveSync.notifyObjectDeleted(databaseObject);
    }

    /**
     * Runs a full sync now. False while Drive is not connected or the sync fails.
     */
    public Boolean forceSyncDrive()
    {
        return driveSync.forceSync();
    }
}
