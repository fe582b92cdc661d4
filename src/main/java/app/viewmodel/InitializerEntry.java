/*
 * Pairs a view model class with the initializer that ViewModelInitializerFactory calls for it.
 */
package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.z_2$d;

import hc.Function1;

public final class InitializerEntry<T extends f0_2> {

    public final Class<T> viewModelClass;
    public final Function1<CreationExtras, T> initializer;

    public InitializerEntry(Class viewModelClass) {
        // The initializer is always the shared z_2$d.b, whatever class is given.
        z_2$d defaultInitializer = z_2$d.b;
        this.viewModelClass = viewModelClass;
        this.initializer = (Function1<CreationExtras, T>) (Function1) defaultInitializer;
    }
}
