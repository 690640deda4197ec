/*
 * Supplies a fixed six-cell grid in which cell i pairs the drawable img_iv[i] with the label
 * img_text[i], and the host reads the position as the command index.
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
 * Six-cell grid of the C300 test page. DebugFragment acts on the position: 0 cold, 1 heat,
 * 2 switch, 3 previous code, 4 next code, 5 finish. img_iv and img_text are parallel arrays.
 */
public class DebugGridAdapter extends BaseAdapter {
    /**
     * Filled in the constructor because the labels come from string resources, which need the
     * Context.
     */
    public String[] img_text;
    public int[] img_iv = new int[]{
            R.drawable.ic_air_cold,
            R.drawable.ic_air_hot,
            R.drawable.ic_air_power_normal,
            R.drawable.icon_p,
            R.drawable.icon_n,
            R.drawable.icon_submit
    };
    private Context mContext;

    /**
     * The label order here must match img_iv and the position meanings above, or a tap shows one
     * action and triggers another.
     */
    public DebugGridAdapter(Context c) {
        mContext = c;
        img_text = new String[]{
                mContext.getString(R.string.model_cold),
                mContext.getString(R.string.model_heat),
                mContext.getString(R.string.Switch),
                mContext.getString(R.string.lastNum),
                mContext.getString(R.string.nextNum),
                mContext.getString(R.string.finish)
        };
    }

    @Override
    public int getCount() {
        // The labels set the count, so img_iv needs at least as many entries or getView throws
        // ArrayIndexOutOfBoundsException.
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
        // A recycled cell is reused as it is, and both its icon and its label are overwritten
        // below, so nothing carries over from its earlier position.
        if (view == null) {
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_grid_icon, viewGroup, false);
        }
        TextView tv = BaseViewHolder.get(view, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
        // The icon is set as the ImageView's background, not its image source, so it is stretched
        // to the view's bounds.
        iv.setBackgroundResource(img_iv[i]);
        tv.setText(img_text[i]);
        return view;
    }
}
