/*
 * Receives the DialogInterface button constant that closed a CustomDialog.
 */
package com.drabedex.view;

public interface OnDialogButtonClosedListener
{
    void onDialogClosed(int which);
}
