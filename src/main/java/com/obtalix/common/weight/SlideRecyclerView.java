package com.obtalix.common.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

/**
 * RecyclerView whose rows slide left to show a menu: the row's delete button, R.id.tv_delete,
 * laid out to the right of the row's content. A horizontal drag scrolls the row by at most the
 * button's width, and on release the row snaps open or shut. Touching another row shuts the open
 * one. Rows without a tv_delete do not slide.
 */
public class SlideRecyclerView extends RecyclerView {

    /** Fling speed in px/s above which a release opens or shuts the menu whatever the offset. */
    private static final int SNAP_VELOCITY = 600;

    private int mTouchSlop;
    private VelocityTracker mVelocity;
    private Scroller mScroller;
    /** The row being slid, and the width of its menu. */
    private ViewGroup mFlingView;
    private int mMenuViewWidth;
    private float mFirstX, mFirstY, mLastX;
    private boolean mIsSlide;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        // A row view going back to the pool must not come back half open.
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onViewRecycled(ViewHolder holder) {
                if (holder.itemView == mFlingView) {
                    mScroller.abortAnimation();
                }
                holder.itemView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        obtainVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mFirstX = mLastX = x;
                mFirstY = y;
                View touched = findChildViewUnder(x, y);
                // Shut the row that is open when another row is touched.
                if (mFlingView != null && mFlingView != touched && mFlingView.getScrollX() != 0) {
                    mFlingView.scrollTo(0, 0);
                }
                TextView menu = touched == null ? null : (TextView) touched.findViewById(R.id.tv_delete);
                if (touched instanceof ViewGroup && menu != null) {
                    mFlingView = (ViewGroup) touched;
                    mMenuViewWidth = menu.getWidth();
                } else {
                    mFlingView = null;
                    mMenuViewWidth = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocity.computeCurrentVelocity(1000);
                float xVelocity = Math.abs(mVelocity.getXVelocity());
                float yVelocity = Math.abs(mVelocity.getYVelocity());
                boolean horizontalFling = xVelocity > SNAP_VELOCITY && xVelocity > yVelocity;
                boolean horizontalDrag = Math.abs(x - mFirstX) >= mTouchSlop
                        && Math.abs(x - mFirstX) > Math.abs(y - mFirstY);
                if (mFlingView != null && mMenuViewWidth > 0 && (horizontalFling || horizontalDrag)) {
                    mIsSlide = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mIsSlide && mFlingView != null) {
            float x = e.getX();
            obtainVelocity(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (mLastX - x);
                    int scrollX = mFlingView.getScrollX();
                    // Keep the offset between shut (0) and fully open (menu width).
                    int target = Math.max(0, Math.min(mMenuViewWidth, scrollX + dx));
                    mFlingView.scrollTo(target, 0);
                    mLastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mVelocity.computeCurrentVelocity(1000);
                    float xVelocity = mVelocity.getXVelocity();
                    int startX = mFlingView.getScrollX();
                    int endX;
                    if (xVelocity < -SNAP_VELOCITY) {
                        endX = mMenuViewWidth;
                    } else if (xVelocity > SNAP_VELOCITY) {
                        endX = 0;
                    } else {
                        endX = startX >= mMenuViewWidth / 2 ? mMenuViewWidth : 0;
                    }
                    mScroller.startScroll(startX, 0, endX - startX, 0, Math.abs(endX - startX));
                    invalidate();
                    mIsSlide = false;
                    releaseVelocity();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (mFlingView != null && mScroller.computeScrollOffset()) {
            mFlingView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private void obtainVelocity(MotionEvent event) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
    }

    private void releaseVelocity() {
        if (mVelocity != null) {
            mVelocity.clear();
            mVelocity.recycle();
            mVelocity = null;
        }
    }
}
