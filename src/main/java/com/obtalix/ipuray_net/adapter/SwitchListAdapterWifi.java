/*
 * Backs a sliding list of saved Wi-Fi switches. getView fills the front of each row from one
 * switch, mapping its status number to an online label and a connection text, and takes the icon
 * from getStatueImage. The delete button opens a warning dialog. On confirm, the same dialog first
 * turns into a success message, then the entry at positions is removed, the whole list is saved
 * with DBManager and the list redraws. positions is set by each delete click and read by the
 * confirm handler, so the two form one sequence.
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
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: Wi-Fi 插座列表适配器
 * Each row shows the switch name (its ID when it has none), the ID and the connection state
 * read from getSwitchStatueNum(): 0 offline, 1/5/6 through the switch's own access point, 2/4
 * on the local network, 3 through the server. The right back view holds a delete button; a
 * confirmed delete removes the switch from switchList and saves the list.
 */
public class SwitchListAdapterWifi extends SlideBaseAdapter {

	/**
	 * Used for resources, for building the dialogs and for DBManager.
	 */
	private Context mContext;

	/**
	 * The list shown; the host removes and renames entries in it and saves it with DBManager.
	 */
	public List<MySwitch3> switchList;

	/**
	 * Kept from the constructor; the dialogs here are built on mContext instead.
	 */
	private Activity activity;

	/**
	 * Row index of the last delete click, read back when the deletion is confirmed.
	 */
	private int positions;

	public SwitchListAdapterWifi(List<MySwitch3> switchList, Context mContext, Activity activity) {
		super(mContext);
		// A null list becomes an empty one, so a screen with no saved switches shows no rows.
		this.switchList = switchList == null ? new ArrayList<MySwitch3>() : switchList;
		this.mContext = mContext;
		this.activity = activity;
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.listitem_21;
	}

	@Override
	public int getLeftBackViewId(int position) {
		// Zero means no left back view, so rows only slide to reveal the delete button.
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.leftdelect;
	}

	@Override
	public int getCount() {
		// Checks for null because switchList is public and the host may replace it.
		return switchList != null ? switchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return switchList != null ? switchList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		MySwitch3 mySwitch = switchList.get(position);
		if (convertView == null) {
			// Builds the row from the front and right back layouts, so the delete button lives in
			// the same view.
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

		// 名称为空时显示设备ID
		if (mySwitch.getSwitchName() == null || mySwitch.getSwitchName().length() == 0) {
			holder.tv_01.setText(mySwitch.getSwitchId());
		} else {
			holder.tv_01.setText(mySwitch.getSwitchName());
		}
		holder.tv_02.setText(mySwitch.getSwitchId());
		holder.tv_01.setTextColor(mContext.getResources().getColor(R.color.tv_01));
		holder.tv_02.setTextColor(mContext.getResources().getColor(R.color.bg_list_03));
		holder.tv_04.setTextColor(mContext.getResources().getColor(R.color.bg_list_03));
		// The icon comes from the switch itself, separately from the status text set below.
		holder.iv_01.setImageResource(mySwitch.getStatueImage());

		// For example, status 4 shows "online" in blue with the local network text, while status 0
		// shows "offline" in gray and clears tv_04.
		switch (mySwitch.getSwitchStatueNum()) {
			case 0:
				holder.tv_03.setTextColor(mContext.getResources().getColor(R.color.gray));
				holder.tv_03.setText(mContext.getString(R.string.UnLine));
				holder.tv_04.setText("");
				break;
			case 2:
			case 4:
				holder.tv_03.setTextColor(mContext.getResources().getColor(R.color.iPuray_blue));
				holder.tv_03.setText(mContext.getString(R.string.onLine));
				holder.tv_04.setText(mContext.getString(R.string.local_network));
				break;
			case 3:
				holder.tv_03.setTextColor(mContext.getResources().getColor(R.color.iPuray_blue));
				holder.tv_03.setText(mContext.getString(R.string.onLine));
				holder.tv_04.setText(mContext.getString(R.string.remote_server));
				break;
			// Catches every number not listed above, not only 1, 5 and 6, and shows it as online
			// through the switch's access point.
			default:
				holder.tv_03.setTextColor(mContext.getResources().getColor(R.color.iPuray_blue));
				holder.tv_03.setText(mContext.getString(R.string.onLine));
				holder.tv_04.setText(mContext.getString(R.string.switch_hotspot));
				break;
		}

		// The delete button is a fifth of the screen width and fills the row height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels / 5,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.delete.setLayoutParams(params);
		// Stores the row index on the button; the click handler below uses the captured position
		// instead.
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the captured position into the field so the confirm handler removes the
				// row this click was made on.
				positions = position;
				new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
						.setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
						.setContentText(mContext.getResources().getString(R.string.adapter_cla_01))
						.setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
						.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								// The dialog becomes a success message before the list changes,
								// and its cancel and confirm listeners are cleared so a second tap
								// cannot repeat the deletion.
								sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_19))
										.setContentText(mContext.getResources().getString(R.string.adapter_cla_03))
										.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
										.showCancelButton(false)
										.setCancelClickListener(null)
										.setConfirmClickListener(null)
										.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								// Guards against a list that has shrunk meanwhile; an out-of-range
								// index is skipped instead of throwing.
								if (positions < switchList.size()) {
									switchList.remove(positions);
									// Writes back the whole remaining list, not just the removed
									// entry.
									new DBManager(mContext).setMyWifiSwitchList(switchList);
									// Redrawing rebinds every row, so each delete listener
									// captures its new position.
									notifyDataSetChanged();
								}
							}
						}).show();
			}
		});

		return convertView;
	}

	/**
	 * Cached in the row's tag so a recycled row skips the findViewById lookups.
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
