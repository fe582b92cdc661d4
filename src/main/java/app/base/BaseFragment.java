/*
 * Base fragment that tracks its own lifecycle in a LifecycleState, gets its helper from
 * createHelper, and reads parameters and sends results through a FragmentArgs. While the fragment
 * is resumed, postWhenResumed posts runnables on the activity helper's handler. Otherwise it keeps
 * them in pendingActions, and they are posted on the next onResume. On resume, a top-level
 * fragment also reports visibilityHint to an activity that is a Listener. onDestroy clears the
 * observers and the pending actions, and detaches the args from the fragment.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base2.ScreenComponent;
import callbacks.Listener;
import com.drabedex.android.app.LifecycleState;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseFragment<Param, Result, Helper extends BaseHelper>
    extends Fragment
    implements FragmentContract<Param, Result>, ReadyCheck {

    public Helper helper;
    public FragmentArgs<Param, Result> args;

    public final LifecycleState lifecycle = new LifecycleState();
    public final HashSet<Runnable> pendingActions = new HashSet<>();

    public abstract ScreenComponent createHelper(Bundle savedInstanceState);

    @Override
    public boolean isReady() {
        return ((ScreenComponent) helper).fragmentChanger.popBackStack();
    }

    /**
     * The host must be a BaseActivity whose helper has a handler. HashSet.add keeps an existing
     * equal element, so removing first lets the new runnable replace an equal queued one, such as
     * another VisibleAction.
     */
    public void postWhenResumed(Runnable runnable) {
        if (lifecycle.state.isResumed())
            ((BaseActivity)getActivity()).helper.handler.post(runnable);
        else {
            pendingActions.remove(runnable);
            pendingActions.add(runnable);
        }
    }

    /**
     * A helper created here gets a null bundle, so it starts without saved state; onCreate
     * replaces it unconditionally.
     */
    public final Helper getHelper() {
        if (helper == null) helper = (Helper) createHelper(null);
        return helper;
    }

    public final Param getParams() {
        // Same lazy creation as the helper; onCreate later replaces args with a new FragmentArgs.
        if (args == null) args = new FragmentArgs<>(this);
        return args.getParams();
    }

    /**
     * True only while the fragment is attached to an activity that is neither finishing nor
     * destroyed, and the fragment itself is not being removed.
     */
    public final boolean isActive() {
        return getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed()
                && !isRemoving();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lifecycle.state = LifecycleState.State.CREATED;
        lifecycle.notifyObservers();
        helper = (Helper) createHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        // args are built after super.onCreate.
        args = new FragmentArgs<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.state = LifecycleState.State.DESTROYED;
        lifecycle.notifyObservers();
        synchronized (lifecycle.observers) {
            lifecycle.observers.clear();
        }
        pendingActions.clear();

        // With fragment cleared, a later sendResult returns without delivering, and getParams no
        // longer rereads the arguments.
        if (args != null) {
            args.fragment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycle.state = LifecycleState.State.PAUSED;
        lifecycle.notifyObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.state = LifecycleState.State.RESUMED;
        lifecycle.notifyObservers();
        // Only a fragment without a parent fragment notifies the activity, and only after
        // setVisibilityHint has been called. true calls onDismissed and false calls onChanged.
        if (getActivity() instanceof Listener
                && visibilityHint != null
                && getParentFragment() == null){
            if (visibilityHint) {
                ((Listener) getActivity()).onDismissed();
            } else {
                ((Listener) getActivity()).onChanged();
            }
        }

        if (!pendingActions.isEmpty()) {
            // A copy is iterated because entries are removed from pendingActions inside the loop.
            // Each runnable is posted to the handler, not run inline.
            ArrayList<Runnable> local = new ArrayList<>(pendingActions);
            for (Runnable r : local) {
                ((BaseActivity)getActivity()).helper.handler.post(r);
                pendingActions.remove(r);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (helper != null) {
            helper.saveState(outState);
        }
    }

    public final void setResult(Result result) {
        if (args == null) args = new FragmentArgs<>(this);
        args.sendResult(result);
    }

    /**
     * Null until setVisibilityHint is called, which lets onResume skip the Listener callback.
     */
    public Boolean visibilityHint;
    public boolean userVisible = false;

    public final void setVisibilityHint(boolean hint) {
        this.visibilityHint = hint;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts only on a change. userVisible starts false, so a first call with false posts
        // nothing.
        if (userVisible != isVisibleToUser) {
            userVisible = isVisibleToUser;
            postWhenResumed(
            new VisibleAction() {
                @Override
                public final void run() {
                }
            });
        }
    }

    /**
     * Equality uses the runtime class and key, and key is the same constant in every instance. Two
     * instances of one subclass are therefore equal and hash alike, so pendingActions holds at
     * most one per subclass.
     */
    public abstract static class VisibleAction implements Runnable {

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            VisibleAction that = (VisibleAction) o;

            return key != null ? key.equals(that.key) : that.key == null;
        }

        @Override
        public final int hashCode() {
            return key != null ? key.hashCode() : 0;
        }

        public final String key = "onFragmentVisibleAction";
    }

}
