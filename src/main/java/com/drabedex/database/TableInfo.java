/*
 * Builds and caches reflective metadata for an entity class. It walks the class and each
 * superclass, collecting @DatabaseField fields with their column names, flags and default values,
 * and @ForeignCollectionField fields whose element table is resolved lazily. The metadata is built
 * once under lock and then reused. The table's DAO is also fetched once from the database helper
 * and kept.
 */
package com.drabedex.database;

import android.content.SharedPreferences;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Метаданные таблицы (поля, аннотации) и кешированный DAO.
 * Второй конструктор используется для настроек (SharedPreferences).
 */
public final class TableInfo<T> {
    public final Class<T>            tableClass;
    public final String              tableName;
    /** Кешированный DAO таблицы. */
    public       TableDao<T, Integer>  dao;
    /**
     * Monitor for the one-time metadata build in getTableInfo.
     */
    public final Object             lock = new Object();
    public final DataBaseHelper      database;
    public Class                     entityClass;

    public TableInfo(DataBaseHelper dataBase, Class<T>clazz, String name, Class entClass){
        database    = dataBase;
        tableClass  = clazz;
        tableName   = name;
        entityClass = entClass;
    }
    public TableInfo(DataBaseHelper dataBase){
        database    = dataBase;
        // The preferences table is represented by the SharedPreferences class with a fixed name;
        // entityClass stays null for it.
        tableClass = (Class<T>) SharedPreferences.class;
        tableName  = "preferences";
    }

    /** Получает кешированный дао таблицы */
    public final TableDao<T, Integer> getDao(){
        if(dao == null){
            dao = database.getTableDao(tableClass);
        }
        return dao;
    }

    /** Кеш инфы таблице - поля, аннотации */
    public TableMetadata<T> cache;

    public static final class FieldInfo {
        public final Field   field;
        public final String  columnName;
        public final boolean indexed;
        public final boolean foreign;
        public Object value;

        /**
         * Reads the column name and the index and foreign flags from the annotation. When a
         * default instance def is given, the field's value on it becomes value, the entity's
         * default for that column. value stays null if def is null or reading fails.
         */
        public FieldInfo(DatabaseField ann, Field el, Object def){
            field = el;
            if(!el.isAccessible())el.setAccessible(true);
            columnName = ann.columnName();
            indexed    = ann.index();
            foreign    = ann.foreign();
            if(def != null){
                try{
                    value = el.get(def);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static final class ForeignCollectionInfo {
        public DataBaseHelper database;
        public ForeignCollectionField annotation;
        public Field field;

        public Class       elementClass;
        public TableInfo   table;
        public String      tableName;

        public final TableInfo getTable(){
            if(table == null){
                if(elementClass == null){
                    // For a field declared as a parameterized collection such as
                    // Collection<Child>, the first type argument, Child, is the element class. A
                    // field without type arguments fails this cast.
                    elementClass = (Class)((ParameterizedType)
                            field.getGenericType()).getActualTypeArguments()[0];
                }
                table = database.getTable(elementClass);
            }
            return table;
        }
    }

    public static final class TableMetadata<T> {
        public Class<T> clazz;
        public ArrayList    fields;             //поля с @DatabaseField
        public HashMap   fieldsByName;       //поля по имени колонки
        public ArrayList    foreignCollections; //поля с @ForeignCollectionField
        public FieldInfo   idField;          //поле с index = true
    }

    public final TableMetadata<T> getTableInfo(){
        if(cache == null){
            synchronized(lock){
                if(cache == null) {
                    Class clazz = tableClass;
                    TableMetadata<T> tableInfo = new TableMetadata<T>();
                    tableInfo.fields             = new ArrayList();
                    tableInfo.fieldsByName       = new HashMap();
                    tableInfo.foreignCollections = new ArrayList();
                    tableInfo.clazz              = tableClass;
                    // Walks from tableClass up through every superclass, ending after Object, so
                    // inherited fields are included and subclass fields come first in fields.
                    while (clazz != null) {
                        //создаем экземпляр для чтения значений полей по умолчанию
                        Object def = null;
                        try{
                            // A no-argument instance supplies the default field values. For an
                            // abstract class or one without such a constructor this fails, def
                            // stays null, and that class's fields get null defaults.
                            def = clazz.newInstance();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        for (Field el : clazz.getDeclaredFields()) {
                            DatabaseField an1 = el.getAnnotation(DatabaseField.class);
                            if(an1 != null) {
                                if(!el.isAccessible())el.setAccessible(true);
                                FieldInfo fi = new FieldInfo(an1, el, def);
                                tableInfo.fields.add(fi);
                                tableInfo.fieldsByName.put(fi.columnName, fi);
                                // When several indexed fields exist, the last one found wins.
                                // Superclasses are scanned after subclasses, so an indexed
                                // base-class field replaces one in the subclass.
                                if(fi.indexed){
                                    tableInfo.idField = fi;
                                }
                                // A field carrying @DatabaseField is never also registered as a
                                // foreign collection.
                                continue;
                            }
                            ForeignCollectionField an3 = el.getAnnotation(ForeignCollectionField.class);
                            if(an3 != null){
                                if(!el.isAccessible())el.setAccessible(true);
                                ForeignCollectionInfo ci = new ForeignCollectionInfo();
                                ci.database   = database;
                                ci.annotation = an3;
                                ci.field      = el;
                                tableInfo.foreignCollections.add(ci);
                            }
                        }
                        clazz = clazz.getSuperclass();
                    }
                    cache = tableInfo;
                }
            }
        }
        return cache;
    }

}
