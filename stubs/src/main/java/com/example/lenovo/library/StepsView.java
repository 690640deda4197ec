/*
 * Stand-in for the StepsView module (com.example.lenovo.library, a local library module not in
 * the tree and not served by any registry): a row of numbered step circles joined by a bar, each
 * with its label underneath. Steps up to the completed position are drawn done (filled circle and
 * bar), the rest pending; a position past the last step marks all done, a negative one none.
 */
package com.example.lenovo.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StepsView extends View {

    private String[] labels = new String[0];

    private int labelColor = Color.BLACK;

    private int completedPosition;

    private final int doneColor = 0xFF2196F3;

    private final int pendingColor = 0xFFCCCCCC;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStrokeWidth(dp(3));
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(sp(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(sp(13));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels == null ? new String[0] : labels;
        requestLayout();
        invalidate();
        return this;
    }

    public StepsView setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
        return this;
    }

    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        invalidate();
        return this;
    }

    public int getCompletedPosition() {
        return completedPosition;
    }

    private float radius() {
        return dp(10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        int want = (int) (getPaddingTop() + radius() * 2 + dp(8) + (fm.descent - fm.ascent) + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(want, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = labels.length;
        if (count == 0) {
            return;
        }
        float r = radius();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellWidth = width / count;
        float cy = getPaddingTop() + r;

        for (int i = 0; i + 1 < count; i++) {
            float x1 = left + cellWidth * (i + 0.5f);
            float x2 = left + cellWidth * (i + 1.5f);
            barPaint.setColor(i + 1 <= completedPosition ? doneColor : pendingColor);
            canvas.drawLine(x1 + r, cy, x2 - r, cy, barPaint);
        }

        Paint.FontMetrics numberFm = numberPaint.getFontMetrics();
        Paint.FontMetrics labelFm = labelPaint.getFontMetrics();
        labelPaint.setColor(labelColor);
        for (int i = 0; i < count; i++) {
            float cx = left + cellWidth * (i + 0.5f);
            circlePaint.setColor(i <= completedPosition ? doneColor : pendingColor);
            canvas.drawCircle(cx, cy, r, circlePaint);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (numberFm.ascent + numberFm.descent) / 2f, numberPaint);
            String label = labels[i] == null ? "" : labels[i];
            canvas.drawText(label, cx, cy + r + dp(8) - labelFm.ascent, labelPaint);
        }
    }
}
