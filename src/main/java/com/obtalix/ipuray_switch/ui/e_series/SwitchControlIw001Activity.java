/*
 * Controls a device identified by "switch_id" with three buttons. Each button puts a cmd code
 * ("01", "02" or "00") into setModle and sends it as an ONOFFCon JSON message through the MQTT
 * service. Replies from ReceiveBroadcase that match switch_id replace getModle, and displayView
 * shows a toast for the reported cmd. The receiver is registered in initView and on each resume,
 * and unregistered on pause.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.ClickImageView;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

public class SwitchControlIw001Activity extends BaseAppActivity implements View.OnClickListener{
	private static String TAG = "SubAccountFragment_Control";

	private Activity _this;
	private MySendMassageForJsonMqtt msgService;
	private ReceiveBroadcase  receiveBroadcase;
	private ClickImageView img_start,img_close,img_stop;
	private TextView tv_state;
	private ONOFFModle modleList = new ONOFFModle();
	private ONOFFModleData setModle = new ONOFFModleData();//修改的时候数据实体
	private ONOFFModleData getModle = new ONOFFModleData();//获取的数据实体
	Vibrator vibrator;
	private String switch_id;//获取到当前对应的设备id值
	private Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg){
			switch (msg.what){
				case 100:
					displayView();
					break;

			}
		};
	};
	@Override
	public void onClick(View v) {
		// The status label is set at once on tap, before any reply; the toast in displayView later
		// reflects the cmd the device reports.
		switch (v.getId()) {
			case R.id.img_start://开启
				setModle.setCmd("01");
				tv_state.setText("开启");
				ONOFFCon();
				break;
			case R.id.img_stop://暂停
				setModle.setCmd("02");
				tv_state.setText("暂停");
				ONOFFCon();
				break;
			case R.id.img_close://关闭
				setModle.setCmd("00");
				tv_state.setText("关闭");
				ONOFFCon();
				break;
			default:
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public int intiLayout() {
		return R.layout.activity_switch_iw001_control;
	}

	@Override
	public void initView() {
		_this = this;
		receiveBroadcase = new ReceiveBroadcase(_this);//注册广播接收
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		if (receiveBroadcase != null) {
			receiveBroadcase.onRegister();
		}
		//得到ID
		switch_id = getIntent().getStringExtra("switch_id");
		msgService = new MySendMassageForJsonMqtt(this);
		setTitleText(R.string.ControlA_010_1);
		findViewId();
	}

	@Override
	public void initData() {

	}


	private void findViewId() {
		img_start = findViewById(R.id.img_start);
		img_close = findViewById(R.id.img_close);
		img_stop = findViewById(R.id.img_stop);
		tv_state = findViewById(R.id.tv_state);
		img_start.setOnClickListener(this);
		img_stop.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}


	/**
	 * 将获取到的数据展示到当前界面
	 */
	private void displayView() {
		tv_state.setVisibility(View.VISIBLE);
		// Only the cmd values "00", "01" and "02" raise a toast; any other value, including null,
		// just makes the label visible.
		if("00".equals(getModle.getCmd())){
			toastShort("正在关闭");
		}else if("01".equals(getModle.getCmd())){
			toastShort("正在开启");
		}else if("02".equals(getModle.getCmd())){
			toastShort("正在暂停");

		}
	}


	/**
	 * 对设置一个或两个进行操作
	 */
	private void ONOFFCon() {//几个几个操作都可以用这个方法
		// The same setModle object is reused, so fields taken from a GetONOFF reply travel along
		// with the new cmd.
		setModle.setApi("ONOFFCon");
		setModle.setID(switch_id);
		setModle.setComID(switch_id);
		msgService.sendmessage("KR", U370Api.getJson(setModle), switch_id, "", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers again after onPause unregistered the receiver, so replies are handled only
		// while the screen is in the foreground.
		if(receiveBroadcase!=null){
			receiveBroadcase.onRegister();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(receiveBroadcase!=null){
			receiveBroadcase.unRegister();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 回调接口
	 */
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String msgType, String result, String cmd, String status, String comID) {
			Gson gson = new Gson();
			if(comID.equals(switch_id)){//界面id与发送命令一直才会执行以下方法
				switch (msgType){
					case "GetONOFF":
						dismLoding();
						modleList = gson.fromJson(result, ONOFFModle.class);
						// Here setModle and getModle become the same object. An ONOFFCon reply
						// replaces only getModle, so setModle stays the object that is sent.
						if(modleList.getSwitchList()!=null&&modleList.getSwitchList().size()>0){
							getModle = modleList.getSwitchList().get(0);
							setModle = modleList.getSwitchList().get(0);
						}

						// This path redraws directly, while the ONOFFCon reply redraws through
						// handler message 100.
						displayView();//更新UI状态

						break;
					case "ONOFFCon":
						getModle = gson.fromJson(result, ONOFFModleData.class);
						handler.sendEmptyMessageDelayed(100,0);//更新UI状态
						break;

				}
			}

		}
	};
	String control = "";
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					Log.i("测试负载状态6", "运行了");
					displayView();
					break;
			}
		}
	};

}
