/*
 * Settings screen that reads a device's configuration over Bluetooth, loads it into two seek bars,
 * a mode radio group and three number fields, and writes the edited values back. Each onResume
 * raises a loading dialog with a countdown, attaches a listener to a BluetoothUtil and sends an
 * "HQ" request. A "DT" reply's first parameter is split by StringToArray and applied by
 * updateView, and the dialog is dismissed. Save has getPara build a string in the same layout and
 * sends it as "SZ". A "PS" reply closes the screen, and so does the countdown if the dialog is
 * still showing when it ends.
 */
package com.obtalix.bt_switch;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.bt_switch.bt_util.BluetoothListener;
import com.obtalix.bt_switch.bt_util.BluetoothUtil;
import com.obtalix.ipuray_net_Two.R;

public class BtSwitchSettingActivity extends Activity {

	private ScrollView scroller;
	private ImageView leftIv;
	private TextView rightTv;
	private RadioGroup modelGroup;
	private EditText delayEd,delayToPirEd,initToPirEd;
	private SeekBar seekbar_pir,seekbar_sun;
	private View childView;
	/**
	 * Set in onCreate and cleared after the first hint toast, so the scroll-to-bottom hint appears
	 * at most once per activity instance.
	 */
	private boolean showFlag=false;
	/**
	 * Digits last chosen on the pir and sun bars, kept as strings so getPara can concatenate them;
	 * they stay "0" until a bar's progress changes.
	 */
	private String _sun="0",_pir="0";
	private BluetoothUtil btUtil;
	private AlertDialog dialog;
	
