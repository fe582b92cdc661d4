/*
 * Callback that receives the parameter a dialog was shown with and its result.
 */
package com.drabedex.utils.system.android.fragment.dialog;

public interface DialogListener<Param, Result>
{
   public void onDialogResult(Param params, Result result);
}
