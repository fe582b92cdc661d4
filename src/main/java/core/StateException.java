/*
 * Unchecked exception for invalid state; its three constructors pass message and cause to
 * RuntimeException.
 */
package core;

public final class StateException extends RuntimeException {
    public StateException() {
    }

    public StateException(String message) {
        super(message);
    }

    public StateException(String message, Throwable cause) {
        super(message, cause);
    }
}
