/*
 * Shows each remote-control entry from c300Tools as a swipeable list row, with the name, brand and
 * model on the front view and delete and rename buttons on the right back view. getView binds a
 * row and attaches both button listeners. Confirming a delete removes the entry by index.
 * Accepting a new name in the rename dialog updates the entry. Either change then persists the
 * application's C300 list through the lazily created FileXml and calls notifyDataSetChanged to
 * rebind every row.
 */
package com.obtalix.ipuray_net.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.db.FileXml;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.popwindow.DeletePopupWindow;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.RemoteControlTool;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideBaseAdapter;

import java.util.List;

/**
 * SlideBaseAdapter takes a front layout and optional left and right back layouts per position, and
 * builds the combined row through createConvertView.
 */
public class BrandAdapter extends SlideBaseAdapter {

	/**
	 * The index of the row whose delete button was last tapped, copied there so the confirm
	 * listener of the warning dialog knows which entry to remove.
	 */
	private int positions;

	private DeletePopupWindow deletePopupWindow;
	/**
	 * The application context is cast to MyApplication, so construction throws ClassCastException
	 * if the app's Application class is anything else.
	 */
	public BrandAdapter(List<RemoteControlTool> remoteControlToollist,C300Tools c300Tools,
			Context context, Activity activity) {
		super(context);
		this.remoteControlToollist = remoteControlToollist;
		this.c300Tools=c300Tools;
		mContext = context;
		this.activity = activity;
		app = (MyApplication)context.getApplicationContext();
	}

	@Override
	public int getFrontViewId(int position) {
		return R.layout.listitem_41;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.leftdelect_1;
	}
	private List<RemoteControlTool> remoteControlToollist;
	private Context mContext;
	private C300Tools c300Tools;
	private RemoteControlTool remoteControlTool;
	private FileXml fileXml;
	private Activity activity;
	private MyApplication app;
	@Override
	public int getCount() {
		// A null list from c300Tools yields zero rows rather than an exception, so the list simply
		// shows empty.
		return c300Tools.getRemoteControlTool()!=null?c300Tools.getRemoteControlTool().size():0;
	}

