/*
 * Stand-in for the Android-PickerView wheel (com.contrarywind, not served by any registry):
 * WheelView, a vertical picker drawn on a plain View. It shows setItemsVisibleCount rows of the
 * adapter's items around the centre row, marks the centre row with two divider lines (FILL: the
 * full width, WRAP: around the text) and an optional label after its text. Dragging turns it,
 * a fling carries on, a tap on a row brings that row to the centre; when the wheel settles the
 * centre row becomes the current item and the OnItemSelectedListener is told its index.
 * setCurrentItem (also before setAdapter) selects without calling the listener. Cyclic (the
 * default) wraps from the last item to the first.
 */
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private WheelAdapter adapter;

    private OnItemSelectedListener onItemSelectedListener;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lineSpacingMultiplier = 1.6f;

    private int itemsVisibleCount = 7;

    private boolean cyclic = true;

    private String label;

    private DividerType dividerType = DividerType.FILL;

    /** The selected index, kept also while no adapter is set. */
    private int currentItem;

    /** The wheel's position in items: the item at the centre line is round(position). */
    private float position;

    private ValueAnimator settleAnimator;

    private VelocityTracker velocityTracker;

    private float lastY;

    private float downY;

    private boolean dragged;

    private final int touchSlop;

    private final int minFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(1);
        setTextSize(18);
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        // This stub reads size as sp through applyDimension, so the system font scale also changes
        // it, and it takes zero or negative sizes as they are; the library's setTextSize
        // multiplies by the display density alone and ignores a size that is not positive.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // This stub keeps any positive multiplier as given (0.5 stays 0.5) and ignores zero and
        // negative ones; the library clamps the multiplier to the range 1.0 to 4.0.
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType == null ? DividerType.FILL : dividerType;
        invalidate();
    }

    /** Stroke width of the two divider lines, in pixels. */
    public void setDividerWidth(int dividerWidth) {
        dividerPaint.setStrokeWidth(dividerWidth);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        outerPaint.setTypeface(typeface);
        centerPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /** Rows shown at once; an even count is raised to the next odd one so a row is centred. */
    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount > 0) {
            itemsVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
            requestLayout();
            invalidate();
        }
    }

    /** Text drawn after the centre row's text, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        stopSettling();
        this.adapter = adapter;
        int count = getItemsCount();
        if (count > 0) {
            currentItem = Math.max(0, Math.min(currentItem, count - 1));
        }
        position = currentItem;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        stopSettling();
        int count = getItemsCount();
        if (count > 0) {
            currentItem = Math.max(0, Math.min(currentItem, count - 1));
        }
        this.currentItem = currentItem;
        position = currentItem;
        invalidate();
    }

    /** The index of the item at the centre line. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return currentItem;
        }
        return normalize(Math.round(position));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private float itemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        if (textHeight <= 0) {
            // No font metrics (e.g. a host without text rendering): use the text size.
            textHeight = centerPaint.getTextSize();
        }
        return textHeight * lineSpacingMultiplier;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxText = Math.max(maxText, centerPaint.measureText(textAt(i)));
        }
        if (label != null) {
            maxText += centerPaint.measureText(label) * 2;
        }
        int wantWidth = (int) maxText + getPaddingLeft() + getPaddingRight()
                + (int) (centerPaint.getTextSize() * 2);
        int wantHeight = (int) (itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        if (count > 0) {
            int half = (int) (getHeight() / itemH / 2) + 1;
            int first = (int) Math.floor(position) - half;
            int last = (int) Math.ceil(position) + half;
            for (int i = first; i <= last; i++) {
                if (!cyclic && (i < 0 || i >= count)) {
                    continue;
                }
                float y = centerY + (i - position) * itemH;
                float distance = Math.abs(i - position);
                String text = textAt(normalize(i));
                if (distance < 0.5f) {
                    canvas.drawText(text, centerX, y + baselineShift, centerPaint);
                    if (label != null) {
                        float textWidth = centerPaint.measureText(text);
                        Paint.Align align = centerPaint.getTextAlign();
                        centerPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, centerX + textWidth / 2f + centerPaint.getTextSize() / 4f,
                                y + baselineShift, centerPaint);
                        centerPaint.setTextAlign(align);
                    }
                } else {
                    int alpha = (int) Math.max(60, 255 - distance * 255 / (itemsVisibleCount / 2f + 1));
                    outerPaint.setAlpha(alpha);
                    canvas.drawText(text, centerX, y + baselineShift, outerPaint);
                }
            }
        }

        float top = centerY - itemH / 2f;
        float bottom = centerY + itemH / 2f;
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && count > 0) {
            float textWidth = centerPaint.measureText(textAt(getCurrentItem()));
            float pad = centerPaint.getTextSize() / 2f;
            left = Math.max(0, centerX - textWidth / 2f - pad);
            right = Math.min(getWidth(), centerX + textWidth / 2f + pad);
        }
        canvas.drawLine(left, top, right, top, dividerPaint);
        canvas.drawLine(left, bottom, right, bottom, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemH = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                lastY = downY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragged && Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    position -= (y - lastY) / itemH;
                    if (!cyclic) {
                        position = Math.max(-0.5f, Math.min(position, getItemsCount() - 0.5f));
                    }
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float target;
                if (!dragged) {
                    target = Math.round(position + (event.getY() - getHeight() / 2f) / itemH);
                    performClick();
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vy = velocityTracker.getYVelocity();
                    float extra = Math.abs(vy) > minFlingVelocity ? -vy * 0.3f / itemH : 0;
                    target = Math.round(position + extra);
                }
                releaseTracker();
                settleTo(target);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                settleTo(Math.round(position));
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /** Turns the wheel to the row target and then selects it and tells the listener. */
    private void settleTo(float target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(target, getItemsCount() - 1));
        }
        stopSettling();
        long duration = (long) Math.min(600, 120 + Math.abs(target - position) * 60);
        settleAnimator = ValueAnimator.ofFloat(position, target);
        settleAnimator.setDuration(duration);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final float end = target;
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                currentItem = normalize(Math.round(end));
                position = currentItem;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSettling();
        super.onDetachedFromWindow();
    }
}
