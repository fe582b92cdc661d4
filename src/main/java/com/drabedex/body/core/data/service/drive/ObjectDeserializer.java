/*
 * Rebuilds DatabaseObject graphs from JSON objects keyed by column name. Each column in the table
 * metadata is read and set on a new instance by reflection, with enums and floats converted first.
 * A nested JSON object in a foreign column is deserialized recursively, and any other value there
 * is resolved through the ObjectCache callback. Foreign collections are filled from JSON arrays.
 * One cache is shared by the whole recursion, and every failure is wrapped in a
 * DataSerializeException naming the table.
 */
package com.drabedex.body.core.data.service.drive;

import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ObjectDeserializer
{
   public <T extends DatabaseObject> T deserialize(Table<T> table, JSONObject jsonObject) throws DataSerializeException, IllegalAccessException, JSONException, InstantiationException
   {
      // Each top-level call gets a fresh cache, so objects resolved in one call are not visible to
      // another.
      return deserializeObject(table, jsonObject, new ObjectCache());
   }

   /**
    * Recursive worker. Callers that pass their own cache share resolved objects across several
    * calls.
    */
   public final <T extends DatabaseObject> T deserializeObject(Table<T> table, JSONObject jsonObject, ObjectCache cache) throws InstantiationException, IllegalAccessException, JSONException, DataSerializeException
   {
      try
      {
         AbstractDataBaseHelper dataBaseHelper = table.getDataBaseHelper();
         // newInstance needs an accessible no-argument constructor on the table class, and any
         // exception it throws is wrapped by the outer catch.
         final T result = table.getTableClass().newInstance();
         final Table.TableInfo<T> tableInfo = table.getTableInfo();

         // --- Set object index

         {
            final Table.TableField indexField = tableInfo.indexField;
            final String indexColumnName      = indexField.columnName();

            // When the index column is absent, the id keeps whatever value the constructor left.
            if (jsonObject.has(indexColumnName))
            {
               Object value = jsonObject.get(indexColumnName);
               indexField.field.set(result, value);
            }
         }

         // The object is registered after its id is set but before its fields are walked, so cache
         // lookups made during the recursion below can already see it.
         cache.putObject(result);

         // --- Set object fields

         for (final Table.TableField tableField : tableInfo.tableFields)
         {
            final String columnName = tableField.columnName();

            if (!jsonObject.has(columnName))
               continue;

            Class typeClass = tableField.field.getType();

            final Object value = jsonObject.get(columnName);

            if (value == null)
               continue;

            try
            {
               if (tableField.isForeign())
               {
                  // A JSON object here holds a full child that is built in place. Any other value
                  // is treated as the child's index and handed to the cache. The field is then set
                  // from the callback, whenever the cache delivers the matching object.
                  if (value instanceof JSONObject)
                  {
                     DatabaseObject databaseObject = deserializeObject(dataBaseHelper.getTable(typeClass), (JSONObject) value, cache);
                     tableField.field.set(result, databaseObject);
                  }
                  else
                  {
                     cache.getObject(typeClass, value, new ObjectCache.Callback()
                     {
                        @Override
                        public void onResult(DatabaseObject object) throws Exception
                        {
                           try
                           {
                              tableField.field.set(result, object);
                           }
                           catch (Exception e)
                           {
                              // Exceptions raised inside the callback are wrapped with the same
                              // message as direct failures.
                              throw new DataSerializeException("Can't set value=" + value + " for column=" + columnName, e);
                           }
                        }
                     });
                  }
               }
               else
               {
                  // Enums arrive as constant names, since the serializer writes name(). An unknown
                  // name makes valueOf throw, and that is wrapped below.
                  if (typeClass.isEnum())
                  {
                     Enum enumValue;
                     enumValue = Enum.valueOf(typeClass, value.toString());
                     tableField.field.set(result, enumValue);
                  }
                  else if (typeClass == float.class)
                  {
                     tableField.field.set(result, ((Number) value).floatValue());
                  }
                  else
                     tableField.field.set(result, value);
               }
            }
            catch (Exception e)
            {
               throw new DataSerializeException("Can't set value=" + value + " for column=" + columnName, e);
            }
         }

         // --- Set object collections

         for (final Table.ForeignCollectionTableField field : tableInfo.foreignCollectionFields)
         {
            String columnName = field.columnName();

            if (jsonObject.has(columnName))
            {
               Table collectionTable = field.getCollectionTableFields();

               JSONArray jsonArray = jsonObject.getJSONArray(columnName);
               int count = jsonArray.length();

               // Items are appended to whatever collection the new instance already holds in that
               // field.
               Collection collection = (Collection) field.field.get(result);

               for (int i = 0; i < count; i++)
               {
                  JSONObject value = jsonArray.getJSONObject(i);
                  Object obj = deserializeObject(collectionTable, value, cache);

                  collection.add(obj);
               }
            }
         }

         return result;
      }
      catch (Exception e)
      {
         // Nested failures are rewrapped at each level, so the cause chain records the path of
         // table names down to the failing column.
         throw new DataSerializeException("Can't deserialize object " + table.getTableName(), e);
      }
   }
}
