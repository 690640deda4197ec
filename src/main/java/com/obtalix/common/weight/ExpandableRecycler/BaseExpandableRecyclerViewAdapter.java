package com.obtalix.common.weight.ExpandableRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Two-level RecyclerView adapter: a row for each group, followed by its child rows while the group
 * is expanded. Subclasses supply the groups and the two kinds of holders; open() expands or folds
 * a group. With no groups, the empty view of the ViewProducer set here is shown instead.
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Expanded groups, by identity: a refreshed list of new beans starts folded.
     */
    private final Set<GroupBean> mExpandGroupSet = Collections.newSetFromMap(new IdentityHashMap<GroupBean, Boolean>());
    private ViewProducer mEmptyViewProducer;

    public BaseExpandableRecyclerViewAdapter() {
    }

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpanding);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    /**
     * The view shown while there are no groups.
     */
    public void setEmptyViewProducer(ViewProducer emptyViewProducer) {
        if (mEmptyViewProducer != emptyViewProducer) {
            mEmptyViewProducer = emptyViewProducer;
            notifyDataSetChanged();
        }
    }

    /**
     * Expands the group when it is folded and folds it when it is expanded, moving its child rows
     * in or out, and tells the group's holder (when there is one) the new state.
     */
    protected void open(GroupViewHolder holder, GroupBean groupBean) {
        if (groupBean == null || !groupBean.isExpandable()) {
            return;
        }
        int groupPosition = getAdapterPosition(groupBean);
        if (groupPosition < 0) {
            return;
        }
        boolean expanding;
        if (mExpandGroupSet.contains(groupBean)) {
            mExpandGroupSet.remove(groupBean);
            notifyItemRangeRemoved(groupPosition + 1, groupBean.getChildCount());
            expanding = false;
        } else {
            mExpandGroupSet.add(groupBean);
            notifyItemRangeInserted(groupPosition + 1, groupBean.getChildCount());
            expanding = true;
        }
        if (holder != null) {
            holder.onExpandStatusChanged(this, expanding);
        }
    }

    private boolean isEmptyShown() {
        return getGroupCount() == 0 && mEmptyViewProducer != null;
    }

    private int getVisibleChildCount(GroupBean groupBean) {
        return mExpandGroupSet.contains(groupBean) ? groupBean.getChildCount() : 0;
    }

    /**
     * Position of the group's own row, or -1 when it is not in the list.
     */
    private int getAdapterPosition(GroupBean groupBean) {
        int position = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            GroupBean item = getGroupItem(i);
            if (item == groupBean) {
                return position;
            }
            position += 1 + getVisibleChildCount(item);
        }
        return -1;
    }

    /**
     * {group index, child index} of a row; the child index is -1 for a group row.
     */
    private int[] translatePosition(int position) {
        int start = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            GroupBean item = getGroupItem(i);
            int rows = 1 + getVisibleChildCount(item);
            if (position < start + rows) {
                return new int[]{i, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        int count = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            count += 1 + getVisibleChildCount(getGroupItem(i));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return ViewProducer.VIEW_TYPE_EMPTY;
        }
        return translatePosition(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewProducer.VIEW_TYPE_EMPTY:
                return mEmptyViewProducer.onCreateViewHolder(parent);
            case TYPE_GROUP:
                return onCreateGroupViewHolder(parent, 0);
            default:
                return onCreateChildViewHolder(parent, 0);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmptyShown()) {
            mEmptyViewProducer.onBindViewHolder(holder);
            return;
        }
        int[] index = translatePosition(position);
        GroupBean groupBean = getGroupItem(index[0]);
        if (index[1] < 0) {
            onBindGroupViewHolder((GroupViewHolder) holder, groupBean, mExpandGroupSet.contains(groupBean));
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, groupBean, groupBean.getChildAt(index[1]));
        }
    }

    /**
     * What a group item must tell the adapter about its children.
     */
    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        boolean isExpandable();

        ChildBean getChildAt(int index);
    }

    /**
     * Holder of a group row; told when its group expands or folds without a rebind.
     */
    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
