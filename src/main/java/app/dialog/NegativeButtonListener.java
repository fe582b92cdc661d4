/*
 * Click handler for the negative button. It records -2, dismisses the dialog, then calls onDismiss
 * directly so the callback runs at once. A failed dismiss is printed and the callback still runs.
 */
package app.dialog;

import android.view.View;

public final class NegativeButtonListener implements View.OnClickListener {
    public final DrabedexMessageDialog messageDialog;

    public NegativeButtonListener(DrabedexMessageDialog drabedexMessageDialog) {
        this.messageDialog = drabedexMessageDialog;
    }

    @Override
    public final void onClick(View v) {
        this.messageDialog.lastResult = -2;
        try {
            this.messageDialog.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.messageDialog.onDismiss(this.messageDialog.dialog);
    }
}