	@Override
	public Object getItem(int position) {
		return c300Tools.getRemoteControlTool()!=null?c300Tools.getRemoteControlTool().get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so after a delete every later row's id shifts down by
		// one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Created on the first bind only; the click handlers below save through this same
		// instance, and they can only fire after getView has run.
		if (fileXml == null) {
			fileXml = new FileXml(mContext);

		}
		remoteControlTool = c300Tools.getRemoteControlTool().get(position);


			View v = convertView;
			ViewHolder viewHolder = null;
			// A new row is built and its child views cached in a ViewHolder stored as the tag; a
			// recycled row reuses that tag instead of repeating the lookups.
			if (convertView == null) {
				v = createConvertView(position);

				viewHolder = new ViewHolder();
				viewHolder.iv_01 = (ImageView) v.findViewById(R.id.list_item21_iv1);
				viewHolder.tv_01 = (TextView) v.findViewById(R.id.list_item21_tv1);
				viewHolder.tv_03 = (TextView) v.findViewById(R.id.list_item21_tv3);
				viewHolder.tv_04 = (TextView) v.findViewById(R.id.list_item21_tv4);
				viewHolder.tv_05 = (TextView) v.findViewById(R.id.list_item21_tv5);
				viewHolder.delete = (Button) v.findViewById(R.id.delete);
				viewHolder.set = (Button) v.findViewById(R.id.set);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			/**
			 * 肯定会执行的代码
			 */
			viewHolder.iv_01.setVisibility(View.VISIBLE);
			// Every field is reset on each bind because a recycled row still carries whatever the
			// previous row set.
			viewHolder.tv_01.setVisibility(View.VISIBLE);
			viewHolder.tv_03.setVisibility(View.VISIBLE);
			viewHolder.tv_04.setVisibility(View.VISIBLE);
			viewHolder.tv_05.setVisibility(View.VISIBLE);

			viewHolder.iv_01.setImageResource(R.drawable.ic_pic_woshi);
			// An empty custom name falls back to a fixed default label, which is also what an
			// empty name saved through the rename dialog ends up showing.
			if (!c300Tools.getRemoteControlTool().get(position).MyName.equals("")){
				viewHolder.tv_01.setText(c300Tools.getRemoteControlTool().get(position).MyName);
			}else{
				viewHolder.tv_01.setText("c300遥控中心");
			}
			viewHolder.tv_01.setTextColor(mContext.getResources().getColor(R.color.tv_01));
			viewHolder.tv_03.setTextColor(mContext.getResources().getColor(R.color.iPuray_blue));
			viewHolder.tv_04.setTextColor(mContext.getResources().getColor(R.color.gray));
			viewHolder.tv_05.setTextColor(mContext.getResources().getColor(R.color.gray));
			// Only these four stored brand names are mapped to localized text. Any other name
			// is shown as stored.
			if(c300Tools.getRemoteControlTool().get(position).BrandName.equals("美的")){
				viewHolder.tv_04.setText(mContext.getString(R.string.Midea));
			}else if(c300Tools.getRemoteControlTool().get(position).BrandName.equals("格力")){
				viewHolder.tv_04.setText(mContext.getString(R.string.Gree));
			}else if(c300Tools.getRemoteControlTool().get(position).BrandName.equals("志高")){
				viewHolder.tv_04.setText(mContext.getString(R.string.Chigo));
			}else if(c300Tools.getRemoteControlTool().get(position).BrandName.equals("海尔")){
				viewHolder.tv_04.setText(mContext.getString(R.string.Hair));
			}else{
				viewHolder.tv_04.setText(c300Tools.getRemoteControlTool().get(position).BrandName);
			}

			// An empty model name is shown as "other".
			viewHolder.tv_05.setText((c300Tools.getRemoteControlTool().get(position).ModelName.equals(""))?"other":c300Tools.getRemoteControlTool().get(position).ModelName);

			// Each button is one fifth of the screen width, for example 216 px on a 1080 px wide
			// screen, so the two together reveal 432 px when the row slides.
			viewHolder.delete.setLayoutParams(new LinearLayout.LayoutParams(
					mContext.getResources().getDisplayMetrics().widthPixels / 5,
					LinearLayout.LayoutParams.FILL_PARENT));
			viewHolder.delete.setTag(position);
			viewHolder.set.setLayoutParams(new LinearLayout.LayoutParams(
					mContext.getResources().getDisplayMetrics().widthPixels / 5,
					LinearLayout.LayoutParams.FILL_PARENT));
			viewHolder.set.setTag(position);
			/**
			 * 删除按钮
			 */
			if (viewHolder.delete != null) {
				// The listener is replaced on every bind, so a recycled button acts on the
				// position this bind received rather than the one it was first built for.
				viewHolder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positions = position;
						new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
								.setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
								.setContentText(mContext.getResources().getString(R.string.adapter_bla_01))
								.setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
								.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
								.showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										// Cancel does not delete; the same dialog turns into an
										// error-type notice, and clearing both listeners stops a
										// later tap from running either handler again.
										sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_16))
												.setContentText(mContext.getResources().getString(R.string.adapter_bla_02))
												.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_18))
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(SweetAlertDialog.ERROR_TYPE);
										return;
									}
								})
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										// The dialog switches to its success state before the
										// removal, with both listeners cleared so a second confirm
										// tap cannot remove another entry.
										sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_19))
												.setContentText(mContext.getResources().getString(R.string.adapter_bla_03))
												.setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
												.showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
										// Removing by index shifts later entries down; for
										// example, deleting index 2 of 4 moves the old index 3 to
										// 2, and the refresh below rebinds their buttons with the
										// new positions.
										c300Tools.getRemoteControlTool().remove(positions);
										// Saves the application's whole C300 list rather than the
										// list in c300Tools, so the removal is stored only if it
										// is reflected in that list.
										fileXml.SaveC300List(app.getC300list());
										notifyDataSetChanged();
										return;
									}
								}).show();
					}
				});
			}

			/**
			 * 设置按钮 设置名字的地方
			 */
			if (viewHolder.set != null) {
				viewHolder.set.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The message shows the current name of the tapped entry so the user sees
						// what is being replaced.
						CustomDialog dialog = new CustomDialog(activity, R.style.mystyle,
								R.layout.customdialog, 3);
						dialog.setMessage1(mContext.getString(R.string.nameForC300_2)+c300Tools.getRemoteControlTool().get(position).getMyName());
						dialog.setTitle(mContext.getString(R.string.ChangeC300Name));
						dialog.setHintEdit(R.string.nameForC300_1_1);
						// The width is changed only after show(); it is set to 80% of the display
						// width, for example 864 px on a 1080 px display.
						dialog.show();
						WindowManager windowManager = activity.getWindowManager();
						Display display = windowManager.getDefaultDisplay();
						WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
						lp.width = (int) (display.getWidth() * 0.8);
						dialog.getWindow().setAttributes(lp);
						dialog.setListener(new CustomDialog.InputDialogListener(){
							@Override
							public void onOK(String text) {
								// The entered text is stored as given, then the list is saved and
								// redrawn so the new name appears at once.
								c300Tools.getRemoteControlTool().get(position).setMyName(text);
								fileXml.SaveC300List(app.getC300list());
								notifyDataSetChanged();
							}
						});

					}
				});

			}

		return v;
	}
	static	class ViewHolder {
		ImageView iv_01;
		TextView tv_01;
		TextView tv_03;
		TextView tv_04;
		TextView tv_05;
		Button delete;
		Button set;
	}
}
