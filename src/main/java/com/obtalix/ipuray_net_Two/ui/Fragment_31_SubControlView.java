/*
 * Shows and drives a four-channel switch panel. AcName picks which activity's static MySwitch1 is
 * used. A MyFragment_31_DataDeal wraps that switch and computes each channel's visibility, enabled
 * state, images and percentage. displayView applies these values to four parallel view arrays.
 * Tapping one of the four buttons vibrates the device and sends "RM_KS" with the controller id,
 * the switch id and that channel's control status. A status change reported by the switch posts
 * message 1 to a Handler, which reruns displayView.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.i_switch.iSwitchContorlActivity;
import com.obtalix.ipuray_net.util.MyFragment_31_DataDeal;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

public class Fragment_31_SubControlView extends Fragment{

	private static String TAG = "SubAccountFragment_Control";
	private TextView switchEnable;
	private MySendMessage mySendMessage;
	private MySwitch1 mySwitch;
	private MyFragment_31_DataDeal myFragment_31_DataDeal;
	private String AcName="";
	private View switchLightView;
	private View switchButtonView;
	private View changeLightView;
	/**
	 * These four arrays are indexed 0 to 3 by channel, matching the arrays returned by
	 * MyFragment_31_DataDeal in displayView.
	 */
	private TextView switchLightTv[] = new TextView[4];
	private ImageView switchButtonImage [] = new ImageView[4];
	private ImageView switchLightImage [] = new ImageView[4];
	private View switchLightLlt [] = new View[4];
	private ImageView switchImage;
	private View rootView;
	/**
	 * Used by the framework when it re-creates the fragment; AcName then comes from the arguments
	 * that the other constructor set.
	 */
	public Fragment_31_SubControlView(){
	}
	
	@SuppressLint("ValidFragment")
	public Fragment_31_SubControlView(String TAG){
		AcName = TAG;
		// Kept in the arguments too, so a fragment the framework re-creates finds it again.
		Bundle args = new Bundle();
		args.putString("AcName", TAG);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act0330_fmt0100_controlview, null);
		// The value in the arguments replaces the field. It matches when the one-argument
		// constructor was used, and it is the only source after the framework re-creates the
		// fragment through the empty constructor.
		if (getArguments() != null)
			AcName = getArguments().getString("AcName");
		mySendMessage = new MySendMessage(getActivity());
		findViewId();
		return rootView;
	}
	
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");

	}
	
	/**
	 * Order matters here. Views are found first, then mySwitch is chosen, then the data object is
	 * built from it, then the initial display runs, and only then is the change listener attached.
	 */
	private void findViewId() {
		switchEnable = (TextView) rootView.findViewById(R.id.act0330_fmt0100_tvw000);
		switchLightView = (LinearLayout) rootView.findViewById(R.id.act0330_fmt0100_trw010);
		switchButtonView = (LinearLayout) rootView.findViewById(R.id.act0330_fmt0100_trw020);
		changeLightView =  rootView.findViewById(R.id.act0330_fmt0100_trw030);
		
		switchLightImage[0] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw010);
		switchLightImage[1] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw020);
		switchLightImage[2] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw030);
		switchLightImage[3] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw040);
		
		switchButtonImage[0] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw060);
		switchButtonImage[1] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw070);
		switchButtonImage[2] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw080);
		switchButtonImage[3] = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw090);
		
		switchLightLlt[0] = rootView.findViewById(R.id.act0330_fmt0100_llt010);
		switchLightLlt[1] = rootView.findViewById(R.id.act0330_fmt0100_llt020);
		switchLightLlt[2] = rootView.findViewById(R.id.act0330_fmt0100_llt030);
		switchLightLlt[3] = rootView.findViewById(R.id.act0330_fmt0100_llt040);
		
		switchLightTv[0] = (TextView) rootView.findViewById(R.id.act0330_fmt0100_tvw010);
		switchLightTv[1] = (TextView) rootView.findViewById(R.id.act0330_fmt0100_tvw020);
		switchLightTv[2] = (TextView) rootView.findViewById(R.id.act0330_fmt0100_tvw030);
		switchLightTv[3] = (TextView) rootView.findViewById(R.id.act0330_fmt0100_tvw040);
		
		switchImage = (ImageView) rootView.findViewById(R.id.act0330_fmt0100_ivw050);
		
		// All four buttons share one listener, which dispatches on the view id.
		for(int i = 0;i < 4;i++){
			switchButtonImage[i].setOnClickListener(onClickListener);
		}
		
		if(AcName.equals("iSwitchContorl"))
				mySwitch = iSwitchContorlActivity.mySwitch;
		else if(AcName.equals("SubAccountActivity"))
				mySwitch = Activity_3_SubControl.mySwitch;
		
		myFragment_31_DataDeal = new MyFragment_31_DataDeal(mySwitch);
		
		displayView();
		mySwitch.setOnSwitchListener(onChangeSwitchListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		Vibrator vv;
		String control ="";
		@Override
		public void onClick(View v) {
			switch (v.getId()) { 
				// The four cases differ only in the channel passed to getControlStatus: ivw060
				// uses 0, ivw070 uses 1, ivw080 uses 2 and ivw090 uses 3. Each vibrates for 100 ms
				// before sending. Only this first case also prints the command.
				case R.id.act0330_fmt0100_ivw060:
					vv = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
					vv.vibrate(100);
					mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), mySwitch.getSwitchIdStr(),
							myFragment_31_DataDeal.getControlStatus(0),"");
					System.out.println(":KS|" + mySwitch.getMidControllerIdStr() + "|" + mySwitch.getSwitchIdStr()
							+ "|" + myFragment_31_DataDeal.getControlStatus(0) + ";");
					break;
				case R.id.act0330_fmt0100_ivw070:
					vv = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
					vv.vibrate(100);
					mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), mySwitch.getSwitchIdStr(),
							myFragment_31_DataDeal.getControlStatus(1),"");
					break;
				case R.id.act0330_fmt0100_ivw080:
					vv = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
					vv.vibrate(100);
					mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), mySwitch.getSwitchIdStr(),
							myFragment_31_DataDeal.getControlStatus(2),"");
					break;
				case R.id.act0330_fmt0100_ivw090:
					vv = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
					vv.vibrate(100);
					mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), mySwitch.getSwitchIdStr(),
							myFragment_31_DataDeal.getControlStatus(3),"");
					break;
			}
		}
	};

	private MySwitch1.OnChangeSwitchListener onChangeSwitchListener = new MySwitch1.OnChangeSwitchListener() {
		
		@Override
		public void OnChangeStatus(String SwitchId) {
			Log.i("onChangeSwitchListener","开关状态改变");
			mHandler.sendEmptyMessage(1);
		}
		
		@Override
		public void OnChangeEnable(String SwitchId) {
			
		}
		
		@Override
		public void OnChangeAuto(String SwitchId) {
			
		}
	};
	
	/**
	 * Created with no looper argument, so it runs messages on the looper of the thread that
	 * created the fragment.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
				switch (msg.what){
					case 1:
						Log.i("测试负载状态6", "运行了");
						displayView();
						break;
					default:
						break;
				}
		};
	};
	

	/**
	 * Each array from the data object needs at least four entries. A light's layout row takes the
	 * same visibility as its image. The percentage is the number followed by "%", so 75 shows as
	 * "75%".
	 */
	private void displayView(){
		int buttonVisibility [] = myFragment_31_DataDeal.getButtonVisiable();
		boolean buttonEnable [] = myFragment_31_DataDeal.getButtonEnable();
		int buttonImage [] = myFragment_31_DataDeal.getButtonImage();
		int lightVisibility [] = myFragment_31_DataDeal.getLightVisiable();
		int lightImage [] = myFragment_31_DataDeal.getLightImage();
		int lightNumber [] = myFragment_31_DataDeal.getLightNumber();
		int lightNumberVisibility [] = myFragment_31_DataDeal.getLightNumberVisibility();
		
		for (int i = 0;i < 4; i++) {
			switchButtonImage[i].setVisibility(buttonVisibility[i]);
			switchButtonImage[i].setEnabled(buttonEnable[i]);
			switchButtonImage[i].setImageResource(buttonImage[i]);
			
			switchLightImage[i].setVisibility(lightVisibility[i]);
			switchLightImage[i].setImageResource(lightImage[i]);
			
			switchLightLlt[i].setVisibility(lightVisibility[i]);
			
			switchLightTv[i].setVisibility(lightNumberVisibility[i]);
			switchLightTv[i].setText(lightNumber[i]+"%");
		}
		// The overall switch image and the enable marker's visibility come straight from
		// MySwitch1, not from the data object.
		switchImage.setImageResource(mySwitch.getSwitchImageSource());
		switchEnable.setVisibility(mySwitch.getSwitchEnableVisiable());
		
	}
}
