// Stand-in for the circle-progress library (com.github.lzyzsd.circleprogress.ArcProgress): not served here.
// A view that draws an open arc (270 degrees) filled up to its progress, with the percentage in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View
{
    public static final float ARC_ANGLE = 270f;

    public int progress;
    public int max = 100;
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public int finishedColor = Color.rgb(66, 145, 241);
    public int unfinishedColor = Color.rgb(204, 204, 204);

    public ArcProgress(Context context)
    {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * density);
        textPaint.setColor(finishedColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    public int getProgress()
    {
        return progress;
    }

    /**
     * Values above max are shown as max.
     */
    public void setProgress(int progress)
    {
        // The library's ArcProgress instead wraps values above max to their remainder modulo max.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public int getMax()
    {
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Square, as the arc needs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = width > 0 ? width : (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth() / 2f;
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float startAngle = 270f - ARC_ANGLE / 2f;
        float finishedAngle = max > 0 ? ARC_ANGLE * Math.max(progress, 0) / max : 0;

        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(arcBounds, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(finishedColor);
        canvas.drawArc(arcBounds, startAngle, finishedAngle, false, arcPaint);

        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, textY, textPaint);
    }
}
