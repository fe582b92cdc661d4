package com.drabedex.utils.system.android.fragment.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.ChangerStateListener;
import com.drabedex.android.app.LifecycleState;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import dialogs.BaseDialog;
import dialogs.DeliverPendingResults;
import dialogs.DialogListener;
import dialogs.DialogListenerAdapter;
import dialogs.DialogManager;
import dialogs.DialogResultReceiver;
import dialogs.DialogTag;
import dialogs.ShowPendingDialog;

import display.Showable;

import java.io.Serializable;
import java.util.HashMap;

import app.base.BaseHelper;

import parcel.BaseParcelableCreator;
import parcel.ParcelableField;

/**
 * Routes dialog results to their owners. Results are queued while the owner is not resumed and
 * delivered on the next resume.
 */
public final class DialogManagerImpl implements DialogManager, ChangerStateListener {

    public FragmentManager fragmentManager;
    public BaseHelper lifecycleState;
    public HashMap dialogListeners;
    public HashMap<DialogTag, PendingResult> pendingResults;
    public PendingDialog pendingDialog;
    public DialogTag dialogTag;
    public int requestCounter;
    public DialogManagerImpl parentManager;

    @Override
    public void deliverResult(DialogTag tag, Object param, Object result) {
        // Results are keyed by the parent tag, meaning the manager that opened the dialog, not by
        // the dialog's own tag.
        tag = tag.parent;
        if (lifecycleState.isResumed()) {
            DialogResultReceiver receiver = (DialogResultReceiver) dialogListeners.get(tag);
            if (receiver != null) {
                receiver.deliverResult(tag, param, result);
            } else {
                // A result with no registered receiver is kept until one registers. A second
                // result for the same tag replaces the first.
                pendingResults.put(tag, new PendingResult(tag, param, result));
            }
        } else {
            pendingResults.put(tag, new PendingResult(tag, param, result));
        }
    }

    @Override
    public void onStateChanged(LifecycleState.LifecycleEvent lifecycleEvent) {
        if (lifecycleEvent.isResumed()) {

            if (parentManager != null) {
                // Re-registers with the parent on every resume, because the registration is
                // removed on pause.
                parentManager.attachTo(this);
            }

            if (pendingDialog != null) {
                // These are posted to the handler rather than run inline, so they happen after the
                // current resume dispatch completes.
                lifecycleState.handler.post(new ShowPendingDialog(this));
            }

            if (!pendingResults.isEmpty()) {
                lifecycleState.handler.post(new DeliverPendingResults(this));
            }
        } else if (lifecycleEvent == LifecycleState.LifecycleEvent.PAUSED) {

            if (parentManager != null) {
                // From now on the parent queues results for this child instead of delivering them.
                parentManager.dialogListeners.remove(dialogTag);
            }
        } else if (lifecycleEvent == LifecycleState.LifecycleEvent.DESTROYED) {

            dialogListeners.clear();
        }
    }

    public final DialogHolder newDialog(Class dialogClass) {
        // Names come from a per-manager counter: the first call gives "0", the next "1", and so
        // on.
        String name = String.valueOf(requestCounter++);

        DialogTag newTag = new DialogTag(name, dialogTag.clone());

        return new DialogHolder(newTag, dialogClass);
    }

    public final class DialogHolder<Param, Result> implements Showable {
        public final Class<? extends BaseDialog<Param, Result>> dialogClass;
        public final DialogTag                                  tag;

        public DialogHolder(DialogTag tag, Class<? extends BaseDialog<Param, Result>> dialogClass) {
            this.tag = tag;
            this.dialogClass = dialogClass;
        }

        /**
         * Registering a listener also hands over any queued result for this tag, but only while
         * resumed. The queued result is delivered once and then removed.
         */
        public final DialogHolder setResultListener(DialogListener listener) {

            dialogListeners.put(tag, new DialogListenerAdapter(listener));
            if (lifecycleState.isResumed()) {
                PendingResult pendingResult = pendingResults.get(tag);
                if (pendingResult != null) {
                    listener.onResult(pendingResult.param, pendingResult.result);
                    pendingResults.remove(tag);
                }
            }
            return this;
        }

        /**
         * param must be Parcelable or Serializable. A null param gives empty arguments. Any
         * failure, including a dialog class without an accessible no-arg constructor, is printed
         * and swallowed, and this holder is still returned.
         */
        public final DialogHolder show(Object param) {
            try {
                BaseDialog dialog = dialogClass.newInstance();
                Bundle args = new Bundle();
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
        // are forwarded through child.deliverResult.
        dialogListeners.put(child.dialogTag, child);

        if (lifecycleState.isResumed()) {
            PendingResult pendingResult = pendingResults.get(child.dialogTag);
            if (pendingResult != null) {
                child.deliverResult(pendingResult.tag, pendingResult.param, pendingResult.result);
                pendingResults.remove(child.dialogTag);
            }
        }
    }

    public final void showDialog(DialogTag tag, DialogFragment dialog) {
        // While not resumed, only the class, tag and arguments are kept, and the dialog instance
        // is dropped. Only one dialog can be pending, so a later call replaces an earlier one.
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
        // The tag goes into the arguments and is also used as the fragment tag, so the dialog can
        // be found and routed again after recreation.
        bundle.putSerializable("DialogTag", tag);

        dialog.show(fragmentManager, tag.toString());
    }

    public static class PendingResult extends BaseParcelable {
        @ParcelableField
        public DialogTag tag;

        @ParcelableField
        public Object param;

        @ParcelableField
        public Object result;

        public PendingResult() {
        }

        public PendingResult(DialogTag tag, Object param, Object result) {
            this.tag = tag;
            this.param = param;
            this.result = result;
        }
    }

    public static class PendingDialog extends BaseParcelable {
        public static final BaseParcelableCreator CREATOR = new BaseParcelableCreator(BaseFragmentChanger.PendingFragment.class);
        @ParcelableField
        public Class<? extends DialogFragment> dialogClass;
        @ParcelableField
        public Bundle                                  arguments;
        @ParcelableField
        public DialogTag                               tag;

        public PendingDialog() {
        }

        @Override
        public final boolean isPendingFragment() {
            return true;
        }
    }
}
