/*
 * Shows each MySwitch in data_sw as one row of the lvw0200_switch layout, filling the model, name
 * and enable-status texts and the list image. There is no extra row, so the count equals the list
 * size. Rows are recycled through a ListViewHolder kept as the view tag.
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
import com.obtalix.ipuray_net.util.MySwitch;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_2_SwitchList extends BaseAdapter {
	private List<MySwitch> data_sw;
	private Context context;
	/**
	 * Holds the MySwitch that getView bound most recently.
	 */
	MySwitch mySwitch;

	public Adapter_2_SwitchList(Context context, List<MySwitch> data_sw) {
		this.context = context;
		this.data_sw = data_sw;
	}

	@Override
	public int getCount() {
		return data_sw.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item, and every row id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 定义一个ViewHolder对象
		ListViewHolder viewHolder = null;

		// 判断是否缓存
		if (convertView == null) {
			viewHolder = new ListViewHolder();

			// 为view设置布局文件
			convertView = LayoutInflater.from(context).inflate(R.layout.lvw0200_switch, null);
			
			// 初始化布局中的元素
			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.lvw0200_tvw010);
			viewHolder.textView2 = (TextView) convertView.findViewById(R.id.lvw0200_tvw020);
			viewHolder.textView3 = (TextView) convertView.findViewById(R.id.lvw0200_tvw030);
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.lvw0200_ivw010);
			viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.lvw0200_cbx010);
			
			// 为view设置标签
			convertView.setTag(viewHolder);
		} else {
			// 取出保存的标签
			viewHolder = (ListViewHolder) convertView.getTag();
		}

		// The layout's checkbox is hidden on every bind, so recycled rows never show it.
		viewHolder.checkBox1.setVisibility(CheckBox.GONE);
		mySwitch = (MySwitch) data_sw.get(position);
		viewHolder.textView1.setText(mySwitch.getSwitchModel());
		viewHolder.textView2.setText(mySwitch.getSwitchName());
		// textView3 shows the enable-status text from getSwitchEnableStatus.
		viewHolder.textView3.setText(mySwitch.getSwitchEnableStatus());
		viewHolder.imageView1.setImageResource(mySwitch.getSwitchListImage());

		return convertView;
	}
}
