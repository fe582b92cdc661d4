/*
 * Inclusive integer range; the default 1 to 99 counts 99 items.
 */
package picker;

import app.picker.ItemList;

public final class NumberPickerRange extends ItemList<Integer>
{
    public int max = 99;
    public int min = 1;

    @Override
    public final int count()
    {
        return max - min + 1;
    }
}
