/*
 * Click handler for the neutral button. It records -3, dismisses the dialog, then calls onDismiss
 * directly so the callback runs at once. A failed dismiss is printed and the callback still runs.
 */
package app.dialog;

import android.view.View;

public final class NeutralButtonListener implements View.OnClickListener {
    public final DrabedexMessageDialog messageDialog;

    public NeutralButtonListener(DrabedexMessageDialog drabedexMessageDialog) {
        this.messageDialog = drabedexMessageDialog;
    }

    @Override
    public final void onClick(View v) {
        this.messageDialog.lastResult = -3;
        try {
            this.messageDialog.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.messageDialog.onDismiss(this.messageDialog.dialog);
    }
}
