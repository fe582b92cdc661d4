package com.drabedex.database;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import parcel.BaseParcelableCreator;

@SuppressWarnings({"rawtypes"})
public final class ParcelableFields extends BaseParcelableCreator{
    public ParcelableFields(Class<? extends SmartParcelable> clazz)
    {
        super(clazz, DatabaseField.class, ForeignCollectionField.class);
    }
}
