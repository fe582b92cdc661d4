/*
 * Shows fragments in one container and keeps a back stack of fragment class, arguments and saved
 * state, filled by showFragment and replayed by popBackStack. Work that arrives while the host is
 * not resumed is parked in retainedState: the latest fragment request, and results keyed by tag,
 * both replayed on the resume event. Changers form a chain through parent: a child shares the
 * parent's back stack and multicaster, extends the parent's tag, and sits in parent.listeners
 * while resumed, so onFragmentResult can hand a result down link by link to a FragmentHolderImpl.
 * Holders build a fragment, pack its param, tag and putOnStack flag into arguments, and post
 * showFragment to the host handler.
 */
package com.drabedex.android.app;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabedex.android.app.R;
import com.drabedex.utils.system.android.fragment.dialog.Tag;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;
import com.drabedex.utils.system.android.parcelable.ParcelableArrayList;
import com.drabedex.utils.system.android.parcelable.SmartParcelableCreatorImpl;

import geometry.CallbackMulticaster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Klasa odpowiedzialna za obsługę fragmentów. Obsługuje dopisywanie do backStack,
 * statusy Pending itp.
 */
public abstract class BaseFragmentChanger implements LifeCycleListener {

  /**
   * Built from the host id and, for a child, chained onto a clone of the parent's tag; holder tags
   * chain onto it in turn, and it is this changer's key in parent.listeners.
   */
  public final Tag tag;
  public final BaseFragmentHelper host;
  public final BaseActivity activity;
  public final FragmentManager fragmentManager;
  /**
   * Used by showFragment, onFragmentResult and registerListener for work parked while the host is
   * not resumed, and drained again on the resume event.
   */
  public final BaseFragmentChangerSate retainedState;
  /**
   * Null for a root changer; only the root restores the back stack and writes it in
   * onSaveInstanceState.
   */
  public final BaseFragmentChanger parent;
  /**
   * The top is the most recently left fragment. A child holds the same Stack object as its parent,
   * so pushes and pops at any level of the chain change one shared history.
   */
  public final Stack<StackEntry> backStack;
  /**
   * Holders (FragmentListener) and child changers of this changer, by the tag of their link.
   */
  public final HashMap<Tag, Object> listeners = new HashMap<>();
  /**
   * Children reuse the parent's multicaster.
   */
  public CallbackMulticaster<OnChangeFragmentListener> fragmentListeners;

  /**
   * One back-stack record with what popBackStack needs to rebuild a fragment: its class for
   * newInstance, its arguments and the state taken by saveFragmentInstanceState.
   */
  public static class StackEntry extends BaseParcelable {
    public static final SmartParcelableCreatorImpl CREATOR = new SmartParcelableCreatorImpl(StackEntry.class);
    @ParcelField
    public Class<? extends Fragment> fragmentClass;
    @ParcelField
    public Bundle arguments;
    @ParcelField
    public Fragment.SavedState savedState;

    public StackEntry() {
    }

    public StackEntry(int i) {
    }
  }

  /**
   * Parked in retainedState.pendingResults under its tag until a holder for that tag registers
   * while the host is resumed.
   */
  public static class PendingResult extends BaseParcelable {
    public static final SmartParcelableCreatorImpl CREATOR = new SmartParcelableCreatorImpl(PendingResult.class);
    @ParcelField
    public Tag tag;
    @ParcelField
    public Object params;
    @ParcelField
    public Object result;

    public PendingResult() {
    }

    public PendingResult(Tag tag, Object params, Object result) {
      this.tag = tag;
      this.params = params;
      this.result = result;
    }
  }

  /**
   * The latest showFragment request made while the host was not resumed; only the class is kept,
   * so showPendingFragment builds a new instance from it.
   */
  public static class PendingFragment extends BaseParcelable {
    public static final SmartParcelableCreatorImpl CREATOR = new SmartParcelableCreatorImpl(PendingFragment.class);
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

