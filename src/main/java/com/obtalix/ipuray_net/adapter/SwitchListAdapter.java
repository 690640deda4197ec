/*
 * Lists MidControllerDao entries in a SlideListView. Each row shows the name (or the ID when the
 * name is null), the ID, an online/offline label and icon chosen by whether GetStatue() equals
 * "PS", and the fixed text "e300". Rows have a right-side swipe panel and a delete button sized to
 * one fifth of the screen width. Confirming a delete removes the entry at that index from three
 * places: the database via DataManager.deleteSwitch, this adapter's list and the static
 * DataSync.iSwitchList. It then refreshes the list. Removing by index depends on switchList and
 * DataSync.iSwitchList holding the same entries in the same order.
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

import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.db.DataManager;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 插座列表适配器
 */
public class SwitchListAdapter extends SlideBaseAdapter {

	private Context mContext;

	/**
	 * The row most recently bound by getView, used only while filling that row.
	 */
	private MidControllerDao myContorl;

	private List<MidControllerDao> switchList;

	/**
	 * Replaced by a new DataManager on every getView call; delete listeners read the field when
	 * confirm is clicked, so they use the latest instance.
	 */
	private DataManager dbManager;

	private String TAG = "SwitchListAdapter";

	/**
	 * Written with the tapped row's index when delete is pressed and read when confirm is clicked,
	 * so the index used is the one from the last delete tap.
	 */
	private int positions;

	private Activity activity;

	public SwitchListAdapter(List<MidControllerDao> switchList,
			Context mContext, Activity activity) {
		super(mContext);
		// A null list becomes an empty ArrayList, so getView can index it without a null check.
		this.switchList = switchList == null ? new ArrayList<MidControllerDao>()
				: switchList;
		this.mContext = mContext;
		this.activity = activity;
	}

	/**
	 * Swaps the list reference without substituting an empty list for null and without calling
	 * notifyDataSetChanged; the rows change only on the next notify or redraw.
	 */
	public void changeSwitchList(List<MidControllerDao> switchList) {
		this.switchList = switchList;
	}

	@Override
	public SlideListView.SlideMode getSlideModeInPosition(int position) {
		return super.getSlideModeInPosition(position);
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.listitem_21;
	}

	// 滑动时左边显示内容，移动item内容后可显示。当返回0时没有内容。
	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	// 滑动时右边显示内容，移动item内容后可显示。当返回0时没有内容。
	@Override
	public int getRightBackViewId(int position) {
		// Only the right side has a swipe panel; the left returns 0 and shows nothing.
		return R.layout.leftdelect;
	}

	@Override
	public int getItemViewType(int position) {
		// Parity type, e.g. position 3 gives 1; both types use listitem_21.
		return position % 2 == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		return switchList != null ? switchList.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return switchList != null ? switchList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		myContorl = switchList.get(position);
		dbManager = new DataManager(mContext);
		if (convertView == null) {
			convertView = createConvertView(position);
			holder = new ViewHolder();
			holder.iv_01 = (ImageView) convertView
					.findViewById(R.id.list_item21_iv1);
			holder.tv_01 = (TextView) convertView
					.findViewById(R.id.list_item21_tv1);
			holder.tv_02 = (TextView) convertView
					.findViewById(R.id.list_item21_tv2);
			holder.tv_03 = (TextView) convertView
					.findViewById(R.id.list_item21_tv3);
			holder.tv_04 = (TextView) convertView
					.findViewById(R.id.list_item21_tv4);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_01.setVisibility(View.VISIBLE);

		holder.tv_01.setVisibility(View.VISIBLE);

		holder.tv_02.setVisibility(View.VISIBLE);
		holder.tv_03.setVisibility(View.VISIBLE);
		holder.tv_04.setVisibility(View.VISIBLE);

		// 名称为空时显示设备ID
		if (myContorl.getMidControllerName() == null) {
			holder.tv_01.setText(myContorl.getMidControllerID());
		} else {
			holder.tv_01.setText(myContorl.getMidControllerName());
		}
		holder.tv_02.setText((myContorl).getMidControllerID());
		holder.tv_01.setTextColor(mContext.getResources().getColor(
				R.color.tv_01));
		holder.tv_02.setTextColor(mContext.getResources().getColor(
				R.color.bg_list_03));
		holder.tv_04.setTextColor(mContext.getResources().getColor(
				R.color.bg_list_03));

		// GetStatue() must be non-null; exactly "PS" gives the blue online label and e300 icon,
		// and any other value gives the gray offline look.
		if ((myContorl).GetStatue().equals("PS")) {
			holder.iv_01.setImageResource(R.drawable.e300);
			holder.tv_03.setTextColor(mContext.getResources().getColor(
					R.color.iPuray_blue));
			holder.tv_03.setText(mContext.getString(R.string.onLine));
		} else {
			holder.iv_01.setImageResource(R.drawable.e300gray);
			holder.tv_03.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			holder.tv_03.setText(mContext.getString(R.string.UnLine));
		}
		holder.tv_04.setText("e300");

		// Width is one fifth of the screen width in pixels, e.g. 1080 gives 216, with full row
		// height; the params are set again on every bind.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels / 5,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.delete.setLayoutParams(params);
		// The tag records the index, but the listener uses the captured position instead.
		holder.delete.setTag(position);
		if (holder.delete != null) {
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					positions = position;
					// Same warning-then-notice dialog flow as the other list adapter, with
					// different message strings.
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									mContext.getResources().getString(
											R.string.adapter_tla_12))
							.setContentText(
									mContext.getResources().getString(
											R.string.adapter_cla_01))
							.setCancelText(
									mContext.getResources().getString(
											R.string.adapter_tla_14))
							.setConfirmText(
									mContext.getResources().getString(
											R.string.adapter_tla_15))
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.setTitleText(
													mContext.getResources()
															.getString(
																	R.string.adapter_tla_16))
													.setContentText(
															mContext.getResources()
																	.getString(
																			R.string.adapter_cla_02))
													.setConfirmText(
															mContext.getResources()
																	.getString(
																			R.string.adapter_tla_18))
													.showCancelButton(false)
													.setCancelClickListener(
															null)
													.setConfirmClickListener(
															null)
													.changeAlertType(
															SweetAlertDialog.ERROR_TYPE);
										}
									})
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.setTitleText(
													mContext.getResources()
															.getString(
																	R.string.adapter_tla_19))
													.setContentText(
															mContext.getResources()
																	.getString(
																			R.string.adapter_cla_03))
													.setConfirmText(
															mContext.getResources()
																	.getString(
																			R.string.adapter_tla_21))
													.showCancelButton(false)
													.setCancelClickListener(
															null)
													.setConfirmClickListener(
															null)
													.changeAlertType(
															SweetAlertDialog.SUCCESS_TYPE);
											// deleteSwitch reads the entry from
											// DataSync.iSwitchList before it is removed. Both
											// lists are then cut at the same index so they stay
											// aligned, and the refresh comes last.
											dbManager
													.deleteSwitch(DataSync.iSwitchList
															.get(positions));
											switchList.remove(positions);
											DataSync.iSwitchList
													.remove(positions);
											notifyDataSetChanged();

										}
									}).show();
				}
			});
		}

		return convertView;
	}

	/**
	 * Child views cached in the row's tag so recycled rows skip findViewById.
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
