/*
 * Fills a grid with brand names that BrandNum.getBrandList builds from the context, one cell per
 * name. The list is fetched once in the constructor. getCount, getItem and getView all index into
 * that same list. Each cell is inflated from line_grid_item_white or recycled, and always gets the
 * same model icon beside its name.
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
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;
import java.util.Locale;

public class BrandGridAdapter extends BaseAdapter {
    public int[] imgs = new int[]{
            R.drawable.ic_air_cold,
            R.drawable.ic_air_hot,
            R.drawable.ic_air_wet,
            R.drawable.ic_air_speed,
            R.drawable.ic_air_alram,
            R.drawable.ic_air_auto,
            R.drawable.ic_air_alram,
            R.drawable.ic_air_auto,
            R.drawable.ic_air_alram,
            R.drawable.ic_air_auto,
            R.drawable.ic_air_alram,
            R.drawable.ic_air_auto

    };
    private List<String> img_text;
    private Context mContext;

    public BrandGridAdapter(Context c) {
        mContext = c;

        BrandNum brandNum = new BrandNum();
        // The name list is fixed at construction; the grid's size and labels follow this one list
        // for the adapter's lifetime.
        img_text = brandNum.getBrandList(c);
    }

    @Override
    public int getCount() {
        return img_text.size();
    }

    @Override
    public Object getItem(int i) {
        return img_text.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Cells are inflated only when no recycled view is offered; either way, both children are
        // looked up and set again below.
        if (view == null) {

            view = LayoutInflater.from(mContext).
                    inflate(R.layout.line_grid_item_white, viewGroup, false);

        }
        TextView tv = BaseViewHolder.get(view, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
        // Every cell gets the same icon whatever its position; only the text differs between
        // cells.
        iv.setBackgroundResource(R.drawable.ic_pic_model);
        Locale locale = mContext.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        tv.setText(img_text.get(i));
        return view;
    }
}
