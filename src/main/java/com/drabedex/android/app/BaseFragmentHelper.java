/*
 * Shared base for helpers, holding the host activity, its support FragmentManager, a LifeCycle, a
 * DialogManager, the activity's IntentCaller and a Handler. getFragmentChanger comes from the
 * subclass, and saved-state handling is delegated to it.
 */
package com.drabedex.android.app;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.intent.IntentCaller;
import com.drabedex.utils.system.android.fragment.dialog.DialogManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

public abstract class BaseFragmentHelper implements Helper
{
    public BaseActivity activity;
    public FragmentManager fragmentManager;
    public LifeCycle lifeCycle;
    public DialogManager dialogManager;
    public IntentCaller intentCaller;
    public String id;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the helper.
     */
    public Handler handler = new Handler();

    public BaseFragmentHelper(Fragment fragment, LifeCycle lifeCycle, BaseActivity activity)
    {
        // A fragment helper takes the fragment's class name as its id and gets a DialogManager
        // derived from the activity's through newInstance, so the activity's helper must already
        // exist.
        id = fragment.getClass().getName();
        this.lifeCycle = lifeCycle;
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        dialogManager = activity.getDialogManager().newInstance(this, id);
        intentCaller = activity.getIntentManager();
    }

    public BaseFragmentHelper(BaseActivity activity, LifeCycle lifeCycle, Bundle savedInstanceState)
    {
        this.lifeCycle = lifeCycle;
        this.id = "root";
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        // The root helper creates its own DialogManagerImpl with id root rather than asking the
        // activity for one.
        dialogManager = new DialogManagerImpl(this, id);
        intentCaller = activity.getIntentManager();
    }

    public Handler getHandler()
    {
        return handler;
    }

    public boolean isResumed()
    {
        return lifeCycle.isResumed();
    }

    public FragmentManager getFragmentManager()
    {
        return fragmentManager;
    }

    public LifeCycle getLifeCycle()
    {
        return lifeCycle;
    }

    public DialogManager getDialogManager()
    {
        return dialogManager;
    }

    public BaseActivity getActivity()
    {
        return activity;
    }

    public IntentCaller getIntentCaller()
    {
        return intentCaller;
    }

    public void onSaveInstanceState(Bundle outState)
    {
        BaseFragmentChanger baseFragmentChanger = getFragmentChanger();
        if (baseFragmentChanger != null)
            baseFragmentChanger.onSaveInstanceState(outState);
    }
}
