/*
 * Click handler for the positive button. It records -1, the only code that gives resultCallback
 * true, dismisses the dialog, then calls onDismiss directly. A failed dismiss is printed and the
 * callback still runs.
 */
package app.dialog;

import android.view.View;

public final class PositiveButtonListener implements View.OnClickListener {
    public final DrabedexMessageDialog messageDialog;

    public PositiveButtonListener(DrabedexMessageDialog drabedexMessageDialog) {
        this.messageDialog = drabedexMessageDialog;
    }

    @Override
    public final void onClick(View v) {
        this.messageDialog.lastResult = -1;
        try {
            this.messageDialog.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.messageDialog.onDismiss(this.messageDialog.dialog);
    }
}
