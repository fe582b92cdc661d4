/*
 * Picker element that shows one integer as text, sized from the picker style's text paint and
 * drawn with its baseline placed so the glyphs sit centered vertically in the element's box.
 */
package com.drabedex.ui.picker.number;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drabedex.ui.picker.AbstractPickerElement;
import com.drabedex.ui.picker.Picker;

public class NumberPickerElement extends AbstractPickerElement<Integer> {
    public final int textAscent;
    public final int textDescent;
    public       int    mValue;
    public float  textX;
    public float  textY;
    public String mStringValue;
    public Paint  textPaint;

    public NumberPickerElement(Picker<Integer> picker, int index, int value) {
        super(picker, index);
        textPaint = picker.getStyle().getTextPaint();
        mValue = value;
        mStringValue = Integer.toString(value);

        // Paint.ascent is negative above the baseline. Both metrics are cast to int once here, so
        // later changes to the paint do not reach them.
        textAscent = (int) textPaint.ascent();
        textDescent = (int) textPaint.descent();
    }

    @Override
    public Integer getValue() {
        return mValue;
    }

    @Override
    public int getMinHeight() {
        return (int) textPaint.getTextSize();
    }

    @Override
    public int getMinWidth() {
        return (int) textPaint.measureText(mStringValue);
    }

    @Override
    public String toString() {
        return "NumberPickerElement{" +
                "mIndex=" + mIndex +
                ", mValue=" + mStringValue +
                ", mLeft=" + mLeft +
                ", mTop=" + mTop +
                ", mRight=" + mRight +
                ", mBottom=" + mBottom +
                '}';
    }

    @Override
    public void layout(float left, float top, float right, float bottom) {
        super.layout(left, top, right, bottom);
        // Baseline that centers the text box: height 60, ascent -28 and descent 7 give (60 + 28 -
        // 7) / 2 = 40.5.
        textY = (height() - textAscent - textDescent) * 0.5f;
        // Horizontal midpoint; how the text sits around it depends on the paint's alignment.
        textX = width() * 0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(mStringValue, textX, textY, textPaint);
    }
}
