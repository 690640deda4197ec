/*
 * Shows the remotes of the controller selected by Activity_5_ControlView.position by copying them
 * from the shared DataSync.mainMidControllerList into data_sw, the list the adapter reads.
 * ReceiveBroadcase is registered in onResume and unregistered in onPause. While registered,
 * matching broadcasts queue message 100 on the handler, which rebuilds data_sw from the same
 * shared list and notifies the adapter. Tapping the last adapter row opens the add screen. Tapping
 * another row opens either a serial setup dialog or the control screen, depending on whether the
 * remote number is 0xFFFF. A long press opens an options menu.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtalix.ipuray_net.adapter.Adapter_10_RemList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 本文件功能，显示遥控器列表的界面
 * */
public class Fragment_514_RemList extends Fragment {
	private View rootView;
	private String TAG = "SubFragment_DevList";
	private Context mContext;
	private Adapter_10_RemList adatper;
	private ListView listView;

	private AlertDialog alert = null;
	private AlertDialog.Builder builder = null;

	/**
	 * The same list instance is handed to the adapter in initView, so it is cleared and refilled
	 * in place rather than replaced; a new list would not be seen by the adapter.
	 */
	private List<MyRem> data_sw = new ArrayList<MyRem>();
	/**
	 * Holds the remote read most recently by the handler or by either click listener; it is shared
	 * state, not tied to one row.
	 */
	public MyRem myRem = null;
	private ReceiveBroadcase receiveBroadcase;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:// 刷新列表
					// The list is hidden while data_sw is emptied and refilled, and shown again
					// only after notifyDataSetChanged.
					listView.setVisibility(View.GONE);
					data_sw.clear();
					// The loop is bounded by getControllerRemNumber(), not by the list size, so
					// that count must not exceed the remote list's size or get(i) throws; a count
					// of 3 copies indices 0, 1 and 2 in order.
					for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRemNumber(); i++) {
						myRem = (MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(i);
						data_sw.add(myRem);
					}
					adatper.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act0310_fmt0100_switchlist, null);

		// initView looks views up in rootView, so rootView must be inflated first.
		initView();
		Log.i(TAG, "onCreateView");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume without a prior onCreateView; the receiver is created in
		// initView.
		if (receiveBroadcase != null) receiveBroadcase.onRegister();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (receiveBroadcase != null) receiveBroadcase.unRegister();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		listView = (ListView) rootView.findViewById(R.id.act0310_fmt0100_lvw010);
		// Initial fill, identical to the handler's refresh, which must happen before the adapter
		// is built from data_sw.
		data_sw.clear();
		for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerRemNumber(); i++) {
			MyRem myRem = (MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(i);
			data_sw.add(myRem);
		}
		adatper = new Adapter_10_RemList(getActivity(), data_sw);
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onLongClickListener);
	}

	/**
	 * 接收广播数据
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			// BM_HR, BM_JR and BM_IR refresh only when para4 is "P", and para4 must be non-null
			// for these commands; BM_FR, BM_FZ and BM_TR refresh regardless of the parameters.
			if ("BM_HR".equals(cmd) || "BM_JR".equals(cmd)) {
				if (para4.equals("P")) {
					handler.sendEmptyMessage(100);
				}
			}

			if ("BM_IR".equals(cmd)) {
				if (para4.equals("P")) {
					handler.sendEmptyMessage(100);
				}
			}

			if ("BM_FR".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}

			if ("BM_FZ".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}

			if ("BM_TR".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}
			if ("BM_FR".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// The last adapter position opens AddNewObject_Activity with TYPE "9" instead of a
			// remote.
			if (position == adatper.getCount() - 1) {
				Intent in = new Intent(getActivity(), AddNewObject_Activity.class);
				in.putExtra("TYPE", "9");
				in.putExtra("POSITION", position);
				getActivity().startActivity(in);
			} else {
				// The row position indexes the controller's remote list directly, which matches
				// because data_sw was filled from that list in the same order.
				myRem = (MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(position);
				// Declared final so the dialog's positive-button listener can reuse it after
				// onItemClick returns.
				final Intent ctrlIntent = new Intent();
				// A remote number of 0xFFFF leads to a prompt that can open Activity_10_GetSerial;
				// any other value goes straight to Activity_11_AirCtrl.
				if (myRem.getRemNumber() == 0xFFFF) {//判断遥控器是否为FFFF 弹窗提醒设置
					alert = null;
					builder = new AlertDialog.Builder(getActivity());
					// The field alert is assigned from create() before the dialog is shown, so the
					// negative button's listener can dismiss it through the field.
					alert = builder.setTitle(getString(R.string.SysWarm)).setMessage(getString(R.string.RemWarm)).setNegativeButton(getString(R.string.late), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							alert.dismiss();
						}
					}).setPositiveButton(getString(R.string.setNow), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ctrlIntent.setClass(getActivity(), Activity_10_GetSerial.class);
							ctrlIntent.putExtra("POSITION", position);
							startActivity(ctrlIntent);
						}
					}).create();
					alert.show();
				} else {
					ctrlIntent.setClass(getActivity(), Activity_11_AirCtrl.class);
					ctrlIntent.putExtra("POSITION", position);
					startActivity(ctrlIntent);
				}
			}
		}
	};

	private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// A long press on the last row, the add entry, shows nothing, but the method still
			// returns true, so the long press is consumed either way.
			if (position < adatper.getCount() - 1) {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
				mBuilder.setTitle(getString(R.string.setDAPctivity_01));
				// Item order fixes the switch cases below: 0 edit, 1 delete, 2 re-read serial, 3
				// working status.
				final String[] items = {getString(R.string.SLA_19), getString(R.string.lt_61_01), getString(R.string.reset), getString(R.string.corl)};
				mBuilder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:// 编辑
								Intent chgIntent = new Intent(getActivity(), ChangeObject_Activity.class);
								chgIntent.putExtra("type", "6");
								// Passes the string form of the adapter item as the current name.
								chgIntent.putExtra("devName", adatper.getItem(position) + "");
								// ctrlPosition is the controller index and chgPosition the remote
								// index within it.
								chgIntent.putExtra("ctrlPosition", Activity_5_ControlView.position);
								chgIntent.putExtra("chgPosition", position);
								getActivity().startActivity(chgIntent);
								break;

							case 1:// 删除设备
								Intent in = new Intent(getActivity(), CheckDeleteObject_Activity.class);
								in.putExtra("TYPE", "10");
								in.putExtra("POSITION", position);
								getActivity().startActivity(in);
								break;

							case 2:
								Intent rin = new Intent();
								rin.setClass(getActivity(), Activity_10_GetSerial.class);
								rin.putExtra("POSITION", position);
								startActivity(rin);
								break;
							case 3://查看遥控器的工作状态

								myRem = (MyRem) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerRemList().get(position);
								@SuppressWarnings("rawtypes")
								Class cls;
								// Same 0xFFFF rule as a single tap: a remote with that number goes
								// to Activity_10_GetSerial, otherwise to Activity_8_function.
								if (myRem.getRemNumber() == 0xFFFF) {
									cls = Activity_10_GetSerial.class;
								} else {
									cls = Activity_8_function.class;
								}
								Intent inSta = new Intent();
								inSta.setClass(getActivity(), cls);
								inSta.putExtra("POSITION", position);
								startActivity(inSta);
								break;
						}
					}
				});
				mBuilder.show();
			}
			return true;
		}
	};
}
