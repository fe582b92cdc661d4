/*
 * Number picker input that parses typed text with Integer.valueOf and limits its length to the
 * digit count of the adapter's maximum, e.g. 99 allows 2.
 */
package com.drabedex.ui.picker.number;

import com.drabedex.ui.picker.PickerInput;

public class NumberPickerInput extends PickerInput<Integer> {

    @Override
    public NumberPicker getPicker() {
        return (NumberPicker) super.getPicker();
    }

    @Override
    public Integer toValue(String text) {
        return Integer.valueOf(text);
    }

    @Override
    public int getMaxTextLength() {
        return Integer.toString(getPicker().getAdapter().getMax()).length();
    }
}
