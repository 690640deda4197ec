/*
 * Stand-in for SlideListView (com.roamer.slidelistview, not served by any registry): one row of a
 * SlideListView, made by SlideBaseAdapter.createConvertView. It stacks the optional left and right
 * back views under the front view; sliding moves the front view sideways and uncovers the back
 * view on that side (front moved left = right back view shown). Back views stay invisible, and so
 * untouchable, while the row is closed.
 */
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class SlideItemView extends FrameLayout {

    private static final long ANIMATION_TIME = 200;

    final View frontView;

    final View leftBackView;

    final View rightBackView;

    SlideItemView(Context context, View frontView, View leftBackView, View rightBackView) {
        super(context);
        this.frontView = frontView;
        this.leftBackView = leftBackView;
        this.rightBackView = rightBackView;
        // Buttons in the back views must not stop the list from reporting row clicks.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (leftBackView != null) {
            addView(leftBackView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
            leftBackView.setVisibility(INVISIBLE);
        }
        if (rightBackView != null) {
            addView(rightBackView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
            rightBackView.setVisibility(INVISIBLE);
        }
        ViewGroup.LayoutParams lp = frontView.getLayoutParams();
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        addView(frontView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** How far the front view may move left (a negative number, 0 = not at all). */
    float minOffset(SlideListView.SlideMode mode) {
        boolean allowed = mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH;
        return rightBackView != null && allowed ? -rightBackView.getWidth() : 0;
    }

    /** How far the front view may move right (0 = not at all). */
    float maxOffset(SlideListView.SlideMode mode) {
        boolean allowed = mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH;
        return leftBackView != null && allowed ? leftBackView.getWidth() : 0;
    }

    float getOffset() {
        return frontView.getTranslationX();
    }

    boolean isOpen() {
        return getOffset() != 0;
    }

    /** Whether x (in this row's coordinates) falls on the front view where it now stands. */
    boolean isOnFront(float x) {
        float left = frontView.getLeft() + getOffset();
        return x >= left && x < left + frontView.getWidth();
    }

    void setOffset(float offset, SlideListView.SlideMode mode) {
        offset = Math.max(minOffset(mode), Math.min(offset, maxOffset(mode)));
        frontView.animate().cancel();
        frontView.setTranslationX(offset);
        updateBackViews(offset);
    }

    /**
     * Moves the front view fully open on the side it leans to when past half way, else closed;
     * returns whether the row ends open.
     */
    boolean settle(SlideListView.SlideMode mode) {
        float offset = getOffset();
        float target = 0;
        if (offset < 0 && offset <= minOffset(mode) / 2f) {
            target = minOffset(mode);
        } else if (offset > 0 && offset >= maxOffset(mode) / 2f) {
            target = maxOffset(mode);
        }
        animateTo(target);
        return target != 0;
    }

    void close(boolean animate) {
        if (animate) {
            animateTo(0);
        } else {
            frontView.animate().cancel();
            frontView.setTranslationX(0);
            updateBackViews(0);
        }
    }

    private void animateTo(final float target) {
        frontView.animate().cancel();
        if (target != 0) {
            updateBackViews(target);
        }
        frontView.animate().translationX(target).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                updateBackViews(target);
            }
        }).start();
    }

    private void updateBackViews(float offset) {
        if (leftBackView != null) {
            leftBackView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (rightBackView != null) {
            rightBackView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}
