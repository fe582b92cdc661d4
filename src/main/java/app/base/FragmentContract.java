/*
 * Empty marker interface that types a fragment by its parameter and result, and bounds the class
 * held by FragmentKey.
 */
package app.base;

public interface FragmentContract<Param, Result> {

}
