/*
 * Reads the tags stored for a work spec id from the worktag table. The DAO shares one Database
 * with an insertion adapter built in the constructor.
 */
package app.worktag;

import android.database.Cursor;

import app.db.Database;
import app.db.Query;

import java.util.ArrayList;

public final class WorkTagDaoImpl implements WorkTagDao {

    public final Database database;

    public final WorkTagInsertionAdapter insertionAdapter;

    public WorkTagDaoImpl(Database database) {
        this.database = database;
        this.insertionAdapter = new WorkTagInsertionAdapter(database);
    }

    public final ArrayList getTagsForWorkSpecId(String str) {
        // The acquired one-argument query must be released after use, which the finally block
        // does.
        Query query = Query.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        // A null id binds SQL NULL, and work_spec_id=NULL matches no row, so the list comes back
        // empty.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        Database database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // DISTINCT already drops repeated tags, and the cursor count presizes the list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            // Runs even when reading throws, closing the cursor before the query is released.
            cursor.close();
            query.release();
        }
    }
}
