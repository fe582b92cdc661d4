/*
 * Base SQLite helper for the ORMLite layer: a subclass registers its tables and versioned updates,
 * and this class creates the schema, runs upgrades and hands out cached DAOs. Call the static
 * init(Class) first, because getDefault asks OpenHelperManager for an instance of that class. Each
 * constructor records the version, runs initTables and stores itself as the shared instance. On
 * upgrade, all structure steps run before any data step, and objects from older versions can be
 * replayed through the same steps with updateObject.
 */
package com.drabedex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.drabedex.logger.Logs;
import com.drabedex.utils.system.android.application.AppHelperProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractDataBaseHelper extends OrmLiteSqliteOpenHelper
{
  public static final String TAG = "DataBaseHelper";
  /**
   * Set by every constructor through init(int), and replaced by getDefault whenever it is null or
   * its database has been closed.
   */
  public static AbstractDataBaseHelper instance;
  public static Class<? extends AbstractDataBaseHelper> dataBaseHelperClass;

  public AbstractDataBaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
    super(context, databaseName, factory, databaseVersion);
    init(databaseVersion);
  }

  public AbstractDataBaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId) {
    super(context, databaseName, factory, databaseVersion, configFileId);
    init(databaseVersion);
  }

  /**
   * The version is stored before initTables runs, so subclass registration code can already read
   * getDatabaseVersion.
   */
  private void init(int databaseVersion) {
    this.databaseVersion = databaseVersion;
    initTables();
    instance = this;
  }

  public static boolean DEBUG;

  /**
   * Keyed by entity class; getTableDao fills it, and clearCache empties it together with each
   * Table's own DAO reference.
   */
  public HashMap<Class, TableDao> daoCache = new HashMap<Class, TableDao>();
  public HashMap<Class, Table> tablesByClass = new HashMap<Class, Table>();
  public HashMap<String, Table> tablesByName = new HashMap<String, Table>();
  public ArrayList<Table> tables = new ArrayList<Table>();
  public List<Class> rootClasses = new ArrayList<Class>();
  public int databaseVersion;
  public SparseArray<DataBaseUpdate> dataBaseUpdates = new SparseArray<DataBaseUpdate>();
  public SyncConflictResolver syncConflictResolver = new SyncConflictResolver();

  public static void init(Class<? extends AbstractDataBaseHelper> dataBaseHelperClass) {
    AbstractDataBaseHelper.dataBaseHelperClass = dataBaseHelperClass;
  }

  public abstract void initTables();

  /**
   * A null rootClass marks the class as a root, so it is also added to rootClasses. Registering
   * the same class or name twice overwrites the map entries, but the list keeps both tables.
   */
  public <T> void addTable(Class<T> tableClass, String tableName, Class<? extends DatabaseObject> rootClass) {
    Table<T> table = new Table<T>(this, tableClass, tableName, rootClass);
    tablesByClass.put(tableClass, table);
    tablesByName.put(tableName, table);
    tables.add(table);
    if (rootClass == null) {
      rootClasses.add(tableClass);
    }
  }

  /**
   * Updates are keyed by their target version, so a second update for the same version replaces
   * the first.
   */
  public void addDataBaseUpdate(DataBaseUpdate dataBaseUpdate) {
    dataBaseUpdates.put(dataBaseUpdate.getDbVersion(), dataBaseUpdate);
  }

  public SyncConflictResolver getConflictResolver() {
    return syncConflictResolver;
  }

  public void setConflictResolver(SyncConflictResolver syncConflictResolver) {
    this.syncConflictResolver = syncConflictResolver;
  }

  /**
   * Nulling each table's DAO makes the next Table.getDao fetch a new one through getTableDao,
   * which finds an empty daoCache and builds it again.
   */
  public void clearCache() {
    Logs.d(TAG, "clearCache");
    for (Table table : tables) {
      if (table.tableDao != null) {
        table.tableDao.clearObjectCache();
        table.tableDao.clearSyncCache();
        table.tableDao = null;
      }
    }

    daoCache.clear();
    DaoManager.clearCache();
  }

  public void clearObjectCache() {
    for (Table table : tables) {
      table.getDao().clearObjectCache();
    }
  }

  public void clearSyncCache() {
    for (Table table : tables) {
      table.getDao().clearSyncCache();
    }
  }

  public List<Class> getRootClasses() {
    return rootClasses;
  }

  /**
   * On a miss the DAO is built with object caching turned on and then cached. On a hit its object
   * cache is cleared before it is returned, so every lookup starts with an empty object cache.
   */
  public <T, ID> TableDao<T, ID> getTableDao(Class<T> tableClass) {
    @SuppressWarnings("unchecked")
    TableDao<T, ID> dao = daoCache.get(tableClass);
    if (dao == null) {
      try {
        Table table = getTable(tableClass);
        dao = new TableDao<T, ID>(table, getDao(tableClass));
        dao.setObjectCache(true);
        daoCache.put(tableClass, dao);
      } catch (SQLException e) {
        throw new RuntimeException("Could not create TableDao for class " + tableClass, e);
      }
    } else {
      dao.clearObjectCache();
    }
    return dao;
  }

  public <T> Table<T> getTable(Class<T> tableClass) {
    @SuppressWarnings("unchecked")
    Table<T> table = tablesByClass.get(tableClass);
    return table;
  }

  public Table getTable(String tableName) {
    return tablesByName.get(tableName);
  }

  public ArrayList<Table> getTables() {
    return tables;
  }

  public int getDatabaseVersion() {
    return databaseVersion;
  }

  /**
   * Reopens through OpenHelperManager when the stored helper is missing or closed, using the
   * application context from AppHelperProvider.
   */
  public static AbstractDataBaseHelper getDefault() {
    if (instance == null || !instance.isOpen()) {
      instance = getDefault(AppHelperProvider.getDefault().getApplicationContext());
    }
    return instance;
  }

  public static AbstractDataBaseHelper getDefault(Context context) {
    AbstractDataBaseHelper dataBaseHelper = OpenHelperManager.getHelper(context, dataBaseHelperClass);
    return dataBaseHelper;
  }

  public static <T,ID> TableDao<T,ID> getClassDao(Class<T> tableClass)
  {
    AbstractDataBaseHelper helper = AbstractDataBaseHelper.getDefault();

    if(helper != null)
      return helper.getTableDao(tableClass);
    else
      return null;
  }

  /**
   * Tables are created in registration order, and tables that already exist are skipped.
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      Logs.d(TAG, "onCreate");
      for (Table table : tables) {
        TableUtils.createTableIfNotExists(this.connectionSource, table.getTableClass());
      }
    } catch (SQLException e) {
      onError(e);
      Logs.e(TAG, "Can't create database", e);
      throw new RuntimeException(e);
    }
  }

  /**
   * For example, going from 2 to 4 runs structure steps 3 and 4, then data steps 3 and 4, each
   * given (i-1, i). This way data code always sees the final schema. Versions with no registered
   * update are logged and skipped, and any failure is passed to onError and rethrown.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    try {
      long time = System.currentTimeMillis();
      DataBaseUpdate<?> dataBaseUpdate;
      for (int i = oldVersion + 1; i <= newVersion; ++i) {
        dataBaseUpdate = dataBaseUpdates.get(i);
        if (dataBaseUpdate != null) {
          Logs.d(TAG, "Upgrade database structure to version = ", i);
          dataBaseUpdate.onUpgradeStructure(database, connectionSource, i - 1, i);
        } else {
          Logs.d(TAG, "No update for database version = ", i);
        }
      }

      //обновление данных
      for (int i = oldVersion + 1; i <= newVersion; ++i) {
        dataBaseUpdate = dataBaseUpdates.get(i);
        if (dataBaseUpdate != null) {
          Logs.d(TAG, "Upgrade database data to version = ", i);
          // Cleared before each data step so that objects cached before earlier steps changed the
          // rows are not reused.
          clearObjectCache();
          dataBaseUpdate.onUpgradeData(database, connectionSource, i - 1, i);
        } else {
          Logs.d(TAG, "No update for database version = ", i);
        }

      }

      time = System.currentTimeMillis() - time;
      Logs.d(TAG, "Database update time = ", time, " ms");
    } catch (Exception e) {
      onError(e);
      throw new RuntimeException("Error database update from: " + oldVersion + " to: " + newVersion, e);
    }
  }

  /**
   * Replays only the data pass, from oldVersion up to the current version, using the readable
   * database. Unlike onUpgrade, a failure is reported to onError and returns false instead of
   * throwing.
   */
  public boolean updateData(int oldVersion) {
    int newVersion = getDatabaseVersion();
    try {
      long time = System.currentTimeMillis();
      DataBaseUpdate<?> dataBaseUpdate;
      for (int i = oldVersion + 1; i <= newVersion; ++i) {
        dataBaseUpdate = dataBaseUpdates.get(i);
        if (dataBaseUpdate != null) {
          Logs.d(TAG, "Upgrade database data to version = ", i);
          dataBaseUpdate.onUpgradeData(getReadableDatabase(), connectionSource, i - 1, i);
        } else {
          Logs.d(TAG, "No update for database version = ", i);
        }

      }

      time = System.currentTimeMillis() - time;
      Logs.d(TAG, "Database update time = ", time, " ms");
      return true;
    } catch (Exception e) {
      onError(new RuntimeException("Error database update from: " + oldVersion + " to: " + newVersion, e));
      return false;
    }
  }

  /**
   * Replays each registered step after objectVersion. For example, an object at version 2 in a
   * version 4 database passes through steps 3 and 4. If objectVersion is above databaseVersion,
   * the loop never runs and the object is returned unchanged.
   */
  public <T extends DatabaseObject> T updateObject(T object, int objectVersion) {
    if (databaseVersion == objectVersion) {
      return object;
    } else {
      DataBaseUpdate<?> dataBaseUpdate;
      for (int i = objectVersion + 1; i <= databaseVersion; ++i) {
        dataBaseUpdate = dataBaseUpdates.get(i);
        if (dataBaseUpdate != null) {
          object = dataBaseUpdate.updateObject(object);
        }
      }
      return object;
    }
  }

  /**
   * Hook that does nothing here; onCreate, onUpgrade and updateData call it before rethrowing or
   * returning false.
   */
  public void onError(Exception exception) {
  }
}
