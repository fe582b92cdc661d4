/*
 * Extras whose entries start as a copy of another instance's map, or of CreationExtras.Empty when
 * none is given.
 */
package app.viewmodel;

import ic.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        Intrinsics.e(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }
}
