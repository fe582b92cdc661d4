package com.drabedex.ui.picker.number;

import android.content.Context;
import android.util.AttributeSet;

import com.drabedex.ui.picker.Picker;

/**
 * Integer picker whose bounds live in the NumberAdapter.
 */
public class NumberPicker extends Picker<Integer>
{
    public NumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAdapter(new NumberAdapter());
        setPickerInput(new NumberPickerInput());
    }

    /**
     * The cast holds only while the adapter set in the constructor is kept. Any other adapter
     * makes this throw.
     */
    @Override
    public NumberAdapter getAdapter()
    {
        return (NumberAdapter) super.getAdapter();
    }

    /**
     * Setting the same value is a no-op. The adapter refreshes and repaints its picker on a real
     * change.
     */
    public void setMin(int value)
    {
        getAdapter().setMin(value);
    }

    public void setMax(int value)
    {
        getAdapter().setMax(value);
    }
}
