package com.drabedex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;

/**
 * One schema step, registered with AbstractDataBaseHelper.addDataBaseUpdate under its target
 * version. The helper runs every structure step before any data step.
 */
@SuppressWarnings("rawtypes")
public abstract class DataBaseUpdate<H extends AbstractDataBaseHelper> {
    public final Context context;

    public final H helper;

    /**
     * Converters are keyed by the object's exact runtime class.
     */
    public final HashMap<Class, ObjectConverter> updatesByClass = new HashMap<>();

    public final int version;

    public DataBaseUpdate(Context context, H helper, int version) {
        this.context = context;
        this.helper = helper;
        this.version = version;
    }

    public H getHelper() {
        return helper;
    }

    public int getDbVersion() {
        return version;
    }

    public abstract void onUpgradeData(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception;

    public abstract void onUpgradeStructure(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception;

    /**
     * Brings an object stored under an older version (a synced or restored row) to this version's
     * shape, through the converter registered for its class. Without one the object is kept.
     */
    @SuppressWarnings("unchecked")
    public <T extends DatabaseObject> T updateObject(T object) {
        ObjectConverter converter = updatesByClass.get(object.getClass());
        return converter != null ? (T) converter.convert(object) : object;
    }

    public static abstract interface ObjectConverter<T extends DatabaseObject> {
         DatabaseObject convert(T object);
    }
}
