/*
 * Holds database objects per runtime class and id, with deferred lookup: getObject answers at once
 * when the id is present, and otherwise registers a callback that putObject fires when that id
 * arrives. Each key holds at most one pending callback, so a later registration replaces an
 * earlier one. The maps are plain HashMaps with no locking.
 */
package com.drabedex.body.core.data.service.drive;

import com.drabedex.database.DatabaseObject;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {

    public class ClassInfo {
        public Map<Object, DatabaseObject> map;
        public Map<Object, Callback>       callbackMap;

        private ClassInfo() {
            map = new HashMap<Object, DatabaseObject>();
            callbackMap = new HashMap<Object, Callback>();
        }

        public boolean containsKey(Object key) {
            return map.containsKey(key);
        }

        public DatabaseObject get(Object key) {
            return map.get(key);
        }

        /**
         * The callback is removed only after onResult returns, so a callback that throws stays
         * registered and fires again on the next put of that key.
         */
        public void put(Object key, DatabaseObject object) throws Exception {
            map.put(key, object);
            if (!callbackMap.isEmpty()) {
                Callback callback = callbackMap.get(key);
                if (callback != null) {
                    callback.onResult(object);
                    callbackMap.remove(key);
                }
            }
        }

        public void registerCallback(Object key, Callback callback) {
            callbackMap.put(key, callback);
        }
    }

    /**
     * Keyed by object.getClass(), so lookups must use the exact runtime class, not a superclass.
     */
    public HashMap<Class, ClassInfo> cache = new HashMap<Class, ClassInfo>();

    public boolean contains(Class clazz, Object key) {
        ClassInfo classInfo = cache.get(clazz);
        return classInfo != null && classInfo.containsKey(key);
    }

    public void putObject(DatabaseObject object) throws Exception {
        Object id = object.getId();
        Class clazz = object.getClass();
        ClassInfo classInfo = cache.get(clazz);
        if (classInfo == null) {
            classInfo = new ClassInfo();
            cache.put(clazz, classInfo);
        }
        classInfo.put(id, object);
    }

    /**
     * A key present but mapped to null is treated as missing and gets a callback registered; a
     * class seen for the first time gets its ClassInfo created here.
     */
    public void getObject(Class clazz, Object key, Callback callback) throws Exception {
        ClassInfo classInfo = cache.get(clazz);
        if (classInfo != null) {
            DatabaseObject object = classInfo.get(key);
            if (object != null) {
                callback.onResult(object);
            }
            else {
                classInfo.registerCallback(key, callback);
            }
        }
        else {
            classInfo = new ClassInfo();
            cache.put(clazz, classInfo);
            classInfo.registerCallback(key, callback);
        }
    }

    public interface Callback {
        void onResult(DatabaseObject object) throws Exception;
    }
}
