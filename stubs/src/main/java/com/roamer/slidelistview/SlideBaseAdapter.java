/*
 * Stand-in for SlideListView (com.roamer.slidelistview, not served by any registry): the base of
 * the adapters of a SlideListView. A subclass names, per position, the front layout and the left
 * and right back layouts (0 = none), and in getView builds new rows with createConvertView, which
 * inflates those layouts into one slidable row (see SlideItemView); findViewById on the row finds
 * views of the front and the back layouts alike.
 */
package com.roamer.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends BaseAdapter {

    protected final Context mContext;

    private final LayoutInflater inflater;

    public SlideBaseAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The layout of the row itself. */
    public abstract int getFrontViewId(int position);

    /** The layout uncovered when the row is slid right; 0 for none. */
    public abstract int getLeftBackViewId(int position);

    /** The layout uncovered when the row is slid left; 0 for none. */
    public abstract int getRightBackViewId(int position);

    /** Which ways the row at position may slide; by default both (only sides with a back view move). */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return SlideListView.SlideMode.BOTH;
    }

    /** Builds a new row for position: its front view over its back views. */
    protected View createConvertView(int position) {
        FrameLayout parent = new FrameLayout(mContext);
        View front = inflater.inflate(getFrontViewId(position), parent, false);
        int leftId = getLeftBackViewId(position);
        int rightId = getRightBackViewId(position);
        View left = leftId == 0 ? null : inflater.inflate(leftId, parent, false);
        View right = rightId == 0 ? null : inflater.inflate(rightId, parent, false);
        return new SlideItemView(mContext, front, left, right);
    }
}
