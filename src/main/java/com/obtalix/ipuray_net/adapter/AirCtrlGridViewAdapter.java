/*
 * Grid adapter that supplies seven fixed air-control cells, each pairing the icon in img_iv with
 * the caption in img_text at the same index. Captions are read from string resources once, in the
 * constructor. The cell count comes from img_text, so the two arrays must keep the same length and
 * order.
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

public class AirCtrlGridViewAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Order must match img_text entry for entry, because getView reads both arrays at the same
     * index.
     */
    public int[] img_iv = {
            R.drawable.ic_air_cold,
            R.drawable.ic_air_hot,
            R.drawable.ic_air_wet,
            R.drawable.ic_air_power_normal,
            R.drawable.ic_air_more,
            R.drawable.ic_air_less,
            R.drawable.ic_air_speed
    };
    /**
     * Filled in the constructor; its length sets the grid's cell count.
     */
    public String[] img_text;

    public AirCtrlGridViewAdapter(Context context) {
        this.mContext = context;
        img_text = new String[]{
                mContext.getString(R.string.model_cold),
                mContext.getString(R.string.model_heat),
                mContext.getString(R.string.model_del_wet),
                mContext.getString(R.string.Switch),
                mContext.getString(R.string.Calef),
                mContext.getString(R.string.cooling),
                mContext.getString(R.string.speed)
        };
    }

    @Override
    public int getCount() {
        // Seven captions give seven cells. If img_iv were shorter than img_text, getView would
        // throw for the missing indexes.
        return img_text.length;
    }

    @Override
    public Object getItem(int i) {
        return img_text[i].toString();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only a new cell is inflated, with attachToRoot false so the grid adds it itself.
            // Recycled cells are rebound below.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_icon, viewGroup, false);
        }
        // Child views are fetched through BaseViewHolder.get using the cell view and the child id.
        TextView tv = BaseViewHolder.get(view, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
        // Icon and caption are set on every call, so a recycled cell always shows the data for its
        // new index.
        iv.setImageResource(img_iv[i]);
        tv.setText(img_text[i]);
        return view;
    }
}
