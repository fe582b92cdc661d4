/*
 * Callback run at the start of each CustomDialog build.
 */
package com.drabedex.view;

public interface OnDialogBuildListener
{
    void beforeDialogBuild(CustomDialog customDialog);
}
