/*
 * Adapter that feeds a list view one row per sensor in the supplied list, plus one extra row after
 * them. Each row reuses a ListViewHolder kept in the row view's tag. Sensor rows show the sensor's
 * id, name, shown status and switch image, and a colored state label chosen from the sensor's
 * enable status code. The extra row hides everything except textView2, which gets a fixed string.
 * The constructor keeps a reference to the caller's list, so later changes to that list show up
 * when rows are next built.
 */
package com.obtalix.ipuray_net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_8_SwitchList extends BaseAdapter {
	private Context context;
	/**
	 * Scratch reference overwritten by getView for each sensor row. Nothing in this class reads it
	 * between calls.
	 */
	private MySensor mySensor;
	private List<MySensor> SensorList = null;

	public Adapter_8_SwitchList(Context context, List<MySensor> SensorList) {
		this.context = context;
		this.SensorList = SensorList;
	}

	@Override
	public int getCount() {
		// One row more than the list holds, for the extra row. For example, 3 sensors give 4 rows:
		// positions 0 to 2 are sensors and position 3 is the extra row. An empty list still yields
		// one row.
		return SensorList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The extra row sits at position == size, so it gets null. Sensor rows return the sensor's
		// id string.
		if (position < SensorList.size()) {
			return SensorList.get(position).getSensorIdStr();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder;
		// Only a new row is inflated and looked up. The holder is stored as the tag so a recycled
		// row skips the six findViewById calls.
		if (convertView == null) {
			viewHolder = new ListViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lvw0200_switch, null);
			viewHolder.textView1 = (TextView) convertView
					.findViewById(R.id.lvw0200_tvw010);
			viewHolder.textView2 = (TextView) convertView
					.findViewById(R.id.lvw0200_tvw020);
			viewHolder.textView3 = (TextView) convertView
					.findViewById(R.id.lvw0200_tvw030);
			viewHolder.textView4 = (TextView) convertView
					.findViewById(R.id.lvw0200_tvw040);
			viewHolder.imageView1 = (ImageView) convertView
					.findViewById(R.id.lvw0200_ivw010);
			viewHolder.checkBox1 = (CheckBox) convertView
					.findViewById(R.id.lvw0200_cbx010);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}
		// Extra row: imageView1 is INVISIBLE rather than GONE, so its space is still taken up.
		if (position == SensorList.size()) {
			viewHolder.checkBox1.setVisibility(View.GONE);
			viewHolder.imageView1.setVisibility(View.INVISIBLE);
			viewHolder.textView1.setVisibility(View.GONE);
			viewHolder.textView3.setVisibility(View.GONE);
			viewHolder.textView4.setVisibility(View.GONE);
			viewHolder.textView2.setText(context
					.getString(R.string.dlg0100_tvw010_s06));
		} else {
			// Visibilities are set again on every sensor row because a recycled view may come from
			// the extra row or from an "FA" row that hid textView4.
			viewHolder.checkBox1.setVisibility(View.GONE);
			viewHolder.imageView1.setVisibility(View.VISIBLE);
			viewHolder.textView1.setVisibility(View.VISIBLE);
			viewHolder.textView4.setVisibility(View.VISIBLE);
			viewHolder.textView3.setVisibility(View.VISIBLE);
			mySensor = SensorList.get(position);
			viewHolder.textView1.setText(mySensor.getSensorIdStr());
			viewHolder.textView2.setText(mySensor.getSensorName());
			viewHolder.textView4.setText(mySensor.getShowStatue());
			// getEnbaleStatue must not be null, or equals throws. "PS" gives the onLine label in
			// blue, "FA" the UnLine label in gray and hides textView4, "MD" the Battery label in
			// red. Any other code leaves textView3 untouched.
			if (mySensor.getEnbaleStatue().equals("PS")) {
				viewHolder.textView3.setTextColor(context.getResources()
						.getColor(R.color.iPuray_blue));
				viewHolder.textView3.setText(context
						.getString(R.string.onLine));
			} else if (mySensor.getEnbaleStatue().equals("FA")) {
				viewHolder.textView3.setTextColor(context.getResources()
						.getColor(R.color.gray));
				viewHolder.textView3.setText(context.getString(R.string.UnLine));
				viewHolder.textView4.setVisibility(View.GONE);
			} else if (mySensor.getEnbaleStatue().equals("MD")) {
				viewHolder.textView3.setTextColor(context.getResources()
						.getColor(R.color.red));
				viewHolder.textView3.setText(context
						.getString(R.string.Battery));
			}
			viewHolder.imageView1.setImageResource(mySensor
					.getSwitchImageSource());
		}
		return convertView;
	}
}
