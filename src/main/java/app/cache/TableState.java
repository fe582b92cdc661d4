/*
 * Holds all ObjectStates of one table, keyed by ObjectKey, together with the table's name, class,
 * database version and fileDate. Every method that touches entries synchronizes on the instance,
 * and collectChanges takes the same lock. putEntry and setPreferencesEntry mark the class pending
 * in the owning CacheManager so savePending persists it, while serialize and load convert the
 * entries to and from a JSON array.
 */
package app.cache;

import android.text.TextUtils;

import com.drabedex.database.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TableState {
    public final String name;
    public final Class type;
    /**
     * fileDate is not part of serialize's output, so a freshly loaded state starts at 0.
     */
    public long fileDate;
    public final int dbVersion;
    public LinkedHashMap<ObjectState.ObjectKey, ObjectState> entries = new LinkedHashMap<>();
    /**
     * Set by CacheManager.getState and cast back to CacheManager, so any other Owner
     * implementation would throw ClassCastException on a put.
     */
    public Owner owner;

    public interface Owner {
    }

    public TableState(TableInfo tableInfo) {
        this.type = tableInfo.tableClass;
        this.name = tableInfo.tableName;
        this.dbVersion = tableInfo.database.getDatabaseVersion();
    }

    public synchronized boolean hasEntry(ObjectState.ObjectKey key) {
        return entries.containsKey(key);
    }

    /**
     * The preferences entry always uses the fixed key (0, 0, 0), the file name preferences.data
     * and a null class. An existing entry is updated in place.
     */
    public synchronized void setPreferencesEntry(long fileDate) {
        ObjectState.ObjectKey preferencesKey = new ObjectState.ObjectKey(0, 0, 0);
        ObjectState preferences = entries.get(preferencesKey);
        if (preferences == null) {
            preferences = new ObjectState(preferencesKey, "preferences.data", null, dbVersion);
            preferences.fileDate = fileDate;
            entries.put(preferencesKey, preferences);
        } else {
            preferences.key.id = 0;
            preferences.fileName = "preferences.data";
            preferences.fileDate = fileDate;
        }
        if (owner != null) {
            ((CacheManager) owner).pendingClasses.add(type);
        }
    }

    public synchronized void putEntry(ObjectState entry) {
        entries.put(entry.key, entry);
        if (owner != null) {
            ((CacheManager) owner).pendingClasses.add(type);
        }
    }

    public synchronized String serialize() throws JSONException {
        JSONArray ets = new JSONArray();
        ArrayList<ObjectState> states = new ArrayList<>(entries.values());
        // Collections.sort is stable, so entries with equal ids keep their map order.
        Collections.sort(states, new StateIdComparator());
        for (ObjectState entry : states) {
            ets.put(entry.toJson());
        }
        return ets.toString();
    }

    public synchronized void load(String json) throws JSONException {
        // A null or empty string keeps the current entries. Otherwise they are replaced entirely,
        // and a duplicate key later in the array overwrites the earlier one.
        if (!TextUtils.isEmpty(json)) {
            entries = new LinkedHashMap<>();
            JSONArray jEntries = new JSONArray(json);
            int count = jEntries.length();
            for (int i = 0; i < count; i++) {
                JSONObject jo = jEntries.getJSONObject(i);
                ObjectState entry = new ObjectState(type, jo);
                entries.put(entry.key, entry);
            }
        }
    }

    /**
     * Returns false for null and true for a key not yet held. Otherwise the incoming fileDate must
     * be strictly greater: with 100 stored, 100 gives false and 101 gives true.
     */
    public synchronized boolean isNewer(ObjectState state) {
        if (state == null) {
            return false;
        }
        ObjectState prevState = entries.get(state.key);
        if (prevState != null) {
            return state.fileDate > prevState.fileDate;
        }
        return true;
    }
}
