/*
 * Adds no behaviour; it offers only the (Context, AttributeSet) constructor that layout inflation
 * calls, so it is meant to be created from XML.
 */
package com.drabedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library name of the app's label and value pair; the view itself is
 * com.drabedex.body.views.ValueLabelView.
 */
public class ValueLabelView extends com.drabedex.body.views.ValueLabelView
{
    public ValueLabelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
