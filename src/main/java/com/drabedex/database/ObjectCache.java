/*
 * Holds database objects per concrete class, each group keyed by integer id.
 */
package com.drabedex.database;

import android.util.SparseArray;

import java.util.HashMap;

public class ObjectCache
{
  public HashMap<Class, SparseArray<DatabaseObject>> cache = new HashMap<Class, SparseArray<DatabaseObject>>();

  /**
   * Returns null when nothing was stored for the class or the id.
   */
  public DatabaseObject getObject(Class tableClass, Integer id) {
    SparseArray<DatabaseObject> objects = cache.get(tableClass);
    if (objects != null) {
      return objects.get(id);
    } else {
      return null;
    }
  }

  /**
   * Grouped by the object's runtime class, so a subclass instance goes into its own group. Putting
   * a second object with the same id replaces the first.
   */
  public void putObject(DatabaseObject object) {
    int id = object.getId();
    Class dataClass = object.getClass();
    SparseArray<DatabaseObject> objects = cache.get(dataClass);
    if (objects == null) {
      objects = new SparseArray<DatabaseObject>();
      cache.put(dataClass, objects);
    }
    objects.put(id, object);
  }
}
