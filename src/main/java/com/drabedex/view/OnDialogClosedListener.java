/*
 * Receives whether a CustomDialog closed through its positive button.
 */
package com.drabedex.view;

public interface OnDialogClosedListener
{
    void onDialogClosed(boolean positiveResult);
}
