/*
 * Base for an OrmLite open helper that keeps a registry of tables, per-class DAO wrappers,
 * versioned updates and a process-wide current instance. Each constructor stores the version,
 * calls the subclass's initTables to register tables through addTable, and makes itself the
 * instance that getDefault returns. getDefault fetches a helper through OpenHelperManager, using
 * the class set by the static init(Class), when that instance is missing or closed. onCreate
 * creates every registered table, while onUpgrade, updateData and updateObject walk the
 * DataBaseUpdate steps keyed by version.
 */
package com.drabedex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.AppServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    public static boolean DEBUG;
    public static final String TAG = "DataBaseHelper";
    private static Class<? extends DataBaseHelper> dataBaseHelperClass;
    private static DataBaseHelper instance;
    private int databaseVersion;
    private SparseArray<DataBaseUpdate> dataBaseUpdates = new SparseArray();
    private HashMap<Class, TableDao> daoCache = new HashMap();
    private HashMap<Class, TableInfo> tablesByClass = new HashMap();
    private HashMap<String, TableInfo> tablesByName = new HashMap();
    private ArrayList<TableInfo> tables = new ArrayList();
    private List<Class> rootClasses = new ArrayList();
    private SyncConflictResolver syncConflictResolver = new SyncConflictResolver();

    public DataBaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);

        init(databaseVersion);
    }

    public DataBaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFile) {
        super(context, databaseName, factory, databaseVersion, configFile);

        init(databaseVersion);
    }

    public static <T, ID> TableDao<T, ID> getClassDao(Class<T> cls) {
        DataBaseHelper dbHelper = getDefault();
        if (dbHelper != null) {
            return dbHelper.getTableDao(cls);
        }
        return null;
    }

    public static DataBaseHelper getDefault() {
        // Fetches again when the cached helper was closed, using the application context from
        // AppServices.
        if ((instance == null) || (!instance.isOpen())) {
            instance = getDefault(AppServices.getInstance().getContext());
        }
        return instance;
    }

    public static DataBaseHelper getDefault(Context context) {
        return (DataBaseHelper) OpenHelperManager.getHelper(context, dataBaseHelperClass);
    }

    public static void init(Class<? extends DataBaseHelper> helperClass) {
        dataBaseHelperClass = helperClass;
    }

    public void addDataBaseUpdate(DataBaseUpdate update) {
        // A second update with the same version replaces the first.
        this.dataBaseUpdates.put(update.version, update);
    }

    /**
     * Registers the class under both its class and its table name; registering the same class or
     * name again replaces the map entry but adds another element to the table list.
     */
    public <T> void addTable(Class<T> cls, String tableName, Class<? extends DatabaseObject> parentClass) {
        TableInfo<T> tableInfo = new TableInfo(this, cls, tableName,
                parentClass);
        this.tablesByClass.put(cls, tableInfo);
        this.tablesByName.put(tableName, tableInfo);
        this.tables.add(tableInfo);

        if (parentClass == null) {
            this.rootClasses.add(cls);
        }
    }

    public void clearObjectCache() {
        for (TableInfo tableInfo : this.tables) {
            tableInfo.getDao().clearObjectCache();
        }
    }

    public void clearSyncCache() {
        for (TableInfo tableInfo : this.tables) {
            tableInfo.getDao().cache = null;
        }
    }

    /**
     * Empties each table's rows without dropping the tables; the try wraps the whole loop, so the
     * first SQLException skips the remaining tables and is only printed.
     */
    public void deleteDatabase() {
        try {
            for (TableInfo table : this.tables) {
                String tableName = table.tableName;
                TableUtils.clearTable(table.getDao().getConnectionSource(), table.tableClass);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public <T> TableInfo<T> getTable(Class<T> cls) {
        return this.tablesByClass.get(cls);
    }

    public TableInfo getTable(String tableName) {
        return this.tablesByName.get(tableName);
    }

    /**
     * Wraps OrmLite's DAO for the class together with its TableInfo once and caches the wrapper;
     * every later call clears that wrapper's object cache before returning it. A SQLException
     * while building it becomes a RuntimeException naming the class.
     */
    public <T, ID> TableDao<T, ID> getTableDao(Class<T> cls) {
        TableDao tableDao = this.daoCache.get(cls);
        if (tableDao == null) {
            try {
                tableDao = new TableDao(getTable(cls), getDao(cls));

                tableDao.setObjectCache(true);

                this.daoCache.put(cls, tableDao);
            } catch (SQLException e) {

                String str = "Could not create TableDao for class ";
                throw new RuntimeException(str + cls, e);
            }
        } else {
            tableDao.clearObjectCache();
        }
        return tableDao;
    }

    /**
     * Called from the constructors before the subclass constructor body runs, so it must register
     * tables through addTable without relying on subclass fields.
     */
    public abstract void initTables();

    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (TableInfo tableInfo : this.tables) {
                TableUtils.createTableIfNotExists(this.connectionSource, tableInfo.tableClass);
            }
        } catch (SQLException e) {
            onError(e);
            throw new RuntimeException(e);
        }
    }

    public void onError(Exception e) {
    }

    /**
     * Drops each table's DAO reference along with its object and sync caches, skipping tables
     * whose DAO is already null.
     */
    public void onTrimMemory() {
        for (Iterator<TableInfo> it = this.tables.iterator(); it.hasNext();) {
            TableInfo tableInfo = (TableInfo) it.next();
            if (tableInfo.dao != null) {
                tableInfo.dao.clearObjectCache();
                tableInfo.dao.cache = null;
                tableInfo.dao = null;
            }
        }
    }

    /**
     * Example: from 3 to 5 it runs the schema steps of 4 and 5, then the data steps of 4 and 5,
     * clearing every table's object cache before each data step so data code reads rows rather
     * than cached objects; versions without an update are skipped.
     */
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            long t = System.currentTimeMillis();

            // Schema changes of all versions run before any data update
            int nextVers = oldVersion + 1;
            for (int i = nextVers; i <= newVersion; i++) {
                DataBaseUpdate updateFromLastVersion = (DataBaseUpdate) this.dataBaseUpdates.get(i);
                if (updateFromLastVersion != null) {
                    updateFromLastVersion.applySchema(database, connectionSource);
                }
            }

            for (int i = nextVers; i <= newVersion; i++) {
                DataBaseUpdate updateFromLastVersion = (DataBaseUpdate) this.dataBaseUpdates.get(i);
                if (updateFromLastVersion != null) {
                    clearObjectCache();
                    updateFromLastVersion.applyData();
                }
            }

            t = System.currentTimeMillis();
        } catch (Exception e) {
            onError(e);

            // A failure in either pass goes to onError and is then rethrown wrapped, aborting the
            // upgrade.
            throw new RuntimeException("Error database update from: " + oldVersion + " to: " + newVersion, e);
        }
    }

    /**
     * Runs only the data steps from currentVersion+1 up to this helper's version and, unlike
     * onUpgrade, reports failure through onError and a false return instead of throwing.
     */
    public boolean updateData(int currentVersion) {
        int newVersion = getDatabaseVersion();
        try {

            long t = System.currentTimeMillis();
            for (int i = currentVersion + 1; i <= newVersion; i++) {
                DataBaseUpdate updateFromLastVersion = (DataBaseUpdate) this.dataBaseUpdates.get(i);
                if (updateFromLastVersion != null) {
                    // Opening the database first lets SQLiteOpenHelper create or upgrade it before
                    // the step reads data.
                    getReadableDatabase();
                    updateFromLastVersion.applyData();
                }
            }

            t = System.currentTimeMillis();

            return true;
        } catch (Exception e) {
            onError(new RuntimeException("Error database update from: " + currentVersion + " to: " + newVersion, e));
        }
        return false;
    }

    /**
     * Chains converters across versions: with lastVersion 2 and version 4 it applies the steps of
     * 3 and 4 in turn. Each step is looked up by the object's current class, so a converter that
     * returns another class hands the object to that class's converter in the next step.
     */
    public <T extends DatabaseObject> T updateObject(T object, int lastVersion) {
        if (this.databaseVersion == lastVersion) return object;

        for (int i = lastVersion + 1; i <= this.databaseVersion; i++) {
            DataBaseUpdate update = this.dataBaseUpdates.get(i);
            if (update != null) {
                Class next = object.getClass();
                DataBaseUpdate.ObjectConverter converter = (DataBaseUpdate.ObjectConverter) update.updatesByClass.get(next);
                if (converter != null) {
                    object = (T) converter.convert(object);
                }
            }
        }

        return object;
    }

    private void init(int databaseVersion) {
        this.databaseVersion = databaseVersion;
        initTables();
        // Each newly constructed helper becomes the shared instance, replacing any earlier one.
        instance = this;
    }

    public void setConflictResolver(SyncConflictResolver resolver) {
        this.syncConflictResolver = resolver;
    }

    public SyncConflictResolver getConflictResolver() {
        return this.syncConflictResolver;
    }

    public int getDatabaseVersion() {
        return this.databaseVersion;
    }

    public List<Class> getRootClasses() {
        return this.rootClasses;
    }

    public ArrayList<TableInfo> getTables() {
        return this.tables;
    }
}
