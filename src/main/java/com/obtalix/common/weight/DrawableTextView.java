package com.obtalix.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * TextView that keeps a left or top compound drawable next to its text and draws the two
 * together in the middle of the view, instead of pinning the drawable to the view's edge.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawables();
        // The body is moved to the middle in onDraw, so the text starts at the drawable's edge.
        if (drawables[0] != null) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (drawables[1] != null) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (free > 0) {
                canvas.translate(free / 2, 0);
            }
        } else if (drawableTop != null) {
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float textHeight = (fm.descent - fm.ascent) * Math.max(getLineCount(), 1);
            float bodyHeight = textHeight + drawableTop.getIntrinsicHeight() + getCompoundDrawablePadding();
            float free = getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight;
            if (free > 0) {
                canvas.translate(0, free / 2);
            }
        }
        super.onDraw(canvas);
    }
}
