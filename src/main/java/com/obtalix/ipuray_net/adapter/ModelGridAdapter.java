/*
 * Builds a two-cell grid of model choices, each cell pairing an icon from iv_model with a label
 * from tv_model at the same index. The constructor picks a BrandTools entry by position from
 * BrandNum.BrandNum and resolves the two labels. getView then binds cell i from both arrays.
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
import com.obtalix.ipuray_net.grildview.LineGridView;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.BrandTools;
import com.obtalix.ipuray_net_Two.R;

public class ModelGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Parallel to tv_model: index 0 uses the brand icon and index 1 the unknown icon, so the two
     * arrays must keep the same order and length.
     */
    private int[] iv_model = new int[]{
            R.drawable.ic_pic_brand,
            R.drawable.ic_unkown
    };
    private String[] tv_model;
    private BrandTools brandTools;
    private LineGridView lineGridView;

    public ModelGridAdapter(Context context,int pos) {
        // The pos argument selects the brand entry from the shared BrandNum.BrandNum collection at
        // construction time.
        brandTools = BrandNum.BrandNum.get(pos);
        this.mContext = context;
        tv_model = new String[]{
                mContext.getString(R.string.delayXML_07_2),
                mContext.getString(R.string.delayXML_07_1)
        };
    }

    @Override
    public int getCount() {
        // The count follows tv_model, so iv_model needs at least as many entries or getView would
        // index past its end.
        return tv_model.length;
    }

    @Override
    public Object getItem(int i) {
        return tv_model[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.line_grid_item_white,viewGroup,false);
        }
        TextView tv = BaseViewHolder.get(view,R.id.tv_item);
        ImageView iv = BaseViewHolder.get(view,R.id.iv_item);
        // Cell i takes its icon and label from the same index; for example, i = 1 pairs ic_unkown
        // with the delayXML_07_1 label.
        iv.setBackgroundResource(iv_model[i]);
        tv.setText(tv_model[i]);
        return view;
    }
}
