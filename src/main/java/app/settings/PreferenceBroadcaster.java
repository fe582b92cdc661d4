/*
 * Registers itself on a named private SharedPreferences file (mode 0) and relays each change
 * callback to every listener in its set, in the set's iteration order. Listeners are added to the
 * public set directly, and a listener added twice is called only once.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;

public final class PreferenceBroadcaster implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final HashSet<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new HashSet<>();
    public final SharedPreferences preferences;

    public PreferenceBroadcaster(Context context, String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(str, 0);
        this.preferences = sharedPreferences;
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Iterator<SharedPreferences.OnSharedPreferenceChangeListener> it2 = this.listeners.iterator();
        while (it2.hasNext()) {
            it2.next().onSharedPreferenceChanged(sharedPreferences, str);
        }
    }
}
