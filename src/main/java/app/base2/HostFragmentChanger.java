/*
 * Binds a fragment changer to a ScreenComponent and an optional parent changer, passing saved
 * state unchanged to the base class.
 */
package app.base2;

import android.os.Bundle;

import com.drabedex.android.app.BaseFragmentChanger;

public final class HostFragmentChanger extends BaseFragmentChanger {
    public ScreenComponent host2;

    public HostFragmentChanger(
            ScreenComponent base2,
            HostFragmentChanger parent,
            Bundle savedState) {
        super(base2, parent, savedState);
    }
}
