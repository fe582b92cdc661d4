/*
 * Shows a non-cancelable spinner ProgressDialog with a fixed message when onResult is called, and
 * dismisses it when onFailure is called. The dialog is held between the two calls. The context is
 * stored as Object but must be a Context, since onResult casts it. onFailure must come after
 * onResult, because dialog is null until then.
 */
package app.backup;

import android.app.ProgressDialog;
import android.content.Context;

import callbacks.Handler2;

public final class ProgressDialogTask
        implements Handler2 {

    public final Object context;
    public final String message;
    public       Object dialog;

    public ProgressDialogTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onResult(Object input) {
        this.dialog = new ProgressDialog((Context) this.context);
        ((ProgressDialog) this.dialog).setMessage(this.message);
        ((ProgressDialog) this.dialog).setIndeterminate(true);
        ((ProgressDialog) this.dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ((ProgressDialog) this.dialog).setCancelable(false);
        ((ProgressDialog) this.dialog).show();
    }

    @Override
    public final void onFailure(Object input) {
        ((ProgressDialog) this.dialog).dismiss();
    }
}
