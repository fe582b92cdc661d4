/*
 * Computes a value once, on the first getValue call, and caches it in a volatile field;
 * double-checked locking on the instance itself keeps this to one computation. Serialization
 * writes a Holder of the computed value instead of this object.
 */
package core;

import functions.Initializer;
import runtime.Intrinsics;

import java.io.Serializable;

public final class Lazy<T> implements Serializable {
    public Initializer<? extends T> initializer;
    public volatile Object value;
    public final Object lock = this;

    public Lazy(Initializer initializer) {
        this.initializer = initializer;
        value = Uninitialized.INSTANCE;
    }

    private final Object writeReplace() {
        return new Holder<>(getValue());
    }

    /**
     * The unlocked read serves the fast path, and the second read under the lock keeps two threads
     * from both invoking the initializer. If invoke throws, value stays uninitialized and the
     * initializer is kept, so a later call tries again.
     */
    public final T getValue() {
        Object obj = this.value;
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        if (obj != uninitialized) {
            return (T) obj;
        }
        synchronized (this.lock) {
            obj = this.value;
            if (obj == uninitialized) {
                Initializer<? extends T> init = this.initializer;
                Intrinsics.checkNotNull(init);
                obj = init.invoke();
                this.value = obj;
                this.initializer = null;
            }
        }
        return (T) obj;
    }

    @Override
    public final String toString() {
        // Checks the field directly so that printing never triggers initialization.
        return value != Uninitialized.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

}
