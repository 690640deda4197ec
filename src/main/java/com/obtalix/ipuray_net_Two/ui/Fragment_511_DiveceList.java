/*
 * Shows the switches of the controller chosen by Activity_5_ControlView.position as a list and
 * keeps that list current. initView builds the rows from DataSync.mainMidControllerList and wires
 * the click listeners. The broadcast receiver is registered in onResume and unregistered in
 * onPause. While registered, it passes replies to onReceiveDataListener, which posts message 100
 * so the handler rebuilds the list through the message queue. A tap on the last row opens
 * AddNewObject_Activity, and other taps open Activity_3_SubControl. A long press on any other row
 * offers delete or function settings.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import com.obtalix.ipuray_net.adapter.Adapter_7_SwitchList;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_511_DiveceList extends Fragment {
	private String TAG = "SubFragment_DevList";
	private View rootView;
	private ListView listView;
	
	/**
	 * The list is cleared and refilled in place rather than replaced, and the adapter is then
	 * notified so it redraws from the same list object.
	 */
	private List<MySwitch1> data_sw=new ArrayList<MySwitch1>();//数据源
	private Adapter_7_SwitchList adatper;
	

	/**
	 * Created in initView, so it is null until onCreateView has run; the null checks in onResume
	 * and onPause guard that window.
	 */
	private ReceiveBroadcase receiveBroadcase;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act0310_fmt0100_switchlist, null);
		initView();
		Log.i(TAG, "onCreateView");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (receiveBroadcase != null) {
			receiveBroadcase.onRegister();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// The list is hidden while data_sw is emptied and refilled, then shown again after
				// notifyDataSetChanged.
				listView.setVisibility(View.GONE);
				 data_sw.clear();
				 // The count comes from the controller's getControllerSwitchNumber, so a
				 // controller reporting 3 switches copies indices 0, 1 and 2.
				 for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSwitchNumber(); i++) {
						MySwitch1 mySwitch=DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSwitchList().get(i);
						data_sw.add(mySwitch);
				 }
				adatper.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			// BM_HS, BM_JS and BM_IS refresh only when para4 is "P". BM_FS, BM_FZ and BM_TS
			// refresh whatever their parameters.
			if (("BM_HS".equals(cmd) || "BM_JS".equals(cmd)||"BM_IS".equals(cmd)) && para4.equals("P")) {
				handler.sendEmptyMessage(100);
			}
			if ("BM_IS".equals(cmd) && para4.equals("P")) {
				handler.sendEmptyMessage(100);
			}
			if ("BM_FS".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}
			if ("BM_FZ".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}
			if ("BM_TS".equals(cmd)) {
				handler.sendEmptyMessage(100);
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {							
			// The last row is treated as the add entry. For example, with getCount() of 4,
			// position 3 opens AddNewObject_Activity with TYPE "3", while positions 0 to 2 open
			// switch control.
			if (position == adatper.getCount() - 1) {// 按在增加
				Intent in = new Intent(getActivity(), AddNewObject_Activity.class);
				in.putExtra("TYPE", "3");
				in.putExtra("POSITION", position);
				getActivity().startActivity(in);
			} else {
				// 进入开关子控制界面
				Intent ctrlIntent = new Intent();
				// 传值对象是哪个开关控制器
				ctrlIntent.putExtra("groupPosition", Activity_5_ControlView.position);
				// groupPosition selects the controller and childPosition is the tapped row's index
				// within that controller's switches.
				ctrlIntent.putExtra("childPosition", position);
				ctrlIntent.setClass(getActivity(), Activity_3_SubControl.class);
				startActivity(ctrlIntent);
			}
		}
	};

	private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
			// A long press on the last row shows no dialog but still returns true, so it also
			// consumes the event.
			if (position < adatper.getCount()-1) {// 按在非最后一个item,避免点一下最后一页，出对话框
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
				mBuilder.setTitle(getString(R.string.setDAPctivity_01));
				String[] items = { getString(R.string.lt_61_01),getString(R.string.corl) };// 对话框选项
				mBuilder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// which 0 is the first option (lt_61_01) and opens the delete confirmation
						// for this row; which 1 opens Activity_6_function.
						case 0:
							Intent delIntent = new Intent(getActivity(), CheckDeleteObject_Activity.class);
							delIntent.putExtra("TYPE", "3");
							delIntent.putExtra("POSITION", position);
							getActivity().startActivity(delIntent);
							break;
						case 1:
							// 进入设备管理-功能设置界面
							Intent in= new Intent();
							in.setClass(getActivity(),Activity_6_function.class);
							in.putExtra("POSITION", position);
							startActivity(in);
							break;
						}
					}
				});
				mBuilder.show();
			}
			// Returning true marks the long press as handled, so onItemClick does not also fire
			// for the same touch.
			return true;// 阻止之后的点击事件
		}
	};

	private void initView() {
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		listView=(ListView)rootView.findViewById(R.id.act0310_fmt0100_lvw010);		
		
		 data_sw.clear();
		 
		 for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSwitchNumber(); i++) {
			MySwitch1 mySwitch=DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getControllerSwitch(i);
			data_sw.add(mySwitch);
		}
		 
		adatper = new Adapter_7_SwitchList(getActivity(), data_sw);
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onLongClickListener);
	}

}
