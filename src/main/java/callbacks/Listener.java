/*
 * Two argument-free notifications, one for a change and one for a dismissal.
 */
package callbacks;

public interface Listener
{
    void onChanged();
    void onDismissed();
}
