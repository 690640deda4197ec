/*
 * Draws a ring progress indicator whose only state is currentProgress, kept within 0..100.
 * setCurrentProgress clamps the value, stores it, schedules a redraw and then reports the change
 * to the listener. onDraw reads the stored value to size the arc and write the label. The paints
 * and the oval are built once and reused on every draw.
 */
package com.obtalix.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress of the network-setup screens: a grey ring, a blue arc for the progress (0..100)
 * and the percentage in the middle. The listener hears startLoad when the progress leaves 0,
 * progressLoading on every change, and loadEnd once when the progress reaches 100.
 */
public class CircleProgressView extends View {

    private static final int MAX_PROGRESS = 100;

    private int currentProgress = 0;
    private ProgressedListener listener;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float strokeWidth;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp in pixels; onDraw takes it off the radius, so the stroke, centred on the radius,
        // stays inside the content area.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#26AFF5"));
        textPaint.setColor(Color.parseColor("#26AFF5"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets the progress, clamped to 0..100, and redraws.
     */
    public void setCurrentProgress(int progress) {
        // Out-of-range values are clamped, not rejected: 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        // The old value lets the callbacks detect crossings. progressLoading fires even when the
        // value is unchanged, so setting 40 twice reports 40 twice.
        int old = currentProgress;
        currentProgress = progress;
        invalidate();
        if (listener != null) {
            // This fires on every move away from 0, so 0→30→0→10 calls startLoad twice.
            if (old == 0 && progress > 0) {
                listener.startLoad();
            }
            listener.progressLoading(progress);
            // 90→100 calls loadEnd and 100→100 does not, but 100→80→100 calls it again.
            if (old < MAX_PROGRESS && progress == MAX_PROGRESS) {
                listener.loadEnd();
            }
        }
    }

    public void setListener(ProgressedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // For example, a 200px content square with an 18px stroke (6dp at density 3) gives a
        // radius of 100 - 18 = 82.
        float radius = size / 2 - strokeWidth;
        // The centre of the padded content area, also when that area is not square.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees starts the arc at twelve o'clock, and it sweeps clockwise 360 * progress /
        // 100 degrees; 25 gives 90 degrees, a quarter ring. The 360f keeps the division in float.
        canvas.drawArc(oval, -90, 360f * currentProgress / MAX_PROGRESS, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this centres the glyph box on cy: ascent -40 and descent 10 put
        // the baseline at cy + 15.
        canvas.drawText(currentProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    /**
     * Progress callbacks of the ring.
     */
    public interface ProgressedListener {
        void progressLoading(int progressed);

        void startLoad();

        void loadEnd();
    }
}
