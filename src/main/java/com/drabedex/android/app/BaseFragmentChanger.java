package com.drabedex.android.app;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.AdViewIds;
import base.BackStackAware;
import app.base.BaseActivity;
import app.base.BaseHelper;
import app.base.FragmentContract;
import app.base.FragmentKey;
import app.base.FragmentListener;
import base.FragmentShowRunner;
import app.base.FragmentTask;
import app.base.PendingFragmentRunner;
import app.base.PendingResultRunner;
import app.base.ValueCallback;
import app.base2.HostFragmentChanger;
import app.base2.ScreenComponent;
import main.MainScreen;
import res.ViewIds;
import app.screens.TitleProvider;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import geometry.CallbackMulticaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import tags.FragmentTag;

import parcel.BaseParcelableCreator;
import parcel.ParcelField;

/**
 * Klasa odpowiedzialna za obsługę fragmentów. Obsługuje dopisywanie do backStack,
 * statusy Pending itp.
 */
public abstract class BaseFragmentChanger implements ChangerStateListener, FragmentListener {

  public final FragmentTag tag;
  public final BaseHelper host;
  public final BaseActivity activity;
  public final FragmentManager fragmentManager;
  public final RetainedState retainedState;
  public final BaseFragmentChanger parent;
  /**
   * A child changer uses its parent's Stack object, so a push or pop through any level changes the
   * same stack.
   */
  public final Stack<StackEntry> backStack;
  public final HashMap<FragmentTag, FragmentListener> listeners = new HashMap<>();
  /**
   * Children reuse the parent's multicaster, so only the root clears it on destroy.
   */
  public CallbackMulticaster<OnChangeFragmentListener> fragmentListeners = new CallbackMulticaster<>(OnChangeFragmentListener.class);

  /**
   * Snapshot used to rebuild a fragment: popBackStack makes a new instance through the no-arg
   * constructor and applies savedState.
   */
  public static class StackEntry extends BaseParcelable {
    public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(StackEntry.class);
    @ParcelField
    public Class<? extends Fragment> fragmentClass;
    @ParcelField
    public Bundle arguments;
    @ParcelField
    public Fragment.SavedState savedState;

    public StackEntry() {
    }

    /**
     * The int argument is ignored.
     */
    public StackEntry(int i) {
    }

    @Override
    public final boolean isPendingFragment() {
      return true;
    }
  }

  /**
   * Parked in retainedState.pendingResults under its tag until a listener for that tag registers
   * while the host is resumed.
   */
  public static class PendingResult extends BaseParcelable {
    public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(PendingResult.class);
    @ParcelField
    public FragmentTag tag;
    @ParcelField
    public Object params;
    @ParcelField
    public Object result;

    public PendingResult() {
    }

    public PendingResult(FragmentTag tag, Object params, Object result) {
      this.tag = tag;
      this.params = params;
      this.result = result;
    }

    @Override
    public final boolean isPendingFragment() {
      return true;
    }
  }

  /**
   * Held in a single slot, so a later show while paused replaces an earlier one.
   */
  public static class PendingFragment extends BaseParcelable {
    public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(PendingFragment.class);
    @ParcelField
    public Class<? extends Fragment> fragmentClass;
    @ParcelField
    public Bundle arguments;
    @ParcelField
    public FragmentOptions options;

    public PendingFragment() {
    }

    public PendingFragment(int i) {
    }
  }

  public BaseFragmentChanger(
          ScreenComponent screenComponent,
          HostFragmentChanger parent,
          Bundle savedInstanceState) {
    this.parent = parent;
    host = screenComponent;
    activity = screenComponent.activity;
    fragmentManager = screenComponent.fragmentManager;

    if (parent != null) {
      fragmentListeners = parent.fragmentListeners;
      tag = new FragmentTag(screenComponent.name, parent.tag.clone());
      backStack = parent.backStack;
    } else {
      tag = new FragmentTag("root");
      fragmentListeners = new CallbackMulticaster<>(OnChangeFragmentListener.class);

      // Only the root restores the stack from saved state; children take the parent's stack.
      if (savedInstanceState != null && savedInstanceState.containsKey("ARG_FRAGMENT_STACK")) {
        backStack = new Stack<>();
        backStack.addAll(savedInstanceState.getParcelableArrayList(
                "ARG_FRAGMENT_STACK"));
      } else
        backStack = new Stack<>();
    }

    // RetainedState lives in a static map keyed by tag. A fresh start drops any old entry, so
    // state is reused only when the screen is recreated from saved state.
    RetainedState retainedState = null;
    HashMap instances = RetainedState.instances;
    if (savedInstanceState == null) {
      instances.remove(tag);
    } else {
      retainedState = (RetainedState) instances.get(tag);
    }
    if (retainedState == null) {
      retainedState = new RetainedState();
      instances.put(tag, retainedState);
    }

    this.retainedState = retainedState;
    screenComponent.lifecycle.addListener(this);

    // Covers a changer built after the resume event has already passed.
    if (screenComponent.isResumed()) {
      parent.registerListener(tag, this);
    }
  }

