/*
 * An AppCompatTextView subclass with no added behaviour; its three constructors pass straight
 * through, so it can be created from code, from XML, or with a default style attribute.
 */
package com.drabedex.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The library's text view, used in layouts wherever the app shows text.
 */
public class TextViewExtended extends AppCompatTextView
{
    public TextViewExtended(Context context)
    {
        super(context);
    }

    public TextViewExtended(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextViewExtended(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
