/*
 * Reports a Google Drive connection failure from the code held in GoogleDriveError.
 * GoogleApiAvailability is asked first for its own error dialog, which it offers for codes the
 * user can resolve. When no dialog comes back, a plain AlertDialog shows the app's Drive error
 * text followed by the readable name of the code.
 */
package com.drabedex.body.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.drabedex.body.ui.R;
import com.drabedex.drive.GoogleDriveError;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells the user why Google Drive could not connect. The codes are Play services connection
 * results (7 network error, 17 sign-in failed); one the user can fix gets Play services' own
 * dialog, any other the Drive error text with the code's name.
 */
public class DriveErrorDialog
{
    public static void show(Activity activity, GoogleDriveError error)
    {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Stays null when the error can't be resolved, or when getErrorDialog returns none, and
        // the fallback below then applies.
        Dialog dialog = null;
        if (availability.isUserResolvableError(error.getCode()))
            dialog = availability.getErrorDialog(activity, error.getCode(), 12);
        if (dialog == null)
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.bt_atosfn_vkiyv_loghjcfcxr_xrufr_mxmxasy)
                            + " (" + availability.getErrorString(error.getCode()) + ")")
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        dialog.show();
    }
}