  public final Fragment currentFragment() {
    return fragmentManager.findFragmentById(ViewIds.fragmentContainer);
  }

  @Override
  public final void onStateChanged(LifecycleState.LifecycleEvent event) {
    // Pending work is posted to the handler, so it runs after this callback returns.
    if (event.isResumed()) {
      if (parent != null) {
        parent.registerListener(tag, this);
      }

      RetainedState retainedState = this.retainedState;
      if (retainedState.pendingFragment != null) {
        host.handler.post(new PendingFragmentRunner(this));
      }
      if (!retainedState.pendingResults.isEmpty()) {
        host.handler.post(new PendingResultRunner(this));
      }
    } else if (event == LifecycleState.LifecycleEvent.PAUSED) {
      // Once unregistered, the parent queues results for this tag instead of delivering them.
      if (parent != null) {
        parent.listeners.remove(tag);
      }
    } else if (event == LifecycleState.LifecycleEvent.DESTROYED) {
      if (!listeners.isEmpty()) {
        // Copy first, because FragmentLauncher.release removes itself from listeners while the
        // loop runs.
        ArrayList<FragmentListener> fragmentListeners = new ArrayList<>(listeners.values());

        for (FragmentListener fragmentListener : fragmentListeners) {
          if (fragmentListener instanceof FragmentTask) {
            ((FragmentTask) fragmentListener).release();
          }
        }

        listeners.clear();
      }

      if (parent == null) {
        CallbackMulticaster<OnChangeFragmentListener> fragmentListeners = this.fragmentListeners;
        synchronized (fragmentListeners.callbacks) {
          fragmentListeners.callbacks.clear();
        }
      }
    }
  }

  public final FragmentLauncher newRequest(Class fragmentClass) {
    return new FragmentLauncher<>(new FragmentKey<>(fragmentClass));
  }

  /**
   * Keeps only the bottom entry. An empty or one-entry stack is left unchanged.
   */
  public final void trimBackStack() {
    while (backStack.size() > 1) {
      backStack.pop();
    }
  }