  /**
   * A changer of a screen below parent; results for its holders pass through parent.
   */
  public BaseFragmentChanger(BaseFragmentHelper helper, BaseFragmentChanger parent, Bundle savedInstanceState) {
    this.parent = parent;
    host = helper;
    activity = helper.getActivity();
    fragmentManager = helper.getFragmentManager();

    // A child takes the parent's back stack and restores nothing; only the root reads
    // ARG_FRAGMENT_STACK.
    if (parent != null) {
      fragmentListeners = parent.fragmentListeners;
      tag = new Tag(helper.id, parent.tag.clone());
      backStack = parent.backStack;
    } else {
      tag = new Tag(helper.id);
      fragmentListeners = new CallbackMulticaster<>(OnChangeFragmentListener.class);

      if (savedInstanceState != null && savedInstanceState.containsKey("ARG_FRAGMENT_STACK")) {
        backStack = new Stack<>();
        // Written by onSaveInstanceState from the Stack itself, which iterates bottom to top, so
        // addAll rebuilds the same order: a saved [A, B] with B on top comes back with B on top.
        ArrayList<StackEntry> saved = savedInstanceState.getParcelable("ARG_FRAGMENT_STACK");
        backStack.addAll(saved);
      } else
        backStack = new Stack<>();
    }

    // The state lives in a static map keyed by tag. A fresh start drops any old entry, so
    // state is reused only when the screen is recreated from saved state.
    this.retainedState = BaseFragmentChangerSate.getState(tag, savedInstanceState);
    // From here on onStateChanged receives the host's state changes.
    helper.getLifeCycle().register(this);

    // Registers at once when the host is already resumed, so the parent can route results to this
    // changer without waiting for a later resume event.
    if (parent != null && helper.isResumed()) {
      parent.registerListener(tag, this);
    }
  }

  public BaseFragmentChanger(BaseFragmentHelper helper, Bundle savedInstanceState) {
    this(helper, null, savedInstanceState);
  }

  /**
   * The id of the container the fragments of this changer are shown in.
   */
  public abstract int getDetailsLayoutId();

  /**
   * Called after a fragment was put in the container.
   */
  public void onShowFragment(Fragment fragment) {
  }

  /**
   * Whatever fragment sits in the container, whether or not this changer put it there; null when
   * the container is empty.
   */
  public final Fragment currentFragment() {
    return fragmentManager.findFragmentById(getDetailsLayoutId());
  }

  @Override
  public final void onStateChanged(LifeCycle.State event) {
    // Resume links this changer back into its parent and replays parked work; pause unlinks it so
    // results for it get parked in the parent; destroy drops all holders and child changers.
    if (event.isResumed()) {
      if (parent != null) {
        parent.registerListener(tag, this);
      }

      if (retainedState.pendingFragment != null) {
        // Posted rather than run inline so the show happens after the resume callback returns; the
        // field is read and cleared inside run, so a second queued run finds null and shows
        // nothing twice.
        host.getHandler().post(new Runnable() {
          @Override
          public void run() {
            PendingFragment pending = retainedState.pendingFragment;
            retainedState.pendingFragment = null;
            if (pending != null)
              showPendingFragment(pending);
          }
        });
      }
      if (!retainedState.pendingResults.isEmpty()) {
        host.getHandler().post(new Runnable() {
          @Override
          public void run() {
            // Iterates a copy of the keys because entries are removed inside the loop. A result
            // stays parked while no holder is registered for its tag, and isResumed is checked
            // again because the host may have paused before this posted run executes.
            for (Tag pendingTag : new ArrayList<>(retainedState.pendingResults.keySet())) {
              Object listener = listeners.get(pendingTag);
              if (listener != null && host.isResumed()) {
                PendingResult pendingResult = retainedState.pendingResults.remove(pendingTag);
                deliver(listener, pendingResult.tag, pendingResult.result);
              }
            }
          }
        });
      }
    } else if (event.isPaused()) {
      if (parent != null) {
        // While this changer is off the parent's map, the parent's onFragmentResult parks results
        // for this tag, and the next resume re-registers it so registerListener hands them over.
        parent.listeners.remove(tag);
      }
    } else if (event.isDestroyed()) {
      listeners.clear();
    }
  }

