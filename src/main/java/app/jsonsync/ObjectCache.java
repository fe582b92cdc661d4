/*
 * Tracks the database objects met during one serialization or deserialization run, per class and
 * by id, along with callbacks waiting for objects not yet met. put records an object and at once
 * runs and removes a callback pending on its id.
 */
package app.jsonsync;

import com.drabedex.database.DatabaseObject;

import java.util.HashMap;

public final class ObjectCache {

    public static interface ResolveCallback {
        void onResolved(DatabaseObject databaseObject) throws Exception;
    }

    public final class ClassCache {
        // Objects already seen, by id
        public final HashMap objectsById = new HashMap();
        // Callbacks waiting for an object that has not been seen yet, by id
        public final HashMap pendingCallbacks = new HashMap();
    }

    public final HashMap<Class, ClassCache> classCaches = new HashMap<Class, ClassCache>();

    /**
     * The id is boxed as an Integer, so a pending callback fires only if it was stored under an
     * equal Integer key. A later object with the same class and id replaces the earlier one in
     * objectsById.
     */
    public final void put(DatabaseObject obj) throws Exception {
        int objId = obj.getId();
        Class objClazz = obj.getClass();

        HashMap<Class, ClassCache> classCaches = this.classCaches;
        ClassCache cache = classCaches.get(objClazz);
        if (cache == null) {
            cache = new ClassCache();
            classCaches.put(objClazz, cache);
        }

        Integer id = objId;
        cache.objectsById.put(id, obj);

        HashMap<Object, ResolveCallback> callbacks = cache.pendingCallbacks;
        if (!callbacks.isEmpty()) {
            ResolveCallback callback = callbacks.get(id);
            if (callback != null) {
                // Removal comes after the call, so a callback that throws stays in
                // pendingCallbacks.
                callback.onResolved(obj);
                callbacks.remove(id);
            }
        }
    }
}
