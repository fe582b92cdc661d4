/*
 * Numeric keypad that inflates one of two keyboard layouts, chosen from the display size and
 * density, and sends all twelve keys (0 to 9, back, next) through one shared click listener. Each
 * click becomes a KeyEvent carrying the key's view id. That event goes to whatever KeyListener is
 * set at the moment of the click. The constructor installs a KeyboardConnection built on this view
 * as that listener, and addPickerInput registers inputs with it, so replacing the listener through
 * setKeyListener stops the connection from receiving keys. The colour, typeface and divider
 * setters restyle views looked up by id in the inflated layout.
 */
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

import com.drabedex.ui.picker.PickerInput;
import com.drabedex.view.R;

/**
 * Numeric keypad. Its key clicks drive the KeyboardConnection across the picker inputs added to
 * it.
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
                // Every key goes to the listener as a KeyEvent of its view id. The connection
                // decides how back, next and digits move between the picker inputs.
                KeyListener listener = keyListener;
                // The field is copied to a local first, so the check and the call see the same
                // listener; with no listener set, the click is dropped.
                if(listener!=null)
                    listener.onKeyPressed(new KeyEvent(v.getId()));
            }
        };

        ViewGroup view = null;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        // Displays no larger than 320 by 480 pixels on both sides always get the small layout.
        // Larger ones are split again below; for example 1080 by 1920 has a width over 480 and
        // gets the full layout.
        if(size.x > 320 || size.y > 480)
        {
            WindowManager wmdensity = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display displayDensity = wmdensity.getDefaultDisplay();
            DisplayMetrics dmdensity = context.getResources().getDisplayMetrics();
            // Converts the density scale factor to dots per inch: a factor of 1.5 gives 240 and
            // 2.0 gives 320.
            int density = (int)(dmdensity.density * 160f);
            displayDensity.getSize(size);
            // The small layout is still used up to 480 wide, under 800 tall and at most 240 dpi.
            // For example, 480 by 790 at factor 1.5 (240 dpi) is small, while the same size at
            // factor 2.0 (320 dpi) gets the full layout.
            if(size.x <= 480 && size.y < 800 && density <= 240)
                view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cx_picker_keyboard_small, this, true);
            else
                view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cx_picker_keyboard,this,true);
        }
        else
            view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.cx_picker_keyboard_small,this,true);

        // Both layouts must contain every key id used here and in the setters below, because
        // findViewById returns null for a missing id and the call on it would fail.
        view.findViewById(R.id.key_0).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_1).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_2).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_3).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_4).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_5).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_6).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_7).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_8).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_9).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_back).setOnClickListener(keyboardClickListener);
        view.findViewById(R.id.key_next).setOnClickListener(keyboardClickListener);
        // The default listener; pickers join it through addPickerInput.
        connection = new KeyboardConnection(this);
        // A later setKeyListener call replaces the connection as the receiver of key clicks, but
        // addPickerInput still adds inputs to the connection.
        setKeyListener(connection);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * Read at click time by the shared listener; it may be null, in which case clicks are ignored.
     */
    public KeyListener              keyListener;
    public final KeyboardConnection connection;

    /**
     * Registers a picker's input, which also tells the input about the connection.
     */
    public void addPickerInput(PickerInput<?> input)
    {
        // Inputs go to the connection whether or not it is still the active key listener.
        connection.add(input);
    }

    public void setKeyListener(KeyListener keyListener)
    {
        KeyboardView.this.keyListener = keyListener;
    }

    public void setTextColor(int color)
    {
        // Each key view is assigned to a TextView variable, so every key in the inflated layout
        // must be a TextView.
        TextView tv = findViewById(R.id.key_0);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_1);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_2);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_3);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_4);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_5);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_6);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_7);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_8);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_9);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_back);
        tv.setTextColor(color);
        tv = findViewById(R.id.key_next);
        tv.setTextColor(color);
    }

    public void setTypeface(Typeface typeface)
    {
        ((TextView)findViewById(R.id.key_0)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_1)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_2)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_3)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_4)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_5)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_6)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_7)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_8)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_9)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_back)).setTypeface(typeface);
        ((TextView)findViewById(R.id.key_next)).setTypeface(typeface);
    }

    public void setKeyboardDivider(int drawable)
    {
        // Applies the same background resource to the eleven divider views; these ids must exist
        // in whichever layout was inflated.
        findViewById(R.id.drabedexPicker_divider0a).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider0b).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider1).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider1a).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider1b).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider2).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider2a).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider2b).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider3).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider3a).setBackgroundResource(drawable);
        findViewById(R.id.drabedexPicker_divider3b).setBackgroundResource(drawable);
    }
}
