package com.drabedex.ui.picker.number;

import android.content.Context;
import android.util.AttributeSet;

import app.picker.PickerBase;
import picker.NumberPickerRange;
import picker.NumberPickerAdapter;

/**
 * Integer picker whose bounds live in the NumberPickerRange adapter.
 */
public class NumberPicker extends PickerBase<Integer>
{
    public NumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAdapter(new NumberPickerRange());
        setPickerInput(new NumberPickerAdapter());
    }

    /**
     * The cast holds only while the adapter set in the constructor is kept. Any other adapter
     * makes this throw.
     */
    @Override
    public NumberPickerRange getAdapter()
    {
        return (NumberPickerRange) super.getAdapter();
    }

    /**
     * Setting the same value is a no-op. The refresh and repaint happen only after the adapter is
     * bound to a picker. postInvalidate is used, which also works off the UI thread.
     */
    public void setMin(int value)
    {
        NumberPickerRange adapter = getAdapter();
        if(adapter.min != value)
        {
            adapter.min = value;
            PickerBase<Integer> picker = adapter.picker;
            if(picker != null)
            {
                picker.refresh();
                adapter.picker.postInvalidate();
            }
        }
    }

    public void setMax(int value)
    {
        NumberPickerRange adapter = getAdapter();
        if(adapter.max != value)
        {
            adapter.max = value;
            PickerBase<Integer> picker = adapter.picker;
            if(picker != null)
            {
                picker.refresh();
                adapter.picker.postInvalidate();
            }
        }
    }
}
