/*
 * Stores objects received from another device into an ORMLite table and keeps a lazily built map
 * from row id to creationDate. A sync call first migrates the object. removeDuplicate then deletes
 * local rows that have the same creationDate and content but a different id. syncObject then walks
 * the object, its foreign collections and its foreign fields: it updates rows whose stored
 * modificationDate is older, and creates rows whose id is not cached or whose creationDate
 * differs. Each created row is added to the id map, so later objects see it; clearSyncCache makes
 * the next lookup reload the map from the table.
 */
package com.drabedex.database;

import android.util.SparseArray;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DataType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO таблицы с кешем id и даты создания записей.
 */
public final class TableDao<T, ID> extends RuntimeExceptionDao<T,ID>{
    public final Dao<T, ID> dao;
    public final Table<T> info;
    public final AbstractDataBaseHelper database;

    public TableDao(Table<T> ti, Dao<T, ID> dao){
        super(dao);
        info = ti;
        database = ti.dataBaseHelper;
        this.dao = dao;
    }

    /**
     * Id to creationDate map shared by all sync calls. It is volatile so that the double-checked
     * null test in getCache sees a fully assigned map set by another thread.
     */
    public volatile SparseLongArray cache;
    public final SparseLongArray getCache(){
        if(cache == null){
            synchronized(this){
                try{
                if(cache == null){

                    //кеширование через сырой sql, порциями по maxResults строк
                    RuntimeExceptionDao<T, Integer> dao   = info.getDao();
                    String                     table = info.tableName;
                    // Rows are read in pages of this size, and the loop stops at the first page
                    // that returns fewer rows. For 250000 rows the pages hold 100000, 100000 and
                    // 50000, so three queries run. For exactly 200000 rows a third, empty page
                    // ends the loop.
                    final int maxResults = 100000;
                    long count = dao.countOf();
                    // The map is assigned only after all pages are loaded. If loading throws,
                    // the cache stays unset and the exception is passed on.
                    SparseLongArray loaded = new SparseLongArray((int)count + 10);
                    int rowCount = 0;
                    int step = 0;
                    do{
                        GenericRawResults<Object[]> rawResults = dao.queryRaw(
                                String.format("SELECT id, creationDate FROM %s LIMIT %s OFFSET %s", table, maxResults, step * maxResults)
                                , new DataType[]{DataType.INTEGER_OBJ, DataType.LONG_OBJ}
                        );
                        rowCount = 0;
                        for(Object[] row : rawResults){
                            loaded.put((int)row[0], (long)row[1]);
                            rowCount++;
                        }
                        rawResults.close();
                        step++;
                    }
                    while(rowCount == maxResults);
                    cache = loaded;
                }
                } catch(Exception e){
                    // SQL errors from countOf or queryRaw are rethrown unchecked, so getCache
                    // needs no throws clause.
                    throw new RuntimeException(e);
                }
            }
        }
        return cache;
    }
    /**
     * Value used for an id that is absent from the cache; syncObject treats such an object as a
     * new row to create.
     */
    public static final Long NO_DATE = (long)-1;

    /**
     * Drops the id to creationDate map, so the next sync reads it again from the table.
     */
    public void clearSyncCache(){
        cache = null;
    }

