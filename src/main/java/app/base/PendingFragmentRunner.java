/*
 * Runnable that shows a fragment deferred in a BaseFragmentChanger's retained state once the host
 * is resumed. It creates the fragment by reflection from the stored class and shows it through the
 * changer with the stored arguments and options. The pending entry is cleared only after the
 * fragment has been shown.
 */
package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.RetainedState;

public final class PendingFragmentRunner implements Runnable {
    public final BaseFragmentChanger changer;

    public PendingFragmentRunner(BaseFragmentChanger changer) {
        this.changer = changer;
    }

    @Override
    public final void run() {
        BaseFragmentChanger changer = this.changer;
        // When the host is not resumed, nothing happens and the pending fragment stays for a later
        // run.
        if (changer.host.isResumed()) {
            RetainedState retainedState = changer.retainedState;
            try {
                BaseFragmentChanger.PendingFragment pendingFragment = retainedState.pendingFragment;
                if (pendingFragment != null) {

                    Fragment fragment = null;
                    try {
                        // newInstance needs an accessible no-argument constructor. On failure the
                        // stack trace is printed and the pending entry is kept.
                        fragment = pendingFragment.fragmentClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (fragment != null) {
                        FragmentManager fragmentManager = changer.fragmentManager;
                        changer.showFragment(fragmentManager, fragment, retainedState.pendingFragment.arguments, retainedState.pendingFragment.options);
                        // The entry is cleared after showFragment, so if showFragment throws, the
                        // outer catch prints the error and the entry stays pending.
                        retainedState.pendingFragment = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
