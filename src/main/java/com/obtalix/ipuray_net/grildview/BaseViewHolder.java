package com.obtalix.ipuray_net.grildview;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for grid cells without a holder class: the views of a cell are found once and kept
 * in a SparseArray in the cell's tag, so later binds of a recycled cell skip findViewById.
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
