/*
 * Connects the OK button of the Material date picker to a DatePreferenceView.
 */
package com.drabedex.preference.v2;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Date;

/**
 * OK of the date picker: shows the picked day, stores it when a preference is bound, then tells
 * the listeners.
 */
public final class DatePickedListener implements MaterialPickerOnPositiveButtonClickListener<Long>
{
    public final DatePreferenceView view;

    public DatePickedListener(DatePreferenceView view)
    {
        this.view = view;
    }

    @Override
    public void onPositiveButtonClick(Long selection)
    {
        // The picker's selection is epoch milliseconds, which Date takes as is; the value is set
        // before the listeners are told, so they read the new date.
        Date date = new Date(selection);
        view.setValue(date);
        if (view.preference != null)
            view.preference.setValue(view.getContext(), date);
        view.notifyValueChanged(date);
    }
}
