/*
 * Holds the synced-file entries of one table in insertion order, keyed by ObjectState.Key,
 * together with a last-check time that RemoteUnsyncObjects copies from the remote view to the
 * local one. Each method that edits entries calls notifyChange, which lets an attached
 * DatabaseState record the table for saving; setDate does not notify. serialize writes the entries
 * as a JSON array sorted by id, and deserialize replaces the map from such an array; lastCheck is
 * not part of that text.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import android.text.TextUtils;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableState {
    public Class tableClass;
    /**
     * Time of the last check, compared in getRemoteUnsyncObjects; it is held in memory only.
     */
    public long lastCheck;
    /**
     * Содержит список всех файлов, лежащих на Google Drive для соответствующей таблицы
     */
    public LinkedHashMap<ObjectState.Key, ObjectState> entries = new LinkedHashMap();
    public final String tableName;

    public interface OnChangeListener {
        void onChange(TableState tableState);
    }

    public OnChangeListener onChangeListener;

    /**
     * Version given to entries created by updateTableEntry(int, String, long).
     */
    public final int databaseVersion;

    public TableState(Table table) {
        tableClass = table.getTableClass();
        tableName = table.getTableName();
        databaseVersion = table.getDataBaseHelper().getDatabaseVersion();
    }

    public Class getTableClass() {
        return tableClass;
    }

    public String serialize() throws JSONException {
        JSONArray root = new JSONArray();
        // Sorting by id makes the output independent of insertion order; equal ids keep insertion
        // order because Collections.sort is stable.
        ArrayList<ObjectState> list = new ArrayList(entries.values());
        Collections.sort(list, new Comparator<ObjectState>() {
            @Override
            public int compare(ObjectState lhs, ObjectState rhs) {
                return (lhs.key.id < rhs.key.id) ? -1 : ((lhs.key.id == rhs.key.id) ? 0 : 1);
            }
        });
        for (ObjectState os : list) {
            root.put(os.serialize());
        }
        return root.toString();
    }

    public void deserialize(String str) throws JSONException {
        // Null or empty text leaves the current entries as they are; otherwise the map is
        // replaced, and a later array element with an equal key overwrites an earlier one.
        if (!TextUtils.isEmpty(str)) {
            entries = new LinkedHashMap();
            JSONArray root = new JSONArray(str);
            int totalArraySize = root.length();
            for (int i = 0; i < totalArraySize; ++i) {
                JSONObject jsonObject = root.getJSONObject(i);
                ObjectState state = new ObjectState(tableClass, jsonObject);
                entries.put(state.key, state);
            }
        }
    }

    public void setDate(long date) {
        this.lastCheck = date;
    }

    public long getDate() {
        return lastCheck;
    }

    /**
     * Обновляет детали объекта.
     * <br>Не сохраняется на диск
     *
     * @param id        - id записи
     * @param fileName  - имя файла записи
     * @param timestamp - дата запись
     */
    public void updateTableEntry(int id, String fileName, long timestamp) {
        // The lookup key has zero dates, so it finds only entries stored with zero dates, such as
        // those this method adds.
        ObjectState state = entries.get(new ObjectState.Key(id, 0, 0));
        if (state != null) {
            state.key.id = id;
            state.fileName = fileName;
            state.fileDate = timestamp;
        } else {
            state = new ObjectState(id, fileName, timestamp, databaseVersion);
            entries.put(state.key, state);
        }
        notifyChange();
    }

    /**
     * Обновляет детали объекта.
     * <br>Не сохраняется на диск
     */
    public void updateTableEntry(ObjectState os) {
        entries.put(os.key, os);
        notifyChange();
    }

    public final void notifyChange() {
        if (onChangeListener != null)
            onChangeListener.onChange(this);
    }

    /**
     * Проверяет  имеет ли объект актульную версию.
     * Если данной записи нет, то возвращает true
     *
     * @param id       - id записи
     * @param fileDate - время записи с удаленного хранилища
     * @return - true если локальная запись потеряла свою актульность
     */
    public boolean isNewestTable(int id, long fileDate) {
        // Only entries stored with zero key dates are found, and a missing entry counts as out of
        // date; with a stored fileDate of 100, a remote 150 gives true and a remote 100 gives
        // false.
        ObjectState state = entries.get(new ObjectState.Key(id, 0, 0));
        return state == null || fileDate > state.fileDate;
    }

    /**
     * @return - уникальное имя файла для обхекта
     */
    public String getObjectFileName(DatabaseObject dbObj) {
        // Table "workout", id 7 and create date 1000 give "workout-7-1000.data".
        return tableName + "-" + dbObj.getId() + "-" + dbObj.getCreateDate() + ".data";
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Returns a new sorted list, so callers can iterate it while the map changes.
     */
    public List<ObjectState> getAllEntry() {
        ArrayList<ObjectState> list = new ArrayList(entries.values());
        Collections.sort(list, new Comparator<ObjectState>() {
            @Override
            public int compare(ObjectState lhs, ObjectState rhs) {
                return (lhs.key.id < rhs.key.id) ? -1 : ((lhs.key.id == rhs.key.id) ? 0 : 1);
            }
        });
        return list;
    }

    /**
     * Null is never newer; a key missing locally means the remote entry is new; otherwise only a
     * strictly later fileDate counts, so equal dates count as synced.
     */
    public boolean isNewestTable(ObjectState os) {
        if (os == null)
            return false;

        ObjectState cos = entries.get(os.key);
        if (cos != null) {
            return os.fileDate > cos.fileDate;
        } else
            return true;
    }

    /**
     * Matches all three key fields of the object, so a changed modification date leaves an
     * existing entry unfound.
     */
    public boolean contains(DatabaseObject dbObj) {
        ObjectState.Key key = new ObjectState.Key(dbObj);
        return entries.containsKey(key);
    }

    /**
     * Notifies even when the key was not present.
     */
    public void remove(ObjectState os) {
        entries.remove(os.key);
        notifyChange();
    }
}
