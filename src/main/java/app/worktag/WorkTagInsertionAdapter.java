/*
 * Gives the InsertionAdapter base the SQL and parameter binding it needs to write WorkTag rows as
 * tag and work_spec_id pairs.
 */
package app.worktag;

import app.db.Database;
import app.db.InsertionAdapter;
import app.sqlite.SqlStatement;

public final class WorkTagInsertionAdapter extends InsertionAdapter {
    @Override // app.db.InsertionAdapter
    public final String createQuery() {
        // OR IGNORE skips a row that would break a table constraint instead of raising an error.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override // app.db.InsertionAdapter
    public final void bind(SqlStatement statement, Object obj) {
        WorkTag workTag = (WorkTag) obj;
        String str = workTag.tag;
        // Positions 1 and 2 follow the column order in the query, and null fields bind SQL NULL.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        String str2 = workTag.workSpecId;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str2);
        }
    }

    public WorkTagInsertionAdapter(Database database) {
        super(database);
    }
}
