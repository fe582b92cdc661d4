/*
 * Callback pair that receives either an untyped result or an untyped error.
 */
package callbacks;

public interface Handler2
{
    void onResult(Object result);
    void onFailure(Object error);
}