    /**
     * Stores an object received from another device: brings it from the version it was written
     * under to this database's version, drops local duplicates and saves or updates it with its
     * children. Returns false when it could not be stored.
     */
    public boolean sync(DatabaseObject object, int objectVersion){
        try{
            DatabaseObject updated = database.updateObject(object, objectVersion);
            removeDuplicate(updated, this);
            // A fresh visited map for each call keeps one sync's foreign references from
            // suppressing syncs in the next call.
            syncObject(updated, (Table<DatabaseObject>) (Table) info, new HashMap<Class, SparseArray>());
            return true;
        } catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Callable form of sync for objects already at this database's version. It skips updateObject,
     * returns Boolean true on success and false on any exception, and never rethrows.
     */
    public static final class SyncCallable implements Callable {
        public final DatabaseObject object;
        public final TableDao       dao;
        public SyncCallable(DatabaseObject object, TableDao dao) {
            this.dao = dao;
            this.object = object;
        }
        @Override
        public final Object call() throws Exception {
            final DatabaseObject object = this.object;
            final TableDao dao = this.dao;
            Boolean result;
            try{
                removeDuplicate(object, dao);
                syncObject(object, dao.info, new HashMap<Class, SparseArray>());
                result = true;
            } catch(Exception e){
                String table = dao.info.getTableClass().getName();
                result = false;
            }
            return result;
        }
    }

    /** Удаление дубликатов по дате создания. */
    public static void removeDuplicate(DatabaseObject object, TableDao dao) throws IllegalAccessException {
        SparseLongArray cache = dao.getCache();
        long value = object.getCreateDate();
        int index;
        // Scanning the cached creation dates only decides whether the query below is worth
        // running; an equal date alone deletes nothing.
        for(index = 0; index < cache.size; index++){
            if(cache.values[index] == value){
                break;
            }
        }

        if(index < cache.size){
            List<DatabaseObject> list = dao.queryForEq("creationDate", object.getCreateDate());
            if(list != null && !list.isEmpty()){
                //проверка возможного дубля на содержимое
                for(DatabaseObject el : list){
                    boolean equalsContent  = object.equalsContent(el);
                    boolean equalsId       = object.getId() == el.getId();
                    // A local row is deleted, with its children, only when its content matches and
                    // its id differs. Example: incoming id 7 and local id 3 share a date and
                    // content, so row 3 is removed and id 7 is created later by syncObject.
                    if(equalsContent && !equalsId){
                        deleteRecursive(el, dao.info);
                    }
                }
            }
        }
    }

    /**
     * Deletes the row by id, then recurses into each foreign collection using that collection's
     * own table. Children are taken from the in-memory object's field values, not queried, so an
     * object whose collections are null or empty removes only its own row.
     */
    public static void deleteRecursive(DatabaseObject object, Table<DatabaseObject> info) throws IllegalAccessException {
        TableDao<DatabaseObject, Integer> dao = info.getDao();
        dao.deleteById(object.getId());
        if(AbstractDataBaseHelper.DEBUG){
            object.toString();
        }
        //удаляем дочерние
        for(Table.ForeignCollectionTableField ci : (List<Table.ForeignCollectionTableField>) info.getTableInfo().foreignCollectionFields){
            Collection collection = (Collection)ci.field.get(object);
            if(collection != null && !collection.isEmpty()){
                Table tableInfo2 = ci.getCollectionTableFields();
                for(Object el : collection) {
                    deleteRecursive((DatabaseObject)el, tableInfo2);
                }
            }
        }
    }

    /**
     * Syncs one object and, depth first, everything reachable from it. Each object is recorded in
     * objectsByClass by class and id before any recursion, so a child whose foreign field points
     * back to its parent finds the parent recorded and does not re-enter it. Children and foreign
     * objects are processed before this object is created, whether or not it needs creating.
     */
    public static void syncObject(DatabaseObject object, Table<DatabaseObject> info, HashMap<Class, SparseArray> objectsByClass) throws IllegalAccessException, SQLException {
        AbstractDataBaseHelper db = info.dataBaseHelper;
        //1) запоминаем полученные объекты
        SparseArray objects  = (SparseArray) objectsByClass.get(object.getClass());
        if(objects == null){
            objects = new SparseArray<>();
            objectsByClass.put(object.getClass(), objects);
        }
        objects.put(object.getId(), object);
        //2) проверяем по id
        boolean needSaveOrUpdate;
        TableDao<DatabaseObject, Integer> dao = info.getDao();
        SparseLongArray cache = dao.getCache();
        // A negative index means the id is not cached; it maps to NO_DATE and leads to a plain
        // create.
        int index = SparseLongArray.binarySearch(cache.size, object.id, cache.keys);
        long cacheTime = index >= 0 ? cache.values[index] : TableDao.NO_DATE;
        if(cacheTime != TableDao.NO_DATE){
            //3) проверяем по дате обновления
            if(cacheTime == object.creationDate){
                GenericRawResults<Object[]> rows = dao.queryRaw(
                        String.format("SELECT modificationDate FROM `%s` WHERE `id` = %s"
                                , dao.info.tableName
                                , object.id
                        ), new DataType[]{DataType.LONG_OBJ});
                Object[] first = rows.getFirstResult();
                try{
                    rows.close();
                } catch(Exception e){}
                // A missing row gives NO_DATE (-1), so any incoming modificationDate of zero or
                // more updates it. Example: local 500 and incoming 800 updates the row; incoming
                // 500 leaves it as is.
                long localDate = first == null ? NO_DATE : (long)((Long)first[0]);
                if(localDate < object.modificationDate){
                    dao.update(object);
                    if(AbstractDataBaseHelper.DEBUG){
                        object.getId();
                    }
                }
                needSaveOrUpdate = false;
            } else {
                //id совпал, а дата создания нет - конфликт передается ConflictResolver
                DatabaseObject localObject = (DatabaseObject)dao.queryForId(object.getId());
                if(localObject != null){
                    // The local row with the clashing id goes to the resolver before the create
                    // below. If no local row is found, the resolver is skipped, but create still
                    // runs.
                    db.getConflictResolver().resolve(db, localObject, info);
                }
                needSaveOrUpdate = true;
            }
        } else {
            needSaveOrUpdate = true;
        }

        Table.TableInfo tableInfo = info.getTableInfo();
        //синхронизируем дочерние
        for(Table.ForeignCollectionTableField fc : (List<Table.ForeignCollectionTableField>) tableInfo.foreignCollectionFields){
            Collection collection = (Collection)fc.field.get(object);
            if(collection != null && !collection.isEmpty()){
                Table           tableInfo2 = fc.getCollectionTableFields();
                for(Object el : collection) {
                    syncObject((DatabaseObject)el, tableInfo2, objectsByClass);
                }
            }
        }

        //синхронизируем объекты из свойств foreign
        for(Table.TableField fi : (List<Table.TableField>) tableInfo.tableFields){
            if(fi.foreign){
                DatabaseObject foreignObject = (DatabaseObject) fi.field.get(object);
                if(foreignObject != null){
                    Class foreignClass = foreignObject.getClass();
                    Integer foreignId = foreignObject.getId();
                    SparseArray foreignObjects = (SparseArray) objectsByClass.get(foreignClass);
                    // A foreign object already visited under its class and id is skipped, which
                    // also stops recursion through cycles.
                    boolean checked = foreignObjects != null ? foreignObjects.get(foreignId) != null : false;
                    if(!checked){
                        Table              foreignTableInfo = db.getTable(foreignClass);
                        syncObject(foreignObject, foreignTableInfo, objectsByClass);
                    }
                }
            }
        }
        //4) сохраняем текущий если не было дубля
        if(needSaveOrUpdate){
            dao.create(object);
            // The id is cached at once, so a later object with the same id is treated as existing
            // instead of being created twice.
            dao.getCache().put(object.id, object.creationDate);
            if(AbstractDataBaseHelper.DEBUG){
                object.getId();
            }
        }
    }


}
