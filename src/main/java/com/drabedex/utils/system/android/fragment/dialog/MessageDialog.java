/*
 * Shows a DrabedexMessageDialog built from Params and turns its outcome into a DialogResult:
 * POSITIVE or NEGATIVE from the button callback, CANCEL from onCancel. onCreate applies the
 * cancelable flag, onCreateDialog copies the texts and wires the callback, and onDestroy cuts the
 * links between the wrapper, its Dialog and this fragment.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelField;

import app.dialog.DrabedexMessageDialog;
import app.dialog.MessageCallback;
import app.dialog.ResultCallback;

/**
 * Simple message dialog. Every way of closing it sends exactly one DialogResult through
 * returnResult.
 */
public class MessageDialog extends BaseDialogFragment<MessageDialog.Params, DialogResult> {
    /**
     * Set in onCreateDialog and cleared in onDestroy.
     */
    public DrabedexMessageDialog dialog;

    /**
     * Receives the code of the button that closed the dialog (DialogInterface.BUTTON_*).
     */
    public interface ButtonListener extends MessageCallback {
        void onButtonClicked(int which);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // CANCEL is sent only when the dialog is cancelable, since setCancelable in onCreate
        // decides whether back or an outside touch can cancel it.
        returnResult(DialogResult.CANCEL);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // params is read right after super.onCreate, so it must be set by then.
        setCancelable(params.cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        DrabedexMessageDialog messageDialog = new DrabedexMessageDialog(getActivity());
        this.dialog = messageDialog;
        messageDialog.negativeVisible = params.showNegative;
        messageDialog.useButtonPanelBackground = false;
        // Title and message are copied only when non-empty, as are the button texts, so null or ""
        // keeps the wrapper's own value.
        if (!TextUtils.isEmpty(params.title)) {
            messageDialog.setTitle(params.title);
        }
        if (!TextUtils.isEmpty(params.message)) {
            messageDialog.message = params.message;
        }
        if (!TextUtils.isEmpty(params.positiveText)) {
            messageDialog.positiveText = params.positiveText;
        }
        if (!TextUtils.isEmpty(params.negativeText)) {
            messageDialog.negativeText = params.negativeText;
        }
        // A true flag from the wrapper maps to POSITIVE and false maps to NEGATIVE.
        messageDialog.resultCallback = new ResultCallback() {
            @Override
            public final void onResult(boolean positive) {
                MessageDialog.this.returnResult(positive ? DialogResult.POSITIVE : DialogResult.NEGATIVE);
            }
        };
        // The Dialog returned by the wrapper's show is the one this fragment manages.
        return messageDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DrabedexMessageDialog messageDialog = this.dialog;
        if (messageDialog != null) {
            // With the callbacks and listeners cleared, a late click, key or dismiss can no longer
            // reach this fragment after it is destroyed.
            messageDialog.resultCallback = null;
            messageDialog.customViewListener = null;
            messageDialog.messageCallback = null;
            Dialog shownDialog = messageDialog.dialog;
            if (shownDialog != null) {
                shownDialog.setOnDismissListener(null);
                messageDialog.dialog.setOnKeyListener(null);
            }
            // Clearing the context keeps the wrapper from holding on to the activity.
            messageDialog.context = null;
        }
        this.dialog = null;
    }

    /**
     * cancelable is set to true by every constructor. showNegative is true unless the
     * five-argument constructor passes otherwise. A null button text keeps the default one.
     */
    public static class Params extends BaseParcelable {
        @ParcelField
        public         boolean       cancelable;
        @ParcelField
        public         CharSequence  positiveText;
        @ParcelField
        public         CharSequence  title;
        @ParcelField
        public         CharSequence  negativeText;
        @ParcelField
        public         CharSequence  message;
        @ParcelField
        public         boolean       showNegative;
        /**
         * Whatever the caller needs back with the result, e.g. the row to delete.
         */
        @ParcelField
        public         Object        tag;

        public Params() {
            this.showNegative = true;
            this.cancelable = true;
        }

        public Params(String title, String message) {
            this.showNegative = true;
            this.cancelable = true;
            this.title = title;
            this.message = message;
        }

        /**
         * negativeText comes before positiveText in this argument list.
         */
        public Params(String title, String message, String negativeText, String positiveText, boolean showNegative) {
            this.cancelable = true;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.title = title;
            this.message = message;
            this.showNegative = showNegative;
        }

        public void setPositiveButtonText(String positiveText) {
            this.positiveText = positiveText;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
