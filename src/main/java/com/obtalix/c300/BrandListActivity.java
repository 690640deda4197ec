/*
 * Lists the remote-control brands stored for one C300 device and lets the user open or add one.
 * The device index arrives as the "pos" extra and selects an entry in the application's C300 list,
 * which supplies the MAC, name and brand data. initData must run before initView, because the
 * title is built from the name initData reads. Tapping a row opens AirControlActivity for that
 * brand, and the add button asks for a name and then starts ConfigurationActivity. A "PZ_WC"
 * broadcast, delivered while the receiver is registered between onCreate and onDestroy, redraws
 * the list.
 */
package com.obtalix.c300;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.BrandAdapter;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideListView;

import java.util.List;
import java.util.Locale;

public class BrandListActivity extends Activity {
	private SlideListView slideListView;
	private Context mContext;
	private BrandAdapter adapter;
	private ReceiveBroadcase receiveBroadcase;
	private MyApplication app;
	private String mDevMac;
	private String mDevName;
	private String mDevRssi;
	private ImageView iv_left;
	private TextView tv_title;
	private ImageButton addBrand;
	private int positions;
	private boolean VibrateFlag;
	private boolean VoiceFlag;

	/**
	 * Shared by the back arrow and the add button, and routed by view id; any other id falls
	 * through and does nothing.
	 */
	private View.OnClickListener MyOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.scan_btn:
					// The add flow happens in two steps: first a name dialog, then, only when the
					// user confirms it, ConfigurationActivity.
					CustomDialog customDialog = new CustomDialog(BrandListActivity.this, R.style.mystyle, R.layout.customdialog, 2);
					customDialog.setTitle(getString(R.string.nameForBrand_1));
					customDialog.setHintEdit(R.string.nameForBrand);
					customDialog.show();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay();
					android.view.WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();
					// The dialog takes 80% of the screen width, truncated to an int; for example,
					// a 1080 px wide display gives 864 px.
					p.width = (int) (d.getWidth() * 0.8);
					customDialog.getWindow().setAttributes(p);
					customDialog.setListener(new CustomDialog.InputDialogListener() {
						@Override
						public void onOK(String text) {
							// Carries the device index, its MAC, the typed brand name and mDevRssi
							// to ConfigurationActivity, which reads the device again by "pos".
							Intent in = new Intent();
							in.putExtra("pos", positions);
							in.putExtra("MAC", mDevMac);
							in.putExtra("NAME", text);
							in.putExtra("RSSI", mDevRssi);
							in.setClass(BrandListActivity.this, ConfigurationActivity.class);
							startActivity(in);
						}
					});
					break;
				case R.id.iv_left:
					finish();
					break;
			}
		}
	};





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_list);
		mContext = this;
		receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		app = (MyApplication) mContext.getApplicationContext();
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiveBroadcase.unRegister();
	}

	private void initData() {
		Intent in=getIntent();
		VibrateFlag = in.getBooleanExtra("vibrate", false);
		VoiceFlag = in.getBooleanExtra("voice", false);
		positions = in.getIntExtra("pos", 0);
		// The same index picks both the MAC and the name from the application list, so "pos" has
		// to be a valid index into that list when this screen opens.
		mDevMac = app.getC300list().get(positions).getMac();
		mDevName = app.getC300list().get(positions).getName();	
	}

	private void initView() {
		List<C300Tools> list = app.getC300list();
		tv_title = (TextView) findViewById(R.id.tv_title);
		// A device saved with an empty name falls back to its serial. For example, a serial "A1"
		// with an empty name shows "A1" followed by the SLA_25 text.
		if (mDevName.equals("")) {
			tv_title.setText(list.get(positions).getSerial() + getString(R.string.SLA_25));
		} else {
			tv_title.setText(mDevName + getString(R.string.SLA_25));
		}
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(MyOnClick);
		addBrand = (ImageButton) findViewById(R.id.scan_btn);
		addBrand.setOnClickListener(MyOnClick);
		Locale me = getResources().getConfiguration().locale;
		String country = me.getCountry();
		// In English the add button shows the set_brand_en image in place of the one from the
		// layout.
		if(Utils.getLanguageIsEN(this)){
			addBrand.setImageDrawable(getResources().getDrawable(R.drawable.set_brand_en));
		}
		slideListView = (SlideListView) findViewById(R.id.listview);
		// The adapter is built from the selected device's remote-control data together with the
		// device entry itself.
		adapter = new BrandAdapter(list.get(positions).getRemoteControlTool(),list.get(positions), mContext,this);
		slideListView.setAdapter(adapter);
		slideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				// "pos" is the device index (the key AirControlActivity reads) and "brandpos" is the
				// tapped row; the vibrate and voice flags pass through unchanged.
				in.putExtra("pos", positions);
				in.putExtra("brandpos", position);
				in.putExtra("vibrate", VibrateFlag);
				in.putExtra("voice", VoiceFlag);
				in.setClass(mContext, AirControlActivity.class);
				startActivity(in);				
			}
		});
	}

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String order, String data1, String data2,
				String data3, String data4) {
			// Only the "PZ_WC" order is handled here, and it re-reads the adapter's data; every
			// other order is ignored.
			if ("PZ_WC".equals(order)) {
				adapter.notifyDataSetChanged();
			}
		}
	};
}
