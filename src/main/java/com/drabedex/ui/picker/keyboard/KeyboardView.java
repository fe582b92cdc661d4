package com.drabedex.ui.picker.keyboard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialog.LayoutIds;
import app.dialog.ViewIds;

import app.picker.InlineEditor;

import keys.KeyPress;
import keys.KeyListener;
import keys.TextStyle;

import helpers.AppServices;

/**
 * Numeric keypad. Its key clicks drive the TextStyle navigator across a list of inline editors.
 */
public class KeyboardView extends FrameLayout
{
    public KeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final OnClickListener keyboardClickListener = new OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                // The listener must be a TextStyle, because it is cast below. Installing any other
                // KeyListener makes every key press throw ClassCastException.
                KeyListener listener = keyListener;
                if(listener!=null)
                {
                    int backKeyId = KeyPress.backKey;
                    int id = v.getId();
                    KeyPress key = new KeyPress();
                    key.keyId = id;
                    TextStyle.Navigator navigator = ((TextStyle) listener).navigator;
                    // Index -1 means no editor is selected yet. The first key press selects the
                    // first editor before the key itself is handled.
                    if(navigator.index == -1)
                    {
                        navigator.index = 0;
                        navigator.select(navigator.findFirst());
                    }
                    int backKey = KeyPress.backKey;
                    InlineEditor previous = null;
                    String missingDigit = null;
                    TextStyle handler = (TextStyle) listener;
                    // The back key first moves the cursor left inside the current editor. It moves
                    // to an earlier editor only at position 0. When the index is already 0, the
                    // press does nothing.
                    if(id == backKey)
                    {
                        InlineEditor editor = navigator.current;
                        if(editor != null)
                        {
                            int position = editor.position;
                            if(position > 0)
                            {
                                position--;
                                editor.position = position;
                                editor.view.invalidate();
                                return;
                            }
                        }
                        int index = navigator.index;
                        if(index > 0)
                        {
                            index--;
                            navigator.index = index;
                            // search backwards for the nearest visible editor
                            for(; index >= 0; index--)
                            {
                                InlineEditor candidate = (InlineEditor) handler.editors.get(index);
                                if(candidate.view.getVisibility() == View.VISIBLE)
                                {
                                    previous = candidate;
                                    break;
                                }
                            }
                            // If no earlier editor is visible, previous stays null and null is
                            // selected.
                            navigator.select(previous);
                            return;
                        }
                    }
                    else if(id == KeyPress.nextKey)
                    {
                        // The next key steps the cursor until the last position (length - 1), then
                        // moves to the next editor. Example: length 2, position 0 goes to 1, and
                        // from 1 it moves on.
                        InlineEditor editor = navigator.current;
                        if(editor != null && editor.position < editor.length() - 1)
                        {
                            editor.position++;
                            editor.view.invalidate();
                        }
                        else
                        {
                            TextStyle.Navigator.moveNext(navigator);
                        }
                    }
                    else if(navigator.current != null || navigator.index == handler.editors.size())
                    {
                        // Digits are accepted only while an editor is current or the index equals
                        // editors.size(). A key id missing from keyDigits is passed as null.
                        SparseIntArray digits = KeyPress.keyDigits;
                        int keyId = key.keyId;
                        // When the current editor rejects the digit, the navigator moves to the
                        // next editor and retries the same digit once. The result of that retry is
                        // ignored.
                        if(!navigator.input(digits.indexOfKey(keyId) != -1 ? String.valueOf(digits.get(keyId)) : null))
                        {
                            TextStyle.Navigator.moveNext(navigator);
                            SparseIntArray digitsAgain = KeyPress.keyDigits;
                            int keyIdAgain = key.keyId;
                            navigator.input(digitsAgain.indexOfKey(keyIdAgain) != -1 ? String.valueOf(digitsAgain.get(keyIdAgain)) : missingDigit);
                        }
                        else
                        {
                            InlineEditor editor = navigator.current;
                            // After an accepted digit fills the editor, focus moves on, so the
                            // next digit lands in the following editor. Example: length 2, the
                            // second digit leaves position at 2.
                            if(editor.position >= editor.length())
                            {
                                TextStyle.Navigator.moveNext(navigator);
                            }
                        }
                    }
                }
            }
        };

        ViewGroup view = null;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        // Screens no larger than 320x480 always get the small layout. Larger screens also get it
        // when width <= 480, height < 800 and dpi <= 240, where dpi = density * 160 (1.5 gives
        // 240). A 480x800 screen at 240 dpi gets the full layout, because its height is not below
        // 800.
        if(size.x > 320 || size.y > 480)
        {
            WindowManager wmdensity = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display displayDensity = wmdensity.getDefaultDisplay();
            DisplayMetrics dmdensity = context.getResources().getDisplayMetrics();
            int density = (int)(dmdensity.density * 160f);
            displayDensity.getSize(size);
            if(size.x <= 480 && size.y < 800 && density <= 240)
                view = (ViewGroup)LayoutInflater.from(context).inflate(LayoutIds.cx_picker_keyboard_small, this, true);
            else
                view = (ViewGroup)LayoutInflater.from(context).inflate(LayoutIds.cx_picker_keyboard,this,true);
        }
        else
            view = (ViewGroup)LayoutInflater.from(context).inflate(LayoutIds.cx_picker_keyboard_small,this,true);

        // All twelve keys share one listener. Each id must exist in both layouts, or findViewById
        // returns null and this throws.
        view.findViewById(ViewIds.key_0).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_1).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_2).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_3).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_4).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_5).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_6).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_7).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_8).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_9).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_back).setOnClickListener(keyboardClickListener);
        view.findViewById(ViewIds.key_next).setOnClickListener(keyboardClickListener);
        // This is the default handler and satisfies the TextStyle cast in the click listener. The
        // navigator is an inner instance bound to this handler.
        TextStyle handler = new TextStyle();
        handler.navigator = handler.new Navigator();
        handler.editors = new ArrayList<>();
        handler.keyboard = this;
        keyHandler = handler;
        setKeyListener(keyHandler);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    public KeyListener              keyListener;
    public final TextStyle keyHandler;

    public void setKeyListener(KeyListener keyListener)
    {
        KeyboardView.this.keyListener = keyListener;
    }

    /**
     * Every key id must resolve to a TextView in the inflated layout.
     */
    public void setTextColor(int color)
    {
        TextView tv = findViewById(ViewIds.key_0);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_1);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_2);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_3);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_4);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_5);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_6);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_7);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_8);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_9);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_back);
        tv.setTextColor(color);
        tv = findViewById(ViewIds.key_next);
        tv.setTextColor(color);
    }

    public void setTypeface(Typeface typeface)
    {
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_0), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_1), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_2), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_3), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_4), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_5), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_6), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_7), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_8), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_9), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_back), typeface);
        AppServices.applyTypeface((TextView)findViewById(ViewIds.key_next), typeface);
    }

    /**
     * Every divider id must exist in whichever keyboard layout was inflated.
     */
    public void setKeyboardDivider(int drawable)
    {
        findViewById(ViewIds.drabedexPicker_divider0a).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider0b).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider1).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider1a).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider1b).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider2).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider2a).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider2b).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider3).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider3a).setBackgroundResource(drawable);
        findViewById(ViewIds.drabedexPicker_divider3b).setBackgroundResource(drawable);
    }
}
