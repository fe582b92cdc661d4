/*
 * Looks up a string by integer resource id through one method.
 */
package app.strings;

public interface StringSource {
    String getString(int resId);
}
