package com.drabedex.database;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class SyncConflictResolver {
    // Deletes the object and creates it again under a newly generated id, then updates the objects of its foreign collections.
    public static void recreateObject(DatabaseObject localObj, TableInfo localDao) throws IllegalAccessException {
        int i = localObj.getId();
        TableDao<DatabaseObject, Integer> dao = localDao.getDao();
        dao.deleteById(i);

        TableInfo.TableMetadata metadata = localDao.getTableInfo();
        // Setting the id field to 0 by reflection makes create generate a new id.
        metadata.idField.field.set(localObj, 0);

        dao.create(localObj);
        // Keeps the sync cache in step by mapping the new id to the unchanged creation date.
        SparseLongArray localSparseLongArray = dao.cache;
        if (localSparseLongArray != null) {
            localSparseLongArray.put(localObj.id, localObj.creationDate);
        }

        if (DataBaseHelper.DEBUG) {
            localObj.getId();
        }

        Iterator<TableInfo.ForeignCollectionInfo> iter = metadata.foreignCollections.iterator();

        while (iter.hasNext()) {
            TableInfo.ForeignCollectionInfo foreignCollection = iter.next();
            // Child rows are updated only after create, when the parent already holds its new id.
            Collection<?> localCollection = (Collection<?>) foreignCollection.field.get(localObj);

            if (localCollection != null && !localCollection.isEmpty()) {
                TableDao localDao2 = foreignCollection.getTable().getDao();
                for (Object subObject : localCollection) {
                    localDao2.update(subObject);
                }
            }
        }
    }

    /**
     * The helper argument is not used here. The default recreates the local object under a new id.
     */
    public void recreate(DataBaseHelper helper, DatabaseObject localObject, TableInfo<DatabaseObject> tableInfo) throws IllegalAccessException, SQLException {
        recreateObject(localObject, tableInfo);
    }
}
