/*
 * Rebuilds SmartParcelable objects from a Parcel. Both standard Creator entry points open a fresh
 * ParcelSession and delegate to the overload that takes a session. That overload picks the class,
 * creates an instance through its no-argument constructor, and passes it to ParcelUtils.readFields
 * with the configured annotation classes.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;

import java.lang.annotation.Annotation;

public class SmartParcelableCreatorImpl implements SmartParcelableCreator<SmartParcelable>
{
    public Class<? extends Annotation>[] annotationClasses;
    /**
     * When null, each parcel must begin with the concrete class name; when set, no name is read.
     */
    public Class<? extends SmartParcelable> objectClass;

    public SmartParcelableCreatorImpl(Class<? extends Annotation>... annotationClasses) {
        this(null, annotationClasses);
    }

    public SmartParcelableCreatorImpl(Class<? extends SmartParcelable> objectClass,
                                      Class<? extends Annotation>... annotationClasses) {
        this.annotationClasses = annotationClasses;
        this.objectClass = objectClass;
    }

    public SmartParcelableCreatorImpl() {
        // Sets the annotation list to ParcelField alone.
        this(new Class[]{ParcelField.class});
    }

    public SmartParcelableCreatorImpl(Class<? extends SmartParcelable> objectClass) {
        this(objectClass, new Class[]{ParcelField.class});
    }

    @Override
    public SmartParcelable createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, new ParcelSession());
    }

    @Override
    public SmartParcelable createFromParcel(Parcel source, ParcelSession parcelSession) {
        String className = null;
        try {
            Class<SmartParcelable> cls;

            if (objectClass == null) {
                className  = source.readString();
                 // The name is resolved with the session's class loader, so a loader passed
                 // through createFromParcel(Parcel, ClassLoader) is used here.
                 cls = (Class<SmartParcelable>) parcelSession.getClassLoader().loadClass(className);
            } else {
                cls = (Class<SmartParcelable>) objectClass;
            }

            SmartParcelable smartParcelable = cls.newInstance();
            ParcelUtils.readFields(smartParcelable, source, parcelSession, annotationClasses);
            return smartParcelable;
        } catch (Exception e) {
            // Every failure, including a missing class or constructor, is wrapped here. className
            // stays null in the message when objectClass is fixed.
            throw new ParcelableException("Can't create " + className + " from parcel", e);
        }
    }

    @Override
    public SmartParcelable createFromParcel(Parcel source, ClassLoader loader) {
        return createFromParcel(source, new ParcelSession(loader));
    }

    @Override
    public SmartParcelable[] newArray(int size) {
        return new SmartParcelable[size];
    }
}
