package com.drabedex.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public abstract class DataBaseUpdate<H extends DataBaseHelper> {
    public final H helper;

    /**
     * Converters are keyed by the object's exact runtime class.
     */
    public final HashMap<Class, ObjectConverter> updatesByClass = new HashMap<>();

    public final int version;

    public DataBaseUpdate(DataBaseHelper helper, int version) {
        this.helper = (H) helper;
        this.version = version;
    }

    public abstract void applyData() throws Exception;

    public abstract void applySchema(SQLiteDatabase database, ConnectionSource connectionSource) throws Exception;

    public static abstract interface ObjectConverter<T extends DatabaseObject> {
         DatabaseObject convert();
    }
}
