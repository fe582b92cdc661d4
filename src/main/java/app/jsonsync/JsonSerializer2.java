/*
 * Turns database objects into JSON by reflection over their table metadata, the inverse of
 * JsonDeserializer. serialize registers each object in the ObjectCache before writing it. It nests
 * a foreign object in full the first time its class and id are seen, writes only its id after
 * that, and recurses into non-empty collections. putNonDefault writes scalar values. The tables
 * field must be set before serialize meets a foreign field, since the foreign table lookup goes
 * through it.
 */
package app.jsonsync;

import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.TableInfo;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSerializer2 {
    /**
     * Source of table metadata for foreign objects; serialize dereferences it for each non-null
     * foreign field.
     */
    public DataBaseHelper tables;

    // Zero numbers are left out of the JSON
    public static void putNonDefault(JSONObject json, Object value, String columnName)
            throws JSONException, SyncException {
        try {
            // Strings and booleans are always written, false included. Values of a type not listed
            // here are skipped without error.
            if (value instanceof String) {
                json.put(columnName, value);
            } else if (value instanceof Boolean) {
                json.put(columnName, ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                int intValue = (Integer) value;
                if (intValue != 0) {
                    json.put(columnName, intValue);
                }
            } else if (value instanceof Long) {
                long longValue = (Long) value;
                if (longValue != 0L) {
                    json.put(columnName, longValue);
                }
            } else if (value instanceof Double) {
                double doubleValue = (Double) value;
                if (doubleValue != 0.0) {
                    json.put(columnName, doubleValue);
                }
            } else if (value instanceof Float) {
                float floatValue = (Float) value;
                if (floatValue != 0.0F) {
                    json.put(columnName, floatValue);
                }
            } else if (value instanceof Enum) {
                // Enums are written by constant name, which JsonDeserializer reads back with
                // Enum.valueOf.
                json.put(columnName, ((Enum) value).name());
            }
        } catch (JSONException e) {
            throw new SyncException("Can't set value=" + value + " for column=" + columnName, e);
        }
    }

    public final <T extends DatabaseObject> JSONObject serialize(TableInfo<T> tableInfo, T object,
                                                                 ObjectCache objectCache)
            throws JSONException, IllegalAccessException, SyncException {
        try {
            // Registering before the fields are written means an object reached again through its
            // own references is found in the cache and written as an id, so cycles do not recurse.
            objectCache.put(object);
            JSONObject json = new JSONObject();
            TableInfo.Columns<T> columns = tableInfo.getTableInfo();
            for (TableInfo.FieldInfo fieldInfo : (ArrayList<TableInfo.FieldInfo>) columns.fields) {
                Object value = fieldInfo.field.get(object);
                if (value != null) {
                    String columnName = fieldInfo.columnName;
                    if (fieldInfo.foreign) {
                        // The foreign table is looked up by the value's runtime class, not by the
                        // field's declared type.
                        TableInfo table = tables.getTable(value.getClass());
                        DatabaseObject foreignObject = (DatabaseObject) value;
                        Class foreignClass = foreignObject.getClass();
                        Integer foreignId = foreignObject.getId();
                        ObjectCache.ClassCache classCache = objectCache.classCaches.get(foreignClass);
                        // An object written before is referenced by its id only
                        if (classCache != null && classCache.objectsById.containsKey(foreignId)) {
                            // Only Integer or Long ids are written, and an id of any other type
                            // leaves the column out.
                            Object id = table.getTableInfo().idField.field.get(value);
                            if (id instanceof Integer) {
                                json.put(columnName, ((Integer) id).intValue());
                                continue;
                            }
                            if (id instanceof Long) {
                                json.put(columnName, ((Long) id).longValue());
                            }
                            continue;
                        }
                        // The first time it is seen, the whole object is written; that call
                        // registers it, so later references to it in the same run become ids.
                        json.put(columnName, serialize(table, foreignObject, objectCache));
                        continue;
                    }
                    putNonDefault(json, value, columnName);
                }
            }
            for (TableInfo.CollectionFieldInfo collectionField
                    : (ArrayList<TableInfo.CollectionFieldInfo>) columns.collectionFields) {
                Collection collection = (Collection) collectionField.field.get(object);
                TableInfo elementTable = collectionField.getTable();
                // A null or empty collection writes no key, and JsonDeserializer then leaves the
                // target collection as the instance created it.
                if (collection != null && !collection.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (DatabaseObject element : (Collection<DatabaseObject>) collection) {
                        array.put(serialize(elementTable, element, objectCache));
                    }
                    if (collectionField.columnName == null) {
                        collectionField.columnName = collectionField.annotation.columnName();
                    }
                    json.put(collectionField.columnName, array);
                }
            }
            return json;
        } catch (Exception e) {
            throw new SyncException("Can't serialize object " + tableInfo.tableName, e);
        }
    }
}
