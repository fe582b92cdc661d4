/*
 * Host activities implement this so BaseDialogFragment.returnResult can reach their DialogManager;
 * otherwise that call throws.
 */
package com.drabedex.utils.system.android.fragment.dialog;

public interface DialogManagerProvider
{
    DialogManager getDialogManager();
}
