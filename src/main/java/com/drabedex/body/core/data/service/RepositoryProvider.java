/*
 * Holds one instance of each data repository, every one built with this provider as its owner, and
 * hands them out through plain getters that return the same object on every call. Java runs the
 * field initializers only after the superclass constructor returns, so the repositories do not
 * exist yet while BaseRepositoryProvider's constructor is running.
 */
package com.drabedex.body.core.data.service;

import android.os.Bundle;

import com.drabedex.android.app.LifeCycle;
import com.drabedex.body.core.data.service.repo.indicators.IndicatorsRepositoryImpl;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.service.DataServiceBridge;

public class RepositoryProvider extends BaseRepositoryProvider {
    /**
     * Unlike the other repository fields this one is not final, so getMeasurement returns whatever
     * instance the field holds at the time of the call.
     */
    public MeasurementRepositoryImpl dataRepository = new MeasurementRepositoryImpl(this);
    public final MeasureRepository    measureRepository = new MeasureRepositoryImpl(this);
    public final StatisticsRepositoryImpl statisticsRepository = new StatisticsRepositoryImpl(this);
    public final ProfileRepositoryImpl profileRepository = new ProfileRepositoryImpl(this);
    public final BackupRepositoryImpl backupRepository = new BackupRepositoryImpl(this);
    public final IndicatorsRepositoryImpl indicatorsRepository = new IndicatorsRepositoryImpl(this);

    public RepositoryProvider(DataServiceBridge bridge, LifeCycle lifeCycle, Bundle settingsBundle, Object arg) {
        super(bridge, lifeCycle, settingsBundle, arg);
    }

    public MeasurementRepositoryImpl getMeasurement() {
        return dataRepository;
    }

    public MeasureRepository getMeasure() {
        return measureRepository;
    }

    public StatisticsRepositoryImpl getStatistics() {
        return statisticsRepository;
    }

    public ProfileRepositoryImpl getProfile() {
        return profileRepository;
    }

    public BackupRepositoryImpl getBackup() {
        return backupRepository;
    }

    public IndicatorsRepositoryImpl getIndicators() {
        return indicatorsRepository;
    }
}