  public final void addOnChangeFragmentListener(OnChangeFragmentListener listener) {
    fragmentListeners.add(listener);
  }

  /**
   * Each call returns a new holder whose tag is the creator's tag chained onto this changer's tag;
   * results reach it only after register.
   */
  public final <Param, Result> FragmentHolder<Param, Result> getHolder(Class<? extends ParameterizedFragment<Param, Result>> fragmentClass) {
    return new FragmentHolderImpl<>(new FragmentCreatorByClass<>(fragmentClass));
  }

  public final <Param, Result> FragmentHolder<Param, Result> getHolder(Class<? extends ParameterizedFragment<Param, Result>> fragmentClass, String tag) {
    return new FragmentHolderImpl<>(new FragmentCreatorByClass<>(fragmentClass, tag));
  }

  /**
   * Shows without a param and without registering the holder, so a result routed to its tag finds
   * no entry in listeners and is parked.
   */
  public final void show(Class<? extends ParameterizedFragment> fragmentClass) {
    new FragmentHolderImpl<>(new FragmentCreatorByClass(fragmentClass)).show();
  }

  /**
   * Keeps only the bottom entry: [A, B, C] becomes [A]; an empty or one-entry stack is left as is.
   */
  public final void trimBackStack() {
    while (backStack.size() > 1) {
      backStack.pop();
    }
  }

  public final boolean popFragment() {
    return popBackStack();
  }

  /**
   * Takes the current fragment out of the container without showing another one.
   */
  public final void removeCurrentFragment() {
    Fragment fragment = currentFragment();
    // Committing after the state is saved would throw an IllegalStateException, so the removal is
    // skipped instead.
    if (fragment != null && !fragmentManager.isStateSaved())
      fragmentManager.beginTransaction().remove(fragment).commit();
  }

  public void onSaveInstanceState(Bundle outState) {
    // Only the root writes the stack, since every child shares the same Stack object.
    if (parent == null)
      outState.putParcelable("ARG_FRAGMENT_STACK", new ParcelableArrayList<>(backStack));
  }

  public final boolean popBackStack() {
    if (!backStack.isEmpty()) {
      Fragment fragment = currentFragment();
      StackEntry entry = backStack.pop();

      // The top entry matches the fragment still shown, so it is discarded and the next one is
      // used. With stack [A, B] and B shown, B is dropped and A is shown; with [B] and B shown, B
      // is dropped and the call returns false.
      if (fragment != null && entry != null && entry.fragmentClass.equals(fragment.getClass())) {
        return popBackStack();
      } else if (entry != null) {
        Bundle extras = entry.arguments;

        Fragment fragmentClass = null;

        try {
          // Needs a public no-arg constructor; if it fails, the entry is already popped and lost,
          // and true is still returned.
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
          // The fragment being left is not pushed, since that would put back the entry that was
          // just popped.
          options.pushPreviousOnStack = false;

          showFragment(fragmentManager, fragmentClass, extras, options);

        }
      }
      return true;
    }
    return false;
  }

  /**
   * tag is this changer's link of the fragment's path; the result goes to the next link: a holder
   * of this changer, or a changer below.
   */
  public final void onFragmentResult(Tag tag, Object result) {
    // A result without a tag or without a next link is dropped.
    if (tag == null || tag.child == null)
      return;
    Tag fullTag = tag.child;
    if (host.isResumed()) {
      Object fragmentListener = listeners.get(fullTag);

      if (fragmentListener != null) {
        deliver(fragmentListener, fullTag, result);
      } else {
        // Parked under the next link's tag; a later result for the same tag replaces it, and
        // params is always null here.
        this.retainedState.pendingResults.put(fullTag, new PendingResult(fullTag, null, result));
      }
    } else {
      this.retainedState.pendingResults.put(fullTag, new PendingResult(fullTag, null, result));
    }
  }

