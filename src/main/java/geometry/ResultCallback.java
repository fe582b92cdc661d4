/*
 * Single-method callback that receives a result of type T.
 */
package geometry;

public interface ResultCallback<T> {

    void onResult(T result);
}
