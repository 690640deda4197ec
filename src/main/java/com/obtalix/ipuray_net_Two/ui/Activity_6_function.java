/*
 * Lists the automatic-control entries of one switch, grouped by load. initView finds the switch in
 * DataSync from Activity_5_ControlView.position and the "POSITION" int extra. It builds group
 * labels from the switch's load bit mask and wires two lists: the left one picks a group, the
 * right one shows that group's entries. MyHandler drives the refresh chain: message 1 swaps the
 * right-hand adapter and sends 3; 3 sorts mySwitch.myAutoControlList into four buckets and sends
 * 2; 2 notifies all four adapters. Tapping an entry opens a menu to edit it in Activity_7_SetAuto
 * or to send a delete request, and the switch's auto-change callback sends 3 again.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net.adapter.Adapter_9_function_List_01;
import com.obtalix.ipuray_net.adapter.Adapter_9_function_List_02;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.MySwitch1.MyAutoControl;
import com.obtalix.ipuray_net_Two.R;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Activity_6_function extends BaseAppActivity {
	
	private MyHandler myHandler;
	private int position;
	private MySendMessage mySendMessage;
	private Context context;
	private View fucntion_main;
	private MySwitch1 mySwitch;
	/**
	 * The group picked in the left list. Values 0 to 3 choose both the adapter and the bucket
	 * list; any other value matches no case.
	 */
	private int groupPos = 0;
	/**
	 * One bucket per load number 0 to 3. Message 3 rebuilds them, and Init passes them to
	 * adapter_1 through adapter_4.
	 */
	private ArrayList<MyAutoControl> myAutoControlList_1 = new ArrayList<MyAutoControl>();
	private ArrayList<MyAutoControl> myAutoControlList_2 = new ArrayList<MyAutoControl>();
	private ArrayList<MyAutoControl> myAutoControlList_3 = new ArrayList<MyAutoControl>();
	private ArrayList<MyAutoControl> myAutoControlList_4 = new ArrayList<MyAutoControl>();
	
	private int width;

	private Adapter_9_function_List_02 adapter_1;
	private Adapter_9_function_List_02 adapter_2;
	private Adapter_9_function_List_02 adapter_3;
	private Adapter_9_function_List_02 adapter_4;
	
	
	private ListView lView1;
	private ListView lView2;
	private List<String> groups;
	private BaseAnimatorSet bas_in;
	private BaseAnimatorSet bas_out;
	private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<DialogMenuItem>();
	
	private View tv_add;
	private GoogleApiClient client;

	@Override
	public int intiLayout() {
		return R.layout.act0400_function;
	}

	private void initTipsDialog() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		width = dm.widthPixels;
		System.out.println();
	}

	
	/**
	 * Each of the low four bits of the load number adds one label, in bit order. Example: a = 0x05
	 * (bits 0 and 2) adds SLA_15 and SLA_17, giving a two-row left list.
	 */
	private void InitData() {
		groups = new ArrayList<String>();
		int a =mySwitch.getLoadNumber();
		if ((a&0x01)!=0) {
			groups.add(getString(R.string.SLA_15));
		}
		if ((a&0x02)!=0) {
			groups.add(getString(R.string.SLA_16));
		}
		if ((a&0x04)!=0) {
			groups.add(getString(R.string.SLA_17));
		}
		if ((a&0x08)!=0) {
			groups.add(getString(R.string.SLA_18));
		}
		
		// Menu order matters to onOperItemClick: position 0 edits, 1 deletes, and 2 only
		// dismisses.
		lview2_menuItems.add(new DialogMenuItem(getString(R.string.SLA_19), R.mipmap.ic_winstyle_favor));
		lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01), R.mipmap.ic_winstyle_delete));
		lview2_menuItems.add(new DialogMenuItem(getString(R.string.cancel), R.mipmap.ic_winstyle_artist));
		
	}
	
	
	private void Init() {
		lView1 = (ListView) findViewById(R.id.listView);
		lView2 = (ListView) findViewById(R.id.listView2);
		myHandler = new MyHandler();
		
		final Adapter_9_function_List_01 myAdapter;
		myAdapter = new Adapter_9_function_List_01(getApplicationContext(), groups);
		
		lView1.setAdapter(myAdapter);
		lView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the clicked row as groupPos and sends message 1, so the adapter swap and
				// bucket rebuild run on the handler.
				myAdapter.changeSelected(position);
				groupPos = position;
				myHandler.sendEmptyMessage(1);
			}
			
			
		});

		lView1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				myAdapter.changeSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// All four adapters are built up front over the bucket lists. lView2 starts on adapter_1,
		// and the message 3 sent next fills the buckets.
		adapter_1 = new Adapter_9_function_List_02(getApplicationContext(),
				myAutoControlList_1, Activity_5_ControlView.position);
		adapter_2 = new Adapter_9_function_List_02(getApplicationContext(),
				myAutoControlList_2, Activity_5_ControlView.position);
		adapter_3 = new Adapter_9_function_List_02(getApplicationContext(),
				myAutoControlList_3, Activity_5_ControlView.position);
		adapter_4 = new Adapter_9_function_List_02(getApplicationContext(),
				myAutoControlList_4, Activity_5_ControlView.position);
		lView2.setAdapter(adapter_1);
		myHandler.sendEmptyMessage(3);

		lView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				NormalListDialog(arg2);
			}

		});

		lView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

	}
	/**
	 * _position is the row in lView2 and indexes the bucket for the current groupPos. The index
	 * stored in that entry points back into mySwitch.myAutoControlList.
	 */
	private void NormalListDialog(final int _position) {
		
        final NormalListDialog dialog = new NormalListDialog(context, lview2_menuItems);
		
		dialog.title(getString(R.string.setDAPctivity_01)).showAnim(bas_in).dismissAnim(bas_out)
				.show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Stays 0xFF when groupPos is outside 0 to 3. This is the same value the add
				// button passes to Activity_7_SetAuto.
				int index = 0xFF;
				switch (position) {
				case 0:
					switch (groupPos) {
					case 0:
						index = myAutoControlList_1.get(_position).index;
						break;
					case 1:
						index = myAutoControlList_2.get(_position).index;
						break;
					case 2:
						index = myAutoControlList_3.get(_position).index;
						break;
					case 3:
						index = myAutoControlList_4.get(_position).index;
						break;
					}
					intent = new Intent();
					// Passes this screen's own switch position; the controller position comes from
					// the static Activity_5_ControlView.position.
					intent.putExtra("POSITION", Activity_6_function.this.position);
					intent.putExtra("groupPos", groupPos);
					intent.putExtra("index", index);
					intent.setClass(Activity_6_function.this,Activity_7_SetAuto.class);
					startActivity(intent);
					break;
				case 1:
					switch (groupPos) {
					case 0:
						index = myAutoControlList_1.get(_position).index;
						break;
					case 1:
						index = myAutoControlList_2.get(_position).index;
						break;
					case 2:
						index = myAutoControlList_3.get(_position).index;			
						break;
					case 3:
						index = myAutoControlList_4.get(_position).index;		
						break;
					}
					// Sends the command string that mySwitch.delAutoControl(index) returns, with
					// the controller and switch positions as strings. The buckets are not rebuilt
					// here; rebuilding only happens through message 3.
					mySendMessage.sendmessage("RM_AddAuto",Activity_5_ControlView.position+"", Activity_6_function.this.position+"", mySwitch.delAutoControl(index),"");
					break;
				}
				// Every menu choice, cancel included, ends by dismissing the dialog.
				dialog.dismiss();
			}
		});
		

	}
	@Override
	public void initView() {
		// Defaults to 0xff when the extra is missing, and that value is then passed to
		// getControllerSwitch.
		position = getIntent().getIntExtra("POSITION", 0xff);
		mySwitch = DataSync.mainMidControllerList.get(
				Activity_5_ControlView.position)
				.getControllerSwitch(position);
		context = this;
		// Registered here and set back to null in onDestroy.
		mySwitch.setOnChangeSwitchListener(OnChangeSwitchLis);
		mySendMessage = new MySendMessage(context);
		
		// The order matters: mySwitch must be set before InitData reads its load number, and
		// InitData must fill groups before Init hands groups to the left adapter.
		InitData();
		Init();
		initTipsDialog();
		
		tv_add = setRightText(getString(R.string.AddConditions));
		setTitleText(mySwitch.getSwitchNameStr());
		fucntion_main = findViewById(R.id.fucntion_main);

		tv_add.setOnClickListener(onClickListener);

	}

	@Override
	public void initData() {

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_right:
				Intent intent = new Intent();
				intent.putExtra("POSITION", position);
				intent.putExtra("groupPos", groupPos);
				// 0xFF here means a new entry, unlike the edit path, which passes a real index.
				intent.putExtra("index", 0xFF);
				intent.setClass(Activity_6_function.this,
						Activity_7_SetAuto.class);
				startActivity(intent);
				break;
			case R.id.iv_left:
				finish();
				break;
			}
		}
	};

	private MySwitch1.OnChangeSwitchListener OnChangeSwitchLis = new MySwitch1.OnChangeSwitchListener() {
		@Override
		public void OnChangeStatus(String SwitchId) {
			
		}
		@Override
		public void OnChangeEnable(String SwitchId) {

		}
		@Override
		public void OnChangeAuto(String SwitchId) {
			// Only changes to the switch shown here trigger a rebuild.
			if (mySwitch.getSwitchIdStr().equals(SwitchId)) {
				myHandler.sendEmptyMessage(3);
				Log.e("AutoI", "qidong");
			}
		}
	};

	/**
	 * Created in Init with no looper argument, so it handles messages on the thread that made it.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				switch (groupPos) {
				case 0:
					lView2.setAdapter(adapter_1);
					break;
				case 1:
					lView2.setAdapter(adapter_2);
					break;
				case 2:
					lView2.setAdapter(adapter_3);
					break;
				case 3:
					lView2.setAdapter(adapter_4);
					break;
				}
				// Rebuilds the buckets after the swap, so the newly shown adapter has current
				// data.
				myHandler.sendEmptyMessage(3);
				break;
			case 2:
				adapter_1.notifyDataSetChanged();
				adapter_2.notifyDataSetChanged();
				adapter_3.notifyDataSetChanged();
				adapter_4.notifyDataSetChanged();
				break;
			case 3:
				myAutoControlList_1.clear();
				myAutoControlList_2.clear();
				myAutoControlList_3.clear();
				myAutoControlList_4.clear();
				// i is the entry's position in the full list. It is stored in index so that edit
				// and delete can address the entry; entries whose load number is outside 0 to 3
				// land in no bucket.
				for (int i = 0; i < mySwitch.myAutoControlList.size(); i++) {
					MyAutoControl autoControl = mySwitch.myAutoControlList.get(i);
					switch (autoControl.myAutoControlLoadNumber) {
					case 0:
						autoControl.index = i;
						myAutoControlList_1.add(autoControl);
						break;
					case 1:
						autoControl.index = i;
						myAutoControlList_2.add(autoControl);
						break;			
					case 2:
						autoControl.index = i;			
						myAutoControlList_3.add(autoControl);
						break;
					case 3:			
						autoControl.index = i;			
						myAutoControlList_4.add(autoControl);
						break;
					}
				}
				// Rebuilding ends by notifying all four adapters, whichever one is on screen.
				myHandler.sendEmptyMessage(2);
				break;
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Detaches the listener and drops pending messages, so no refresh runs after the activity
		// is destroyed.
		mySwitch.setOnChangeSwitchListener(null);
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	
}
