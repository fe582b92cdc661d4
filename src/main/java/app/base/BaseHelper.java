/*
 * Shared state for a screen helper: handler, fragment manager, owning activity, dialog and intent
 * managers, lifecycle and name. Subclasses define how state is written to a Bundle.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import app.strings.StringSource;
import com.drabedex.android.app.LifecycleState;
import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

public abstract class BaseHelper implements StringSource {
    public Handler handler;
    public FragmentManager fragmentManager;
    public BaseActivity activity;
    public DialogManagerImpl dialogManager;
    public IntentManager intentManager;
    public LifecycleState lifecycle;
    public String name;

    /**
     * lifecycle must be set before this is called.
     */
    public final boolean isResumed() {
        return lifecycle.state.isResumed();
    }

    public abstract void saveState(Bundle bundle);
}
