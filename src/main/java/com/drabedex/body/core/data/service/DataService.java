package com.drabedex.body.core.data.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.body.core.BodyMonitorHelper;
import com.drabedex.body.core.Helper;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.service.AbstractDataService;
import com.drabedex.drive.GoogleDriveError;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * The app's data service: runs the repositories' resolvers on its own thread against the body
 * database and keeps the current profile. Google Drive sync plugs in through the hooks below
 * (checkTables, notifyObjectChange/Deleted, forceSyncDrive, the binder's connect/disconnect).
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
         * Drive sync hook: signs in and starts the first sync once service/drive is joined.
         */
        public void connectToGoogleDrive()
        {
        }

        /**
         * Drive sync hook: stops syncing once service/drive is joined.
         */
        public void disconnectGoogleDrive()
        {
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
     * Drive sync hook: brings the given tables up to date from Drive before a resolver reads them.
     */
    public void checkTables(Class... tables)
    {
    }

    /**
     * Drive sync hook: queues a saved row for upload.
     */
    public void notifyObjectChange(DatabaseObject databaseObject)
    {
    }

    /**
     * Drive sync hook: queues a deleted row for removal on Drive.
     */
    public void notifyObjectDeleted(DatabaseObject databaseObject)
    {
    }

    /**
     * Drive sync hook: runs a full sync now. False while Drive sync is not joined.
     */
    public Boolean forceSyncDrive()
    {
        return false;
    }
}
