/*
 * Declares the contract for a single row producer: it creates a view holder from a parent and then
 * binds data into it, and it supplies two view-type codes and a bare empty-row holder.
 */
package com.obtalix.common.weight.ExpandableRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface ViewProducer {
    /*标题*/
    static final int VIEW_TYPE_HEADER = 0x20000000;
    /*空数据*/
    static final int VIEW_TYPE_EMPTY = 0x40000000;

    public void onBindViewHolder(RecyclerView.ViewHolder holder);

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    static class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);

        }


    }
}
