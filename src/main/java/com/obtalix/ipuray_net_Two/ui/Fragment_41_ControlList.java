/*
 * Lists the mid controllers held in DataSync.mainMidControllerList and lets the user open or
 * delete one. initView registers a broadcast receiver for replies, copies the global list into the
 * adapter's list and wires tap and long-press handlers. A tap on a controller whose status is "PS"
 * sends RM_DQ with the row position and shows a progress dialog. A BM_KM reply then closes the
 * dialog, opening the control screen first if the result is "P". BM_AE, BM_DE and BM_YD replies
 * post 101 to the handler, which refills the list and refreshes the adapter; the receiver is
 * unregistered in onDestroy.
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
import android.widget.Toast;

import com.obtalix.ipuray_net.adapter.Adapter_6_SwitchList;
import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_41_ControlList extends Fragment {
	private View rootView;
	private ListView listView;
	private Adapter_6_SwitchList adatper;
	private MySendMessage mySendMessage;
	private ReceiveBroadcase receiveBroadcase;
	private ProDialogCustom proDialogCustom;
	private String TAG =  "SubFragment_DevList";
	/**
	 * Backing list handed to the adapter; it is always cleared and refilled in place so the
	 * adapter keeps the same reference.
	 */
	private List<MidControllerDao> midControllerDaoView = new ArrayList<MidControllerDao>();
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act0310_fmt0100_switchlist, null);
		mySendMessage = new MySendMessage(getActivity());
		initView();
		Log.i(TAG, "onCreateView");
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before initView ever ran.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void initView() {
		// On a second onCreateView the old receiver is unregistered before a new one replaces it,
		// so only one registration stays live.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		listView = (ListView) rootView.findViewById(R.id.act0310_fmt0100_lvw010);
		// A copy in the same order as the global list, so a row position also indexes
		// DataSync.mainMidControllerList.
		midControllerDaoView.clear();
		for (int i = 0; i < DataSync.mainMidControllerList.size(); i++) {
			MidControllerDao midControllerDao =  DataSync.mainMidControllerList.get(i);
			midControllerDaoView.add(midControllerDao);
		}
		adatper = new Adapter_6_SwitchList(getActivity(), midControllerDaoView);
		listView.setAdapter(adatper);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onLongClickListener);
	}

	/** 拨动列表点击监听器 **/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Only a controller whose status is "PS" can be opened; any other status shows the
			// fail toast and sends nothing.
			if(DataSync.mainMidControllerList.get(position).GetStatue().equals("PS")){
				// The position goes as decimal text in the first field with the rest empty; the
				// third row sends "2".
				mySendMessage.sendmessage("RM_DQ", position+"", "", "", "");
				// A new dialog is made on each tap and kept in proDialogCustom so the BM_KM reply
				// can dismiss it.
				proDialogCustom = new ProDialogCustom(getActivity(),
						getString(R.string.loading), getString(R.string.wait));
				proDialogCustom.show();
			}else{
				Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_SHORT).show();
			}
			
			
		}

	};

	/** 拨动列表长按监听器 **/
	private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
			mBuilder.setTitle(getString(R.string.setDAPctivity_01));
			// The menu has one item, so which is 0 for its only choice.
			String[] items = new String[] { getString(R.string.lt_61_01) };
			mBuilder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						Intent in = new Intent(getActivity(),CheckDeleteObject_Activity.class);
						in.putExtra("TYPE", "2");
						// The row position is passed as an int extra, together with TYPE "2".
						in.putExtra("POSITION", position);
						getActivity().startActivity(in);
						break;
					default:
						break;
					}
				}
			});
			mBuilder.show();
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}

	};

	/** 接收返回监听器 **/
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2,
				String para3, String para4) {
			// Replies that change the controller list; the refresh is posted to the handler rather
			// than done in this callback.
			if ("BM_AE".equals(cmd) || "BM_DE".equals(cmd) || "BM_YD".equals(cmd)){
				// 接收到返回信息 更新显示列表
				handler.sendEmptyMessage(101);
			}
			if("BM_KM".equals(cmd)){

				// "P" opens Activity_5_ControlView with para1 as a string POSITION extra and then
				// dismisses the dialog; "F" only dismisses it, and any other value leaves the
				// dialog showing.
				if (para3.equals("P")) {
					Intent in = new Intent(getActivity(),Activity_5_ControlView.class);
					in.putExtra("POSITION", para1);
					getActivity().startActivity(in);
					if(proDialogCustom!=null){
						proDialogCustom.dismiss();
					}
				}
				if(para3.equals("F")){
					if(proDialogCustom!=null){
						proDialogCustom.dismiss();
					}
				}
			}
		}
	};
	 
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 101:
				/** 更新拨动列表 **/
				midControllerDaoView.clear();
				for (int i = 0; i < DataSync.mainMidControllerList.size(); i++) {
					MidControllerDao midControllerDao =  DataSync.mainMidControllerList.get(i);
					midControllerDaoView.add(midControllerDao);
				}
				adatper.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
}
