/*
 * Describes one registered entity class: its table name, an optional root class, a DAO fetched
 * lazily from the helper, and reflected field metadata. getTableInfo builds that metadata once by
 * walking the class and its superclasses. Fields marked DatabaseField become TableField entries,
 * while ForeignCollectionField fields become ForeignCollectionTableField entries. A
 * ForeignCollectionTableField works out its element class from the field's generic type and looks
 * up that class's Table through the same helper.
 */
package com.drabedex.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Table<T>
{
  public AbstractDataBaseHelper dataBaseHelper;
  public Class<T>               tableClass;
  public String                 tableName;
  public TableInfo<T>           tableInfo;
  public TableDao<T, Integer>   tableDao;
  public Class                  rootClass;
  /**
   * Guards the one-time build of tableInfo in getTableInfo.
   */
  public final Object lock = new Object();

  public Table(AbstractDataBaseHelper dataBaseHelper, Class<T> tableClass, String tableName) {
    this.dataBaseHelper = dataBaseHelper;
    this.tableClass = tableClass;
    this.tableName = tableName;
  }

  public Table(AbstractDataBaseHelper dataBaseHelper, Class<T> tableClass, String tableName, Class rootClass) {
    this.dataBaseHelper = dataBaseHelper;
    this.tableClass = tableClass;
    this.tableName = tableName;
    this.rootClass = rootClass;
  }

  /**
   * The DAO reference is cached here until AbstractDataBaseHelper.clearCache sets it back to null.
   */
  public TableDao<T, Integer> getDao() {
    if (tableDao == null) {
      tableDao = dataBaseHelper.getTableDao(tableClass);
    }
    return tableDao;
  }

  public AbstractDataBaseHelper getDataBaseHelper() {
    return dataBaseHelper;
  }

  public Class<T> getTableClass() {
    return tableClass;
  }

  public TableInfo<T> getTableInfo() {
    if (tableInfo == null) {
      synchronized (lock) {
        // Checked again inside the lock so that a thread which waited does not build the metadata
        // a second time.
        if (tableInfo == null) {
          TableInfo<T> newTableInfo = new TableInfo<T>(tableClass);
          Class<? extends T> dataClass = (Class<? extends T>) tableClass;

          // walk the class hierarchy to collect annotated fields
          while (dataClass != null) {

            for (Field field : dataClass.getDeclaredFields()) {
              DatabaseField prop = field.getAnnotation(DatabaseField.class);
              if (prop != null) {
                if (!field.isAccessible()) {
                  field.setAccessible(true);
                }
                TableField tableField = new TableField(prop, field);
                newTableInfo.tableFields.add(tableField);

                // When several fields are indexed, the last one scanned wins, which means the one
                // furthest up the hierarchy.
                if (prop.index()) {
                  newTableInfo.indexField = tableField;
                }
              } else {
                // A field carrying both annotations is only recorded as a DatabaseField.
                ForeignCollectionField collectionField = field.getAnnotation(ForeignCollectionField.class);

                if (collectionField != null) {
                  if (!field.isAccessible()) {
                    field.setAccessible(true);
                  }
                  ForeignCollectionTableField foreignCollection = new ForeignCollectionTableField(dataBaseHelper, collectionField, field);
                  newTableInfo.foreignCollectionFields.add(foreignCollection);
                }
              }
            }
            dataClass = (Class<? extends T>) dataClass.getSuperclass();
          }
          tableInfo = newTableInfo;
        }
      }
    }
    return tableInfo;
  }

  public String getTableName() {
    return tableName;
  }

  /**
   * True for tables registered with a null root class; this includes every table made with the
   * three-argument constructor.
   */
  public boolean isRootClass() {
    return rootClass == null;
  }

  public static class TableField
  {
    public Field field;
    public final String  columnName;
    public final boolean foreign;

    /**
     * Makes the field accessible up front, so getFieldValue and setFieldValue can reach private
     * fields.
     */
    public TableField(DatabaseField fieldAnnotation, Field field) {
      this.field = field;
      if (!field.isAccessible()) {
        field.setAccessible(true);
      }

      this.columnName = fieldAnnotation.columnName();
      if (fieldAnnotation.index())
        ;
      this.foreign = fieldAnnotation.foreign();
    }

    public String columnName() {
      return columnName;
    }

    public Object getFieldValue(Object object) throws IllegalArgumentException, IllegalAccessException {
      return field.get(object);
    }

    public boolean isForeign() {
      return foreign;
    }

    public void setFieldValue(Object object, Object value) throws IllegalArgumentException, IllegalAccessException {
      field.set(object, value);
    }
  }

  public static class TableInfo<T>
  {
    public TableField                        indexField;
    public List<TableField>                  tableFields           = new ArrayList<TableField>();
    public List<ForeignCollectionTableField> foreignCollectionFields = new ArrayList<ForeignCollectionTableField>();
    public Class<T>                          tableClass;

    public TableInfo(Class<T> tableClass) {
      this.tableClass = tableClass;
    }

    public TableField getIndexField() {
      return indexField;
    }

    public Class<T> getTableClass() {
      return tableClass;
    }

    public List<TableField> getTableFields() {
      return tableFields;
    }
  }

  public static class ForeignCollectionTableField
  {
    public AbstractDataBaseHelper dataBaseHelper;
    public ForeignCollectionField annotation;
    public Field                  field;
    public String                 columnName;
    public Class                  collectionGenericType;
    public Table                  collectionTableFields;

    public ForeignCollectionTableField(AbstractDataBaseHelper dataBaseHelper, ForeignCollectionField annotation, Field field) {
      this.dataBaseHelper = dataBaseHelper;
      this.annotation = annotation;
      this.field = field;
    }

    public String columnName() {
      if (columnName == null) {
        columnName = annotation.columnName();
      }
      return columnName;
    }

    public Collection getCollection(Object object) throws IllegalAccessException {
      return (Collection) field.get(object);
    }

    /**
     * Expects the field to be declared with a parameterized type, for example a collection of
     * Child, which yields Child.class. A raw type fails the ParameterizedType cast.
     */
    public Class getCollectionGenericType() {
      if (collectionGenericType == null) {
        Type type = field.getGenericType();
        ParameterizedType pt = (ParameterizedType) type;
        collectionGenericType = (Class) pt.getActualTypeArguments()[0];
      }
      return collectionGenericType;
    }

    /**
     * Returns null when the element class was never registered with addTable. A null result is not
     * cached, so the lookup is retried on the next call.
     */
    public Table getCollectionTableFields() {
      if (collectionTableFields == null) {
        Class collectionTableClass = getCollectionGenericType();
        collectionTableFields = dataBaseHelper.getTable(collectionTableClass);
      }
      return collectionTableFields;
    }
  }
}
