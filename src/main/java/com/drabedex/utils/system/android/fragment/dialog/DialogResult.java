/*
 * Button outcome of a dialog. NEUTRAL and CANCEL have no helper predicate.
 */
package com.drabedex.utils.system.android.fragment.dialog;

public enum DialogResult
{
    POSITIVE, NEGATIVE, NEUTRAL, CANCEL;

    public boolean isPositive  () { return this == POSITIVE; }
    public boolean isNegative  () { return this == NEGATIVE; }
}
