/*
 * Declares the ORMLite "photo" table and its parcel creator, adding no columns of its own to those
 * DatabaseObject provides.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PhotoDb.TABLE_NAME)
public class PhotoDb extends DatabaseObject
{
    public static final ParcelableFields CREATOR = new ParcelableFields(PhotoDb.class);

    public static final String TABLE_NAME = "photo";
}
