/*
 * Base entity for OrmLite tables, holding a generated integer id and creation and modification
 * timestamps in milliseconds. Equality and hashing use the id and creation date. Parceling writes
 * only the ORM-annotated fields through ParcelUtils, the same annotation pair that
 * ParcelableFields passes.
 */
package com.drabedex.database;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.ParcelUtils;
import com.drabedex.utils.system.android.parcelable.SmartParcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.drabedex.utils.system.android.parcelable.ParcelSession;

import java.io.Serializable;

@SuppressLint("ParcelCreator")
public class DatabaseObject implements SmartParcelable, Serializable {
    /**
     * allowGeneratedIdInsert lets a row be created with an id already set, while an id of 0 lets
     * OrmLite generate one.
     */
    @DatabaseField(columnName = "id", index = true, generatedId = true, allowGeneratedIdInsert = true)
    protected int id;

    @DatabaseField(columnName = "creationDate")
    protected long creationDate;

    @DatabaseField(columnName = "modificationDate")
    protected long modificationDate;

    public DatabaseObject() {
    }

    /**
     * Copies only the three base fields; subclass fields are left to the subclass constructor.
     */
    public DatabaseObject(DatabaseObject from) {
        this();

        this.id = from.id;
        this.creationDate = from.creationDate;
        this.modificationDate = from.modificationDate;
    }

    public int describeContents() {
        return 0;
    }

    public long getCreateDate() {
        return this.creationDate;
    }

    public int getId() {
        return this.id;
    }

    public long getModificationDate() {
        return this.modificationDate;
    }

    /**
     * The modification date is ignored, so an edited copy of a row still equals the original;
     * objects of different subclasses never match.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            DatabaseObject obj = (DatabaseObject) o;

            return (this.id == obj.id)
                    && (this.creationDate == obj.creationDate);
        }
        return false;
    }

    public int hashCode() {
        int result = this.id;
        // Folds the 64-bit creation date into 32 bits by XORing its halves, and combines it with
        // the id so the hash agrees with equals.
        result = 31 * result + (int) (this.creationDate ^ this.creationDate >>> 32);
        return result;
    }

    public void setCreationDate(long creationD) {
        this.creationDate = creationD;
    }

    public void setId(int objectId) {
        this.id = objectId;
    }

    public void setModificationDate(long modificationD) {
        this.modificationDate = modificationD;
    }

    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(dest, flags, new ParcelSession());
    }

    /**
     * Only fields annotated DatabaseField or ForeignCollectionField are written. The plain
     * overload starts a fresh ParcelSession.
     */
    public void writeToParcel(Parcel dest, int flags, ParcelSession context) {
        ParcelUtils.writeFields(this,
                dest,
                context,
                DatabaseField.class, ForeignCollectionField.class);
    }

    public void setCreationDateOnNow(){
        this.creationDate = System.currentTimeMillis();
    }

    public void setModificationDateOnNow(){
        this.modificationDate = System.currentTimeMillis();
    }

    /**
     * Compares only class and creation date, ignoring the id, so a row recreated under a new id
     * still matches.
     */
    public boolean equalsContent(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        DatabaseObject that = (DatabaseObject) object;

        return this.creationDate == that.creationDate;
    }

}
