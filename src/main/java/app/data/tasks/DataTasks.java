/*
 * Builds the app's data-task groups. The constructor passes the sync listener, lifecycle state and
 * saved state to TaskManager, then creates each task group with this instance as its container, so
 * every group shares one manager.
 */
package app.data.tasks;

import android.os.Bundle;

import app.data.TaskManager;
import com.drabedex.android.app.LifecycleState;
import com.drabedex.body.core.data.service.MainThreadSyncListener;

import indicators.IndicatorTasks;

public final class DataTasks extends TaskManager {
    public final ProfileTasks profileTasks;
    public final MeasurementTasks measurementTasks;
    public final MeasureDataTasks generalTasks;
    public final StatisticsTasks statisticsTasks;
    public final BackupManager reminderTasks;
    public final IndicatorTasks indicatorTasks;

    /**
     * Each group receives this object rather than the raw container argument, and only after the
     * super call has set up the manager.
     */
    public DataTasks(MainThreadSyncListener mainThreadSyncListener, LifecycleState lifecycleState, Bundle savedInstanceState, Object container) {
        super(mainThreadSyncListener, lifecycleState, savedInstanceState, container);
        measurementTasks = new MeasurementTasks(this);
        generalTasks = new MeasureDataTasks(this);
        statisticsTasks = new StatisticsTasks(this);
        profileTasks = new ProfileTasks(this);
        reminderTasks = new BackupManager(this);
        indicatorTasks = new IndicatorTasks(this);
    }
}
