/*
 * Paints a translucent filled bar from the left edge across the given fraction of its bounds, used
 * as a row background to show translation progress.
 */
package com.drabedex.utils.translator.fragment.v2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ProgressBackground extends Drawable {

    public Paint paint;
    public Paint paintLine;
    public float progress;
    public Rect bounds;

    public ProgressBackground(float progress) {
        this.progress = progress;
        paint = new Paint();
        paint.setColor(0xFF005CA8);
        paint.setAlpha(80);
        paintLine = new Paint();
        paintLine.setColor(0xFF505050);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds come from onBoundsChange, which must have run before draw. A progress of 0.5
        // on a 200-pixel-wide view fills 100 pixels.
        float w = bounds.width() * progress;
        canvas.drawRect(0, 0, w, bounds.height(), paint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
