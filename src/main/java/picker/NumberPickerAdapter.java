/*
 * Inline editor for a NumberPicker that parses typed text as an Integer.
 */
package picker;

import com.drabedex.ui.picker.number.NumberPicker;

import app.picker.InlineEditor;
import app.picker.PickerBase;

public final class NumberPickerAdapter extends InlineEditor<Integer>
{
    @Override
    public final int getItemCount()
    {
        // Number of digits in the picker's maximum; for example, 99 gives 2 and 100 gives 3.
        return Integer.toString(((NumberPicker) picker).getAdapter().max).length();
    }

    @Override
    public final PickerBase<Integer> getPicker()
    {
        return (NumberPicker) picker;
    }

    @Override
    public final Integer parseInput(final String value)
    {
        // Non-numeric text throws NumberFormatException.
        return Integer.valueOf(value);
    }
}
