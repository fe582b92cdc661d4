/*
 * A plain dialog fragment that shows a title, a message and an OK button. The texts go into the
 * fragment's arguments through newInstance and are read back when the dialog is built. The
 * platform keeps the arguments when it recreates the fragment, so a rotated dialog shows the same
 * texts. The colour flag is written to the same arguments.
 */
package com.drabedex.body.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title, a long scrollable text (e.g. a licence) and a close button.
 */
public class DialogCustomMessage extends DialogFragment
{
    public static final String ARG_TITLE = "title";
    public static final String ARG_MESSAGE = "message";
    public static final String ARG_COLOR_BUTTONS_PANEL = "colorButtonsPanel";

    /**
     * The texts go into the arguments, so the dialog survives recreation.
     */
    public static DialogCustomMessage newInstance(String title, String message)
    {
        DialogCustomMessage fragment = new DialogCustomMessage();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whether the buttons panel takes the theme's buttonsPanelBackground colour.
     */
    public void setColorButtonsPanel(boolean colorButtonsPanel)
    {
        // Writes into the bundle set by newInstance, so use this only on an instance from
        // newInstance.
        getArguments().putBoolean(ARG_COLOR_BUTTONS_PANEL, colorButtonsPanel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A positive button with a null listener still closes the dialog, because AlertDialog
        // buttons dismiss by default.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
