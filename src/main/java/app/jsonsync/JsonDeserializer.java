/*
 * Builds database objects from JSON in the same column layout that JsonSerializer2 writes, filling
 * plain fields, nested objects and collections by reflection over the table metadata. deserialize
 * registers each new object in the shared ObjectCache before reading its fields, so references
 * among objects in one run can be resolved. setFieldFromJson handles one column at a time. A
 * foreign reference given only as an id is either set at once from the cache or parked as a
 * callback until an object with that id is put. Any failure is rethrown as a SyncException naming
 * the table.
 */
package app.jsonsync;

import com.drabedex.database.DataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDeserializer {

    /**
     * Returns a new instance of tableInfo's class. Columns absent from json keep whatever the
     * fresh instance holds, which fits the serializer leaving out zero numbers and empty
     * collections. The same objectCache must be passed through a whole import so id references can
     * reach across objects.
     */
    public static DatabaseObject deserialize(TableInfo tableInfo, JSONObject json, ObjectCache objectCache)
            throws InstantiationException, IllegalAccessException, JSONException, SyncException {
        try {
            DataBaseHelper dataBaseHelper = tableInfo.database;
            DatabaseObject result = (DatabaseObject) tableInfo.tableClass.newInstance();
            TableInfo.Columns columns = tableInfo.getTableInfo();
            TableInfo.FieldInfo idField = columns.idField;
            // The id is set first because objectCache.put reads it through getId. Without an id
            // column the object is cached under whatever getId returns for a fresh instance.
            if (json.has(idField.columnName)) {
                Object id = json.get(idField.columnName);
                idField.field.set(result, id);
            }
            // Putting the object before its fields are read lets nested or later objects that
            // refer back to this id resolve. It also fires any callback already waiting for this
            // id.
            objectCache.put(result);
            for (TableInfo.FieldInfo fieldInfo : (ArrayList<TableInfo.FieldInfo>) columns.fields) {
                setFieldFromJson(fieldInfo, fieldInfo.field, fieldInfo.columnName, json, result, dataBaseHelper,
                        objectCache);
            }
            for (TableInfo.CollectionFieldInfo collectionField
                    : (ArrayList<TableInfo.CollectionFieldInfo>) columns.collectionFields) {
                // The collection column name is filled lazily from the annotation and kept on the
                // shared field info for later calls.
                if (collectionField.columnName == null) {
                    collectionField.columnName = collectionField.annotation.columnName();
                }
                String columnName = collectionField.columnName;
                if (json.has(columnName)) {
                    TableInfo elementTable = collectionField.getTable();
                    JSONArray jsonArray = json.getJSONArray(columnName);
                    int length = jsonArray.length();
                    // Elements are added to the collection the field already holds, so the
                    // instance must create it. Each element is deserialized recursively with the
                    // element table.
                    Collection collection = (Collection) collectionField.field.get(result);
                    for (int i = 0; i < length; i++) {
                        collection.add(deserialize(elementTable, jsonArray.getJSONObject(i), objectCache));
                    }
                }
            }
            return result;
        } catch (Exception e) {
            // Nested failures are wrapped again at each level, so the cause chain runs from the
            // outermost table inward.
            throw new SyncException("Can't deserialize object " + tableInfo.tableName, e);
        }
    }

    private static void setFieldFromJson(final TableInfo.FieldInfo fieldInfo,
                                         final Field field,
                                         final String columnName,
                                         final JSONObject json,
                                         final Object result,
                                         DataBaseHelper dataBaseHelper,
                                         final ObjectCache objectCache) throws JSONException, SyncException {
        // A missing key leaves the field as the instance created it.
        if (json.has(columnName)) {
            Class type = field.getType();
            final Object value = json.get(columnName);
            if (value != null) {
                try {
                    if (fieldInfo.foreign) {
                        if (value instanceof JSONObject) {
                            // A foreign value given as a whole object is built recursively from
                            // the table of the field's declared type.
                            field.set(result, deserialize(dataBaseHelper.getTable(type), (JSONObject) value, objectCache));
                        } else {
                            // Only the id is stored; set the reference once the object with that id is known
                            ObjectCache.ResolveCallback resolveCallback = new ObjectCache.ResolveCallback() {
                                @Override
                                public final void onResolved(DatabaseObject databaseObject) throws Exception {
                                    try {
                                        field.set(result, databaseObject);
                                    } catch (Exception e) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append("Can't set value=");
                                        stringBuilder.append(value);
                                        stringBuilder.append(" for column=");
                                        stringBuilder.append(columnName);
                                        throw new SyncException(stringBuilder.toString(), e);
                                    }
                                }
                            };
                            // Pending callbacks are kept per declared field type and keyed by the
                            // raw JSON id, and a ClassCache is created if none exists yet. For
                            // example, a field reading 3 before any object with id 3 is seen
                            // stores its callback under 3. The later put of object 3 then sets the
                            // field and removes the callback. A second pending reference to the
                            // same id in that cache replaces the first callback.
                            HashMap hashMap = objectCache.classCaches;
                            ObjectCache.ClassCache classCache = (ObjectCache.ClassCache) hashMap.get(type);
                            if (classCache != null) {
                                DatabaseObject databaseObject = (DatabaseObject) classCache.objectsById.get(value);
                                if (databaseObject != null) {
                                    resolveCallback.onResolved(databaseObject);
                                } else {
                                    classCache.pendingCallbacks.put(value, resolveCallback);
                                }
                            } else {
                                classCache = objectCache.new ClassCache();
                                hashMap.put(type, classCache);
                                classCache.pendingCallbacks.put(value, resolveCallback);
                            }
                        }
                    } else if (type.isEnum()) {
                        // Enums are read by constant name, the form the serializer writes, and an
                        // unknown name ends in a SyncException.
                        field.set(result, Enum.valueOf((Class) type, value.toString()));
                    } else if (type == Float.TYPE) {
                        // Field.set does not narrow a Double to a primitive float, so the number
                        // is converted first.
                        field.set(result, Float.valueOf(((Number) value).floatValue()));
                    } else {
                        // Every other type is set as parsed. A mismatch with the field type fails
                        // inside field.set and is reported with the value and column.
                        field.set(result, value);
                    }
                } catch (Exception e) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Can't set value=");
                    stringBuilder.append(value);
                    stringBuilder.append(" for column=");
                    stringBuilder.append(columnName);
                    throw new SyncException(stringBuilder.toString(), e);
                }
            }
        }
    }
}
