/*
 * Runs a four-step setup wizard for one C300 device, with brand, setting, test and finish pages,
 * in a pager whose position drives a step indicator. On start it reads the device serial for the
 * "pos" index, sends a "KR" message with "C", and shows a loading dialog. A broadcast whose data2
 * is "C" dismisses that dialog through mHandler. If nothing dismisses it, a timer closes the
 * screen and shows a toast. The back key and the back arrow both step the pager back one page, and
 * only the first page closes the activity.
 */
package com.obtalix.c300;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.c300.c300fragment.BrandListFragment;
import com.obtalix.c300.c300fragment.DebugFragment;
import com.obtalix.c300.c300fragment.PairingFragment;
import com.obtalix.c300.c300fragment.SuccessFragment;
import com.obtalix.ipuray_net.adapter.FragmentViewPagerAdapter;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.CustomViewPager;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMassageForMqtt;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.example.lenovo.library.StepsView;

import java.util.ArrayList;

public class ConfigurationActivity extends AppCompatActivity {
	/**
	 * These fields are public static, so other classes can reach the sender, pager, step view,
	 * device index and serial without a reference to this activity; each onCreate overwrites them.
	 */
	public static MySendMassageForMqtt mySendMessage1;
	private ImageView iv_left;
	private TextView tv_title;
	public static StepsView stepsView;
	public static TextView brand_text, pair_text, debug_text;
	public static CustomViewPager mPager;
	private ReceiveBroadcase receiveBroadcase;
	private ArrayList<Fragment> listViews;
	public static int position;
	private Intent in;
	private Context mContext;
	private MyApplication app;
	public static String remID;
	public static int selectPosition;
	public static int selectNum;
	/**
	 * Counts timer ticks. It starts at -1 so that the first onTick, which increments it before the
	 * switch, lands on case 0.
	 */
	private int i =-1;
	private SweetAlertDialog dismis_Dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration);
		mContext = getApplicationContext();
		mySendMessage1 = new MySendMassageForMqtt(mContext);
		receiveBroadcase=new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		brand_text = (TextView) findViewById(R.id.brand_text);
		pair_text = (TextView) findViewById(R.id.pair_text);
		debug_text = (TextView) findViewById(R.id.debug_text);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(MyOnClick);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(getResources().getColor(R.color.white));
		in = getIntent();		
		// initStep and initData run before initFrafment. initData sends the "KR" message and opens
		// the loading dialog, and only after that are the pager and pages built.
		initStep();
		initData();
		initFrafment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back moves one page to the left and marks that page's index as the completed step.
			// Only page 0 finishes the activity, and returning true stops the default back
			// handling for every page listed.
			switch (mPager.getCurrentItem()) {
			case 0:
				finish();
				return true;
			case 1:
				mPager.setCurrentItem(0);
				stepsView.setCompletedPosition(0);
				return true;
			case 2:
				mPager.setCurrentItem(1);
				stepsView.setCompletedPosition(1);
				return true;
			case 3:
				mPager.setCurrentItem(2);
				stepsView.setCompletedPosition(2);
				return true;
			case 4:
				mPager.setCurrentItem(3);
				stepsView.setCompletedPosition(3);
				return true;

			}
		}
		return super.onKeyDown(keyCode, event);
	}
	View.OnClickListener MyOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_left:
				// This is the same page-back logic as onKeyDown, so the on-screen arrow and the
				// hardware back key behave alike.
				switch (mPager.getCurrentItem()) {
				case 0:
					finish();
					break;
				case 1:
					mPager.setCurrentItem(0);
					stepsView.setCompletedPosition(0);
					break;
				case 2:
					mPager.setCurrentItem(1);
					stepsView.setCompletedPosition(1);
					break;
				case 3:
					mPager.setCurrentItem(2);
					stepsView.setCompletedPosition(2);
					break;
				case 4:
					mPager.setCurrentItem(3);
					stepsView.setCompletedPosition(3);
					break;
				}

				break;
			}
		}
	};

	private void initStep() {
		stepsView = (StepsView) findViewById(R.id.steps_view);
		String[] s =new String[]{ getString(R.string.brand), getString(R.string.setting), getString(R.string.text), getString(R.string.finish)};
		stepsView.setLabels(s).setLabelColor(
				getResources().getColor(R.color.darkgray));
	}

	private void initFrafment() {
		mPager = (CustomViewPager) findViewById(R.id.frag_air_matching_viewpager);
		listViews = new ArrayList<Fragment>();
		Fragment fg1 = new BrandListFragment();
		Fragment fg2 = new PairingFragment();
		Fragment fg3 = new DebugFragment();
		Fragment fg4 = new SuccessFragment();
		listViews.add(fg1);
		listViews.add(fg2);
		listViews.add(fg3);
		listViews.add(fg4);
		// With paging disabled on the pager, page moves in this class come from setCurrentItem
		// calls, either here or in the pages.
		mPager.setPagingEnabled(false);
		FragmentViewPagerAdapter fragmentAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mPager, listViews);
		fragmentAdapter
				.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

					@Override
					public void onExtraPageSelected(int i) {
						// Each selected page index is copied straight to the step indicator as its
						// completed position.
						switch (i) {
						case 0:
							stepsView.setCompletedPosition(0);
							break;
						case 1:
							stepsView.setCompletedPosition(1);
							break;
						case 2:
							stepsView.setCompletedPosition(2);
							break;
						case 3:
							stepsView.setCompletedPosition(3);
							break;
						case 4:
							stepsView.setCompletedPosition(4);
							break;
						}
					}
				});
	}

	private void initData() {
		app = (MyApplication) getApplicationContext();	
		position=in.getIntExtra("pos", 0);
		// The device serial looked up by "pos" becomes the title and the id in the "KR" request.
		// The loading dialog then waits for the reply.
		remID=app.getC300list().get(position).getSerial();
		tv_title.setText(remID);
		mySendMessage1.sendmessage("KR", remID, "C", "", "");
		DialogLoadingDismis(3000);	
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered on the application context, so it outlives this screen unless released here.
		receiveBroadcase.unRegister();
	}


	/**
	 * Shows a non-cancelable progress dialog and starts a timer that lasts seven intervals of the
	 * given length. With time 3000 it runs for 21000 ms and ticks every 3000 ms, so i counts up
	 * from 0 through about 6. Every tick sets the same bar color.
	 */
	public void DialogLoadingDismis(int time) {
		dismis_Dialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
		dismis_Dialog.show();
		dismis_Dialog.setCancelable(false);
		CountDownTimer timer = new CountDownTimer(time * 7, time) {
			@Override
			public void onTick(long millisUntilFinished) {
				i++;
				switch (i) {
				case 0:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 1:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 2:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 3:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 4:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 5:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				case 6:
					dismis_Dialog.getProgressHelper().setBarColor(
							getResources().getColor(R.color.iPuray_blue));
					break;
				}
			}

			@Override
			public void onFinish() {
				// The dialog is still showing only when no "C" reply has dismissed it, and that is
				// treated as a timeout: the screen closes and the SLA_23 message is shown. If the
				// dialog was already dismissed, the timer ends quietly.
				if (dismis_Dialog.isShowing()) {
					dismis_Dialog.dismiss();
					finish();
					showMessage(getString(R.string.SLA_23));
				}
			}
		};
		timer.start();
	}
	private void showMessage(final String msg) {
		// Posting to mHandler runs the toast on the thread that created the handler, which is the
		// activity's main thread.
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(ConfigurationActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Message 1 is the success signal from the broadcast listener. It dismisses the loading
	 * dialog, so the timer's onFinish then skips closing the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					dismis_Dialog.dismiss();
					break;

				default:
					break;
			}
		}
	};
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String order, String data1, String data2,
				String data3, String data4) {
		// The check is on data2 alone, so any broadcast with data2 equal to "C" dismisses the
		// dialog, whatever its order is.
		if("C".equals(data2)){
			mHandler.sendEmptyMessage(1);
		}else if("KR".equals(order)){

		}
		}
	};

}
