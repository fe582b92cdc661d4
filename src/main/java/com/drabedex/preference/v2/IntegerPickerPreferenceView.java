/*
 * Integer preference edited in a dialog that holds a NumberPicker. Each time the dialog is bound,
 * the bounds and the current value are copied onto the picker. A confirmed choice becomes the
 * value and the summary and is reported through notifyValueChanged.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.drabedex.preference.R;

public class IntegerPickerPreferenceView extends DialogPreferenceView<Integer>
{
  public Integer maxValue, minValue, value;
  public NumberPicker picker;

  public IntegerPickerPreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    setDialogLayoutResource(R.layout.preference_dialog_integer_picker);
  }

  @Override
  public final void onDialogClosed(boolean positiveResult)
  {
    if (positiveResult)
    {
      value = picker.getValue();
      setSummary(String.valueOf(value));
      notifyValueChanged(value);
    }
  }

  @Override
  public final void onBindDialogView(View view)
  {
    picker = (NumberPicker) view.findViewById(R.id.prfEditText_Picker);

    // Bounds are applied before the value so the NumberPicker checks the value against the
    // configured range; a null bound leaves the layout's own limit in place.
    if (minValue != null)
      picker.setMinValue(minValue);

    if (maxValue != null)
      picker.setMaxValue(maxValue);

    if (value != null)
      picker.setValue(value);
  }

  /**
   * Sets the value without notifying listeners; only a confirmed dialog notifies them.
   */
  public void setValue(Integer value)
  {
    this.value = value;
    setSummary(String.valueOf(value));
  }

  public Integer getValue()
  {
    return value;
  }

  public void setMaxValue(Integer maxValue)
  {
    this.maxValue = maxValue;
  }

  public void setMinValue(Integer minValue)
  {
    this.minValue = minValue;
  }
}
