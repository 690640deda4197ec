/*
 * Supplies a fixed six-cell grid in which cell i shows the icon img_iv[i] and the label
 * img_text[i]. Callers read the clicked position, not the label, to choose the action.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.grildview.BaseViewHolder;
import com.obtalix.ipuray_net_Two.R;

/**
 * Six-cell air-conditioner panel of a remote: 0 cold, 1 heat, 2 dehumidify, 3 fan speed,
 * 4 temperature up, 5 temperature down. The hosts act on the position, so the order is fixed.
 * img_iv and img_text are parallel arrays.
 */
public class LineGridAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Same indices as img_text: index 4 pairs the "more" icon with the Calef label, and index 5
     * pairs the "less" icon with the cooling label.
     */
    public int[] img_iv = {
            R.drawable.ic_air_cold,
            R.drawable.ic_air_hot,
            R.drawable.ic_air_wet,
            R.drawable.ic_air_speed,
            R.drawable.ic_air_more,
            R.drawable.ic_air_less
    };
    public String[] img_text;

    public LineGridAdapter(Context context) {
        this.mContext = context;
        // Labels are resolved from resources here, so they follow the language that is active when
        // the adapter is built.
        img_text = new String[]{
                mContext.getString(R.string.model_cold),
                mContext.getString(R.string.model_heat),
                mContext.getString(R.string.model_del_wet),
                mContext.getString(R.string.speed),
                mContext.getString(R.string.Calef),
                mContext.getString(R.string.cooling)
        };
    }

    @Override
    public int getCount() {
        // Six, so 0 to 5 are the only valid positions for getItem and getView.
        return img_text.length;
    }

    @Override
    public Object getItem(int i) {
        return img_text[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // An inflated cell is kept when recycled, and its icon and label are both overwritten,
            // so nothing stale remains.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_icon, viewGroup, false);
        }
        TextView tv = BaseViewHolder.get(view, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
        // Unlike the test grid, the icon is set as the image source, so the ImageView's scale type
        // applies.
        iv.setImageResource(img_iv[i]);
        tv.setText(img_text[i]);
        return view;
    }
}