  /**
   * A changer passes the result on to its own holders and child changers; any other listener must
   * be a FragmentListener or the cast fails.
   */
  public static void deliver(Object listener, Tag tag, Object result) {
    if (listener instanceof BaseFragmentChanger)
      ((BaseFragmentChanger) listener).onFragmentResult(tag, result);
    else
      ((FragmentListener) listener).onFragmentResult(tag, result);
  }

  /**
   * Records the shown fragment before it is replaced, unless it opted out or the top entry already
   * has its class; the saved instance state lets popBackStack restore it later.
   */
  public final void pushCurrentToStack(FragmentManager fragmentManager) {
    Fragment fragment = currentFragment();

    if (fragment != null) {
      Bundle arguments = fragment.getArguments();
      // The fragment opted out through its holder's options (putOnStack false).
      if (arguments != null && !arguments.getBoolean("ARG_FRAGMENT_PUT_ON_STACK", true)) {
        return;
      }

      if (!backStack.isEmpty()) {
        StackEntry stackEntry = backStack.peek();

        // Avoids stacking the same class twice in a row.
        if (stackEntry.fragmentClass.equals(fragment.getClass())) {
          return;
        }
      }

      Fragment.SavedState savedState;
      savedState = fragmentManager.saveFragmentInstanceState(fragment);

      Class fragmentClass = fragment.getClass();
      Stack<StackEntry> backStack = this.backStack;
      StackEntry stackEntry = new StackEntry(0);
      stackEntry.fragmentClass = fragmentClass;
      stackEntry.arguments = arguments;
      stackEntry.savedState = savedState;
      backStack.push(stackEntry);
    }
  }

  /**
   * A second registration under the same tag replaces the first in listeners.
   */
  public final void registerListener(Tag tag, Object listener) {
    listeners.put(tag, listener);

    if (this.host.isResumed()) {
      PendingResult pendingResult = retainedState.pendingResults.remove(tag);

      if (pendingResult != null) {
        // Removed before delivery, so each pending result is handed over once.
        deliver(listener, pendingResult.tag, pendingResult.result);
      }
    }
  }

  /**
   * If the class can't be instantiated the request is only printed, and it is gone because the
   * resume handler already cleared it.
   */
  public final void showPendingFragment(PendingFragment pending) {
    try {
      showFragment(fragmentManager, pending.fragmentClass.newInstance(), pending.arguments, pending.options);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void showFragment(final FragmentManager fragmentManager,
                                 final Fragment fragment,
                                 final Bundle arguments,
                                 final FragmentOptions options) {
    try {
      // Requests are dropped when the activity is gone or there is no manager, parked when the
      // host is not resumed, and dropped when the manager has already saved its state.
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
        return;
      }

      if (fragmentManager == null) {
        return;
      }

      if (!this.host.isResumed()) {
        // Only one request is kept: a newer one replaces the previous, and the given instance is
        // discarded, with only its class kept.
        retainedState.pendingFragment =
                new PendingFragment(0);
        retainedState.pendingFragment.fragmentClass = fragment.getClass();
        retainedState.pendingFragment.arguments = arguments;
        retainedState.pendingFragment.options = options;
        return;
      }

      if (fragmentManager.isStateSaved()) {
        return;
      }

      // Captured before the replace, so listeners get the outgoing fragment, or null for an empty
      // container.
      Fragment previous = currentFragment();
      // Runs before the transaction so the current fragment is still in the container to be saved.
      if (options.pushPreviousOnStack) {
        pushCurrentToStack(fragmentManager);
      }

      // Null or empty arguments leave the fragment's own arguments in place; arguments from a
      // holder always hold at least the putOnStack flag and the tag.
      if (arguments != null && arguments.size() != 0) {
        fragment.setArguments(arguments);
      }

      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
              R.anim.activity_close_enter, R.anim.activity_close_exit);
      fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      FragmentTransaction replace = fragmentTransaction.replace(getDetailsLayoutId(),
              fragment,
              fragment.getClass().getSimpleName());
      // commit only schedules the transaction, so the callbacks below can run before the new
      // fragment is attached.
      replace.commit();

      // Every changer of a chain shares this multicaster, so a listener added on any of them hears
      // changes made by all of them.
      fragmentListeners.proxy.onChangeFragment(previous, fragment);
      onShowFragment(fragment);
    } catch (Exception e) {
      // Any failure after the early returns is rethrown with the fragment's class name.
      throw new RuntimeException("Can't show fragment " + fragment.getClass().getName(), e);
    }
  }