  /**
   * Returns true whenever the stack was non-empty, even if no fragment could be created.
   */
  public final boolean popBackStack() {
    if (!backStack.isEmpty()) {
      toString();

      Fragment fragment = currentFragment();
      StackEntry entry = backStack.pop();

      // An entry for the class already on screen is dropped, and the next entry is tried.
      if (fragment != null && entry != null && entry.fragmentClass.equals(fragment.getClass())) {
        return popBackStack();
      } else if (entry != null) {
        Bundle extras = entry.arguments;

        Fragment fragmentClass = null;

        try {
          fragmentClass = entry.fragmentClass.newInstance();
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (fragmentClass != null) {
          Fragment.SavedState fragmentState = entry.savedState;

          if (fragmentState != null) {
            fragmentClass.setInitialSavedState(fragmentState);
          }

          FragmentOptions options = new FragmentOptions();
          // Otherwise the fragment being left would be pushed back on the stack while going back.
          options.pushPreviousOnStack = false;

          showFragment(fragmentManager, fragmentClass, extras, options);

          if (fragmentClass instanceof BackStackAware) {
            ((BackStackAware)fragmentClass).onRestoredFromBackStack();
          }
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public final void deliverResult(FragmentTag tag, Object params, Object result) {
    // A null tag is dropped silently.
    if (tag == null)
      return;
    try {
      // The result is passed on one level down the tag chain.
      FragmentTag fullTag = tag.child;
      FragmentTag real = fullTag;

      if (host.isResumed()) {
        FragmentListener fragmentListener = listeners.get(real);

        if (fragmentListener != null) {
          fragmentListener.deliverResult(fullTag, params, result);
        } else {
          this.retainedState.pendingResults.put(fullTag, new PendingResult(fullTag, params,
                  result));
        }
      } else {
        this.retainedState.pendingResults.put(fullTag, new PendingResult(fullTag, params, result));
      }
    } catch (Exception e) {
      // The exception is created but not thrown.
      new RuntimeException(
              "tag: " + tag.toString(), e);
    }
  }

  public final void pushCurrentToStack(FragmentManager fragmentManager) {
    Fragment fragment = currentFragment();

    if (fragment != null) {
      Bundle arguments = fragment.getArguments();
      // The fragment opted out through FragmentLauncher.withoutStack.
      if (arguments != null && !arguments.getBoolean("ARG_FRAGMENT_PUT_ON_STACK", true)) {
        return;
      }

      if (!backStack.isEmpty()) {
        StackEntry stackEntry = backStack.peek();
        stackEntry.getClass();

        // Prevents two consecutive entries of the same class.
        if (stackEntry.fragmentClass.equals(fragment.getClass())) {
          return;
        }
      }

      // Called before saveFragmentInstanceState, so anything the fragment changes here is captured
      // in the saved state.
      if (fragment instanceof BackStackAware) {
        ((BackStackAware)fragment).onSavedToBackStack();
      }

      Fragment.SavedState savedState;
      savedState = fragmentManager.saveFragmentInstanceState(fragment);

      Class fragmentClass = fragment.getClass();
      Stack<StackEntry> backStack = this.backStack;
      StackEntry stackEntry = new StackEntry(0);
      stackEntry.fragmentClass = fragmentClass;
      // The fragment's own arguments Bundle is stored, not a copy made here.
      stackEntry.arguments = arguments;
      stackEntry.savedState = savedState;
      backStack.push(stackEntry);
    }
  }

  public final <Params, Result> void registerListener(FragmentTag tag,
                                                FragmentListener<Params, Result> listener) {
    // Replaces any listener already registered under this tag.
    listeners.put(tag, listener);

    if (this.host.isResumed()) {
      RetainedState retainedState = this.retainedState;
      PendingResult pendingResult =
              (PendingResult) retainedState.pendingResults.get(tag);

      if (pendingResult != null) {
        Params params = (Params) pendingResult.params;
        Result result = (Result) pendingResult.result;
        listener.deliverResult(pendingResult.tag, params, result);
        // Removed after delivery, so each pending result is handed over once.
        retainedState.pendingResults.remove(tag);
      }
    }
  }

  public final void show(Class<? extends FragmentContract> fragment) {
    new FragmentLauncher<>(new FragmentKey<>(fragment)).show(null);
  }

  public final void showFragment(final FragmentManager fragmentManager,
                                 final Fragment fragment,
                                 final Bundle arguments,
                                 final FragmentOptions options) {
    try {
      // Returns without showing anything when the activity or manager cannot take a transaction.
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
        return;
      }

      if (fragmentManager == null || fragmentManager.C) {
        return;
      }

      if (!this.host.isResumed()) {
        // Only the class, arguments and options are kept, not this instance.
        retainedState.pendingFragment =
                new PendingFragment(0);
        retainedState.pendingFragment.fragmentClass = fragment.getClass();
        retainedState.pendingFragment.arguments = arguments;
        retainedState.pendingFragment.options = options;
        return;
      }

      // Captured before the replace, so listeners get both the old and the new fragment.
      Fragment previous = currentFragment();
      if (options.pushPreviousOnStack) {
        pushCurrentToStack(fragmentManager);
      }

      // An empty or null bundle leaves the fragment's existing arguments in place.
      if (arguments != null && arguments.size() != 0) {
        fragment.setArguments(arguments);
      }

      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.setCustomAnimations(AdViewIds.activity_open_enter, AdViewIds.activity_open_exit,
              AdViewIds.activity_close_enter, AdViewIds.activity_close_exit);
      fragmentTransaction.setTransition(4099);
      FragmentTransaction replace = fragmentTransaction.replace(ViewIds.fragmentContainer,
              fragment,
              fragment.getClass().getSimpleName());
      replace.commit();

      toString();

      fragmentListeners.proxy.onChangeFragment(previous, fragment);
      HostFragmentChanger hostChanger = (HostFragmentChanger) this;
      if (fragment instanceof TitleProvider) {
        hostChanger.host2.titleController.bind((TitleProvider) fragment, 1);
      }
    } catch (Exception e) {
      // Any failure is rethrown with the fragment class name attached.
      throw new RuntimeException("Can't show fragment " + fragment.getClass().getName(), e);
    }
  }

  @Override
  public final String toString() {
    return "BaseFragmentChanger{id =" + host.name + "}";
  }

  @Keep
  public interface OnChangeFragmentListener {
    void onChangeFragment(Fragment from, Fragment to);
  }

  /**
   * Results are routed by tag: this launcher's name under the owning changer's tag.
   */
  public final class FragmentLauncher<Param, Result> implements FragmentTask<Param, Result>, FragmentListener<Param, Result> {

    public final FragmentOptions   options;
    public final FragmentKey<Param, Result> classHolder;
    public final FragmentTag                           tag;
    public FragmentListener<Param, Result>     listener;
    public ValueCallback<Result> callback;

    public FragmentLauncher(FragmentKey<Param, Result> classHolder) {
      options = new FragmentOptions();
      this.classHolder = classHolder;
      this.tag = new FragmentTag(classHolder.name, BaseFragmentChanger.this.tag.clone());
    }

    public final FragmentLauncher<Param, Result> setListener(
            MainScreen.ResultListener listener) {
      this.listener = (FragmentListener<Param, Result>) listener;
      BaseFragmentChanger.this.registerListener(tag, this);
      return this;
    }

    public final FragmentLauncher<Param, Result> setCallback(ValueCallback<Result> callback) {
      this.callback = callback;
      BaseFragmentChanger.this.registerListener(tag, this);
      return this;
    }

    public final FragmentLauncher<Param, Result> withoutStack() {
      this.options.putOnStack = false;
      return this;
    }

    @Override
    public final void release() {
      // Drops the registration and both references, so no further results reach the caller.
      BaseFragmentChanger.this.listeners.remove(tag);
      callback = null;
      listener = null;
    }

    @Override
    public final void deliverResult(FragmentTag tag, Param params, Result result) {
      // The callback runs before the listener when both are set.
      if (callback != null) callback.accept(result);
      if (this.listener != null) this.listener.deliverResult(tag, params, result);
    }

    public final FragmentLauncher<Param, Result> show(final Param param) {
      try {
        FragmentKey<Param, Result> classHolder = this.classHolder;
        FragmentContract fragment = null;
        try {
          Class contractClass = classHolder.fragmentClass;
          if (contractClass != null) {
            fragment = (FragmentContract) contractClass.newInstance();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Fragment fragmentClass = (Fragment)fragment;
        final Bundle args = new Bundle();

        if (param != null) {
          // Serializable is checked first, so a type implementing both interfaces is stored as
          // Serializable.
          if (param instanceof Serializable) {
            args.putSerializable("ARG_FRAGMENT_PARAMS", (Serializable) param);
          } else if (param instanceof Parcelable) {
            args.putParcelable("ARG_FRAGMENT_PARAMS", (Parcelable) param);
          } else {
            throw new ClassCastException("DialogHolder.show(Param param)" +
                    " > param must implement Serializable or Parcelable");
          }
        }

        args.putBoolean("ARG_FRAGMENT_PUT_ON_STACK", this.options.putOnStack);
        fragmentClass.setArguments(args);
        final FragmentTag tag = this.tag;

        Bundle arguments = fragmentClass.getArguments();
        if (arguments == null) {
          arguments = new Bundle();
          fragmentClass.setArguments(arguments);
        }

        // args is the same Bundle object, so the tag also reaches FragmentShowRunner.
        arguments.putSerializable("DialogTag", tag);

        final FragmentManager fragmentManager = BaseFragmentChanger.this.fragmentManager;
        final FragmentOptions options = this.options;

        // Posted rather than shown directly, so showFragment runs on a later handler turn.
        BaseFragmentChanger.this.host
                .handler
                .post(new FragmentShowRunner(BaseFragmentChanger.this,
                        fragmentManager, fragmentClass, args, options));
      } catch (Exception e) {
        // Failures, including an unsupported param type, are only printed. The launcher is still
        // returned.
        e.printStackTrace();
      }

      return this;
    }
  }
}
