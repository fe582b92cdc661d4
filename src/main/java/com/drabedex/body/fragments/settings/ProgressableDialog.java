/*
 * Adapts a ProgressDialog to the Progressable interface. showProgress builds and shows a new
 * indeterminate spinner that the user cannot cancel, using the stored message. hideProgress
 * dismisses the dialog that was shown last. The photo and title arguments are ignored.
 */
package com.drabedex.body.fragments.settings;

import android.app.ProgressDialog;
import android.content.Context;

import com.drabedex.android.activity.Progressable;

public class ProgressableDialog implements Progressable
{
    public ProgressDialog progressDialog;
    public Context context;
    public String message;

    public ProgressableDialog(Context context, String message)
    {
        this.context = context;
        this.message = message;
    }

    @Override
    public void showProgress(Object photo)
    {
        showProgress(photo, null);
    }

    /**
     * Each call replaces the progressDialog reference, so only the latest dialog can be dismissed
     * through hideProgress.
     */
    public void showProgress(Object photo, String title)
    {
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage(message);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    public void hideProgress(Object photo)
    {
        // Needs a prior showProgress call, because progressDialog is null until then.
        progressDialog.dismiss();
    }
}
