/*
 * Callers inflate getLayoutResId first, and setStyle then styles the inflated views.
 */
package com.drabedex.view.painter;

/**
 * The look of a CustomDialog: the layout it inflates and the styling applied once its views exist.
 */
public interface CustomDialogPainter
{
    int getLayoutResId();

    void setStyle();
}
