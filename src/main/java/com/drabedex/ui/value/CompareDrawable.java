/*
 * Draws a cycling image comparison. Each Frame holds a bitmap and a label, and draw paints the
 * current and next frame stacked, bitmaps first and labels on top. CrossfadeHandler changes which
 * frames are current and next and sets their paint alphas, so the same draw call renders each step
 * of the fade.
 */
package com.drabedex.ui.value;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

public final class CompareDrawable extends Drawable
{
    /**
     * Inner rather than static because it reads the outer drawable's context for display metrics
     * and its bounds for layout; context must be set before a Frame is built.
     */
    public final class Frame
    {
        public final Bitmap bitmap;
        public final String text;
        public final float padding;
        public final Paint bitmapPaint = new Paint();
        public final Paint backgroundPaint = new Paint();
        public final Paint textPaint = new Paint();

        public Frame(Bitmap bitmap, String text) {
            this.bitmap = bitmap;
            this.text = text;
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, display);
            padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, display);
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.WHITE);
            textPaint.setAntiAlias(true);
            backgroundPaint.setColor(Color.TRANSPARENT);
            backgroundPaint.setAlpha(100);
        }

        public final void drawBitmap(Canvas canvas) {
            CompareDrawable drawable = CompareDrawable.this;
            // Centres the bitmap in the bounds without scaling; for example, bounds 400 wide and a
            // bitmap 300 wide give left 50. A larger bitmap gets a negative offset and extends
            // past both edges evenly.
            float left = (drawable.getBounds().width() - bitmap.getWidth()) * 0.5f;
            float top = (drawable.getBounds().height() - bitmap.getHeight()) * 0.5f;
            canvas.drawBitmap(bitmap, left, top, bitmapPaint);
        }

        public final void drawLabel(Canvas canvas, boolean background) {
            int textAscent = (int) textPaint.ascent();
            int textDescent = (int) textPaint.descent();
            CompareDrawable drawable = CompareDrawable.this;
            // The baseline sits padding plus descent above the bottom: height 500, descent 5 and
            // padding 12 give 483, and an ascent of -20 puts the strip top at 483 - (12 + 20) =
            // 451.
            float bottomY = (drawable.getBounds().height() - textDescent) - padding;
            if (background) {
                float top = (bottomY - (padding - textAscent));
                canvas.drawRect(0, top, drawable.getBounds().width(),
                        drawable.getBounds().height(), backgroundPaint);
            }
            canvas.drawText(text, padding, bottomY, textPaint);
        }
    }

    public Context context;
    public ArrayList frames;
    public Frame current;
    public Frame next;
    public CrossfadeHandler handler;

    @Override
    public final void draw(Canvas canvas) {
        if (current != null) current.drawBitmap(canvas);
        if (next != null) next.drawBitmap(canvas);
        // Labels come after both bitmaps so the incoming bitmap never covers them; only the
        // current label gets the background strip, so the strip is not painted twice during a
        // fade.
        if (current != null) current.drawLabel(canvas, true);
        if (next != null) next.drawLabel(canvas, false);
    }

    @Override
    public final void setAlpha(int i) {

    }

    @Override
    public final void setColorFilter(ColorFilter f) {

    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
