/*
 * Stand-in for SlideListView (com.roamer.slidelistview, not served by any registry): a ListView
 * whose rows (made by a SlideBaseAdapter) slide sideways under the finger to uncover a back view,
 * e.g. a Delete button behind the row. A horizontal drag on a row slides it; let go past half way
 * it opens fully, else it closes. While a row is open, a touch on its uncovered back view goes to
 * the back view's buttons, and any other touch only closes it. Taps and long presses on closed
 * rows reach the list's item listeners as in any ListView. A change of the adapter's data, or a
 * scroll of the list, closes the open row.
 */
package com.roamer.slidelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideListView extends ListView {

    /** Which ways a row may slide: LEFT uncovers the left back view, RIGHT the right one. */
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    private final int touchSlop;

    private float downX;

    private float downY;

    private float startOffset;

    private int touchPosition = INVALID_POSITION;

    private SlideItemView touchItem;

    private SlideItemView openItem;

    private boolean sliding;

    /** Set while a gesture only closes the open row. */
    private boolean closing;

    private ListAdapter observedAdapter;

    private final DataSetObserver closeOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpenItem(false);
        }

        @Override
        public void onInvalidated() {
            closeOpenItem(false);
        }
    };

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(closeOnChange);
        }
        closeOpenItem(false);
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(closeOnChange);
        }
    }

    private void closeOpenItem(boolean animate) {
        if (openItem != null) {
            openItem.close(animate);
            openItem = null;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The list moved (e.g. dragged from an open row's back view): its rows may be reused.
        if (!closing) {
            closeOpenItem(true);
        }
    }

    private SlideMode slideModeAt(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            position -= getHeaderViewsCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SlideBaseAdapter && position >= 0 && position < adapter.getCount()) {
            SlideMode mode = ((SlideBaseAdapter) adapter).getSlideModeInPosition(position);
            return mode == null ? SlideMode.NONE : mode;
        }
        return SlideMode.NONE;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private boolean canSlide() {
        if (touchItem == null) {
            return false;
        }
        SlideMode mode = slideModeAt(touchPosition);
        return touchItem.minOffset(mode) != 0 || touchItem.maxOffset(mode) != 0;
    }

    private void beginSlide(MotionEvent ev) {
        sliding = true;
        downX = ev.getX();
        startOffset = touchItem.getOffset();
        // The list must forget the press: no click, long press or scroll from this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                closing = false;
                touchPosition = pointToPosition((int) downX, (int) downY);
                View child = touchPosition == INVALID_POSITION ? null
                        : getChildAt(touchPosition - getFirstVisiblePosition());
                touchItem = child instanceof SlideItemView ? (SlideItemView) child : null;
                if (openItem != null) {
                    if (touchItem == openItem && !openItem.isOnFront(downX - openItem.getLeft())) {
                        // On the uncovered back view: its buttons take the touch.
                        return super.onInterceptTouchEvent(ev);
                    }
                    closing = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (closing) {
                    return true;
                }
                if (!sliding && openItem == null && canSlide() && isHorizontalDrag(ev)) {
                    beginSlide(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                closing = false;
                closeOpenItem(true);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !sliding && openItem == null && canSlide()
                && isHorizontalDrag(ev)) {
            beginSlide(ev);
        }
        if (sliding) {
            SlideMode mode = slideModeAt(touchPosition);
            if (action == MotionEvent.ACTION_MOVE) {
                touchItem.setOffset(startOffset + ev.getX() - downX, mode);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                sliding = false;
                openItem = touchItem.settle(mode) ? touchItem : null;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
