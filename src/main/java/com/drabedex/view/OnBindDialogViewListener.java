/*
 * Callback that gets the custom dialog view before it is attached.
 */
package com.drabedex.view;

import android.view.View;

public interface OnBindDialogViewListener
{
    void onBindDialogView(View view);
}
