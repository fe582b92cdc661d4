/*
 * A dialog asks it for the layout to inflate and calls setStyle once the views exist. setStyle
 * makes the window background white and passes the three button views to one shared
 * MaterialDialogButtonPainter.
 */
package com.drabedex.view.painter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.drabedex.dialog.R;

/**
 * The material look of CustomDialog: plain window background and text-style buttons.
 */
public class CustomDialogMaterialPainter implements CustomDialogPainter
{
    public final Dialog dialog;
    public final MaterialDialogButtonPainter buttonPainter = new MaterialDialogButtonPainter();

    public CustomDialogMaterialPainter(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.drabedex_dialog_material;
    }

    @Override
    public void setStyle()
    {
        // Guarded because getWindow may return null.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // findViewById gives null before the layout is set or for a button the layout lacks, and
        // paintButton skips null.
        buttonPainter.paintButton((TextView) dialog.findViewById(R.id.drabedexDialog_btnPositive), dialog.getContext());
        buttonPainter.paintButton((TextView) dialog.findViewById(R.id.drabedexDialog_btnNegative), dialog.getContext());
        buttonPainter.paintButton((TextView) dialog.findViewById(R.id.drabedexDialog_btnNeutral), dialog.getContext());
    }
}
