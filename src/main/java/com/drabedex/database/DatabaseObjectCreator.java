/*
 * Sets up a SmartParcelableCreatorImpl for a given class, always passing ORMLite's DatabaseField
 * and ForeignCollectionField annotation types as its annotation list.
 */
package com.drabedex.database;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;
import com.drabedex.utils.system.android.parcelable.SmartParcelableCreatorImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

public class DatabaseObjectCreator extends SmartParcelableCreatorImpl {
  public DatabaseObjectCreator(Class<? extends SmartParcelable> baseClazz) {
    super(baseClazz, new Class[]{DatabaseField.class, ForeignCollectionField.class});
  }

}
