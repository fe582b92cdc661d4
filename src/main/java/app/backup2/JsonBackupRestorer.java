/*
 * Rebuilds one database table's rows from a JSON array string. Each array element becomes a new
 * instance of the table's entity class, with fields filled from keys that match the column names.
 * Foreign fields are resolved by id through the referenced table's DAO. Only after all objects are
 * built is the table cleared, and the objects are then inserted in one batch through
 * BatchInsertTask. putJsonValue writes a single column value under its key, choosing the JSON type
 * from the value's runtime class.
 */
package app.backup2;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.TableDao;
import com.drabedex.database.TableInfo;
import com.drabedex.database.TableInfo.FieldInfo;
import com.drabedex.database.TableInfo.TableMetadata;
import app.data.tasks.BodyDatabase;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBackupRestorer {

  public JsonBackupRestorer() {
    super();
  }

  /**
   * Every object is built before clearTable runs, so bad JSON, an unknown enum name or a
   * reflection error throws while the table's existing rows are still in place.
   */
  public static void restoreTable(  TableInfo tableInfo,  String jsonArrayString,  BodyDatabase database) throws JSONException, IllegalAccessException, InstantiationException, SQLException {
    TableMetadata metadata = tableInfo.getTableInfo();
    JSONArray jsonArray = new JSONArray(jsonArrayString);
    int l = jsonArray.length();
    ArrayList databaseObjects = new ArrayList();
    for(int i = 0; i < l; ++i) {
      JSONObject jsonObject = jsonArray.getJSONObject(i);
      // Needs an accessible no-argument constructor on the entity class, otherwise
      // InstantiationException or IllegalAccessException propagates.
      Object databaseObject = metadata.clazz.newInstance();
      Iterator fieldIterator = metadata.fields.iterator();
      while(fieldIterator.hasNext()) {
        FieldInfo fieldInfo = (FieldInfo)fieldIterator.next();
        String columnName = fieldInfo.columnName;
        // A column missing from the JSON object keeps whatever value the constructor gave that
        // field.
        if(!jsonObject.has(columnName)) {
          continue;
        }
        Field field = fieldInfo.field;
        Class fieldType = field.getType();
        Object fieldValue = jsonObject.get(columnName);
        if(fieldValue == null) {
          continue;
        }
        // The JSON holds the referenced row's id, and the whole referenced object is loaded by
        // queryForId. That row must already exist, so tables that others point to must be restored
        // first, or the field ends up null.
        if(fieldInfo.foreign) {
          TableInfo foreignTableInfo = database.getTable(fieldType);
          Object newEntity = foreignTableInfo.getDao().queryForId(fieldValue);
          field.set(databaseObject, newEntity);
          continue;
        }

        // Enums are matched by constant name, the same form putJsonValue writes with name(). A
        // name that is not a constant of the enum throws IllegalArgumentException.
        if(fieldType.isEnum()) {
          field.set(databaseObject, Enum.valueOf(fieldType, fieldValue.toString()));
          continue;
        }

        // JSON numbers come back as Integer, Long or Double, and Field.set will not narrow a
        // Double into a float field. Converting explicitly turns a parsed 72.5 into 72.5f.
        if(fieldType == Float.TYPE) {
          field.set(databaseObject, ((float)(((Number)fieldValue).floatValue())));
          continue;
        }

        // Field.set only unboxes and widens. An Integer fits a long or double field, but a Long or
        // Double value for an int field throws IllegalArgumentException.
        field.set(databaseObject, fieldValue);
      }
      // The entity class must be a DatabaseObject subtype, otherwise this cast throws
      // ClassCastException.
      databaseObjects.add(((DatabaseObject)databaseObject));
    }

    TableDao tableDao = tableInfo.getDao();
    try {
      // Deletes every row of the table. A failure is printed and rethrown, so no inserts are
      // attempted.
      TableUtils.clearTable(tableInfo.getDao().getConnectionSource(), tableInfo.tableClass);
    } catch(SQLException e) {
      e.printStackTrace();
      throw e;
    }
    // BatchInsertTask appends the count to this text, giving for three rows "restore = <table
    // name> count = 3".
    StringBuilder log = new StringBuilder("restore = "+ tableInfo.tableName);

    tableDao.callBatchTasks(new BatchInsertTask(databaseObjects, tableDao, log));
}

  /**
   * Only String, Boolean, Integer, Long, Double, Float and enum values are written. Null or any
   * other type adds no key, so on restore that column keeps its constructor default.
   */
  public static void putJsonValue(JSONObject jsonr , Object value,  String key) throws JSONException {
    if(value instanceof String) {
      jsonr.put(key, ((String)value));
    }
    else if(value instanceof Boolean) {
      jsonr.put(key, ((boolean)(((Boolean)value))));
    }
    else if(value instanceof Integer) {
      jsonr.put(key, ((int)(((Integer)value))));
    }
    else if(value instanceof Long) {
      jsonr.put(key, ((long)(((Long)value))));
    }
    else if(value instanceof Double) {
      jsonr.put(key, ((double)(((Double)value))));
    }
    else if(value instanceof Float) {
      // A float is widened to double, so 1.1f is written as 1.100000023841858. The float branch of
      // restoreTable narrows it back to 1.1f.
      jsonr.put(key, ((double)(((float)(((Float)value))))));
    }
    else if(value instanceof Enum) {
      // Enums are stored by name, matching the Enum.valueOf lookup in restoreTable.
      jsonr.put(key, ((Enum)value).name());
    }
  }
}
