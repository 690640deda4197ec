/*
 * Shows a fixed grid of eight localized brand names, each cell with the same brand icon. The names
 * are resolved from string resources once in the constructor. getCount and getView both read that
 * array, so adding a name to it is enough to add a cell.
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

public class BrandGridViewAdapter extends BaseAdapter {

    public String[] img_text;
    private Context mContext;

    public BrandGridViewAdapter(Context c) {
        this.mContext = c;
        // Resolved with the context's resources at construction, so the labels stay in the
        // language that was active when the adapter was created.
        img_text = new String[]{
                mContext.getString(R.string.Gree),
                mContext.getString(R.string.Hair),
                mContext.getString(R.string.Midea),
                mContext.getString(R.string.Chigo),
                mContext.getString(R.string.Panasonic),
                mContext.getString(R.string.Bosch),
                mContext.getString(R.string.Fujitsu),
                mContext.getString(R.string.Siemens),
        };
    }

    @Override
    public int getCount() {
        return img_text.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the localized name itself, so a click handler can read the chosen brand's label
        // directly from the adapter.
        return img_text[i].toString();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.item_grid_icon, viewGroup, false);
        }
        TextView tv = BaseViewHolder.get(view, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
        // The icon is the same for every brand; only the label text changes with position.
        iv.setBackgroundResource(R.drawable.ic_pic_brand);
        tv.setText(img_text[i]);
        return view;
    }

}
