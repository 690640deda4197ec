/*
 * Stand-in for the CircleProgress library (com.github.lzyzsd.circleprogress, not served by any
 * registry): ArcProgress, an open ring (270 degrees, gap at the bottom) filled clockwise in
 * proportion to the progress (0..100), with the percentage written in its middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcProgress extends View {

    /**
     * Fixed at 270 degrees here, whereas the library's default arc angle is 288 degrees and can be
     * changed.
     */
    private static final float ARC_ANGLE = 270f;

    private int progress;

    private int max = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF arcBounds = new RectF();

    private final int finishedColor = 0xFF4CAF50;

    private final int unfinishedColor = 0xFFDDDDDD;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here attrs only reach View, whereas the library also reads its arc_ XML attributes such as
     * progress and colors.
     */
    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(4));
        textPaint.setColor(finishedColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        // Clamped into 0..max here, whereas the library wraps a value above max by modulo.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int want = (int) dp(100);
        int w = resolveSize(want, widthMeasureSpec);
        int h = resolveSize(want, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = arcPaint.getStrokeWidth();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcBounds.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        float startAngle = 270 - ARC_ANGLE / 2f;
        float finishedSweep = max == 0 ? 0 : ARC_ANGLE * progress / max;

        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(arcBounds, startAngle + finishedSweep, ARC_ANGLE - finishedSweep, false, arcPaint);
        if (finishedSweep > 0) {
            arcPaint.setColor(finishedColor);
            canvas.drawArc(arcBounds, startAngle, finishedSweep, false, arcPaint);
        }

        textPaint.setTextSize(size / 4f);
        float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", arcBounds.centerX(), baseline, textPaint);
    }
}
