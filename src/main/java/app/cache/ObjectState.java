/*
 * Describes one cached object: an ObjectKey of id, creation date and modification date, plus the
 * stored file name, the file date, the class, the database version and a status. It can be copied,
 * built from fields, or read from and written to JSON. TableState uses the JSON forms for
 * persistence and the ObjectKey as its map key.
 */
package app.cache;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectState {

    public ObjectKey key;
    public String fileName;
    public long fileDate;
    public Class objectClass;
    public int dbVersion;
    public int status = 0;

    /**
     * The key is copied field by field, so changing the copy's key leaves the original alone.
     * objectClass is not copied and stays null.
     */
    public ObjectState(ObjectState info) {
        ObjectKey source = info.key;
        ObjectKey keyCopy = new ObjectKey();
        keyCopy.id = source.id;
        keyCopy.objectDate = source.objectDate;
        keyCopy.modificationDate = source.modificationDate;
        this.key = keyCopy;
        this.fileName = info.fileName;
        this.fileDate = info.fileDate;
        this.status = info.status;
        this.dbVersion = info.dbVersion;
    }

    public ObjectState(ObjectKey key, String fileName, Class objectClass, int dbVersion) {
        this.key = key;
        this.fileName = fileName;
        this.objectClass = objectClass;
        this.dbVersion = dbVersion;
    }

    /**
     * fileName, id, objectDate and fileDate are required, and a missing one throws JSONException.
     * Status defaults to 0, dbVersion to 2 and modificationDate to 0. The class comes from the
     * table, not the JSON.
     */
    public ObjectState(Class tableType, JSONObject jo) throws JSONException {
        objectClass = tableType;
        key = new ObjectKey();
        fileName = jo.getString("fileName");
        key.id = jo.getInt("id");
        key.objectDate = jo.getLong("objectDate");
        fileDate = jo.getLong("fileDate");
        status = jo.optInt("status", 0);
        dbVersion = jo.optInt("dbVersion", 2);
        key.modificationDate = jo.optLong("modificationDate", 0);
    }

    /**
     * Status 0 and modificationDate 0 are left out, and the JSON constructor restores them as
     * defaults. dbVersion is always written, so its default of 2 only fills in entries that lack
     * it. objectClass is never written.
     */
    public JSONObject toJson() throws JSONException{
        JSONObject jo = new JSONObject();
        jo.put("id", key.id);
        jo.put("objectDate", key.objectDate);
        jo.put("fileName", fileName);
        jo.put("fileDate", fileDate);
        if (status != 0) {
            jo.put("status", status);
        }
        jo.put("dbVersion", dbVersion);
        if (key.modificationDate != 0) {
            jo.put("modificationDate", key.modificationDate);
        }
        return jo;
    }

    @Override
    public String toString() {
        return "ObjectState{" +
                key + "" +
                ", fileName='" + fileName + '\'' +
                ", fileDate=" + fileDate +
                ", objectClass=" + objectClass +
                ", dbVersion=" + dbVersion +
                ", status=" + status +
                '}';
    }

    /**
     * Equality uses all three fields, so the same id with a different modification date is a
     * different map key. The fields are mutable, and changing a key already stored in a map would
     * break lookups of that entry.
     */
    public final static class ObjectKey {

        public int id;
        public long objectDate;
        public long modificationDate;

        public ObjectKey(int id, long objectDate, long modificationDate) {
            this.id = id;
            this.objectDate = objectDate;
            this.modificationDate = modificationDate;
        }

        public ObjectKey(){};

        @Override
        public boolean equals(Object o) {
            if (this == o){
                return true;
            }
            if (o == null || ObjectKey.class != o.getClass()){
                return false;
            }

            ObjectKey key = (ObjectKey) o;

            if (id != key.id){
                return false;
            }
            if (objectDate != key.objectDate){
                return false;
            }
            return modificationDate == key.modificationDate;
        }

        @Override
        public int hashCode() {
            int result = id;
            // Each long is folded by XOR-ing its high and low 32 bits before mixing, which keeps
            // hashCode consistent with equals.
            result = 31 * result + (int) (objectDate ^ (objectDate >>> 32));
            result = 31 * result + (int) (modificationDate ^ (modificationDate >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "Key{" +
                    "id=" + id +
                    ", objectDate=" + new Date(objectDate) +
                    ", modificationDate=" + (modificationDate > 0 ? new Date(modificationDate) : "no") +
                    '}';
        }
    }
}
