/*
 * Shows controllers as groups and each controller's switches as children in an expandable list. An
 * extra group row at the end is for adding a controller, and each controller has an extra child
 * row at the end for adding a switch. Both extra rows are found by position: the group at index
 * data_eq.size() and the child at index getSwitchNunber(). Group rows use lvw0100_controller and
 * child rows use lvw0200_switch, each recycled through a ListViewHolder kept as the view tag.
 */
package com.obtalix.ipuray_net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net.util.MyController;
import com.obtalix.ipuray_net.util.MySwitch;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_1_MyControllerList extends BaseExpandableListAdapter {
	private List<MyController> data_eq;
	private Context context;

	public Adapter_1_MyControllerList(Context context, List<MyController> data_eq) {
		this.context = context;
		this.data_eq = data_eq;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		 // 定义一个ViewHolder对象
		ListViewHolder childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new ListViewHolder();
			// 为view设置布局文件
			convertView = LayoutInflater.from(context).inflate(R.layout.lvw0200_switch, null);
			// 初始化布局中的元素
			childViewHolder.textView1 = (TextView) convertView.findViewById(R.id.lvw0200_tvw010);
			childViewHolder.textView2 = (TextView) convertView.findViewById(R.id.lvw0200_tvw020);
			childViewHolder.textView3 = (TextView) convertView.findViewById(R.id.lvw0200_tvw030);
			childViewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.lvw0200_ivw010);
			childViewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.lvw0200_cbx010);
			// 为view设置标签
			convertView.setTag(childViewHolder);
		} else {
			// 取出保存的标签
			childViewHolder = (ListViewHolder) convertView.getTag();
		}

		// The checkbox and third text are hidden on every child bind, whichever kind of row this
		// is.
		childViewHolder.checkBox1.setVisibility(CheckBox.GONE);
		childViewHolder.textView3.setVisibility(TextView.GONE);

		// The child at index getSwitchNunber() is the add-switch row. A controller with two
		// switches has switches at children 0 and 1 and that row at 2.
		if (childPosition == data_eq.get(groupPosition).getSwitchNunber()) {
			childViewHolder.textView1.setText(context.getString(R.string.addSwicth));
			childViewHolder.textView2.setVisibility(TextView.GONE);
			childViewHolder.imageView1.setVisibility(ImageView.INVISIBLE);
		} else {
			MySwitch mySwitch = data_eq.get(groupPosition).getMySwitch(childPosition);

			// Visibility is set again because a recycled child may come from the add-switch row,
			// which hid textView2 and the icon.
			childViewHolder.textView2.setVisibility(TextView.VISIBLE);
			childViewHolder.imageView1.setVisibility(ImageView.VISIBLE);
			childViewHolder.textView1.setText(mySwitch.getSwitchName());
			childViewHolder.textView2.setText(mySwitch.getSwitchId());
			childViewHolder.imageView1.setImageResource(mySwitch.getSwitchListImage());
		}

		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// The final add-controller group has no children. Every other group has its switches plus
		// the add-switch row, so two switches give 3.
		return groupPosition == data_eq.size() ? 0 : data_eq.get(groupPosition).getSwitchNunber() + 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child item is returned; getChildView binds child rows straight from the controller.
		return null;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The add-controller group has no item and yields null.
		return groupPosition == data_eq.size() ? null : data_eq.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One more than the number of controllers, to make room for the add-controller row.
		return data_eq.size() + 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 定义一个ViewHolder对象
		ListViewHolder groupViewHolder = null;

		if (convertView == null) {
			groupViewHolder = new ListViewHolder();

			// 为view设置布局文件
			convertView = LayoutInflater.from(context).inflate(R.layout.lvw0100_controller, null);
			// 初始化布局中的元素
			groupViewHolder.textView1 = (TextView) convertView.findViewById(R.id.lvw0100_tvw010);
			groupViewHolder.textView2 = (TextView) convertView.findViewById(R.id.lvw0100_tvw020);
			groupViewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.lvw0100_ivw010);

			// 为view设置标签
			convertView.setTag(groupViewHolder);
		} else {
			// 取出保存的标签
			groupViewHolder = (ListViewHolder) convertView.getTag();
		}

		// The final group shows only the add-controller text; its icon is INVISIBLE, so it keeps
		// its space.
		if (groupPosition == data_eq.size()) {
			groupViewHolder.textView1.setVisibility(TextView.VISIBLE);
			groupViewHolder.textView2.setVisibility(TextView.GONE);
			groupViewHolder.imageView1.setVisibility(ImageView.INVISIBLE);
			groupViewHolder.textView1.setText(context.getString(R.string.addCorl));
		} else {
			groupViewHolder.textView1.setVisibility(TextView.VISIBLE);
			groupViewHolder.textView2.setVisibility(TextView.VISIBLE);
			groupViewHolder.imageView1.setVisibility(ImageView.VISIBLE);
			groupViewHolder.textView1.setText(data_eq.get(groupPosition).getMyControllerName());
			groupViewHolder.textView2.setText(data_eq.get(groupPosition).getMyControllerId());
			// The arrow is set to the down image first and replaced by the up image when the group
			// is collapsed.
			groupViewHolder.imageView1.setImageResource(R.drawable.category_iv_oneitem_arrow_down);
			if (!isExpanded) {
				groupViewHolder.imageView1.setImageResource(R.drawable.category_iv_oneitem_arrow_up);
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// getGroupId and getChildId return positions, and the list is told these ids are stable.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
