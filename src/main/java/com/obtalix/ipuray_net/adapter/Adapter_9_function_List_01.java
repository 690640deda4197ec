package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * Left-hand list of the auto-control screens: one row per group name, with the selected row
 * highlighted. changeSelected moves the highlight; row 0 starts selected.
 */
public class Adapter_9_function_List_01 extends BaseAdapter {

	private Context context;
	private List<String> items;
	private int selectedPosition = 0;

	public Adapter_9_function_List_01(Context _context, List<String> _items) {
		this.context = _context;
		this.items = _items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Highlights the row at position and redraws the list; a position equal to the current one
	 * changes nothing.
	 */
	public void changeSelected(int position) {
		if (position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item1, parent, false);
			holder = new ViewHolder();
			holder.tv_item = (TextView) convertView.findViewById(R.id.list_item1_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item.setText(items.get(position));
		if (position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_item.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_item.setTextColor(context.getResources().getColor(R.color.tv_01));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item;
	}
}
