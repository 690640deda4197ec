/*
 * Lays out a grid of nine control buttons, such as start, stop, submit, cooling, heating,
 * dehumidifying, power, previous and next. Each cell takes its label from img_text and its icon
 * from img_iv at the same index. The labels are resolved from string resources in the constructor.
 * getView recycles or inflates item_grid_icon and binds both values by position.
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

public class PairGridViewAdapter extends BaseAdapter {
	public String[] img_text;
	/**
	 * Parallel to img_text: entry i here is the icon for label i, for example index 3 is the
	 * cooling icon for the cooling label.
	 */
	public int[] img_iv = new int[]{
			R.drawable.icon_start,
			R.drawable.icon_stop,
			R.drawable.icon_submit,
			R.drawable.ic_air_cold,
			R.drawable.ic_air_hot,
			R.drawable.ic_air_wet,
			R.drawable.ic_air_power_normal,
			R.drawable.icon_p,
			R.drawable.icon_n
	};
	private Context mContext;


	public  PairGridViewAdapter(Context c) {
		mContext = c;
		// Nine labels in the same order as img_iv; getCount uses this length, so the two arrays
		// must stay equal in size.
		img_text = new String[]{
				mContext.getString(R.string.Start),
				mContext.getString(R.string.Stop),
				mContext.getString(R.string.refer),
				mContext.getString(R.string.model_cold),
				mContext.getString(R.string.model_heat),
				mContext.getString(R.string.model_del_wet),
				mContext.getString(R.string.Switch),
				mContext.getString(R.string.lastNum),
				mContext.getString(R.string.nextNum)
		};
	};

	@Override
	public int getCount() {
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

			view = LayoutInflater.from(mContext).
					inflate(R.layout.item_grid_icon, viewGroup, false);
		}
		TextView tv = BaseViewHolder.get(view, R.id.tv_item);
		ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
		// The icon is set as the background, and position i picks both the icon and the label,
		// keeping each button's picture and text matched.
		iv.setBackgroundResource(img_iv[i]);
		tv.setText(img_text[i]);
		return view;
	}
}
