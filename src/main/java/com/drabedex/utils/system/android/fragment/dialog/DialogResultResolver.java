/*
 * Receives a dialog's Tag, its parameter and its result, all untyped.
 */
package com.drabedex.utils.system.android.fragment.dialog;

public interface DialogResultResolver
{
    void onDialogResult(Tag fragment, Object param, Object result);
}
