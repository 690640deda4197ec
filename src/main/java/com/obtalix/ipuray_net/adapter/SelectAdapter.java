/*
 * Builds a grid from two parallel arrays supplied by the caller, one cell per title, each cell
 * showing the icon and title at that index.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

/**
 * Grid of product tiles: the icon and the title at the same index make one cell, so both arrays
 * must have the same length and order.
 */
public class SelectAdapter extends BaseAdapter {
    private String[] titles;
    private int[] images;
    private Context mContext;

    public SelectAdapter(String[] titles, int[] images, Context context) {
        this.titles = titles;
        this.images = images;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The titles set the count, so an images array shorter than titles throws
        // ArrayIndexOutOfBoundsException when the missing cell is drawn.
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are only rebound, and both views are looked up on every call because no
        // holder is kept.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_icon, viewGroup, false);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_item);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_item);
        iv.setImageResource(images[i]);
        tv.setText(titles[i]);
        return view;
    }
}
