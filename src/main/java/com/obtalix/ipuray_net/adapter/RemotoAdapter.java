/*
 * Feeds a SlideListView with one row per C300Tools entry from the list given to the constructor,
 * showing the name (or the serial when the name is empty), the serial and an online/offline label.
 * Each row has delete, set and config buttons. Delete and set change the list in place, write the
 * whole list back through DBManager.setMyRemotoList and call notifyDataSetChanged so the rows
 * redraw. Config starts ConfigurationActivity with the row index as the "pos" extra. The
 * constructor keeps the caller's list reference, so removals and renames made here change the
 * caller's list too.
 */
package com.obtalix.ipuray_net.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.c300.ConfigurationActivity;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.popwindow.DeletePopupWindow;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;

import java.util.List;

/**
 * 描述: c300列表适配器
 */
public class RemotoAdapter extends SlideBaseAdapter {

	private Context mContext;

	/**
	 * Set to the current row's item on every getView call; the button listeners do not read it and
	 * index c300List by position instead.
	 */
	private C300Tools c300Tools;

	/**
	 * Caller-owned list; getCount and getItem treat null as empty, while getView indexes it
	 * directly.
	 */
	private List<C300Tools> c300List;

	/**
	 * Created lazily on the first getView and shared by every row's delete and rename listeners.
	 */
	private DBManager dbManager;

	private int positions;

	private DeletePopupWindow deletePopupWindow;
	private Activity activity;

	/**
	 * The activity is kept apart from the context because the rename dialog needs an Activity for
	 * CustomDialog and getWindowManager.
	 */
	public RemotoAdapter(List<C300Tools> c300List, Context mContext,
			Activity activity) {
		super(mContext);
		this.c300List = c300List;
		this.activity = activity;
		this.mContext = mContext;
	}

	@Override
	public SlideListView.SlideMode getSlideModeInPosition(int position) {
		return super.getSlideModeInPosition(position);
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.listitem_31;
	}

	// 滑动时左边显示内容，移动item内容后可显示。当返回0时没有内容。
	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	// 滑动时右边显示内容，移动item内容后可显示。当返回0时没有内容。
	@Override
	public int getRightBackViewId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Alternates type by parity, e.g. position 4 gives 0 and 5 gives 1; getFrontViewId returns
		// the same layout for both.
		return position % 2 == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		return c300List != null ? c300List.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return c300List != null ? c300List.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is only the index, so after a removal every row below gets a new id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (dbManager == null) {
			dbManager = new DBManager(mContext);
		}
		c300Tools = c300List.get(position);
		// Child views are looked up once per newly created row view and cached in its tag;
		// recycled views reuse the cached holder.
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
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.set = (Button) convertView.findViewById(R.id.set);
			holder.config = (Button) convertView.findViewById(R.id.config);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_01.setVisibility(View.VISIBLE);

		holder.tv_01.setVisibility(View.VISIBLE);

		holder.tv_02.setVisibility(View.VISIBLE);

		holder.tv_03.setVisibility(View.VISIBLE);

		holder.iv_01.setImageResource(R.drawable.icon_c300);

		// 名称为空时显示序列号
		holder.tv_01.setText(c300Tools.getName().equals("") ? c300Tools
				.getSerial() : c300Tools.getName());
		holder.tv_02.setText(c300Tools.getSerial());
		holder.tv_01.setTextColor(mContext.getResources().getColor(
				R.color.tv_01));
		holder.tv_02.setTextColor(mContext.getResources().getColor(
				R.color.bg_list_03));
		holder.tv_03.setTextColor(mContext.getResources().getColor(
				R.color.iPuray_blue));
		// getLineState() picks between the onLine and UnLine strings; the colour is blue in both
		// cases.
		if (c300Tools.getLineState()) {
			holder.tv_03.setText(mContext.getString(R.string.onLine));
		} else {
			holder.tv_03.setText(mContext.getString(R.string.UnLine));
		}

		// Each button is wired only if the row layout contains it; a missing id leaves the holder
		// field null and skips the listener.
		if (holder.delete != null) {
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A two-button warning dialog; either choice reuses the same dialog, switching
					// it to an error or success notice with one button and both listeners cleared.
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
							.setTitleText(
									mContext.getResources().getString(
											R.string.adapter_tla_12))
							.setContentText(
									mContext.getResources().getString(
											R.string.adapter_rla_01))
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
																			R.string.adapter_rla_02))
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
																			R.string.adapter_rla_03))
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
											// The row is removed before saving so the stored list
											// no longer holds it, and notifyDataSetChanged comes
											// last so getCount sees the shorter list.
											c300List.remove(position);
											dbManager.setMyRemotoList(c300List);
											notifyDataSetChanged();
										}
									}).show();
				}
			});
		}

		if (holder.set != null) {
			holder.set.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int type = 3;
					// Type 3 is handed to CustomDialog as is; the message appends the current name
					// to the nameForC300_2 text.
					final CustomDialog mDialog = new CustomDialog(activity,
							R.style.mystyle, R.layout.customdialog, type);
					mDialog.setMessage1(mContext
							.getString(R.string.nameForC300_2)
							+ c300List.get(position).getName());
					mDialog.setTitle(mContext.getString(R.string.ChangeC300Name));
					mDialog.setHintEdit(R.string.nameForC300_1);
					mDialog.show();
					WindowManager windowManager = activity.getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
					// The dialog gets 80% of the default display width, e.g. 1080 px gives 864;
					// this is applied after show().
					lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
					mDialog.getWindow().setAttributes(lp);
					mDialog.setListener(new CustomDialog.InputDialogListener() {

						@Override
						public void onOK(String text) {

							// Renames the entry in place, then saves the full list and redraws,
							// the same order as delete.
							c300List.get(position).setName(text);
							dbManager.setMyRemotoList(c300List);
							notifyDataSetChanged();

						}
					});
				}
			});
		}

		if (holder.config != null) {
			holder.config.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					// Only the index into this list is sent, not the item itself.
					in.putExtra("pos", position);
					in.setClass(mContext, ConfigurationActivity.class);
					mContext.startActivity(in);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById; delete, set and config can be
	 * null when absent from the layout.
	 */
	static class ViewHolder {
		ImageView iv_01;

		TextView tv_01;

		TextView tv_02;

		TextView tv_03;

		Button delete;
		Button set;
		Button config;
	}

}
