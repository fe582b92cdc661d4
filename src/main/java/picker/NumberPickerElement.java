/*
 * Layout record for one number in a picker, holding its text, the picker's text paint, and that
 * paint's ascent and descent.
 */
package picker;

import android.graphics.Paint;

import app.picker.Bounds;
import app.picker.PickerBase;

public final class NumberPickerElement extends Bounds<Integer>
{
    public final Paint paint;
    public final String value;
    public final int index;

    public NumberPickerElement(final PickerBase<Integer> picker, final int position, final int viewIndex)
    {
        super();
        start = position;
        paint = picker.getStyle().textPaint;
        index = viewIndex;
        value = Integer.toString(viewIndex);
        // Metrics are truncated to int; ascent is negative because it lies above the baseline.
        ascent = (int) paint.ascent();
        descent = (int) paint.descent();
    }

    public final int ascent;

    public final int descent;

    @Override
    public final String toString()
    {
        // mIndex reports start, the position, not index.
        return "NumberPickerElement{" + "mIndex=" + start + ", mValue=" + value + ", mLeft=" + left + ", mTop=" + top + ", mRight=" + right + ", mBottom=" + bottom + '}';
    }

    public float textX, textY;
}
