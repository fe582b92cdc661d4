/*
 * Single-method contract reporting whether tryResume accepted the given value.
 */
package coroutines;

public interface Claimable<R> {

    boolean tryResume(Object value, Object suspended);
}
