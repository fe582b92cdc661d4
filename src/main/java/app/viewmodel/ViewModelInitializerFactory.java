/*
 * Creates view models by finding the InitializerEntry whose class matches and invoking its
 * initializer with the passed extras; creation without extras always throws.
 */
package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.h0_2;

import ic.Intrinsics;

public final class ViewModelInitializerFactory implements h0_2.b_2 {

    public final InitializerEntry<?>[] initializers;

    public ViewModelInitializerFactory(InitializerEntry<?>... initializers) {
        Intrinsics.e(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final f0_2 a(Class cls) {
        throw new UnsupportedOperationException(
                "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        );
    }

    @Override
    public final f0_2 b(Class modelClass, MutableCreationExtras mutableCreationExtras) {
        f0_2 viewModel = null;

        // The loop does not stop at a match, so with duplicate entries the last one decides. If
        // that entry returns something that is not an f0_2, the result is reset to null even after
        // an earlier match.
        for (InitializerEntry<?> entry : initializers) {
            if (Intrinsics.a(entry.viewModelClass, modelClass)) {
                Object invoke = entry.initializer.invoke(mutableCreationExtras);
                if (invoke instanceof f0_2) {
                    viewModel = (f0_2) invoke;
                } else {
                    viewModel = null;
                }
            }
        }

        // Reached with null when no entry matched.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }

        return viewModel;
    }
}
