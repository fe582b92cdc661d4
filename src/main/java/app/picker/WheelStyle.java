/*
 * Collects appearance and layout settings as public fields, plus a setter that reloads the
 * background nine-patch and its padding.
 */
package app.picker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

public final class WheelStyle {
    public float textSize;
    public int backgroundResId;
    public int gravity;
    public int hitMarginX;
    public int hitMarginY;
    public int itemHeight;
    public int itemPaddingX;
    public int itemPaddingY;
    public int selectorColor;
    public int selectorWidth;
    public int textColor;
    public Context context;
    public NinePatchDrawable background;
    public PickerBase.SelectionListener touchListener;
    public float lineSpacing;
    public Typeface typeface;
    public Paint textPaint;
    public Rect padding;
    public Paint selectorPaint;

    public final void setBackgroundResource(int backgroundResId) {
        // Does nothing when the id is unchanged, so a first call with 0 loads nothing; context
        // must be set beforehand, the drawable must be a nine-patch or the cast throws, and
        // padding becomes a new Rect filled from it.
        if (this.backgroundResId != backgroundResId) {
            this.backgroundResId = backgroundResId;
            this.background = (NinePatchDrawable) this.context.getResources().getDrawable(backgroundResId);
            padding = new Rect();
            background.getPadding(padding);
        }
    }
}
