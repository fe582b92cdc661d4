/*
 * Converts SharedPreferences and the rows of ORMLite-backed tables into JSON and back. Backup
 * walks each table row through its DAO and writes each non-null mapped field with
 * putValueToObject, storing a foreign reference as the referenced row's index value. Restore
 * parses a JSON array into new objects, resolving foreign ids with queryForId, then clears the
 * table and inserts them in one batch. Preference restore uses the type already stored under a key
 * to decide how a JSON integer is written back.
 */
package com.drabedex.database.backup;

import android.content.SharedPreferences;

import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;
import com.drabedex.logger.Logs;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BackupUtils
{
    public static JSONObject backupPreferences(SharedPreferences preferences) throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        Map<String, ?> allKeyValues = preferences.getAll();
        for ( Map.Entry<String, ?> entry : allKeyValues.entrySet()) {
            String key = entry.getKey();
            putValueToObject(jsonObject, entry.getValue(), key);
        }
        return jsonObject;
    }

    /**
     * Iterating the DAO loads every row of the table, and the object cache is cleared afterwards.
     * The result pairs the JSON rows with the table name.
     */
    public static <T> DataSerializer$SerializedTable backupTable(Class<T> tableClass, AbstractDataBaseHelper dataBaseHelper) throws JSONException, IllegalAccessException {
        Table<T> table = (Table<T>) dataBaseHelper.getTable(tableClass);

        RuntimeExceptionDao<T, ?> dao    = table.getDao();
        String tableName                 = table.getTableName();
        Table.TableInfo<T> tableInfo     = table.getTableInfo();
        JSONArray jsonArray              = new JSONArray();

        for (T dataBaseObject : dao) {
            JSONObject jsonObject = serializeObject(tableInfo, dataBaseObject, dataBaseHelper);
            jsonArray.put(jsonObject);
        }

        dao.clearObjectCache();
        return new DataSerializer$SerializedTable(tableClass, jsonArray, tableName);
    }

    /**
     * Deletes all rows but keeps the table itself. A SQLException is rethrown unchecked, so a
     * failure stops any restore that called this.
     */
    public static void clearTable(Table table) {
        try {
            Logs.d(TAG, "clearTable ", table.getTableName());
            TableUtils.clearTable(table.getDao().getConnectionSource(), table.getTableClass());
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Needs an accessible no-argument constructor. A column missing from the JSON leaves its field
     * at whatever value that constructor set. A foreign value is treated as the referenced row's
     * id and looked up, so the referenced table must be restored first or the field gets whatever
     * queryForId returns for a missing row.
     */
    public static <T> T deserializeObject(Table.TableInfo<T> tableInfo, JSONObject jsonObject, AbstractDataBaseHelper dataBaseHelper) throws InstantiationException, IllegalAccessException, JSONException
    {
        Class<T>           tableClass = tableInfo.getTableClass();
        List<Table.TableField> tableFields = tableInfo.getTableFields();

        T dataBaseObject = tableClass.newInstance();

        for (Table.TableField tableField :tableFields) {
            String key = tableField.columnName();
            if(!jsonObject.has(key)) continue;

            Class type  = tableField.field.getType();
            Object value = jsonObject.get(key);
            if(value !=null) {
                if(tableField.isForeign()) {
                    Table foreignTable = dataBaseHelper.getTable(type);
                    Object foreignObject = foreignTable.getDao().queryForId(value);
                    tableField.field.set(dataBaseObject, foreignObject);
                } else if(type.isEnum()) {
                    Enum enumValue = Enum.valueOf(type, value.toString());
                    tableField.field.set(dataBaseObject, enumValue);
                } else if(type == float.class) {
                    float floatValue = ((Number)value).floatValue();
                    tableField.field.set(dataBaseObject, floatValue);
                } else {
                    tableField.field.set(dataBaseObject, value);
                }
            }
        }

        return dataBaseObject;
    }

    public static <T extends DatabaseObject> List<T> deserializeTable(Table<T> table, String serializedTable, AbstractDataBaseHelper dataBaseHelper) throws JSONException, IllegalAccessException, InstantiationException {
        Table.TableInfo<T> tableInfo = table.getTableInfo();
        JSONArray jsonArray = new JSONArray(serializedTable);
        int size = jsonArray.length();
        List<T> dataBaseObjects = new ArrayList<>();
        for (int i = 0; i<size;i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            T dataBaseObject = deserializeObject(tableInfo, jsonObject, dataBaseHelper);
            dataBaseObjects.add(dataBaseObject);
        }
        return dataBaseObjects;
    }

    /**
     * Only the listed types are written. Any other value, such as a string set held in
     * preferences, is skipped without error.
     */
    public static void putValueToObject(JSONObject jsonObject, Object value, String key) throws JSONException {
        if (value instanceof String) {
            jsonObject.put(key, (String) value);
        } else if (value instanceof Boolean) {
            jsonObject.put(key, (boolean) value);
        } else if (value instanceof Integer) {
            jsonObject.put(key, (int) value);
        } else if (value instanceof Long) {
            jsonObject.put(key, (long) value);
        } else if (value instanceof Double) {
            jsonObject.put(key, (double) value);
        } else if (value instanceof Float) {
            // No float overload exists here, so the value is widened to double. For example, 0.1f
            // is written as about 0.10000000149.
            jsonObject.put(key, (float) value);
        } else if (value instanceof Enum) {
            jsonObject.put(key, ((Enum) value).name());
        }
    }

    /**
     * Keys absent from the JSON keep their current values, and JSON values of other types, such as
     * nested objects, are ignored.
     */
    public static void restorePreferences(String serializedPreferences, SharedPreferences toPreferences) throws JSONException {
        SharedPreferences.Editor editor = toPreferences.edit();
        JSONObject jsonObject = new JSONObject(serializedPreferences);
        Iterator<String> keys = jsonObject.keys();
        Map<String, ?> existingValues = toPreferences.getAll();
        while(keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if(value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof Integer) {
                // JSON integers parse as Integer. A Long preference holding 5 therefore comes back
                // as Integer 5, and the existing Long under that key makes it putLong instead of
                // putInt.
                if (existingValues.get(key) instanceof Long) {
                    editor.putLong(key, (int) value);
                } else if (existingValues.get(key) instanceof Float) {
                    editor.putFloat(key, (int) value);
                } else {
                    editor.putInt(key, (int) value);
                }
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Double) {
                // parsed JSON returns decimal numbers as Double
                editor.putFloat(key, ((Double) value).floatValue());
            }
        }
        // Writes all edits together and waits for the write to finish.
        editor.commit();
    }

    /**
     * Rows keep the ids stored in the JSON, so foreign references made during restore still point
     * at the same rows.
     */
    public static void restoreTable(Table table, String serializedTable, AbstractDataBaseHelper dataBaseHelper) throws JSONException, IllegalAccessException, InstantiationException, SQLException {
        final List jsonList = deserializeTable(table, serializedTable, dataBaseHelper);
        final RuntimeExceptionDao runtimeExceptionDao = table.getDao();
        // Parsing happens before the clear, so malformed JSON throws while the existing rows are
        // still in place.
        clearTable(table);
        final StringBuilder log = new StringBuilder();
        log.append("restore = ");
        log.append(table.getTableName());
        // The inserts run as one batch. The count is added to the log only if every create
        // succeeds.
        runtimeExceptionDao.callBatchTasks(new Callable() {
            @Override
            public Object call() throws Exception {
                int count = 0;
                for (Object object : jsonList) {
                    runtimeExceptionDao.create(object);
                    count++;
                }
                log.append(" count = "+count);
                return null;
            }
        });
        Logs.d(TAG, log.toString());
    }

    /**
     * Null fields are left out, so on restore they keep the defaults set by the constructor.
     */
    public static <T> JSONObject serializeObject(Table.TableInfo<T> tableInfo, T dataBaseObject, AbstractDataBaseHelper dataBaseHelper) throws JSONException, IllegalAccessException {
        JSONObject jsonObject = new JSONObject();
        List<Table.TableField> tableFields = tableInfo.getTableFields();
        for (Table.TableField tableField :tableFields) {
            Object object = tableField.field.get(dataBaseObject);
            if(object == null) continue;

            String field = tableField.columnName();
            if(tableField.isForeign()) {
                // The referenced object's runtime class selects its table, and that table's index
                // field supplies the stored id.
                Class tableClass = object.getClass();
                Table.TableInfo tempTableInfo = dataBaseHelper.getTable(tableClass).getTableInfo();
                object = tempTableInfo.getIndexField().field.get(object);
                // Only Integer or Long ids are written. A reference with any other id type is
                // dropped from the output.
                if(object instanceof Integer) {
                    jsonObject.put(field,(int) object);
                } else if (object instanceof Long) {
                    jsonObject.put(field,(long) object);
                }
            } else {
                putValueToObject(jsonObject, object, field);
            }
        }
        return jsonObject;
    }

    /**
     * Log tag for the table clear and restore messages.
     */
    private static final String TAG = "DataSerializer";
}
