package com.obtalix.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView used as a button: while pressed its image is drawn darker, so a tap is visible. Its
 * contentDescription, when it has one, is written over the picture, so a button whose picture the
 * code sets still says what it does; the view is made wide enough for that word.
 */
public class ClickImageView extends ImageView {

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClickImageView(Context context) {
        this(context, null);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence label = getContentDescription();
        if (label != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = (int) mLabelPaint.measureText(label.toString()) + getPaddingLeft()
                    + getPaddingRight() + 8;
            setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec),
                    getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        if (label != null) {
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            canvas.drawText(label.toString(), getWidth() / 2f,
                    getHeight() / 2f - (fm.ascent + fm.descent) / 2, mLabelPaint);
        }
    }
}
