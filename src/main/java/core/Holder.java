package core;

import java.io.Serializable;

/**
 * Utility class representing a single value of the specified [value].
 */
public final class Holder<T> implements Serializable {
    /**
     * Stored as given, null included; toString prints "null" for a null value.
     */
    public final T value;

    public Holder(T value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
