/*
 * Lets the user type a value into a picker in place. setEditing(true) copies the picker's text
 * paint and fills inputBuffer with one underscore per item, and drawEditor paints that buffer and
 * a cursor line. setEditing(false) commits by stripping underscores, parsing what remains and
 * setting it as the selected value.
 */
package app.picker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import style.TextStyle;

public abstract class InlineEditor<T> {

    /**
     * Current position of cursor while editing
     */
    public int cursorPos = 0;

    /**
     * Text input from user
     */
    public StringBuffer inputBuffer = new StringBuffer();

    public TextStyle textStyle;

    public PickerBase<T> picker;

    public Paint paint;

    public abstract int getItemCount();

    public abstract Integer parseInput(String input);

    public final void drawEditor(Canvas canvas, float width, float height) {

        float x;
        float underscoreY;

        paint.setAlpha(255);
        int ascent = (int) paint.ascent();
        int descent = (int) paint.descent();
        float curWidth = paint.measureText(inputBuffer.toString());
        int bufferLength = inputBuffer.length();

        // Starts half the measured buffer width left of centre; each drawn character then advances
        // by its own width plus 2 px.
        x = (width * 0.5f) - (curWidth * 0.5f);
        // Baseline that centres the text vertically, since ascent is negative: height 100, ascent
        // -30 and descent 8 give 61, and the cursor line runs from 31 to 69.
        underscoreY = ((height) - ascent - descent) * 0.5f;
        for (int i = 0; i < getItemCount(); i++) {
            if (i == cursorPos) {
                canvas.drawLine(x, underscoreY + ascent, x, underscoreY + descent, paint);
            }

            if (i < bufferLength) {
                String c = inputBuffer.substring(i, i + 1);
                canvas.drawText(c, x, underscoreY, paint);
                x += paint.measureText(c) + 2;
            }
        }
    }

    public PickerBase<T> getPicker() {
        return this.picker;
    }

    /**
     * Start/stop editing.
     *
     * @param editing true if editing starts, false if editing is done
     */
    public final void setEditing(boolean editing) {
        if (editing) {
            paint = new Paint(picker.getStyle().textPaint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStrokeWidth(2);

            // Clamps cursorPos into 0 to itemCount-1; with an item count of 0 it ends at -1.
            if (cursorPos >= getItemCount()) {
                cursorPos = getItemCount() - 1;
            } else if (cursorPos < 0) {
                cursorPos = 0;
            }

            int itemCount = getItemCount();

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < itemCount; i++) {
                sb.append("_");
            }

            // Replaces any earlier input, so each edit starts from underscores only.
            inputBuffer = sb;
        } else {
            commitEdit();
        }

        picker.invalidate();
    }

    @SuppressWarnings("unchecked")
    public final void commitEdit() {

        String inputValue = inputBuffer.toString().replace("_", "");

        T value;
        // Nothing typed keeps the current value; otherwise the Integer from parseInput is cast
        // unchecked to T.
        if (TextUtils.isEmpty(inputValue)) {
            value = picker.getValue();
        } else {
            value = (T) parseInput(inputValue);
        }

        picker.setSelectedValue(value);
        picker.invalidate();
    }
}
