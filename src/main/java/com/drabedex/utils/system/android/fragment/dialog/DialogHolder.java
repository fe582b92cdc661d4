/*
 * Fluent handle for a dialog type: register a result listener, then show the dialog, optionally
 * with a parameter.
 */
package com.drabedex.utils.system.android.fragment.dialog;

public interface DialogHolder<Param, Result>
{
    DialogHolder<Param, Result> register(DialogListener<? extends Param, ? extends Result> listener);

    DialogHolder<Param, Result> show(Param parcelable);

    DialogHolder<Param, Result> show();
}
