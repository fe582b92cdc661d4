/*
 * Base for worker tasks run against a DataService; getDatabase gives each subclass the service's
 * database helper.
 */
package app.data.tasks;

import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.data.service.DataService;

import task.worker.Worker;

public abstract class DataTask<Param, Result> extends Worker<Param, Result, DataService> {
    public final DataBaseHelper getDatabase() {
        return service.databaseHelper;
    }
}
