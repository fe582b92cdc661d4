package com.drabedex.utils.system.android.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import dialogs.BaseDialog;
import dialogs.DialogResult;

import dialogview.ButtonCallback;
import dialogview.MessageDialogBuilder;
import app.dialog.ResultCallback;

import parcel.ParcelableField;

/**
 * Simple message dialog. Every way of closing it sends exactly one DialogResult through
 * sendResult.
 */
public class MessageDialog extends BaseDialog<MessageDialog.Params, DialogResult> {
    public MessageDialogBuilder dialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Cancel by back press or outside touch reports CANCEL, separately from the buttons.
        sendResult(DialogResult.CANCEL);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Cancelability must be set before the dialog is created.
        setCancelable(((Params) params).cancelable);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        MessageDialogBuilder messageDialog = new MessageDialogBuilder(getActivity());
        this.dialog = messageDialog;
        messageDialog.negativeVisible = ((Params) params).autoDismiss;
        messageDialog.neutralVisible = ((Params) params).buttonsEnabled;
        params.getClass();
        messageDialog.useButtonPanelBackground = false;
        if (!TextUtils.isEmpty(((Params) this.params).title)) {
            messageDialog.negativeText = ((Params) this.params).title;
        }
        if (!TextUtils.isEmpty(((Params) this.params).message)) {
            MessageDialogBuilder dialogView = this.dialog;
            CharSequence charSequence = ((Params) this.params).message;
            dialogView.positiveText = charSequence;
            TextView textView = dialogView.views.messageView;
            if (textView != null) {
                textView.setText(charSequence);
            }
        }
        ((Params) this.params).getClass();
        if (!TextUtils.isEmpty(null)) {
            MessageDialogBuilder dialogView = this.dialog;
            ((Params) this.params).getClass();
            dialogView.neutralText = null;
        }
        if (!TextUtils.isEmpty(((Params) this.params).positiveText)) {
            this.dialog.setTitle(((Params) this.params).positiveText);
        }
        if (!TextUtils.isEmpty(((Params) this.params).negativeText)) {
            MessageDialogBuilder dialogView = this.dialog;
            dialogView.message = ((Params) this.params).negativeText;
            dialogView.updateMessage();
        }
        MessageDialogBuilder dialogView = this.dialog;
        dialogView.resultCallback = new ResultCallback() {
            @Override
            public final void onResult(boolean positive) {
                MessageDialog.this.sendResult(positive ? DialogResult.POSITIVE : DialogResult.NEGATIVE);
            }
        };
        dialogView.messageCallback = new ButtonCallback() {
            public final void onButtonClick(int i) {
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL. Any other value is reported as NEGATIVE.
                if (i != -1) {
                    if (i != -2) {
                        if (i != -3) {
                            MessageDialog.this.sendResult(DialogResult.NEGATIVE);
                        } else {
                            MessageDialog.this.sendResult(DialogResult.NEUTRAL);
                        }
                    } else {
                        MessageDialog.this.sendResult(DialogResult.NEGATIVE);
                    }
                } else {
                    MessageDialog.this.sendResult(DialogResult.POSITIVE);
                }
            }
        };
        return dialogView.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Callbacks, listeners and the context are cleared so the builder and shown Dialog stop
        // referencing this fragment and activity. A late dismiss or key event then cannot send a
        // result.
        MessageDialogBuilder messageDialog = this.dialog;
        if (messageDialog != null) {
            messageDialog.resultCallback = null;
            messageDialog.customViewListener = null;
            messageDialog.messageCallback = null;
            Dialog shownDialog = messageDialog.dialog;
            if (shownDialog != null) {
                shownDialog.setOnDismissListener(null);
                messageDialog.dialog.setOnKeyListener(null);
            }
            messageDialog.context = null;
        }
        this.dialog = null;
    }

    /**
     * buttonsEnabled and cancelable are final and set to true by every constructor. autoDismiss is
     * true unless the five-argument constructor passes otherwise.
     */
    public static class Params extends BaseParcelable {
        @ParcelableField
        public final   boolean     buttonsEnabled;
        @ParcelableField
        public final   boolean     cancelable;
        @ParcelableField
        public         CharSequence  positiveText;
        @ParcelableField
        public         Object        extra;
        @ParcelableField
        public         CharSequence  title;
        @ParcelableField
        public         CharSequence  negativeText;
        @ParcelableField
        public         CharSequence  message;
        @ParcelableField
        public         boolean       autoDismiss;

        public Params() {
            this.autoDismiss = true;
            this.buttonsEnabled = true;
            this.cancelable = true;
        }

        public Params(String positiveText, String negativeText) {
            this.autoDismiss = true;
            this.buttonsEnabled = true;
            this.cancelable = true;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
        }

        public Params(String positiveText, String negativeText, String title, String message, boolean autoDismiss) {
            this.buttonsEnabled = true;
            this.cancelable = true;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.title = title;
            this.message = message;
            this.autoDismiss = autoDismiss;
        }
    }
}
