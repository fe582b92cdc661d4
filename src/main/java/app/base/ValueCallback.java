/*
 * Callback that receives one value through accept, whose parameter is typed Object.
 */
package app.base;

public interface ValueCallback<T> {

    void accept(Object o);

}
