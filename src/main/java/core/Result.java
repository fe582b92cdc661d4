/*
 * Represents an outcome as a plain Object: a failed outcome is wrapped in Failure, and any other
 * object is a success value.
 */
package core;

import runtime.Intrinsics;

import java.io.Serializable;

public final class Result<T> implements Serializable {
    /**
     * Returns the wrapped exception for a Failure and null for every other value, including null
     * itself.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        Failure failure = obj instanceof Failure ? (Failure) obj : null;
        if (failure != null) {
            return failure.exception;
        }
        return null;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        /**
         * Two failures are equal when their exceptions are equal by Intrinsics.areEqual, and the
         * hash follows the exception's own hash.
         */
        @Override
        public final boolean equals(Object obj) {
            if ((obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            return "Failure(" + this.exception + ')';
        }
    }
}