  @Override
  public final String toString() {
    return "BaseFragmentChanger{id =" + host.id + "}";
  }

  @Keep
  public interface OnChangeFragmentListener {
    void onChangeFragment(Fragment from, Fragment to);
  }

  /**
   * Results are routed by tag: this holder's name under the owning changer's tag.
   */
  public final class FragmentHolderImpl<Param, Result> implements FragmentHolder<Param, Result>, FragmentListener<Result> {

    /**
     * Per holder; putOnStack is copied into the arguments at each show, so later changes don't
     * affect fragments already shown.
     */
    public final FragmentOptions   options;
    public final FragmentCreatorByClass<Param, Result> classHolder;
    public final Tag                                   tag;
    /**
     * Set by register; until then onFragmentResult drops results.
     */
    public FragmentListener<Result>     listener;

    public FragmentHolderImpl(FragmentCreatorByClass<Param, Result> classHolder) {
      options = new FragmentOptions();
      this.classHolder = classHolder;
      this.tag = new Tag(classHolder.getTag(), BaseFragmentChanger.this.tag.clone());
    }

    @Override
    public final FragmentHolder<Param, Result> register(FragmentListener<Result> listener) {
      this.listener = listener;
      BaseFragmentChanger.this.registerListener(tag, this);
      return this;
    }

    @Override
    public final FragmentOptions getOptions() {
      return options;
    }

    @Override
    public final FragmentHolder<Param, Result> putOnStack(boolean putOnStack) {
      this.options.putOnStack = putOnStack;
      return this;
    }

    @Override
    public final void onFragmentResult(Tag tag, Result result) {
      if (this.listener != null) this.listener.onFragmentResult(tag, result);
    }

    @Override
    public final FragmentHolder<Param, Result> show() {
      return show(null);
    }

    @Override
    public final FragmentHolder<Param, Result> show(final Param param) {
      try {
        Fragment fragmentClass = (Fragment) classHolder.createFragment(BaseFragmentChanger.this);
        final Bundle args = new Bundle();

        if (param != null) {
          // Serializable is checked first, so a param that is both is stored as Serializable; any
          // other type throws, which the catch below only prints.
          if (param instanceof Serializable) {
            args.putSerializable("ARG_FRAGMENT_PARAMS", (Serializable) param);
          } else if (param instanceof Parcelable) {
            args.putParcelable("ARG_FRAGMENT_PARAMS", (Parcelable) param);
          } else {
            throw new ClassCastException("FragmentHolder.show(Param param)" +
                    " > param must implement Serializable or Parcelable");
          }
        }

        // Read back by pushCurrentToStack to decide whether this fragment is recorded when it is
        // left.
        args.putBoolean("ARG_FRAGMENT_PUT_ON_STACK", this.options.putOnStack);
        args.putSerializable("DialogTag", tag);
        fragmentClass.setArguments(args);

        final Fragment fragment = fragmentClass;
        final FragmentManager fragmentManager = BaseFragmentChanger.this.fragmentManager;
        final FragmentOptions options = this.options;

        // Posted, so the fragment is shown after this call returns; an exception inside run is not
        // caught by this try and surfaces from showFragment.
        BaseFragmentChanger.this.host.getHandler().post(new Runnable() {
          @Override
          public void run() {
            showFragment(fragmentManager, fragment, args, options);
          }
        });
      } catch (Exception e) {
        // Failures, including an unsupported param type, are only printed. The holder is still
        // returned.
        e.printStackTrace();
      }

      return this;
    }
  }
}
