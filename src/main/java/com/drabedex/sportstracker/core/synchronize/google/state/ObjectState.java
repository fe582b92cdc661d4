/*
 * Describes the synced file of one database object: a Key made of id, creation date and
 * modification date, the file name, the file time used to decide which side is newer, the database
 * version and a normal or deleted status. serialize and deserialize map these fields to one flat
 * JSON object; dbVersion and modificationDate are optional on read, so entries stored without them
 * still parse. TableState keeps instances in a map keyed by Key, so two states are the same entry
 * only when all three key fields match.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import com.drabedex.database.DatabaseObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectState {

    /**
     * Ключ записи. Необходим для облакчения сравнения таблиц ObjectState
     */
    public static class Key {
        /**
         * Both dates are printed as java.util.Date values built from the millisecond fields.
         */
        @Override
        public String toString() {
            return "Key{" +
                    "id=" + id +
                    ", objectDate=" + new Date(objectDate) +
                    ", modificationDate=" + new Date(modificationDate) +
                    '}';
        }

        public Key(){}

        /**
         * Copy constructor, used so that a copied ObjectState does not share its Key instance with
         * the original.
         */
        public Key(Key key) {
            this.id = key.id;
            this.objectDate = key.objectDate;
            this.modificationDate = key.modificationDate;
        }

        public Key(int id, long objectDate, long modificationDate) {
            this.id = id;
            this.objectDate = objectDate;
            this.modificationDate = modificationDate;
        }

        public Key(DatabaseObject dbObj) {
            id = dbObj.getId();
            objectDate = dbObj.getCreateDate();
            modificationDate = dbObj.getModificationDate();
        }

        public int id;
        public long objectDate;
        public long modificationDate;

        /**
         * Equality uses all three fields, so a key built with zero dates matches only entries
         * whose dates are also zero.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            Key key = (Key) o;

            if (id != key.id)
                return false;
            if (objectDate != key.objectDate)
                return false;
            return modificationDate == key.modificationDate;

        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination; each long is folded into an int by XOR-ing its
            // upper and lower halves.
            int result = id;
            result = 31 * result + (int) (objectDate ^ (objectDate >>> 32));
            result = 31 * result + (int) (modificationDate ^ (modificationDate >>> 32));
            return result;
        }
    }

    /**
     * Состояния файла на Google драйв
     */
    final static int NORMAL = 0;
    /**
     * Status values kept in the status field and written to JSON as plain integers.
     */
    final static int DELETED = 1;

    /**
     * The key is mutable; changing its fields after the state is stored in a map does not move the
     * entry to a new hash bucket.
     */
    public Key key;
    /**
     * Файл содержит имя файла для объекта, все файлы лежат в одной папке.
     * Имя файла имеет формат "{table-name}-{object-id}-{object-date}.data"
     */
    public String fileName;

    /**
     * Дата файла. Необходимо для разрешения конфликтов.
     * Всегда вставляем последнюю запись.
     */
    public long fileDate;
    public Class objectClass;
    public int dbVersion;

    /**
     * Состояние объекта на диске
     */
    public int status = NORMAL;

    /**
     * Builds a state with zero key dates and no objectClass; TableState.updateTableEntry(int,
     * String, long) creates states in this form and finds them again by id.
     */
    public ObjectState(int id, String fileName, long fileDate, int dbVersion) {
        this.key = new Key(id, 0, 0);
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.dbVersion = dbVersion;
    }

    /**
     * fileDate stays 0 and status stays NORMAL here; markAsRemoteSaved and markAsDeleted set
     * fileDate afterwards.
     */
    public ObjectState(int id, String fileName, long objectDate, long modificationDate, Class<? extends DatabaseObject> objectClass, int dbVersion) {
        this.key = new Key(id, objectDate, modificationDate);
        this.fileName = fileName;
        this.objectClass = objectClass;
        this.dbVersion = dbVersion;
    }

    public ObjectState(ObjectState os) {
        this.key = new Key(os.key);
        this.fileName = os.fileName;
        this.fileDate = os.fileDate;
        this.status = os.status;
        this.dbVersion = os.dbVersion;
    }

    /**
     * The key fields are written flat beside the file fields, giving seven properties per object.
     */
    public JSONObject serialize() throws JSONException {
        JSONObject os = new JSONObject();
        os.put("id", key.id);
        os.put("objectDate", key.objectDate);
        os.put("fileName", fileName);
        os.put("fileDate", fileDate);
        os.put("status", status);
        os.put("dbVersion", dbVersion);
        os.put("modificationDate", key.modificationDate);
        return os;
    }

    public void deserialize(JSONObject jsonObject) throws JSONException {
        fileName = jsonObject.getString("fileName");
        key.id = jsonObject.getInt("id");
        key.objectDate = jsonObject.getLong("objectDate");
        fileDate = jsonObject.getLong("fileDate");
        status = jsonObject.getInt("status");
        // Entries stored without these properties get dbVersion 2 and modificationDate 0.
        dbVersion = jsonObject.optInt("dbVersion", 2);
        key.modificationDate=jsonObject.optLong("modificationDate", 0);
    }

    /**
     * objectClass comes from the owning table because the JSON does not hold it; the empty Key is
     * filled in by deserialize.
     */
    public ObjectState(Class ownerClass, JSONObject os) throws JSONException {
        objectClass = ownerClass;
        key = new Key();
        deserialize(os);
    }

    /**
     * Matches on id and creation date only and ignores the modification date, so an edited object
     * still matches its stored state.
     */
    public boolean equalsWithObject(DatabaseObject databaseObject) {
        if (databaseObject == null)
            return false;
        if (key.objectDate != databaseObject.getCreateDate())
            return false;

        return key.id == databaseObject.getId();
    }

    @Override
    public String toString() {
        return "ObjectState{" +
                key +
                ", fileName='" + fileName + '\'' +
                ", fileDate=" + fileDate +
                ", objectClass=" + objectClass +
                ", dbVersion=" + dbVersion +
                ", status=" + status +
                '}';
    }

    public int getId() {
        return key.id;
    }

    public long getObjectDate() {
        return key.objectDate;
    }

    public boolean isDeleted() {
        return status == DELETED;
    }
}