	private SweetAlertDialog dismis_Dialog;
	private CountDownTimer loadingTimer;
	/**
	 * Tick counter for the loading timer, advanced by each onTick.
	 */
	private int  i=-1;

	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bt_switch_setting);
		showFlag=true;
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.tab_settings));
		scroller=(ScrollView) findViewById(com.dou361.dialogui.R.id.scroll);
		scroller.setOnTouchListener(onTouchListener);
		childView = scroller.getChildAt(0); 
		modelGroup=(RadioGroup)findViewById(R.id.ModelGroup);
		seekbar_pir=(SeekBar)findViewById(R.id.seekbar_pir);
		seekbar_sun=(SeekBar)findViewById(R.id.seekbar_sun);
		delayEd=(EditText)findViewById(R.id.delay);
		
		seekbar_pir.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				// Progress is stored in decimal, and StringToArray reads this field back as one
				// character, so the layout expects a single digit here.
				_pir=progress+"";
			}
		});
		
		seekbar_sun.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				// The sun bar maps in reverse: position 0 gives "0" and positions 1 to 4 give "4"
				// down to "1"; for example, position 1 stores "4". updateView applies the inverse
				// mapping.
				switch (progress) {
				case 0:
					_sun="0";
					break;
				case 1:
					_sun="4";
					break;
				case 2:
					_sun="3";
					break;
				case 3:
					_sun="2";
					break;
				case 4:				
					_sun="1";
					break;
				default:
					break;
				}
			}
		});
		
		delayEd.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns and does not block the value; getPara falls back to 30 for any delay
				// above 65535, the largest value four hex digits can hold.
				if(s.length()>0&&Double.parseDouble(s.toString())>65535){
					showToast(getString(R.string.inputTop));
				}
			}});
		
		delayToPirEd=(EditText)findViewById(R.id.delayPir);
		delayToPirEd.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0&&Double.parseDouble(s.toString())>65535){
					showToast(getString(R.string.inputTop));
				}
			}});
		
		initToPirEd=(EditText)findViewById(R.id.initPir);
		initToPirEd.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The limit is 255 because getPara encodes this value as two hex digits.
				if(s.length()>0&&Double.parseDouble(s.toString())>255){
					showToast(getString(R.string.inputTop1));
				}
			}});
		
		leftIv=(ImageView)findViewById(R.id.iv_left);
		leftIv.setOnClickListener(onclickListener);
		rightTv=(TextView)findViewById(R.id.tv_right);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText(R.string.Save);
		rightTv.setOnClickListener(onclickListener);
	}

	
	private String[] StringToArray(String str){
		// The expected layout is 13 characters: pir, sun and mode as one character each, then two
		// 4-digit hex fields and one 2-digit hex field. "021001E00051E" splits into "0", "2", "1",
		// "001E", "0005", "1E". Shorter input is replaced by zeros so the substrings stay in range
		// and every field decodes to 0.
		if(str.length()<13){
			str="00000000000000";
		}
		String[] array={str.substring(0, 1),str.substring(1, 2),str.substring(2, 3),str.substring(3, 7),str.substring(7, 11),str.substring(11, 13)};	
		return array;
	}
	
	private String getPara(){
		// Builds the string in the same order that StringToArray splits it. If no radio button is
		// checked, no mode digit is added and the string is one character shorter.
		String para=_pir+_sun;
		
		switch (modelGroup.getCheckedRadioButtonId()) {
		case R.id.model1:
			para+="0";
			break;
		case R.id.model2:
			para+="1";
			break;
		case R.id.model3:
			para+="2";
			break;
		default:
			break;
		}
		
		// An empty or out-of-range field falls back to a default (30, 5 or 30). A delay of 300 is
		// encoded as "012C".
		if(!delayEd.getText().toString().equals("")&&Double.parseDouble(delayEd.getText().toString())<=65535)
			para+=String.format("%04X", Integer.valueOf(delayEd.getText().toString()));
		else
			para+=String.format("%04X", Integer.valueOf(30));
		
		if(!delayToPirEd.getText().toString().equals("")&&Double.parseDouble(delayToPirEd.getText().toString())<=65535)
			para+=String.format("%04X", Integer.valueOf(delayToPirEd.getText().toString()));
		else
			para+=String.format("%04X", Integer.valueOf(5));
		
		if(!initToPirEd.getText().toString().equals("")&&Double.parseDouble(initToPirEd.getText().toString())<=255)
			para+= String.format("%02X", Integer.valueOf(initToPirEd.getText().toString()));
		else
			para+= String.format("%02X", Integer.valueOf(30));
		
		return para;
	}
	
	private void updateView(String[] str){
		String  delayTem=str[0];
		// Leaves the widgets untouched when the first character is empty, is one of the letters of
		// "null", or is "E".
		if(TextUtils.isEmpty(str[0])||"null".indexOf(str[0])!=-1||"E".indexOf(str[0])!=-1){
			return;
		}
		int PirTime=Integer.parseInt(delayTem);
		// setProgress fires the bar's listener when the value changes, which also updates _pir and
		// _sun.
		seekbar_pir.setProgress(PirTime);
		
		// Inverse of the sun bar's mapping: device "1" is shown at position 4, and device "4" at
		// position 1.
		switch(str[1]){
		case "0":
			seekbar_sun.setProgress(0);
			break;
		case "1":
			seekbar_sun.setProgress(4);
			break; 
		case "2":
			seekbar_sun.setProgress(3);
			break;
		case "3":
			seekbar_sun.setProgress(2);
			break; 
		case "4":
			seekbar_sun.setProgress(1);
			break;
		}
		
		switch (str[2]) {
		case "0":
			modelGroup.check(R.id.model1);
			break;
		case "1":
			modelGroup.check(R.id.model2);
			break;
		case "2":
			modelGroup.check(R.id.model3);
			break;
		default:
			break;
		}
	
		// Hex fields are shown in decimal for editing ("001E" becomes "30"), and getPara converts
		// them back to hex.
		delayEd.setText(""+Integer.valueOf(str[3], 16));
		delayToPirEd.setText(""+Integer.valueOf(str[4], 16));
		initToPirEd.setText(""+Integer.valueOf(str[5], 16));
	}
	
	
	private View.OnClickListener onclickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.model1:
				showToast(getString(R.string.selectModol1));
				break;
			case R.id.model2:
				showToast(getString(R.string.selectModol2));
				break;
			case R.id.model3:
				showToast(getString(R.string.selectModol3));
				break;
			case R.id.tv_right:
				// btUtil is assigned only in onResume.
				if(btUtil!=null){
					// The parameter string from getPara goes out under the "SZ" command.
					btUtil.write("SZ", getPara(), "", "", "", 1);
				}
				break;
			case R.id.iv_left:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Fires when the user lifts a finger with the content's bottom in view, that is,
				// when the child's height is at most the scroll offset plus the viewport height.
				// onTouch returns false, so the ScrollView still handles the scroll itself.
				if (childView != null && childView.getMeasuredHeight() <= scroller.getScrollY() + scroller.getHeight()){
					if(showFlag){
						showToast(getString(R.string.saveEdit));
						showFlag=false;
					}
				}else if(scroller.getScrollY() == 0){
				}
				break;
			default:
				break;
			}
			return false;
		}
	}; 
	
	
	private BluetoothListener  listener=new BluetoothListener() {
		
		@Override
		public void onSccussful() {
		}
		
		@Override
		public void onRecvice(String cmd,String para1,String para2,String para3,String para4) {
			if(cmd.equals("DT")){
				// Dismissing the dialog here keeps the timer's onFinish from closing the screen,
				// because that check tests isShowing.
				if(dismis_Dialog.isShowing()){
					dismis_Dialog.dismiss();
				}
				// Widget updates are posted to the main thread with runOnUiThread, whichever
				// thread delivers the reply.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateView(StringToArray(para1));
					}
				});
				
			}else if(cmd.equals("PS")){
				// A "PS" reply closes the settings screen.
				finish();
			}
		}
		
		@Override
		public void onDisConnect() {
		}
	};

	public void DialogLoadingDismis(int time){
		// Cancels any earlier timer and dialog first, so repeated onResume calls do not stack
		// dialogs or countdowns.
		if(loadingTimer!=null){
			loadingTimer.cancel();
		}
		if(dismis_Dialog!=null&&dismis_Dialog.isShowing()){
			dismis_Dialog.dismiss();
		}
   	 	dismis_Dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
	    dismis_Dialog.show();
	    dismis_Dialog.setCancelable(false);		
		// Runs for seven intervals with one tick per interval; with 2000 it lasts 14 seconds.
		// onFinish closes the screen only if no "DT" reply dismissed the dialog first.
		loadingTimer=new CountDownTimer(time*7, time) {
		    public void onTick(long millisUntilFinished) {
		    	i++;
		        switch (i){
		        case 0:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        case 1:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        case 2:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        case 3:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        case 4:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        case 5:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        case 6:
		        	dismis_Dialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
		            break;
		        }
		    }

			public void onFinish() {
				if(dismis_Dialog.isShowing()){
					dismis_Dialog.dismiss();
					finish();
				}
		    }
		}.start();
	}
	

	private void showToast(String string){
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is raised before the request is sent, so it covers the whole wait for a
		// reply.
		DialogLoadingDismis(2000);
		
		btUtil=BluetoothUtil.newInstance(this);
		btUtil.setListener(listener);
	
		if(btUtil!=null){
			// Sent on every resume, so the fields reload from the device each time the screen
			// returns to the foreground.
			btUtil.write("HQ", "", "", "", "",0);
		}		
	}

}
