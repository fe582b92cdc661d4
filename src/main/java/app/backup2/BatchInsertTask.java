/*
 * Wraps a list of entities in a Callable that inserts them one by one through an ORMLite DAO and
 * then appends the number inserted to a shared StringBuilder. JsonBackupRestorer hands it to
 * callBatchTasks.
 */
package app.backup2;

import com.drabedex.database.TableDao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Inserts every item through the DAO and appends the inserted count to the log
public final class BatchInsertTask implements Callable {
    public final StringBuilder log;
    public final List items;
    public final RuntimeExceptionDao dao;

    /**
     * The TableDao argument is stored as a RuntimeExceptionDao, so create reports SQL failures as
     * unchecked exceptions.
     */
    public BatchInsertTask( ArrayList list,  TableDao dao,  StringBuilder log) {
        super();
        this.items = list;
        this.dao = dao;
        this.log = log;
    }

    @Override
    public final Object call() throws Exception {
        int count = 0;
        for(Object item : this.items) {
            this.dao.create(item);
            count++;
        }
        // The log is appended only after every create succeeds, so an exception leaves the log
        // untouched.
        this.log.append(" count = " +count );
        return null;
    }
}
