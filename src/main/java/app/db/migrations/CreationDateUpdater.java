/*
 * Batch job that gives each object in a list a creation time and saves it through the given DAO;
 * ProfileMeasureMigration runs it through TableDao.callBatchTasks.
 */
package app.db.migrations;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.TableDao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class CreationDateUpdater implements Callable<Object> {
    public final List items;
    public final TableDao dao;

    public CreationDateUpdater(List items, TableDao dao) {
        this.items = items;
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        // Example: three items starting at time T get T, T+1 and T+2; an empty list updates
        // nothing.
        long time = System.currentTimeMillis();
        // every object gets a distinct creation date, one millisecond apart
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ++time) {
            // Each element must be a DatabaseObject; otherwise the cast throws and the remaining
            // items are not updated.
            DatabaseObject databaseObject = (DatabaseObject) iterator.next();
            databaseObject.setCreationDate(time);
            dao.update(databaseObject);
        }
        // The Callable result is not used, so null is returned.
        return null;
    }
}
