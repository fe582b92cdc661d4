/*
 * Turns DatabaseObject graphs into JSONObjects keyed by column name, in the layout
 * ObjectDeserializer reads. Plain values go through putValueToObject. A foreign reference is
 * embedded as a nested object, unless the referenced object is already in the shared ObjectCache,
 * in which case only its index value is written. Foreign collections become arrays of nested
 * objects. Each top-level call creates one cache, and each object is registered in it before its
 * fields are walked.
 */
package com.drabedex.body.core.data.service.drive;

import android.content.Context;

import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectSerializer
{
   /**
    * Used to find the Table for the runtime class of each object being written.
    */
   public AbstractDataBaseHelper dataBaseHelper;

   public ObjectSerializer(Context context, AbstractDataBaseHelper dataBaseHelper)
   {
      this.dataBaseHelper = dataBaseHelper;
   }

   public AbstractDataBaseHelper getDataBaseHelper()
   {
      return dataBaseHelper;
   }

   /**
    * Writes one non-foreign value. Zero-valued Integer, Long, Double and Float are omitted, so on
    * reading the field keeps its default. Values of any other type, such as Date or Short, are not
    * written at all.
    */
   public final void putValueToObject(JSONObject jsonObject, Object value, String columnName) throws JSONException, DataSerializeException
   {
      try
      {
         if (value instanceof String)
            jsonObject.put(columnName, value);
         else if (value instanceof Boolean)
            jsonObject.put(columnName, (boolean) value);
         else if (value instanceof Integer)
         {
            int longValue = (int) value;

            if (longValue != 0)
               jsonObject.put(columnName, longValue);
         }
         else if (value instanceof Long)
         {
            long longValue = (long) value;

            if (longValue != 0)
               jsonObject.put(columnName, longValue);
         }
         else if (value instanceof Double)
         {
            double longValue = (double) value;

            if (longValue != 0)
               jsonObject.put(columnName, longValue);
         }
         else if (value instanceof Float)
         {
            float longValue = (float) value;

            if (longValue != 0)
               jsonObject.put(columnName, longValue);
         }
         else if (value instanceof Enum)
            jsonObject.put(columnName, ((Enum) value).name());
      }
      catch (JSONException e)
      {
         throw new DataSerializeException("Can't set value=" + value + " for column=" + columnName, e);
      }
   }

   @SuppressWarnings("unchecked")
   public <T extends DatabaseObject> JSONObject serializeObject(T object) throws JSONException, IllegalAccessException, DataSerializeException
   {
      // The table is looked up by the object's runtime class rather than by the static type T.
      Class objectClass = object.getClass();
      return serializeObject(getDataBaseHelper().getTable(objectClass), object);
   }

   public final <T extends DatabaseObject> JSONObject serializeObject(Table<T> table, T object) throws JSONException, IllegalAccessException, DataSerializeException
   {
      return serializeObject(table, object, new ObjectCache());
   }

   @SuppressWarnings("unchecked")
   public final <T extends DatabaseObject> JSONObject serializeObject(Table<T> table, T object, ObjectCache cache) throws JSONException, IllegalAccessException, DataSerializeException
   {
      try
      {
         // Registering first means a child that points back to this object finds it in the cache
         // and writes only its id. Without this, the reference would be serialized again.
         cache.putObject(object);

         JSONObject jsonObject = new JSONObject();

         Table.TableInfo<T> tableInfo = table.getTableInfo();

         for (final Table.TableField tableField : tableInfo.tableFields)
         {
            Object value = tableField.getFieldValue(object);

            if (value == null)
               continue;

            final String columnName = tableField.columnName();

            if (tableField.isForeign())
            {
               Table valueTable = getDataBaseHelper().getTable(value.getClass());
               DatabaseObject databaseObject = ((DatabaseObject) value);

               // Example: parent A with id 7 has child B whose foreign field points back to A. A
               // is already cached, so B's column gets 7. An index of any type other than Integer
               // or Long leaves the column out.
               if (cache.contains(databaseObject.getClass(), databaseObject.getId()))
               {
                  Object valueId = valueTable.getTableInfo().indexField.getFieldValue(value);

                  if (valueId instanceof Integer)
                     jsonObject.put(columnName, (int) valueId);
                  else if (valueId instanceof Long)
                     jsonObject.put(columnName, (long) valueId);
               }
               else
                  jsonObject.put(columnName, serializeObject(valueTable, (DatabaseObject) value, cache));
            }
            else
            {
               putValueToObject(jsonObject, value, columnName);
            }
         }

         for (Table.ForeignCollectionTableField field : tableInfo.foreignCollectionFields)
         {
            final Collection<DatabaseObject> listValue = (Collection<DatabaseObject>) field.field.get(object);
            final Table collectionTableFields = field.getCollectionTableFields();

            // Null or empty collections are omitted entirely, so on reading, the instance's own
            // collection is left as constructed.
            if (listValue != null && !listValue.isEmpty())
            {
               JSONArray jsonArray = new JSONArray();

               for (DatabaseObject listItem : listValue)
                  jsonArray.put(serializeObject(collectionTableFields, listItem, cache));

               jsonObject.put(field.columnName(), jsonArray);
            }
         }

         return jsonObject;
      }
      catch (Exception e)
      {
         // Every failure, including nested ones, is rewrapped with this table's name.
         throw new DataSerializeException("Can't serialize object " + table.getTableName(), e);
      }
   }
}
