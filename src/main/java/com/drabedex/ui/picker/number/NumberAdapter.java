/*
 * Adapts the inclusive integer range mMin..mMax to picker positions, where position p holds mMin +
 * p; the default range is 1 to 99, which gives 99 elements.
 */
package com.drabedex.ui.picker.number;

import com.drabedex.ui.picker.AbstractPickerAdapter;
import com.drabedex.ui.picker.Picker;

public class NumberAdapter extends AbstractPickerAdapter<Integer> {
    public int mMin = 1;
    public int mMax = 99;

    @Override
    public int size() {
        return mMax - mMin + 1;
    }

    @Override
    public NumberPickerElement createElement(int position, Picker<Integer> picker) {
        int value = mMin + position;
        if (value >= mMin && value <= mMax) {
            return new NumberPickerElement(picker, position, value);
        } else {
            // E.g. with the range 1..99, position 99 would give 100 and throws.
            throw new IndexOutOfBoundsException("size " + size() + ", index " + position);
        }
    }

    @Override
    public int indexOf(Integer object) {
        int value;

        // Out-of-range values clamp to the nearest end: with 1..99, 150 gives index 98 and -3
        // gives 0.
        if (object < mMin) {
            value = mMin;
        } else if (object > mMax) {
            value = mMax;
        } else {
            value = object;
        }

        return value-mMin;
    }

    public void setMin(int min) {
        // Listeners are notified only when the bound actually changes.
        if(mMin != min) {
            mMin = min;
            notifyDatasetChanged();
        }
    }

    public void setMax(int max) {
        if(mMax != max) {
            mMax = max;
            notifyDatasetChanged();
        }
    }

    public int getMax() {
        return mMax;
    }
}
