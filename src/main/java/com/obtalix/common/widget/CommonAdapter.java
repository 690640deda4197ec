package com.obtalix.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for one row layout: each row is inflated from layoutId and filled by
 * convert. Subclasses are anonymous classes inside screens, whose own methods (getString,
 * startActivity, ...) they call unqualified, so this class declares none of those names and keeps
 * its list private.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    private int mItemLayoutId;
    private List<T> mItems;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mItemLayoutId = layoutId;
        mItems = datas;
    }

    /**
     * Fills the row of item t at position.
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * Shows another list; the caller notifies the change.
     */
    public void setmList(List<T> list) {
        mItems = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mItemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
