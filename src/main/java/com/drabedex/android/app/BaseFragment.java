/*
 * Base fragment that mirrors its lifecycle into a LifeCycle, builds a helper from the subclass,
 * applies a per-fragment drawer lock on resume and defers work until it is resumed. Deferred
 * actions wait in onResumeAction and are posted to the host activity helper's Handler on the next
 * onResume, or posted at once if the fragment is already resumed. OnResumeAction equality by class
 * and name keeps only the newest pending action of each kind. Parameters and results go through a
 * ParameterizedFragmentHelper, created in onCreate or lazily on first access.
 */
package com.drabedex.android.app;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drabedex.android.activity.DrawerActivity;
import com.drabedex.logger.Logs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseFragment<Param, Result, Helper extends BaseFragmentHelper>
        extends Fragment
        implements ParameterizedFragment<Param, Result>, FragmentFinalizer
{
    public LifeCycle lifeCycle = new LifeCycle();
    public Helper mFragmentHelper;
    public ParameterizedFragmentHelper<Param, Result> parameterizedFragmentHelper;
    public HashSet<Runnable> onResumeAction = new HashSet<>();
    public boolean fragmentVisibleOnViewPager = false;

    /**
     * Null leaves the drawer alone on resume; true locks it and false unlocks it.
     */
    public Boolean lockDrawer;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        lifeCycle.onCreate();
        mFragmentHelper = createFragmentHelper(savedInstanceState);
        onHelperCreated(savedInstanceState, mFragmentHelper);
        super.onCreate(savedInstanceState);
        parameterizedFragmentHelper = new ParameterizedFragmentHelper<>(this);
    }

    public void setTitle(String title)
    {
        AppCompatActivity activity = getMainActivity();
        if (activity != null && activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setTitle(title);
    }

    public void setSubtitle(String title)
    {
        AppCompatActivity activity = getMainActivity();
        if (activity != null && activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setSubtitle(title);
    }

    public final ParameterizedFragmentHelper<Param, Result> getParameterizedFragmentHelper()
    {
        // Created lazily so getParams and returnResult work even before onCreate has run.
        if (parameterizedFragmentHelper == null)
            parameterizedFragmentHelper = new ParameterizedFragmentHelper<>(this);
        return parameterizedFragmentHelper;
    }

    public void onHelperCreated(Bundle savedInstanceState, Helper helper)
    {

    }

    public abstract Helper createFragmentHelper(Bundle savedInstanceState);

    /**
     * Fragment LifeCycle
     */

    @Override public void onResume()
    {
        super.onResume();
        lifeCycle.onResume();
        // Only a top-level fragment in a DrawerActivity changes the drawer, so nested child
        // fragments never apply their own setting.
        if (getActivity() instanceof DrawerActivity && lockDrawer != null && getParentFragment() == null)
        {
            if (lockDrawer)
                ((DrawerActivity) getActivity()).lockDrawer();
            else
                ((DrawerActivity) getActivity()).unlockDrawer();
        }

        if (!onResumeAction.isEmpty())
        {
            // Iterates over a copy because each action is removed from the set inside the loop.
            // Posting means the actions run after onResume returns, in HashSet order rather than
            // insertion order.
            List<Runnable> list = new ArrayList<>(onResumeAction);
            for (Runnable runnable : list)
            {
                getMainActivity().getHelper().getHandler().post(runnable);
                onResumeAction.remove(runnable);
            }
        }
    }

    @Override public void onPause()
    {
        super.onPause();
        lifeCycle.onPause();
    }

    public void onFragmentVisibleOnViewPager(boolean visible)
    {

    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a real change of visibility queues a callback, and that callback waits for resume.
        if (fragmentVisibleOnViewPager != isVisibleToUser)
        {
            fragmentVisibleOnViewPager = isVisibleToUser;
            final boolean isVisible = isVisibleToUser;
            // Each call creates an instance of this same anonymous class named
            // onFragmentVisibleAction, so while the fragment is paused a later change replaces the
            // earlier one. For example, true then false before resume leaves only the false
            // callback.
            executeOnResumeAction(new OnResumeAction("onFragmentVisibleAction")
            {
                @Override public void run()
                {
                    onFragmentVisibleOnViewPager(isVisible);
                }
            });
        }
    }

    @Override public boolean finalizeFragment()
    {
        return mFragmentHelper.getFragmentChanger().popFragment();
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        lifeCycle.onDestroy();
        onResumeAction.clear();
        if (parameterizedFragmentHelper != null)
            parameterizedFragmentHelper.onDestroy();
    }

    @Override public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mFragmentHelper != null)
            mFragmentHelper.onSaveInstanceState(outState);
    }

    public LifeCycle getLifeCycle()
    {
        return lifeCycle;
    }

    public BaseActivity getMainActivity()
    {
        // Returns null when the fragment is detached and throws ClassCastException if the host is
        // not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    /**
     * Helper
     */

    public Helper getHelper()
    {
        if (mFragmentHelper == null)
        {
            // Fallback when the helper is accessed before onCreate; it is created without saved
            // state.
            mFragmentHelper = createFragmentHelper(null);
            Logs.d("BaseFragment", "helper is null - create new instance.");
        }
        return mFragmentHelper;
    }

    public void executeOnResumeAction(Runnable runnable)
    {
        if (getLifeCycle().isResumed())
            getMainActivity().getHelper().getHandler().post(runnable);
        else
        {
            // Removes and then adds, because HashSet.add keeps an existing equal element. This
            // swaps in the new instance, so its captured values are the ones that run.
            onResumeAction.remove(runnable);
            onResumeAction.add(runnable);
        }
    }

    public static abstract class OnResumeAction implements Runnable
    {
        public String name;

        public OnResumeAction(String name)
        {
            this.name = name;
        }

        /**
         * Uses getClass rather than instanceof, so actions of different subclasses never match
         * even with the same name.
         */
        @Override public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            OnResumeAction that = (OnResumeAction) o;

            return name != null ? name.equals(that.name) : that.name == null;
        }

        @Override public int hashCode()
        {
            return name != null ? name.hashCode() : 0;
        }
    }

    public void setLockDrawer(boolean lockDrawer)
    {
        this.lockDrawer = lockDrawer;
    }

    public boolean hasValidContext()
    {
        // Activity.isDestroyed exists only from API 17, so older versions check just finishing and
        // removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving());

        return (getActivity() != null && !getActivity().isFinishing() && !isRemoving());
    }


    public Param getParams()
    {
        return getParameterizedFragmentHelper().getParams();
    }

    public void returnResult(Result result)
    {
        getParameterizedFragmentHelper().returnResult(result);
    }
}
