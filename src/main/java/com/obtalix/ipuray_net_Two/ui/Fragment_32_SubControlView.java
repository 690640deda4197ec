/*
 * Shows a one-button remote for a relay switch object that is read from a static field of the
 * hosting activity, picked by the AcName text. onCreateView builds the sender, vibrator and sound
 * pool, resolves the switch, wraps it in a data helper, subscribes to its status changes and then
 * binds and draws the button. A press gives optional vibration and key sound, then sends an RM_KS
 * command built from the switch and the helper. Status changes post message 1 to mHandler, which
 * redraws the button image through the helper.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalix.i_switch.iSwitchContorlActivity;
import com.obtalix.ipuray_net.util.CommonUtils;
import com.obtalix.ipuray_net.util.MyFragment_32_DataDeal;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

/**
 * 遥控页面
 * 
 */
public class Fragment_32_SubControlView extends Fragment{
	private View rootView;
	private MySwitch1 mySwitch;
	private MySendMessage mySendMessage;
	private MyFragment_32_DataDeal myFragment_32_DataDeal;
	private ImageView bt16,iv_voice,iv_vibration;
	private boolean voice_flag = true,vibrator_flag = true;
	private Vibrator vibrator;
	private SoundPool sp;  
	private String AcName;
	/** 按键音在SoundPool中的ID */  
	private int music;
	/**
	 * Needed when the framework re-creates the fragment; AcName then comes from the arguments
	 * Bundle in onCreateView.
	 */
	public Fragment_32_SubControlView() {

	}
	
	@SuppressLint("ValidFragment")
	public Fragment_32_SubControlView(String Ac){
		this.AcName = Ac;
		// Kept in the arguments too, so a fragment the framework re-creates finds it again.
		Bundle args = new Bundle();
		args.putString("AcName", Ac);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act0330_fmt0200_controlview, null);
		mySendMessage = new MySendMessage(getActivity());
		vibrator =  (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// load returns the sound id at once while loading goes on in the background; the id is
		// kept in music for later play calls.
		music = sp.load(getActivity(), R.raw.switch_sound, 1);
		// The argument value wins over the constructor field, so a re-created instance still
		// learns which activity hosts it.
		if (getArguments() != null)
			AcName = getArguments().getString("AcName");
		// Only the texts "iSwitchContorl" and "SubAccountActivity" are matched; each picks the
		// static switch of the matching activity.
		if(AcName.equals("iSwitchContorl")){
			mySwitch = iSwitchContorlActivity.mySwitch;
		}else if(AcName.equals("SubAccountActivity")){
			mySwitch =  Activity_3_SubControl.mySwitch;
		}
		// The helper is built over the same switch and supplies the button image ids and the
		// status value sent on a press.
		myFragment_32_DataDeal = new MyFragment_32_DataDeal(mySwitch);
		mySwitch.setOnSwitchListener(onChangeSwitchListener);
		// initView must run before displayView, because displayView writes to bt16, which initView
		// looks up.
		initView();
		displayView();
		return rootView;
	}
	
	private void displayView(){
		bt16.setImageResource(myFragment_32_DataDeal.getButtonImage()[0]);
	}
	
	private void initView() {
		iv_vibration  = (ImageView) rootView.findViewById(R.id.ft3_iv_vibration);
		iv_voice = (ImageView) rootView.findViewById(R.id.ft3_iv_voice);
		bt16 = (ImageView) rootView.findViewById(R.id.bt16);
		iv_vibration.setOnClickListener(MyOnClickListener);
		iv_voice.setOnClickListener(MyOnClickListener);
		bt16.setOnClickListener(MyOnClickListener);
	}

	/** 继电器状态变化监听器 **/
	private MySwitch1.OnChangeSwitchListener onChangeSwitchListener = new MySwitch1.OnChangeSwitchListener() {
		@Override
		public void OnChangeStatus(String SwitchId) {
			// Redraws go through mHandler instead of touching the view in the callback, so they
			// run on the handler's thread.
			mHandler.sendEmptyMessage(1);
			Log.e("change", "监听");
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
			switch (v.getId()) {
			case R.id.bt16:
				// When the switch is not enabled a press does nothing at all, not even vibration
				// or sound.
				if (mySwitch.isSwitchEnable()) {
					if(vibrator_flag){
						vibrator.vibrate(100);
					}
					if(voice_flag){
						// Full left and right volume, priority 0, no loop, normal playback rate.
						sp.play(music,  1, 1, 0, 0, 1); 
					}
					// Feedback still plays on a rapid repeat tap; only the command send is
					// skipped.
					if (!CommonUtils.isFastDoubleClick()) {
						// The fourth field is the helper's status for index 0, the only button
						// here; the last field is empty.
						mySendMessage.sendmessage("RM_KS", mySwitch.getMidControllerIdStr(), 
								mySwitch.getSwitchIdStr(),myFragment_32_DataDeal.getControlStatus(0),"");
					} 
				} 

				break;
			case R.id.ft3_iv_vibration:
				// Each tap flips the flag and swaps the icon; the flags live only in this instance
				// and start as true again on re-creation.
				if(vibrator_flag){
					iv_vibration.setImageResource(R.drawable.icon_vibration_off);
					vibrator_flag = false;
				}else{
					iv_vibration.setImageResource(R.drawable.icon_vibration_on);
					vibrator_flag = true;
				}
				
				break;
			case R.id.ft3_iv_voice:
				if(voice_flag){
					iv_voice.setImageResource(R.drawable.icon_voice_off);
					voice_flag = false;
				}else{
					iv_voice.setImageResource(R.drawable.icon_voice_on);
					voice_flag = true;
				}
				
				break;
			
			default:
				break;
			}
		} 
	};
	/**
	 * Message code 1 is the only one handled; any other code is ignored.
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
