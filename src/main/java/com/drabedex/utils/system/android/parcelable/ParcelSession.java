/*
 * Holds the state for one parcel read: a list of objects whose index serves as a reference id, and
 * the class loader used to resolve class names.
 */
package com.drabedex.utils.system.android.parcelable;

import java.util.ArrayList;

public class ParcelSession
{
    public ArrayList<Object> references;
    public ClassLoader       classLoader;

    public ParcelSession() {
        this.references  = new ArrayList<>();
        // Without an explicit loader, classes resolve through the loader that loaded this class.
        this.classLoader = ParcelSession.class.getClassLoader();
    }

    public ParcelSession(ClassLoader classLoader) {
        this.references  = new ArrayList<>();
        this.classLoader = classLoader;
    }

    public void addReference(Object object) {
        references.add(object);
    }

    public int getReferenceId(Object object) {
        // Compares by identity and returns -1 when the object is absent.
        for (int i = 0; i < references.size(); i++) {
            if (references.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    public Object getReference(int id) {
        // Ids are list indexes. An id outside 0..size-1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return references.get(id);
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
