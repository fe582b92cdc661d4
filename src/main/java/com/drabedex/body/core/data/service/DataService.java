package com.drabedex.body.core.data.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.drive.DriveSyncListener;
import com.drabedex.database.DatabaseObject;
import com.drabedex.drive.ValueHolder;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.activityresult.ActivityResultDispatcher;
import app.activityresult.PendingActivityResult;
import app.AppServices;
import broadcast.LocalBroadcaster;
import cache.CacheStore;
import cache.StorageConstants;
import app.data.tasks.BodyDatabase;
import app.settings.AppComponent;
import sync.SyncManager;
import task.worker.TaskService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DataService extends TaskService<MainThreadSyncListener>
{
    public DataService()
    {
        // pendingChanges is assigned by its field initializer before this body runs, so its
        // collections can be filled here.
        pendingChanges.listeners = new HashSet<>();
        pendingChanges.callbacks = new SparseArray<>();
        pendingChanges.pendingResults = new ArrayList<>();
    }

    @Override
    public final ServiceCallback createBinder()
    {
        return new ServiceCallback(this);
    }

    public final class ServiceCallback extends TaskService.TaskServiceBinder<MainThreadSyncListener>
    {
        public ServiceCallback(TaskService taskService)
        {
            super(0);
            service = taskService;
        }

        @Override
        public final void onProviderConnected(MainThreadSyncListener listener)
        {
            super.onProviderConnected(listener);
            // Hands the new activity's intent manager to the dispatcher and replays results queued
            // while no activity was connected.
            ActivityResultDispatcher dispatcher = pendingChanges;
            IntentManager intentManager = listener.intentManager;

            intentManager.registerListener(dispatcher);
            dispatcher.intentManager = intentManager;

            ArrayList<PendingActivityResult> resultList = dispatcher.pendingResults;
            if (!resultList.isEmpty()) {
                try {
                    for (PendingActivityResult pendingActivityResult : resultList) {
                        intentManager.activity.startActivityForResult(pendingActivityResult.intent, pendingActivityResult.requestCode);
                    }
                    // Clearing happens only after every start succeeded. An exception leaves the
                    // whole list in place, including entries already started.
                    resultList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Automatic sync starts on connect only when this option is on, after a delay of 5000.
            if (StorageConstants.prefsOption.get(DataService.this)) {
                SyncManager syncManager = DataService.this.syncManager;
                syncManager.delay = 5000;
                syncManager.start();
            }
        }

        @Override
        public final void onProviderDisconnected(MainThreadSyncListener listener)
        {
            super.onProviderDisconnected(listener);
            ActivityResultDispatcher dispatcher = pendingChanges;
            // Detaches the dispatcher so it keeps no intent manager from an activity that has gone
            // away.
            listener.intentManager.unregisterListener(dispatcher);
            dispatcher.intentManager = null;
        }
    }

    public final ActivityResultDispatcher pendingChanges = new ActivityResultDispatcher();

    /**
     * Forwards sync events only while a provider is bound. Events that arrive with none bound are
     * dropped.
     */
    public final DriveSyncListener syncListener = new DriveSyncListener() {
        @Override
        public final void onSyncConnected(boolean b) {
            if (DataService.this.hasProvider()) {
                ((MainThreadSyncListener) DataService.this.provider).onSyncConnected(b);
            }
        }

        @Override
        public final void onSyncError(Exception exc, ValueHolder value) {
            if (DataService.this.hasProvider()) {
                ((MainThreadSyncListener) DataService.this.provider).onSyncError(exc, value);
            }
        }

        @Override
        public final void onSyncStarted() {
            if (DataService.this.hasProvider()) {
                ((MainThreadSyncListener) DataService.this.provider).onSyncStarted();
            }
        }

        @Override
        public final void onSyncSuccess() {
            if (DataService.this.hasProvider()) {
                ((MainThreadSyncListener) DataService.this.provider).onSyncSuccess();
            }
        }
    };

    public AppComponent appComponent;
    public BodyDatabase databaseHelper;
    public SyncManager syncManager;
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            SyncManager syncManager = DataService.this.syncManager;
            if (syncManager.connection.isConnected()) {
                syncManager.schedule(2, 5000L);
            }
        }
    };
    public ProfileDb profile;

    @Override
    public final void onError(Exception exc)
    {
        AppServices.logError(null, exc);
        exc.printStackTrace();
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        databaseHelper = BodyDatabase.getInstance();
        appComponent = AppServices.getAppComponent(this);
        // SyncManager takes databaseHelper, so it is built after the database is obtained.
        syncManager = new SyncManager(this, pendingChanges, databaseHelper, syncListener, handlerThread.getLooper());
        final CacheStore settings = appComponent.getSettings();
        final SharedPreferences.OnSharedPreferenceChangeListener localOnSharedPreferenceChangeListener = preferenceListener;
        settings.prefs.listeners.add(localOnSharedPreferenceChangeListener);
    }

    @Override
    public final synchronized void onDestroy()
    {
        super.onDestroy();
        final CacheStore settings = appComponent.getSettings();
        final SharedPreferences.OnSharedPreferenceChangeListener localOnSharedPreferenceChangeListener = preferenceListener;
        settings.prefs.listeners.remove(localOnSharedPreferenceChangeListener);
        // Removed before being nulled; nulling first would leave the registered listener in the
        // list.
        preferenceListener = null;
    }

    /**
     * Returns the cached profile, reloading it whenever the stored profile id has changed.
     */
    public final synchronized ProfileDb getProfile()
    {
        int profileId = getProfileId();
        if (profile == null || profile.getId() != profileId)
        {
            RuntimeExceptionDao<ProfileDb, Integer> profileDao = databaseHelper.getProfileDao();
            profile = profileDao.queryForId(profileId);
            // A stored id with no row falls back to the first profile, saves its id and broadcasts
            // "change-profile". With no profiles at all, this returns null.
            if (profile == null)
            {
                AppServices.logError(null, new RuntimeException("No profile for id = " + profileId));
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
                    LocalBroadcaster.getInstance(this).sendBroadcast(intent);
                }
            }
        }
        return profile;
    }

    public final synchronized int getProfileId()
    {
        return StorageConstants.invalidValue.get(this);
    }

    public final void queueSave(DatabaseObject databaseObject)
    {
        SyncManager syncManager = this.syncManager;
        // A null object queues nothing but still triggers a scheduled sync.
        if (databaseObject != null)
        {
            syncManager.pendingSaves.add(databaseObject);
        }
        if (syncManager.connection.isConnected())
        {
            syncManager.schedule(6, 5000L);
        }
    }

    public final void queueDelete(DatabaseObject databaseObject)
    {
        SyncManager syncManager = this.syncManager;
        // Unlike queueSave, there is no null check here.
        syncManager.pendingDeletes.add(databaseObject);
        if (syncManager.connection.isConnected())
        {
            syncManager.schedule(7, 5000L);
        }
    }
}
