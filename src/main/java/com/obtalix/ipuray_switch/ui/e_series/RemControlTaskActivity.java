/*
 * Lists a remote's automatic control tasks and lets the user add, edit or delete them over MQTT.
 * onStart sends a "GetRemoteAutoConList" request for the remote id stored in shared preferences.
 * The broadcast listener parses the reply with Gson into data_sw and posts mes_load_ok, and the
 * handler then builds or refreshes the RecyclerView adapter. Tapping a row opens a dialog whose
 * first item starts RemControlAddActivity with that task and whose second sends
 * "DelRemoteAutoCon". A delete reply posts mes_load_remotelist, which requests the list again, and
 * the add menu item opens RemControlAddActivity with index 255.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnenor.android.scanner.view.MyPopupWindows;
import cn.galnenor.android.scanner.view.TipsDialog;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.adapter.Adapter_10_function_List;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.RemoteAutoCon;
import com.obtalix.ipuray_switch.been.RemoteAutoConBeen;
import com.obtalix.ipuray_switch.been.RemoteAutoConList;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RemControlTaskActivity  extends BaseAppActivity {

	private Context context;

	private TipsDialog tipsDialog;
	private MyPopupWindows mPopupWindows;
	private RemoteModle myRem;

	private MySendMassageForJsonMqtt msgService;

	private int width;

	private CommonAdapter mAdapter;


	private RecyclerView mRecyclerView;

	private Adapter_10_function_List adapter_1;

	private List<String> groups;

	private ReceiveBroadcase receiveBroadcase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		context = this;
		myRem = (RemoteModle) getIntent()
				.getSerializableExtra("remoteModle");
		// remo_id is both the target of every request and the ComId that incoming replies must
		// match.
		remo_id = SharedPreferencesUtils.getParam(this, "remo_id", "")
				.toString();
		u370switch_id = (String) SharedPreferencesUtils.getParam(context,
				"u370switch_id", "");
		msgService = new MySendMassageForJsonMqtt(context);

		receiveBroadcase = new ReceiveBroadcase(this);
		// The receiver is registered here, before onStart sends the first list request, and
		// released in onDestroy.
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

		// InitData fills the dialog items and Init finds the RecyclerView; both must be done
		// before a row can be tapped or setAdapter attaches the adapter.
		InitData();
		Init();

		setTitleText((String) SharedPreferencesUtils.getParam(this, "remo_name", ""));
		initTipsDialog();

	}

	@Override
	public int intiLayout(){
		return R.layout.activity_remtask_layout;
	}

	@Override
	public void initView(){
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result ;
		switch (item.getItemId()){
			case R.id.add_btn:
				Intent intent = new Intent();
				// 255 tells RemControlAddActivity that this is a new task, so it carries no
				// RemoteAutoCon extra.
				intent.putExtra("index",255);
				intent.setClass(this,RemControlAddActivity.class);
				startActivity(intent);
				result = true;
				break ;
			default:
				result = super.onOptionsItemSelected(item) ;
				break ;
		}

		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the user returns from RemControlAddActivity, so a task added or
		// edited there appears once the list reply arrives.
		getRemoteList();
	}

	private void initTipsDialog() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		width = dm.widthPixels;

	}

	private BaseAnimatorSet bas_in;
	private BaseAnimatorSet bas_out;

	/**
	 * The position of each item is what the dialog switch tests: 0 starts editing, 1 deletes, and
	 * 2 (or any other) only dismisses.
	 */
	private ArrayList<DialogMenuItem> lview2_menuItems = new ArrayList<DialogMenuItem>();

	private void InitData(){

		lview2_menuItems
				.add(new DialogMenuItem(getString(R.string.SLA_19), R.mipmap.ic_winstyle_favor));
		lview2_menuItems.add(new DialogMenuItem(getString(R.string.lt_61_01),
				R.mipmap.ic_winstyle_delete));
		lview2_menuItems.add(new DialogMenuItem(getString(R.string.cancel),
				R.mipmap.ic_winstyle_artist));
	}

	private ListView lView1;

	private void Init(){
		lView1 = (ListView) this.findViewById(R.id.act0500_listview);
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

	}

	@Override
	public void initData(){

	}
	/**
	 * Every choice dismisses the dialog after it acts; been is the row's task and is final so the
	 * listener can use it.
	 */
	private void NormalListDialog(final RemoteAutoCon been) {
		final NormalListDialog dialog = new NormalListDialog(
				context, lview2_menuItems);
		dialog.title(getString(R.string.setDAPctivity_01)).showAnim(bas_in)
				.dismissAnim(bas_out).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {

			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
										int arg2, long id) {
				switch (arg2) {
					case 0:
						Intent intent = new Intent();
						intent.putExtra("index",0);
						// Passing index 0 together with the task makes RemControlAddActivity open
						// the tab that matches the task's type.
						intent.putExtra("RemoteAutoCon",been);
						intent.setClass(RemControlTaskActivity.this,RemControlAddActivity.class);
						startActivity(intent);

						break;
					case 1:
						// The row stays on screen until the delete reply arrives and triggers a
						// fresh list request.
						delRemote(been.getTaskIndex());
						break;
					default:
						break;
				}
				dialog.dismiss();
			}
		});
	}

	private List<RemoteAutoCon> data_sw = new ArrayList<RemoteAutoCon>();

	private String remo_id;

	private String u370switch_id;

	private ArrayAdapter<String> adapter_01;

	/**
	 * These are the what-codes for handler: 100 rebinds the list and 101 requests it again.
	 */
	private static final int mes_load_ok = 100;

	private static final int mes_load_remotelist = 101;

	/**
	 * The first call creates the adapter and attaches it. Later calls must hand over data_sw
	 * again, because the listener replaces that field with a new list object rather than filling
	 * the old one.
	 */
	private void setAdapter() {
		if (mAdapter != null) {
			mAdapter.setmList(data_sw);
			mAdapter.notifyDataSetChanged();
			return;
		}else {
			mAdapter = new CommonAdapter<RemoteAutoCon>(context,
					R.layout.list_item2,data_sw) {
				@Override
				public void convert(ViewHolder holder, RemoteAutoCon item, int position) {
					// This is a final copy so the click listener can pass the row's task to the
					// dialog.
					final RemoteAutoCon remoteautocon = item;
					RemoteAutoConBeen been = item.getTaskData();
					View weekllt = holder.getView(R.id.list_item2_weekllt);
					View delayllt = holder.getView(R.id.list_item2_delayllt);

					TextView tv_item_01 = (TextView) holder.getView(R.id.tv_item_01);

					TextView tv_item_02 = (TextView) holder.getView(R.id.tv_item_02);

					TextView tv_item_03 = (TextView) holder.getView(R.id.tv_item_03);

					TextView tv_item_04 = (TextView) holder.getView(R.id.tv_item_04);

					CheckBox cb_1 = (CheckBox) holder.getView(R.id.list_item2_cb1);
					CheckBox cb_2 = (CheckBox) holder.getView(R.id.list_item2_cb2);
					CheckBox cb_3 = (CheckBox) holder.getView(R.id.list_item2_cb3);
					CheckBox cb_4 = (CheckBox) holder.getView(R.id.list_item2_cb4);
					CheckBox cb_5 = (CheckBox) holder.getView(R.id.list_item2_cb5);
					CheckBox cb_6 = (CheckBox) holder.getView(R.id.list_item2_cb6);
					CheckBox cb_7 = (CheckBox) holder.getView(R.id.list_item2_cb7);
					holder.setOnClickListener(R.id.list_item2_contentlayout,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NormalListDialog(remoteautocon);
						}
					});

					switch (item.getTaskType()){
						case "Timing":
							weekllt.setVisibility(View.VISIBLE);
							delayllt.setVisibility(View.GONE);
							tv_item_01.setText(context.getString(R.string.TimeToCrol));
							// Concatenating with "" turns the on/off value into text, so only a
							// value that prints as 1 selects the open-time label.
							if("1".equals(""+been.getONOFF())){
								tv_item_02.setText(context.getString(R.string.OpenTime));
							}else {
								tv_item_02.setText(context.getString(R.string.CloseTime));
							}
							tv_item_03.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
							// There is no zero padding: hour 8 and minute 5 show as "8:5".
							tv_item_03.setText(been.getTimeHours()+":"+been.getTimeMinute());
							// week holds day digits, and each digit 1 to 7 checks its box. For
							// example, "135" checks cb_1, cb_3 and cb_5 and clears the other four.
							String week = been.getWeek();
							if(week.indexOf("1")!=-1){
								cb_1.setChecked(true);
							}else {
								cb_1.setChecked(false);
							}
							if(week.indexOf("2")!=-1){
								cb_2.setChecked(true);
							}else {
								cb_2.setChecked(false);
							}
							if(week.indexOf("3")!=-1){
								cb_3.setChecked(true);
							}else {
								cb_3.setChecked(false);
							}
							if(week.indexOf("4")!=-1){
								cb_4.setChecked(true);
							}else {
								cb_4.setChecked(false);
							}
							if(week.indexOf("5")!=-1){
								cb_5.setChecked(true);
							}else {
								cb_5.setChecked(false);
							}
							if(week.indexOf("6")!=-1){
								cb_6.setChecked(true);
							}else {
								cb_6.setChecked(false);
							}
							if(week.indexOf("7")!=-1){
								cb_7.setChecked(true);
							}else {
								cb_7.setChecked(false);
							}
							break;
						case "Sensor":
							weekllt.setVisibility(View.GONE);
							delayllt.setVisibility(View.VISIBLE);
							tv_item_01.setText(context.getString(R.string.SenCorl));
							tv_item_02.setText(context.getString(R.string.senName)+been.getDriverName());
							tv_item_03.setText(context.getString(R.string.senId)+ been.getDriverID());
							String state = "";
							String cond = "";
							if(been.getONOFF() == 1){
								state = context.getString(R.string.open_air_conditioner);
							}else{
								state = context.getString(R.string.close_air_conditioner);
							}
							// Type 1 picks the GTR text and types 2 and 3 both pick VA; any other
							// type leaves cond empty.
							switch (been.getType()){
								case 1:
									cond = context.getString(R.string.GTR);
									break;
								case 2:
									cond = context.getString(R.string.VA);
									break;
								case 3:
									cond =context.getString(R.string.VA);
									break;
							}
							tv_item_04.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
							// The sensor kind is derived from the driver id, and it chooses both
							// the heading and how data1 and data2 are read.
							switch (SwitchType.getSensorType(been.getDriverID())){
								case "tem":
								case "temhum":
									int data1 = been.getData1();
									int data2 = been.getData2();
									int dataIndex = been.getDataIndex();
									// For temperature, data1 is stored with an offset of 20: a
									// stored 45 shows as 25℃. Humidity (dataIndex 2) shows data2
									// as it is, and any other dataIndex leaves tv_item_04 unset.
									if(dataIndex == 1){
										tv_item_01.setText(context.getString(R.string.TempSenCorl));
										tv_item_04.setText(context.getString(R.string.Wtemp)+cond+(data1 -20)+"℃"+state);
									}else if(dataIndex == 2){
										tv_item_01.setText(context.getString(R.string.HumSenCorl));
										tv_item_04.setText(context.getString(R.string.Whum)+cond+data2+"%"+state);
									}
									break;
								case "voice":
									tv_item_01.setText(context.getString(R.string.VioceSenCorl));
									// Levels 1 to 5 each pick a sound text, and 4 and 5 share the
									// same one.
									switch (been.getData1()){
										case 1:
											tv_item_04.setText(context.getString(R.string.Wbeil)+state);
											break;
										case 2:
											tv_item_04.setText(context.getString(R.string.Wnoisy)+state);
											break;
										case 3:
											tv_item_04.setText(context.getString(R.string.Wnoise)+state);
											break;
										case 4:
											tv_item_04.setText(context.getString(R.string.Wharsh)+state);
											break;
										case 5:
											tv_item_04.setText(context.getString(R.string.Wharsh)+state);
											break;
									}
									break;
								case "magnetic":
									tv_item_01.setText(context.getString(R.string.MagSenCorl));
									// A data1 of 1 is the open-door condition and 0 the
									// closed-door condition.
									if(been.getData1() == 1){
										tv_item_04.setText(context.getString(R.string.WOpenDoor)+state);
									}
									if(been.getData1() == 0){
										tv_item_04.setText(context.getString(R.string.WCloseDoor)+state);
									}
									break;
								case "body":
									tv_item_01.setText(context.getString(R.string.PirSenCorl));
									if(been.getData1() == 1){
										tv_item_04.setText(context.getString(R.string.Wman)+state);
									}else if(been.getData1() == 0){
										tv_item_04.setText(context.getString(R.string.Wman_no)+state);
									}
									break;
								case "hand":
									tv_item_01.setText(context.getString(R.string.handSenCorl));
									tv_item_04.setText(context.getString(R.string.hand)+state);
									break;
								case "remote":
									tv_item_01.setText(context.getString(R.string.remSenCorl));
									// Key codes 5 to 8 map to rem_no1 through rem_no4.
									switch (been.getData1()){
										case 5:
											tv_item_04.setText(context.getString(R.string.rem_no1)+state);

											break;
										case 6:
											tv_item_04.setText(context.getString(R.string.rem_no2)+state);

											break;
										case 7:
											tv_item_04.setText(context.getString(R.string.rem_no3)+state);

											break;
										case 8:
											tv_item_04.setText(context.getString(R.string.rem_no4)+state);

											break;
									}
									break;
							}

							break;
					}
				}
			};
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	/**
	 * Posting work through this handler runs setAdapter and getRemoteList on the looper of the
	 * thread that created the activity, not inside the broadcast callback.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case mes_load_ok:
					setAdapter();
					break;

				case mes_load_remotelist:
					getRemoteList();
					break;

				default:
					break;
			}
		}
	};



	/**
	 * ComID and RemoteID are both the stored remote id, and the request goes out under "KR"
	 * addressed to that same id.
	 */
	private void getRemoteList() {
		RemoteAutoCon basebeen = new RemoteAutoCon();
		basebeen.setApi("GetRemoteAutoConList");
		basebeen.setComID(remo_id);
		basebeen.setRemoteID(SharedPreferencesUtils.getParam(this,
				"remo_id", "").toString());
		msgService.sendmessage("KR", U370Api.getJson(basebeen), remo_id,
				"", "");
	}


	/**
	 * The task is identified on the device by its task index alone.
	 */
	private void delRemote(int taskIndex) {


		RemoteModle modle = new RemoteModle();
		modle.setApi("DelRemoteAutoCon");
		modle.setComID(remo_id);
		modle.setRemoteID(remo_id);
		modle.setTaskIndex(taskIndex);
		msgService.sendmessage("KR", U370Api.getJson(modle), remo_id,
				"", "");

	}

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String api, String data,
							  String para2, String para3, String ComId) {
			// Replies for any other device are ignored, so a shared broadcast cannot alter this
			// list.
			if (ComId.equals(remo_id)) {
				switch (api) {
					case "DelRemoteAutoCon":
						// Both delete replies trigger a fresh list request, with no delay, instead
						// of removing the row locally.
						handler.sendEmptyMessageDelayed(mes_load_remotelist, 0);
						break;
					case "DelAutoCon":
						handler.sendEmptyMessageDelayed(mes_load_remotelist, 0);
						break;
					case "GetRemoteAutoConList":
						Gson gson = new Gson();
						RemoteAutoConList jsonObject = gson.fromJson(data,
								RemoteAutoConList.class);
						// This replaces the list reference; setAdapter then passes the new list to
						// the adapter.
						data_sw = jsonObject.getRemoteAutoConList();

						handler.sendEmptyMessageDelayed(mes_load_ok, 0);

						break;

					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check guards against onDestroy running before the receiver was created in
		// onCreate.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
	}
}
