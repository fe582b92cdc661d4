/*
 * Base activity that mirrors its own lifecycle into a LifecycleState, shares that state with an
 * IntentManager, and gets its helper from the subclass through createHelper. Each lifecycle
 * callback sets the state and notifies the observers. onActivityResult dispatches a result at once
 * when resumed, or queues it in the manager's pendingResults otherwise. Dialog results go through
 * the helper's fragmentChanger after the back stack is popped, and the helper writes its own state
 * in onSaveInstanceState.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.android.app.LifecycleState;
import com.drabedex.android.app.intent.IntentManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogHost;
import com.drabedex.utils.system.android.fragment.dialog.DialogManager;
import com.drabedex.utils.system.android.fragment.dialog.DialogTag;

import app.base2.ScreenComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public abstract class BaseActivity<Helper extends BaseHelper> extends AppCompatActivity implements DialogHost, FragmentListener {
    public final IntentManager intentManager;
    public Helper helper;

    public final LifecycleState lifecycle = new LifecycleState();

    /**
     * The manager's collections are built here, before any lifecycle callback. listeners and
     * pendingResults are synchronized wrappers, and the LinkedHashSet keeps listeners in insertion
     * order. new Handler() binds to the looper of the thread that constructs the activity.
     */
    public BaseActivity() {
        IntentManager manager = new IntentManager();
        manager.listeners = Collections.synchronizedSet(new LinkedHashSet<>());
        manager.requests = new SparseArray<>();
        manager.pendingResults = Collections.synchronizedList(new ArrayList<>());
        manager.handler = new Handler();
        intentManager = manager;
    }

    /**
     * The returned object is cast to Helper in onCreate and to ScreenComponent in deliverResult,
     * so it must be both.
     */
    public abstract ScreenComponent createHelper(Bundle savedInstanceState);

    @Override
    public DialogManager getState() {
        return helper.dialogManager;
    }

    @Override
    public final void deliverResult(DialogTag tag, Object reqParam, Object result) {
        ((ScreenComponent) helper).fragmentChanger.popBackStack();
        ((ScreenComponent) helper).fragmentChanger.deliverResult(tag, reqParam, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentManager manager = intentManager;
        if (manager != null) {
            // Locking the manager keeps the resumed check and the choice between dispatching and
            // queueing together with respect to other code synchronized on the same manager.
            synchronized (manager) {
                if (manager.lifecycle.state.isResumed()) {
                    manager.dispatchActivityResult(requestCode, resultCode, data);
                } else {
                    // Kept until the activity is resumed again
                    IntentManager.PendingResult result = new IntentManager.PendingResult(0);
                    result.requestCode = requestCode;
                    result.resultCode = resultCode;
                    result.data = data;
                    manager.pendingResults.add(result);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // CREATED is broadcast before the manager is registered as an observer, so the manager
        // does not receive this change.
        lifecycle.state = LifecycleState.State.CREATED;
        lifecycle.notifyObservers();
        // manager.lifecycle must be set here because onActivityResult reads
        // manager.lifecycle.state.
        intentManager.activity = this;
        intentManager.lifecycle = lifecycle;
        lifecycle.addObserver(intentManager);
        // The helper is created before super.onCreate, so it already exists while super.onCreate
        // restores saved state.
        helper = (Helper) createHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // DESTROYED is broadcast before the observer set is cleared, so every registered observer
        // still receives it.
        lifecycle.state = LifecycleState.State.DESTROYED;
        lifecycle.notifyObservers();
        synchronized (lifecycle.observers) {
            lifecycle.observers.clear();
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving is skipped when there is no helper.
        if (helper != null) helper.saveState(outState);
    }
}
