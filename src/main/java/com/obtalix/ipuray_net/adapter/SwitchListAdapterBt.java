/*
 * Backs a SlideListView: SlideBaseAdapter builds each row from a front layout and a right back
 * layout, and getView fills the front with one saved Bluetooth switch and wires the delete button.
 * Deletion runs through confirmDelete, which shows a warning dialog on the activity and, on
 * confirm, removes the entry, writes the whole list through DBManager and redraws. The list is
 * shared by reference, so the host sees the removal too.
 */
package com.obtalix.ipuray_net.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MySwitch2;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 蓝牙开关列表适配器
 * Rows of the Bluetooth switch list: name (the id when it has none), Bluetooth address and model.
 * Sliding a row shows its delete button; a confirmed delete removes the switch from switchList,
 * which is the app's setting list, and saves the list.
 */
public class SwitchListAdapterBt extends SlideBaseAdapter {

	/**
	 * Used for resources and for DBManager; the dialog is built on the separate activity field
	 * instead.
	 */
	private Context mContext;

	/**
	 * Public and held by reference, so changes made here and by the host land in the same list.
	 */
	public List<MySwitch2> switchList;

	private Activity activity;

	public SwitchListAdapterBt(List<MySwitch2> switchList, Context mContext, Activity activity) {
		super(mContext);
		// A null list becomes an empty one, so the adapter works before any switch has been saved.
		this.switchList = switchList == null ? new ArrayList<MySwitch2>() : switchList;
		this.mContext = mContext;
		this.activity = activity;
	}

	@Override
	public SlideListView.SlideMode getSlideModeInPosition(int position) {
		// Defers to SlideBaseAdapter, so each row keeps the list's default slide mode.
		return super.getSlideModeInPosition(position);
	}

	@Override
	public int getFrontViewId(int position) {
		// Every row uses the same front layout, which holds the icon and the four text views
		// looked up in getView.
		return R.layout.listitem_21;
	}

	// 滑动时左边显示内容，当返回0时没有内容。
	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	// 滑动时右边显示内容：删除按钮
	@Override
	public int getRightBackViewId(int position) {
		return R.layout.leftdelect;
	}

	@Override
	public int getCount() {
		return switchList.size();
	}

	@Override
	public Object getItem(int position) {
		return switchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		MySwitch2 mySwitch = switchList.get(position);
		if (convertView == null) {
			// createConvertView from SlideBaseAdapter builds the row from the front and back
			// layout ids above, so the delete button is found in the same view.
			convertView = createConvertView(position);
			holder = new ViewHolder();
			holder.iv_01 = (ImageView) convertView.findViewById(R.id.list_item21_iv1);
			holder.tv_01 = (TextView) convertView.findViewById(R.id.list_item21_tv1);
			holder.tv_02 = (TextView) convertView.findViewById(R.id.list_item21_tv2);
			holder.tv_03 = (TextView) convertView.findViewById(R.id.list_item21_tv3);
			holder.tv_04 = (TextView) convertView.findViewById(R.id.list_item21_tv4);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_01.setImageResource(R.drawable.bt_switch_icon);
		// 名称为空时显示设备ID
		if (mySwitch.getSwitchName() == null || mySwitch.getSwitchName().length() == 0) {
			holder.tv_01.setText(mySwitch.getSwitchId());
		} else {
			holder.tv_01.setText(mySwitch.getSwitchName());
		}
		holder.tv_02.setText(mySwitch.getBlueMac());
		// The third text view is hidden, so the row shows only the name, the Bluetooth address and
		// the model.
		holder.tv_03.setVisibility(View.GONE);
		holder.tv_04.setText(mySwitch.getModle());
		holder.tv_01.setTextColor(mContext.getResources().getColor(R.color.tv_01));
		holder.tv_02.setTextColor(mContext.getResources().getColor(R.color.bg_list_03));
		holder.tv_04.setTextColor(mContext.getResources().getColor(R.color.bg_list_03));

		// The delete button is a fifth of the screen width and fills the row height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels / 5,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.delete.setLayoutParams(params);
		// A new listener is set on each bind, so a recycled button always deletes the row it
		// currently shows.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(position);
			}
		});
		return convertView;
	}

	/**
	 * Asks before deleting; cancel changes nothing.
	 */
	private void confirmDelete(final int position) {
		new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(mContext.getString(R.string.adapter_tla_12))
				.setContentText(mContext.getString(R.string.adapter_rla_01))
				.setCancelText(mContext.getString(R.string.adapter_tla_14))
				.setConfirmText(mContext.getString(R.string.adapter_tla_15))
				.showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismissWithAnimation();
						// Skips the removal when the list has shrunk since the dialog opened, for
						// example position 2 after the list dropped to two entries, instead of
						// throwing.
						if (position < switchList.size()) {
							switchList.remove(position);
							// Saves the whole remaining list, so the stored list matches what is
							// shown.
							new DBManager(mContext).setMySwitchList(switchList);
							// Redraws so the rows below the removed one move up and get listeners
							// for their new positions.
							notifyDataSetChanged();
						}
					}
				}).show();
	}

	/**
	 * Cached in the row's tag so a recycled row skips the findViewById lookups; tv_03 is kept only
	 * so it can be hidden.
	 */
	static class ViewHolder {
		ImageView iv_01;

		TextView tv_01;

		TextView tv_02;

		TextView tv_03;

		TextView tv_04;

		Button delete;
	}
}
