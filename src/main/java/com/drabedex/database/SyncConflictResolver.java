package com.drabedex.database;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class SyncConflictResolver {
    // Deletes the object and creates it again under a newly generated id, then updates the objects of its foreign collections.
    public void move(DatabaseObject localObj, Table localTable) throws IllegalAccessException {
        int i = localObj.getId();
        TableDao<DatabaseObject, Integer> dao = localTable.getDao();
        dao.deleteById(i);

        Table.TableInfo metadata = localTable.getTableInfo();
        // Setting the id to 0 makes create generate a new id.
        localObj.setId(0);

        dao.create(localObj);
        // Keeps the sync cache in step by mapping the new id to the unchanged creation date.
        SparseLongArray localSparseLongArray = dao.cache;
        if (localSparseLongArray != null) {
            localSparseLongArray.put(localObj.id, localObj.creationDate);
        }

        if (AbstractDataBaseHelper.DEBUG) {
            localObj.getId();
        }

        Iterator<Table.ForeignCollectionTableField> iter = metadata.foreignCollectionFields.iterator();

        while (iter.hasNext()) {
            Table.ForeignCollectionTableField foreignCollection = iter.next();
            // Child rows are updated only after create, when the parent already holds its new id.
            Collection<?> localCollection = foreignCollection.getCollection(localObj);

            if (localCollection != null && !localCollection.isEmpty()) {
                TableDao localDao2 = foreignCollection.getCollectionTableFields().getDao();
                for (Object subObject : localCollection) {
                    localDao2.update(subObject);
                }
            }
        }
    }

    /**
     * The helper argument is not used here. The default moves the local object to a new id.
     */
    public void resolve(AbstractDataBaseHelper helper, DatabaseObject localObject, Table<DatabaseObject> table) throws IllegalAccessException, SQLException {
        move(localObject, table);
    }
}
