/*
 * An activity that lists the devices held by WifiConnect and sends a chosen device its network
 * settings as MySendMessage commands. onCreate registers the broadcast receiver, builds the list
 * and sends RM_RE; each BM_RE reply posts message 1, and the handler reloads the adapter. Tapping
 * a device opens a tips dialog where a hub name is picked from the E200 list or typed in.
 * Confirming stores SwitchID, shows a progress dialog and sends RM_KZ. When BM_KZ arrives with
 * para3 "PS", RM_IP and RM_QT follow. onDestroy sends RM_TC and then unregisters the receiver.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.ipuray_net.adapter.DeviceListAdapter;
import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net.popwindow.MyPopupWindows;
import com.obtalix.ipuray_net.popwindow.TipsDialog;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_512_DeviceConfig extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * A rotation played on the refresh icon each time it is tapped.
	 */
	Animation rimageAnimEnter ;
	private TextView tv_title;
	private ImageView iv_refresh;
	private ImageView iv_back;
	private ListView deviceListView;
	private DeviceListAdapter deviceListAdapter;
	private WifiConnect wifiConnect;
	private Context mContext;
	private ReceiveBroadcase receiveBroadcase;
	private MySendMessage mySendMessage;
	private ProDialogCustom proDialogCustom;
	private TipsDialog tipsDialog;
	private MyPopupWindows mPopupWindows;
	private View rootView,wifi_list;
	/**
	 * Screen width in pixels, filled by initTipsDialog and passed to TipsDialog.creatTipsDialog
	 * for each dialog.
	 */
	private int width;
	/**
	 * Rebound to the current dialog's field in setDialog. RM_QT sends its trimmed text, so typed
	 * edits override a popup pick.
	 */
	private EditText username;   //展示要连接的设备名称
	public static Fragment_512_DeviceConfig newInstance(){
		Fragment_512_DeviceConfig newFragment = new Fragment_512_DeviceConfig();
		return newFragment;
	}
	/**
	 * SwitchID is written on confirm and read when BM_KZ arrives, so the reply applies to the last
	 * confirmed device.
	 */
	private String SwitchID="",HubID=""; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_device);
		mContext = this;		
		wifiConnect = new WifiConnect(mContext);
		mySendMessage = new MySendMessage(mContext);
		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();  // 先注册广播
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener); // 再注册监听器
		initView();
		initData();
		initTipsDialog(); 
		
		// Sent after the receiver is registered and the listener set, so a BM_RE reply can reach
		// the handler.
		mySendMessage.sendmessage("RM_RE", "", "", "", "");
	}
	private List<MywifiList> list=new ArrayList<MywifiList>();
	private void initTipsDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Only the display width is kept from these measurements.
        width = dm.widthPixels;
	}
	/**
	 * The btnConfirm, btnCancle and popup_btn arguments are overwritten with views looked up in
	 * the new dialog. position picks the device from wifiConnect.getDeviceList() when confirm is
	 * pressed.
	 */
	private void setDialog(String message, int grivate, Button btnConfirm, Button btnCancle, ImageView popup_btn, final int position, int width, int layout,
			 int txtId, int anim) {
		tipsDialog = TipsDialog.creatTipsDialog(mContext, width, layout, grivate, anim);   
		 TextView tvText = (TextView) tipsDialog.findViewById(txtId);
		tvText.setText(message);
		wifi_list = tipsDialog.findViewById(R.id.wifi_list);
		username = (EditText) tipsDialog.findViewById(R.id.username);
		btnConfirm = (Button) tipsDialog.findViewById(R.id.btnConfirm);
		btnCancle = (Button) tipsDialog.findViewById(R.id.btnCancle);
		// 弹出总站点或分站
		popup_btn = (ImageView) tipsDialog.findViewById(R.id.popup_btn);
		popup_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is rebuilt on every tap from the current E200 list; the inner position
				// is an index into that list, not the device row.
				mPopupWindows = new MyPopupWindows(mContext,wifiConnect.getE200List());
				mPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
					@Override
					public void onClick(int position) {
						// The pick is written into both HubID and the EditText.
						HubID=wifiConnect.getE200List().get(position).getWifiSsid();
						username.setText(HubID);
					}
				});
				mPopupWindows.ShowWindow(wifi_list);
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View v) {
	 					proDialogCustom = new ProDialogCustom(mContext, getString(R.string.loading), getString(R.string.wait));
	 					proDialogCustom.show();
						// 先发送RM_KZ，收到BM_KZ回复后再下发配置
						SwitchID=wifiConnect.getDeviceList().get(position).getDeviceName().substring(5);
	 					// RM_KZ carries the full device name, while the later RM_IP and RM_QT use
	 					// the shortened SwitchID.
	 					mySendMessage.sendmessage("RM_KZ", wifiConnect.getDeviceList().get(position).getDeviceName(), "", "", "");
	 					// Only the tips dialog closes here; the progress dialog stays up until a
	 					// BM_KZ reply with "PS".
	 					tipsDialog.dismiss();
	 				}
	 			});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
			}
	 			});
		tipsDialog.show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("OnDestroy", "执行了这个");
		// RM_TC is sent before the receiver is unregistered.
		mySendMessage.sendmessage("RM_TC", "", "", "", "");
		receiveBroadcase.unRegister();
	}
	private void initView() {
		rimageAnimEnter = AnimationUtils.loadAnimation(mContext,R.anim.addbtn_rotate_enter_r);
		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_refresh=(ImageView) findViewById(R.id.iv_right);
		iv_back=(ImageView) findViewById(R.id.iv_left);

		tv_title.setText(getString(R.string.setU));
		iv_refresh.setVisibility(View.VISIBLE);
		iv_refresh.setImageResource(R.drawable.ic_action_name);

		iv_refresh.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		deviceListView=(ListView) findViewById(R.id.device_list);
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 			@Override
	 			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
					Button belowConfirm = null;
					Button belowCancle = null;
					ImageView popup_btn=null;
					setDialog(getString(R.string.setcorl), 80,belowConfirm, belowCancle,popup_btn, position, width, 
							R.layout.dialog_tips_notitle,R.id.tvText, R.style.tipsAnimation);
				}
		});
	}
	private void initData() {
		deviceListAdapter=new DeviceListAdapter(wifiConnect.getDeviceList(),mContext);
		deviceListView.setAdapter(deviceListAdapter);
	}
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
		
		@Override
		public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
			// A BM_KZ reply whose para3 is not "PS" leaves the progress dialog showing and sends
			// nothing further.
			if (cmd.equals("BM_KZ")&&para3.equals("PS")) {
				proDialogCustom.dismiss();
				mySendMessage.sendmessage("RM_IP", SwitchID, "192.168.100.1", "5000","");
				mySendMessage.sendmessage("RM_QT",SwitchID, "" + username.getText().toString().trim(),"","");
			}
			if (cmd.equals("BM_RE")) {
				handler.sendEmptyMessage(1);
			}
		}
	};
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Hands the adapter the list returned by WifiConnect at the time the message is
				// handled.
				deviceListAdapter.setDatas(wifiConnect.getDeviceList());
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			Activity_5_ControlView.newInstance().finish();
			break;
		case R.id.iv_right:
			iv_refresh.startAnimation(rimageAnimEnter);
			// Refresh builds a new adapter from WifiConnect's current device list; it sends no
			// RM_RE.
			initData();
			break;
		}
	}
}
