/*
 * Parcelable creator that passes the DatabaseField and ForeignCollectionField annotations to its
 * base for the given class, the same pair that DatabaseObject.writeToParcel writes.
 */
package com.drabedex.database;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.drabedex.utils.system.android.parcelable.SmartParcelableCreatorImpl;

@SuppressWarnings({"rawtypes"})
public final class ParcelableFields extends SmartParcelableCreatorImpl{
    public ParcelableFields(Class<? extends SmartParcelable> clazz)
    {
        super(clazz, DatabaseField.class, ForeignCollectionField.class);
    }
}
