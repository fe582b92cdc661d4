/*
 * Routes dialog results through a tree of managers, one per screen, each identified by a Tag built
 * under its parent's tag. getHolder gives a holder whose show creates the fragment and passes its
 * tag in the arguments. Results arrive through onDialogResult and are passed down by following
 * tag.child until they reach a registered listener or a child manager. Lifecycle events drive the
 * state: on resume a manager attaches to its parent and replays a queued dialog and stored
 * results, on pause its parent stops forwarding to it, and on destroy its receivers are dropped.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentHelper;
import com.drabedex.android.app.LifeCycle;
import com.drabedex.android.app.LifeCycleListener;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;

import java.io.Serializable;
import java.util.HashMap;

public final class DialogManagerImpl implements DialogManager, LifeCycleListener {

    public FragmentManager fragmentManager;
    public BaseFragmentHelper lifecycleState;
    /**
     * Each value is either a DialogListener from a holder or a child manager, and deliver tells
     * them apart.
     */
    public HashMap<Tag, Object> dialogListeners = new HashMap<>();
    /**
     * Holds at most one result per tag; a later result for the same tag replaces the earlier one.
     */
    public HashMap<Tag, PendingResult> pendingResults = new HashMap<>();
    /**
     * Holds only one dialog, so a second show while not resumed replaces the first.
     */
    public PendingDialog pendingDialog;
    public Tag dialogTag;
    /**
     * Null for the root manager made by the two-argument constructor.
     */
    public DialogManagerImpl parentManager;

    /**
     * The activity's root manager; its tag is the root of every dialog tag.
     */
    public DialogManagerImpl(BaseFragmentHelper helper, String id) {
        this(helper, new Tag(id), null);
    }

    public DialogManagerImpl(BaseFragmentHelper helper, Tag tag, DialogManagerImpl parentManager) {
        this.lifecycleState = helper;
        this.fragmentManager = helper.getFragmentManager();
        this.dialogTag = tag;
        this.parentManager = parentManager;
        // Registration is what makes onStateChanged receive this screen's lifecycle events.
        helper.getLifeCycle().register(this);
    }

    /**
     * A manager for a screen below this one; results for its dialogs pass through this manager.
     */
    @Override
    public DialogManager newInstance(BaseFragmentHelper baseFragmentHelper, String uid) {
        // The child's tag takes a clone of this manager's tag, not the tag object itself.
        return new DialogManagerImpl(baseFragmentHelper, new Tag(uid, dialogTag.clone()), this);
    }

    @Override
    public <Param, Result> com.drabedex.utils.system.android.fragment.dialog.DialogHolder<Param, Result> getHolder(
            Class<? extends BaseDialogFragment<Param, Result>> fragmentClass) {
        return new DialogHolder<Param, Result>(new Tag(fragmentClass.getName(), dialogTag.clone()), fragmentClass);
    }

    /**
     * tag is this manager's link of the dialog's path; the result goes to the next link: a holder
     * of this manager, or a manager below.
     */
    @Override
    public void onDialogResult(Tag tag, Object param, Object result) {
        // A null tag, or one with no next link, is dropped without being delivered or stored.
        if (tag == null || tag.child == null)
            return;
        deliverResult(tag.child, param, result);
    }

    public void deliverResult(Tag tag, Object param, Object result) {
        // A result is handed over only while resumed and a receiver is registered. Otherwise it is
        // stored and later replayed by register, attachTo or the loop posted in onStateChanged.
        if (lifecycleState.isResumed()) {
            Object receiver = dialogListeners.get(tag);
            if (receiver != null) {
                deliver(receiver, tag, param, result);
            } else {
                pendingResults.put(tag, new PendingResult(tag, param, result));
            }
        } else {
            pendingResults.put(tag, new PendingResult(tag, param, result));
        }
    }

    public static void deliver(Object receiver, Tag tag, Object param, Object result) {
        // A child manager gets the same tag and takes its next link itself. Any other receiver is
        // treated as a DialogListener.
        if (receiver instanceof DialogManagerImpl)
            ((DialogManagerImpl) receiver).onDialogResult(tag, param, result);
        else
            ((DialogListener) receiver).onDialogResult(param, result);
    }

    @Override
    public void onStateChanged(LifeCycle.State lifecycleEvent) {
        if (lifecycleEvent.isResumed()) {

            // Re-registering on every resume is needed because a pause removes this manager from
            // its parent.
            if (parentManager != null) {
                parentManager.attachTo(this);
            }

            if (pendingDialog != null) {
                lifecycleState.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read and cleared inside the runnable, so if the dialog is
                        // queued more than once it is shown only once.
                        PendingDialog pending = pendingDialog;
                        pendingDialog = null;
                        if (pending != null)
                            showPendingDialog(pending);
                    }
                });
            }

            if (!pendingResults.isEmpty()) {
                lifecycleState.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The keys are copied first because entries are removed during the loop.
                        // Results with no receiver, or found after the screen stops being resumed,
                        // stay stored.
                        for (Tag tag : new java.util.ArrayList<>(pendingResults.keySet())) {
                            Object receiver = dialogListeners.get(tag);
                            if (receiver != null && lifecycleState.isResumed()) {
                                PendingResult pendingResult = pendingResults.remove(tag);
                                deliver(receiver, tag, pendingResult.param, pendingResult.result);
                            }
                        }
                    }
                });
            }
        } else if (lifecycleEvent.isPaused()) {

            if (parentManager != null) {
                // While this screen is paused the parent finds no receiver for this tag, so it
                // stores results until attachTo runs on the next resume.
                parentManager.dialogListeners.remove(dialogTag);
            }
        } else if (lifecycleEvent.isDestroyed()) {

            // Only the receivers are dropped; stored results are kept.
            dialogListeners.clear();
        }
    }

    public final class DialogHolder<Param, Result> implements com.drabedex.utils.system.android.fragment.dialog.DialogHolder<Param, Result> {
        public final Class<? extends BaseDialogFragment<Param, Result>> dialogClass;
        public final Tag                                                tag;

        public DialogHolder(Tag tag, Class<? extends BaseDialogFragment<Param, Result>> dialogClass) {
            this.tag = tag;
            this.dialogClass = dialogClass;
        }

        @Override
        public final DialogHolder<Param, Result> register(DialogListener<? extends Param, ? extends Result> listener) {

            // Registering replaces any earlier listener for the same tag, and a stored result is
            // handed to it at once if the screen is resumed.
            dialogListeners.put(tag, listener);
            if (lifecycleState.isResumed()) {
                PendingResult pendingResult = pendingResults.get(tag);
                if (pendingResult != null) {
                    pendingResults.remove(tag);
                    ((DialogListener) listener).onDialogResult(pendingResult.param, pendingResult.result);
                }
            }
            return this;
        }

        @Override
        public final DialogHolder<Param, Result> show() {
            return show(null);
        }

        @Override
        public final DialogHolder<Param, Result> show(Param param) {
            try {
                // newInstance needs a public no-argument constructor. Any failure here, including
                // the ClassCastException below, is printed and swallowed, and show still returns
                // the holder.
                BaseDialogFragment dialog = dialogClass.newInstance();
                Bundle args = new Bundle();
                // A null param leaves the arguments bundle empty. Parcelable is checked first, so
                // a param implementing both is stored as Parcelable.
                if (param != null) {
                    if (param instanceof Parcelable) {
                        args.putParcelable("ARG_FRAGMENT_PARAMS", (Parcelable) param);
                    } else if (param instanceof Serializable) {
                        args.putSerializable("ARG_FRAGMENT_PARAMS", (Serializable) param);
                    } else {
                        throw new ClassCastException("DialogHolder.show(Param param) > param must implement Serializable or Parcelable");
                    }
                }
                dialog.setArguments(args);
                showDialog(tag, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    public final void attachTo(DialogManagerImpl child) {

        // The child is registered as the receiver for its whole tag, so results addressed to it
        // are forwarded through child.onDialogResult.
        dialogListeners.put(child.dialogTag, child);

        if (lifecycleState.isResumed()) {
            PendingResult pendingResult = pendingResults.get(child.dialogTag);
            if (pendingResult != null) {
                // The stored result was put under the child's own tag, so the child receives that
                // tag and moves on to its next link.
                pendingResults.remove(child.dialogTag);
                child.onDialogResult(pendingResult.tag, pendingResult.param, pendingResult.result);
            }
        }
    }

    public final void showPendingDialog(PendingDialog pending) {
        try {
            DialogFragment dialog = pending.dialogClass.newInstance();
            dialog.setArguments(pending.arguments);
            showDialog(pending.tag, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDialog(Tag tag, DialogFragment dialog) {
        // When not resumed, only the class, tag and arguments are kept. The instance is dropped
        // and recreated by showPendingDialog after the post on resume.
        if (!lifecycleState.isResumed()) {
            PendingDialog pendingDialog = new PendingDialog();
            pendingDialog.dialogClass = dialog.getClass();
            pendingDialog.tag = tag;
            pendingDialog.arguments = dialog.getArguments();
            this.pendingDialog = pendingDialog;
            return;
        }

        Bundle bundle = dialog.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            dialog.setArguments(bundle);
        }
        // putSerializable requires Tag to be Serializable. The same tag, as a string, is also the
        // fragment manager tag.
        bundle.putSerializable("DialogTag", tag);

        dialog.show(fragmentManager, tag.toString());
    }

    public static class PendingResult extends BaseParcelable {
        @ParcelField
        public Tag tag;

        @ParcelField
        public Object param;

        @ParcelField
        public Object result;

        public PendingResult() {
        }

        public PendingResult(Tag tag, Object param, Object result) {
            this.tag = tag;
            this.param = param;
            this.result = result;
        }
    }

    public static class PendingDialog extends BaseParcelable {
        @ParcelField
        public Class<? extends DialogFragment> dialogClass;
        @ParcelField
        public Bundle                                  arguments;
        @ParcelField
        public Tag                                     tag;

        public PendingDialog() {
        }
    }
}
