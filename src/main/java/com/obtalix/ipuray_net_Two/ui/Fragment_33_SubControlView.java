/*
 * Shows a four-channel remote for a relay switch object that is taken from a static field of the
 * hosting activity, chosen by the AcName text. onCreateView makes the sender, resolves the switch,
 * wraps it in a data helper and subscribes to its status changes, then binds the buttons and draws
 * them. Four channel buttons and an all-off button each send an RM_KS command whose status field
 * comes from the helper. Status changes post message 1 to mHandler, which redraws the four button
 * images and the four light images.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalix.i_switch.iSwitchContorlActivity;
import com.obtalix.ipuray_net.util.MyFragment_33_DataDeal;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

/**
 * 遥控页面
 * 
 */
public class Fragment_33_SubControlView extends Fragment{
	private View rootView;
	private MySwitch1 mySwitch;
	private MySendMessage mySendMessage;
	private MyFragment_33_DataDeal myFragment_33_DataDeal;
	private ImageView controll_1,controll_2,controll_3,controll_4,controll_off,light_1,light_2,light_3,light_4;
	private String AcName;
	/**
	 * Used by the framework on re-creation; AcName is then restored from the arguments in
	 * onCreateView.
	 */
	public Fragment_33_SubControlView() {

	}
	
	@SuppressLint("ValidFragment")
	public Fragment_33_SubControlView(String Ac){
		this.AcName = Ac;
		// Kept in the arguments too, so a fragment the framework re-creates finds it again.
		Bundle args = new Bundle();
		args.putString("AcName", Ac);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act0330_fmt0300_controlview, null);
		mySendMessage = new MySendMessage(getActivity());
		// An argument value replaces the constructor field, so a re-created fragment still knows
		// its host activity.
		if (getArguments() != null)
			AcName = getArguments().getString("AcName");
		// Only "iSwitchContorl" and "SubAccountActivity" select a switch; each reads the static
		// switch of that activity.
		if(AcName.equals("iSwitchContorl")){
			mySwitch = iSwitchContorlActivity.mySwitch;
		}else if(AcName.equals("SubAccountActivity")){
			mySwitch =  Activity_3_SubControl.mySwitch;
		}
		// The helper wraps the chosen switch and supplies the image arrays and the status values
		// for each channel.
		myFragment_33_DataDeal = new MyFragment_33_DataDeal(mySwitch);
		mySwitch.setOnSwitchListener(onChangeSwitchListener);
		// initView has to run first, since displayView writes into the image views that initView
		// finds.
		initView();
		displayView();
		return rootView;
	}
	
	
	private void initView() {
		 controll_1 = (ImageView) rootView.findViewById(R.id.ft3_u11_one);
		 controll_2 = (ImageView) rootView.findViewById(R.id.ft3_u11_two);
		 controll_3 =  (ImageView) rootView.findViewById(R.id.ft3_u11_three);
		 controll_4 =  (ImageView) rootView.findViewById(R.id.ft3_u11_four);
		 // The off button gets a click listener but no light; displayView never changes its image.
		 controll_off =  (ImageView) rootView.findViewById(R.id.ft3_u11_off);
		 light_1 = (ImageView) rootView.findViewById(R.id.a3_control_iv_light1);
		 light_2 = (ImageView) rootView.findViewById(R.id.a3_control_iv_light2);
		 light_3 = (ImageView) rootView.findViewById(R.id.a3_control_iv_light3);
		 light_4 = (ImageView) rootView.findViewById(R.id.a3_control_iv_light4);
		 controll_1.setOnClickListener(MyOnClickListener);
		 controll_2.setOnClickListener(MyOnClickListener);
		 controll_3.setOnClickListener(MyOnClickListener);
		 controll_4.setOnClickListener(MyOnClickListener);
		 controll_off.setOnClickListener(MyOnClickListener);
		 
	}
	
	/**
	 * Both helper arrays are read at indexes 0 to 3, one per channel, so each must hold at least
	 * four entries.
	 */
	private void displayView(){
		controll_1.setImageResource(myFragment_33_DataDeal.getButtonImage()[0]);
		controll_2.setImageResource(myFragment_33_DataDeal.getButtonImage()[1]);
		controll_3.setImageResource(myFragment_33_DataDeal.getButtonImage()[2]);
		controll_4.setImageResource(myFragment_33_DataDeal.getButtonImage()[3]);
		light_1.setImageResource(myFragment_33_DataDeal.getligthtImage()[0]);
		light_2.setImageResource(myFragment_33_DataDeal.getligthtImage()[1]);
		light_3.setImageResource(myFragment_33_DataDeal.getligthtImage()[2]);
		light_4.setImageResource(myFragment_33_DataDeal.getligthtImage()[3]);
	}

	/** 继电器状态变化监听器 **/
	private MySwitch1.OnChangeSwitchListener onChangeSwitchListener = new MySwitch1.OnChangeSwitchListener() {

		@Override
		public void OnChangeStatus(String SwitchId) {
			// The redraw is posted rather than run here, so the view updates happen on mHandler's
			// thread.
			mHandler.sendEmptyMessage(1);
		}

		@Override
		public void OnChangeEnable(String SwitchId) {

		}

		@Override
		public void OnChangeAuto(String SwitchId) {

		}
	};

	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Channel button n sends getControlStatus(n - 1); for example channel 3 sends the
			// helper's value for index 2. There is no enable check or double-tap filter, so every
			// tap sends.
			switch (v.getId()) {
			case R.id.ft3_u11_one: // 通道1
				mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), 
						mySwitch.getSwitchIdStr(),myFragment_33_DataDeal.getControlStatus(0),"");
				break;
			case R.id.ft3_u11_two: // 通道2
				mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), 
						mySwitch.getSwitchIdStr(),myFragment_33_DataDeal.getControlStatus(1),"");
				break;
			case R.id.ft3_u11_three: // 通道3
				mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), 
						mySwitch.getSwitchIdStr(),myFragment_33_DataDeal.getControlStatus(2),"");
				break;
			case R.id.ft3_u11_four: // 通道4
				mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), 
						mySwitch.getSwitchIdStr(),myFragment_33_DataDeal.getControlStatus(3),"");
				break;
			case R.id.ft3_u11_off: // 关闭全部
				// The all-off button puts the helper's getOff value in the same status field the
				// channel buttons use.
				mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), 
						mySwitch.getSwitchIdStr(),myFragment_33_DataDeal.getOff(),"");
				break;
			 
			default:
				break;
			}
		} 
	};
	/**
	 * Only message code 1 triggers a redraw; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				displayView();
				break;
			default:
				break;
			}
		};
	};
 
}
