/*
 * Base activity that owns a LifeCycle tracker, an IntentManager for activity results and a
 * fragment helper built by the subclass. onCreate sets these up before the framework's own
 * onCreate. Lifecycle callbacks are mirrored into the LifeCycle. Fragment results pop the top
 * fragment before being handed to the helper's fragment changer.
 */
package com.drabedex.android.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerProvider;
import com.drabedex.utils.system.android.fragment.dialog.Tag;

public abstract class BaseActivity<Helper extends BaseFragmentHelper>
        extends AppCompatActivity
        implements DialogManagerProvider, FragmentListener
{
    public LifeCycle   lifeCycle = new LifeCycle();
    public Helper      helper;
    public IntentManager intentCaller = new IntentManager();

    @Override
    public void onFragmentResult(Tag tag, Object data)
    {
        // The fragment is popped before the result is forwarded, so the changer sees the stack
        // without it.
        getHelper().getFragmentChanger().popFragment();
        getHelper().getFragmentChanger().onFragmentResult(tag, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (intentCaller != null)
            intentCaller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        lifeCycle.onCreate();
        intentCaller.onCreate(this, getLifeCycle());
        // The helper must exist before super.onCreate, because fragments restored there may build
        // a BaseFragmentHelper through its fragment constructor. That constructor calls
        // getDialogManager, which reads helper.
        helper = createFragmentHelper(savedInstanceState);
        onHelperCreated(savedInstanceState, helper);
        super.onCreate(savedInstanceState);
    }

    public void onHelperCreated(Bundle savedInstanceState, Helper helper)
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (helper != null)
            helper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The LifeCycle is updated after the framework callback, so listeners see PAUSED only once
        // the activity has paused.
        lifeCycle.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        lifeCycle.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        lifeCycle.onDestroy();
    }

    public LifeCycle getLifeCycle()
    {
        return lifeCycle;
    }

    public abstract Helper createFragmentHelper(Bundle savedInstanceState);


    public Helper getHelper()
    {
        return helper;
    }


    @Override
    public DialogManager getDialogManager()
    {
        // Throws NullPointerException if called before onCreate has set helper.
        return helper.getDialogManager();
    }

    public IntentManager getIntentManager()
    {
        return intentCaller;
    }
}
