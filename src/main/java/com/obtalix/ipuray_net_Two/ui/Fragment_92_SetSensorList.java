/*
 * Builds or edits one sensor-triggered automatic control for air-conditioning settings: the user
 * picks a sensor of the current controller and sets its trigger condition, then chooses on or off,
 * mode (cold, dry, heat), fan speed and a temperature of 16 to 30. onCreateView registers a
 * broadcast receiver and fills groups from DataSync through getData, then InitView wires the
 * widgets. When Activity_9_SetAuto.index is not 0xff, InitView also copies the stored entry from
 * myRem back into the widgets. ViewCustominit shows the panel for a sensor layout id and resets
 * that panel's widgets, so it runs at start, after each popup pick and before echoed values are
 * applied. The save click turns the widgets into controlModel, sensorNumberModel and para, builds
 * the command array and sends it through MySendMessage as a new entry or a change.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnenor.android.scanner.view.MyPopupWindows;

import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MyRem;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySensor;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every click is handled by onClick, which switches on the view id. State is held in the fields
 * below and in the static index, pos and position fields of Activity_9_SetAuto and
 * Activity_5_ControlView.
 */
public class Fragment_92_SetSensorList extends Fragment implements
		View.OnClickListener {

	/**
	 * Root view inflated in onCreateView. Every findViewById in this class goes through it, so it
	 * must be set before InitView or ViewCustominit run.
	 */
	private View mView;
	/**
	 * Anchor view that the sensor popup is shown against in showPopup.
	 */
	private View frag_auto_senor_rllt_senorlist;
	private MySendMessage mySendMessage;
	private MyRem myRem;
	private MySensor mySensor;


	private ImageView frag_auto_senor_iv_select;
	private TextView frag_auto_senor_tv_modelname;
	private MyPopupWindows myPopupWindows;
	/**
	 * One entry per sensor of the current controller, in the same order as its sensor list, so a
	 * popup position or a stored sensor number indexes both lists.
	 */
	private List<ModelList> groups;

	private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

	private ImageView frag_iv_save;
	private CheckBox frag_cb_start;
	private CheckBox frag_cb_stop;
	private CheckBox frag_cb_temperature;
	private CheckBox frag_cb_humidity;
	private CheckBox a6_cb_cold;
	private CheckBox a6_cb_hot;
	private CheckBox a6_cb_wet;
	private CheckBox a6_cb_top;
	private CheckBox a6_cb_mid;
	private CheckBox a6_cb_bot;
	private EditText etTemp;
	private ImageView fragment_humidity_onoff_iv;
	private ImageView fragment_onoff_iv;
	private View fragment_humidity_llt;
	private View fragment_temp_llt;									//选择湿度或温度的LinearLayout
	private ImageView pir_people;
	/**
	 * Passed to ViewCustominit on first setup. It is never reassigned, so the temperature and
	 * humidity panel shows until a sensor is picked or loaded.
	 */
	private int layoutId = 0;
	/**
	 * Sent with the entry, and set only in the save branch of onClick. Temperature and humidity
	 * take 1 or 0 from their condition checkbox, sound takes 0, and door and PIR layouts take 2.
	 */
	private int controlModel;
	// 传感器id
	private int sensorNumber = 0xff;
    // 传感器索引
	public static int pos;
	
	// 传感器界面的id
	private int sensorLayoutID;

	// 传感器编号（p1）
	private int sensorNumberModel;
	// 编号+传感器值（p2）
	private int para;
	/**
	 * Sound level 1 (quiet) to 5 (harsh), kept by the five sound checkboxes. ViewCustominit resets
	 * it to 1, and it is sent as para for layout 2.
	 */
	private int para_voice;
	// 湿度:1;温度:2
	private int s300int = 2;
	
	/**
	 * getTempPara and getHumPara set both flags together when the active field is empty. Both true
	 * blocks the send with a warning toast, and both are cleared at the start of every save.
	 */
	private boolean tempFlag = false;
	private boolean humFlag = false;
	
	/**
	 * Shows the stored setting minus 20, and getTempPara adds 20 back, so -5 on screen is sent as
	 * 15.
	 */
	private EditText fragment_temperature_max_et;			//输入温度框
	/**
	 * Sent unchanged; its watcher accepts only 1 to 200.
	 */
	private EditText fragment_humidity_min_et;				//输入湿度框
	/**
	 * On save, checked gives controlModel 1 and unchecked gives 0. The humidity checkbox below
	 * works the same way.
	 */
	private CheckBox fragment_temperature_statue_select;
	private CheckBox fragment_humidity_statue_select;
	private CheckBox fragment_menci_cb_select;
	private CheckBox fragment_voice_cb_quiet;
	private CheckBox fragment_voice_cb_sound;
	private CheckBox fragment_voice_cb_noisy;
	private CheckBox fragment_voice_cb_noise;
	private CheckBox fragment_voice_cb_harsh;

	private View frag_auto_sensor_temperature;
	private View frag_auto_sensor_pir;
	private View frag_auto_sensor_magnetic;
	private View frag_auto_sensor_voice;
	// 人体红外
	private ImageView fragment_pir_onoff_iv;
	private ImageView fragment_magnetic_onoff_iv;
	private int editStart;
	private int editEnd;
	/**
	 * Set by beforeTextChanged of either edit-field watcher. afterTextChanged runs its check only
	 * when this is non-empty.
	 */
	private CharSequence temp;
	/**
	 * Spinner shown when a send starts, and dismissed in onDestroy if it is still showing.
	 */
	private ProgressDialog proDialog_1;

	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private ReceiveBroadcase receiveBroadcase;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater
				.inflate(R.layout.fragment_rem_auto_sensor, null);
		// Unregisters a receiver left by an earlier onCreateView, so only one stays registered for
		// this fragment.
		if (receiveBroadcase != null)
			receiveBroadcase.unRegister();
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		// getData must run before InitView, because the edit path reads groups by the stored
		// sensor number.
		getData();
		InitView();
		return mView;

	}

	/**
	 * ViewCustominit(layoutId) runs first because it looks up frag_iv_save and the on/off images
	 * that this method then uses. Without that order, setOnClickListener on frag_iv_save would act
	 * on a null field.
	 */
	private void InitView() {
		
		// 开启种类的id
		ViewCustominit(layoutId); 
		// 发送数据类
		mySendMessage = new MySendMessage(getActivity());
		// The host activity must be Activity_9_SetAuto, or this cast throws ClassCastException.
		myRem = ((Activity_9_SetAuto) getActivity()).getMyRem();
		mySensor = ((Activity_9_SetAuto) getActivity()).getMySensor();
		// 选中上条数据拿到ID去显示
		
		frag_cb_start = (CheckBox) mView.findViewById(R.id.frag_cb_start);
		frag_cb_stop = (CheckBox) mView.findViewById(R.id.frag_cb_stop);
		frag_auto_senor_iv_select = (ImageView) mView
				.findViewById(R.id.frag_auto_senor_iv_select);
		frag_auto_senor_tv_modelname = (TextView) mView
				.findViewById(R.id.frag_auto_senor_tv_modelname);
		frag_auto_senor_rllt_senorlist = (View) mView
				.findViewById(R.id.frag_auto_senor_rllt_senorlist);
		
		a6_cb_cold = (CheckBox) mView.findViewById(R.id.a6_cb_cold);
		a6_cb_hot = (CheckBox) mView.findViewById(R.id.a6_cb_hot);
		a6_cb_wet = (CheckBox) mView.findViewById(R.id.a6_cb_wet);
		a6_cb_top = (CheckBox) mView.findViewById(R.id.a6_cb_top);
		a6_cb_mid = (CheckBox) mView.findViewById(R.id.a6_cb_mid);
		a6_cb_bot = (CheckBox) mView.findViewById(R.id.a6_cb_bot);
		etTemp = (EditText) mView.findViewById(R.id.a6_cb_temp);

		// Defaults for a new entry: start, cold, high fan and 16 degrees. The edit branch below
		// overwrites them.
		frag_cb_start.setChecked(true);
		frag_cb_stop.setChecked(false);

		frag_cb_start.setOnClickListener(this);
		frag_cb_stop.setOnClickListener(this);
		frag_iv_save.setOnClickListener(this);
		
		a6_cb_cold.setOnClickListener(this);
		a6_cb_hot.setOnClickListener(this);
		a6_cb_wet.setOnClickListener(this);
		a6_cb_top.setOnClickListener(this);
		a6_cb_mid.setOnClickListener(this);
		a6_cb_bot.setOnClickListener(this);

		a6_cb_cold.setChecked(true);
		a6_cb_top.setChecked(true);
		a6_cb_hot.setChecked(false);
		a6_cb_wet.setChecked(false);
		a6_cb_mid.setChecked(false);
		a6_cb_bot.setChecked(false);
		etTemp.setText("16");

		frag_auto_senor_iv_select.setOnClickListener(this);
		frag_auto_senor_tv_modelname.setOnClickListener(this);
		
		a6_cb_cold = (CheckBox) mView.findViewById(R.id.a6_cb_cold);
		a6_cb_hot = (CheckBox) mView.findViewById(R.id.a6_cb_hot);
		a6_cb_wet = (CheckBox) mView.findViewById(R.id.a6_cb_wet);

		a6_cb_top = (CheckBox) mView.findViewById(R.id.a6_cb_top);
		a6_cb_mid = (CheckBox) mView.findViewById(R.id.a6_cb_mid);
		a6_cb_bot = (CheckBox) mView.findViewById(R.id.a6_cb_bot);

		etTemp = (EditText) mView.findViewById(R.id.a6_cb_temp);
		
		
		// 编辑已有的自动控制时回显数据
		if (Activity_9_SetAuto.index != 0xff) {
			// 拿到第几个传感器写入到名字
			frag_auto_senor_tv_modelname.setText(groups.get(
					myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorNumber)
					.getItem_2());
					// Keeps the stored sensor index, so a save sends the same sensor unless the
					// user picks another one.
					sensorNumber=myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorNumber;
					// 根据选中状态改变图片
			if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).myAutoControlLoadStatus) {
				frag_cb_start.setChecked(true);
				frag_cb_stop.setChecked(false);
				fragment_onoff_iv
						.setImageResource(R.drawable.icon_sensor_on);
				fragment_humidity_onoff_iv
						.setImageResource(R.drawable.icon_sensor_on);
				// 回显温湿度
				int num = myRem.getRemNumber();
				// para[2], para[1] and para[3] of the stored entry hold the raw temperature, mode
				// and fan codes. Each is looked up in the brand table for this remote (num) to get
				// back the widget value.
				int temp = myRem.myAutoControlList.get(Activity_9_SetAuto.index).para[2];
				int modol = myRem.myAutoControlList.get(Activity_9_SetAuto.index).para[1];
				int fenshu = myRem.myAutoControlList.get(Activity_9_SetAuto.index).para[3];

				int i;
				// Index i in WenDu stands for i + 16 degrees, the inverse of the save step that
				// stores degrees minus 16. A match at i = 8, for example, shows 24.
				for (i = 0; i < BrandNum.bmTables.get(num).WenDu.size(); i++) {
					if (temp == BrandNum.bmTables.get(num).WenDu.get(i)) {
						temp = i + 16;
						break;
					}

				}
				// i equals the table size only when the loop ended without a match.
				if (i == BrandNum.bmTables.get(num).WenDu.size()) {
					// 如果没找到，默认16度
					temp = 16;

				}
				etTemp.setText(temp + "");

				// Same reverse lookup for mode. The index found is mapped to a checkbox by the
				// switch below.
				for (i = 0; i < BrandNum.bmTables.get(num).MoShi.size(); i++) {
					if (modol == BrandNum.bmTables.get(num).MoShi.get(i)) {
						modol = i;
						break;
					}

				}
				if (i == BrandNum.bmTables.get(num).MoShi.size()) {
					// 如果没找到，默认制冷
					modol = 1;
				}
				// 回显模式
				switch (modol) {
				// Indices 0 and 1 show cold, 2 and 3 show dry, and 4 shows heat. Any other value
				// leaves the cold default checked.
				case 0:
					a6_cb_cold.setChecked(true);
					a6_cb_wet.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 1:
					a6_cb_cold.setChecked(true);
					a6_cb_wet.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 2:
					a6_cb_wet.setChecked(true);
					a6_cb_cold.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;

				case 3:

					a6_cb_wet.setChecked(true);
					a6_cb_cold.setChecked(false);
					a6_cb_hot.setChecked(false);
					break;
				case 4:
					a6_cb_hot.setChecked(true);
					a6_cb_wet.setChecked(false);
					a6_cb_cold.setChecked(false);
					break;
				}

				// Reverse lookup for fan speed in the FengSu table of the same remote.
				for (i = 0; i < BrandNum.bmTables.get(num).FengSu.size(); i++) {
					if (fenshu == BrandNum.bmTables.get(num).FengSu.get(i)) {
						fenshu = i;
						break;
					}

				}
				if (i == BrandNum.bmTables.get(num).FengSu.size()) {
					// 如果没找到，默认高速
					fenshu = 3;
				}

				// 1 is low, 2 mid and 3 high, the same codes onClick writes to FengSu. An index of
				// 0, or any other value, keeps the high-speed default set above.
				switch (fenshu) {
				case 1:
					a6_cb_top.setChecked(false);
					a6_cb_mid.setChecked(false);
					a6_cb_bot.setChecked(true);
					break;
				case 2:
					a6_cb_top.setChecked(false);
					a6_cb_mid.setChecked(true);
					a6_cb_bot.setChecked(false);
					break;
				case 3:
					a6_cb_top.setChecked(true);
					a6_cb_mid.setChecked(false);
					a6_cb_bot.setChecked(false);
					break;
				}

			} else {
				// A stored stop state checks stop and shows the off images.
				frag_cb_start.setChecked(false);
				frag_cb_stop.setChecked(true);
				fragment_onoff_iv
						.setImageResource(R.drawable.icon_sensor_off);
				fragment_humidity_onoff_iv
						.setImageResource(R.drawable.icon_sensor_off);

			}
			// The stored sensor's layout id picks the panel. ViewCustominit resets that panel's
			// widgets, so the stored condition can only be applied after this call.
			sensorLayoutID = ((MySensor) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList().get(sensorNumber)).getLayoutViewInit();
			ViewCustominit(sensorLayoutID);
			// Outside the CN locale, ViewCustominit sets the on/off images back to the open image.
			// Replaying the stop click restores the off images and sets KaiGuan to 0.
			if (frag_cb_stop.isChecked()) {
				onClick(frag_cb_stop);
			}
			
			// Layouts 0 and 2 break out of this switch and reach the sound echo below. Layouts 3
			// and 4, and unknown ids, return before it.
			switch (sensorLayoutID) {
			case 0:
				// Parameter number 0 means temperature and 1 means humidity, matching the
				// sensorNumberModel that save sends for each.
				switch (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorParameterNumber) {
				case 0:
					frag_cb_temperature.setChecked(true);
					frag_cb_humidity.setChecked(false);
					s300int = 2;
					if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorControlModel == 0) {
						fragment_temperature_statue_select
						.setChecked(false);
					} else if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorControlModel == 1) {
						fragment_temperature_statue_select
								.setChecked(true);
					}
					
					fragment_humidity_llt.setVisibility(View.INVISIBLE);
					fragment_temp_llt.setVisibility(View.VISIBLE);
					// Stored value minus 20; a stored 45, for example, shows 25.
					fragment_temperature_max_et.setText((myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorSettingNumber-20) + "");
					break;
				case 1:
					frag_cb_humidity.setChecked(true);
					frag_cb_temperature.setChecked(false);
					s300int = 1;
					if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorControlModel == 0) {
						fragment_humidity_statue_select
						.setChecked(false);
					} else if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorControlModel == 1) {
						fragment_humidity_statue_select
								.setChecked(true);
					}
					fragment_humidity_llt.setVisibility(View.VISIBLE);
					fragment_temp_llt.setVisibility(View.INVISIBLE);
					fragment_humidity_min_et.setText(myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorSettingNumber+"");
					break;
				}
				break;
			case 2:
				break;
			case 3:// 门磁
				// A setting of 1 checks the door box, which getMenPara turns back into para 1 on
				// save.
				if (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorSettingNumber == 1) {
					fragment_menci_cb_select.setChecked(true);
				} else {
					fragment_menci_cb_select.setChecked(false);
				}
				// 侵入检测传感器第一位都是一样的
				sensorNumberModel = 0;
				return;
			case 4:// 人体红外
				// 侵入检测传感器第一位都是一样的
				sensorNumberModel = 0;
				return;
			default:
				return;
			}
			// Clears all five boxes before checking one, so the group stays single-choice.
			fragment_voice_cb_sound.setChecked(false);
			fragment_voice_cb_noisy.setChecked(false);
			fragment_voice_cb_noise.setChecked(false);
			fragment_voice_cb_harsh.setChecked(false);
			fragment_voice_cb_quiet.setChecked(false);
			// Settings 1 to 5 select quiet through harsh and set para_voice to match. Other values
			// leave all five unchecked, with para_voice at the 1 that ViewCustominit set.
			switch (myRem.myAutoControlList.get(Activity_9_SetAuto.index).mySensor1.mySensorSettingNumber) {
			case 1:
				fragment_voice_cb_quiet.setChecked(true);
				para_voice = 1;
				break;
			case 2:
				fragment_voice_cb_sound.setChecked(true);
				para_voice = 2;
				break;
			case 3:
				fragment_voice_cb_noisy.setChecked(true);
				para_voice = 3;
				break;
			case 4:
				fragment_voice_cb_noise.setChecked(true);
				para_voice = 4;
				break;
			case 5:
				fragment_voice_cb_harsh.setChecked(true);
				para_voice = 5;
				break;
			}
			// Echoed entries start at model 0. For humidity, save sets it to 1 again from s300int.
			sensorNumberModel = 0;
		}
	}

	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String ip, String cmdStr, String s_deviceType,
				String s_deviceId, String s_dataStatus) {
		}
	};

	// 代码实现状态列表 Drawable。
	private StateListDrawable addStateDrawable(Context context, int idNormal,
			int idPressed) {
		// An id of -1 means no drawable for that state.
		Drawable normal = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources()
				.getDrawable(idPressed);
		StateListDrawable sd = new StateListDrawable();
		// A negative attribute id matches the state being off, so the first drawable shows when
		// unchecked and the second when checked.
		sd.addState(new int[] { -android.R.attr.state_checked }, normal);
		sd.addState(new int[] { android.R.attr.state_checked }, pressed);
		return sd;
	}
	/**
	 * Shows one panel for the layout id: 0 and 1 temperature/humidity, 2 sound, 3 door, 4 PIR; any
	 * other id leaves visibility unchanged. It then looks up every panel widget and resets it: the
	 * temperature toggle on, both condition boxes checked, sound set to quiet, and English images
	 * outside the CN locale.
	 */
	private void ViewCustominit(int id) {
		frag_auto_sensor_temperature = mView
				.findViewById(R.id.frag_auto_sensor_temperature);
		frag_auto_sensor_pir = mView.findViewById(R.id.frag_auto_sensor_pir);
		frag_auto_sensor_magnetic = mView
				.findViewById(R.id.frag_auto_sensor_magnetic);
		frag_auto_sensor_voice = mView
				.findViewById(R.id.frag_auto_sensor_voice);
		switch (id) {
		case 0:
			frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
			frag_auto_sensor_pir.setVisibility(View.GONE);
			frag_auto_sensor_magnetic.setVisibility(View.GONE);
			frag_auto_sensor_voice.setVisibility(View.GONE);
			break;
		case 1:
			frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
			frag_auto_sensor_pir.setVisibility(View.GONE);
			frag_auto_sensor_magnetic.setVisibility(View.GONE);
			frag_auto_sensor_voice.setVisibility(View.GONE);
			break;
		case 2:
			frag_auto_sensor_temperature.setVisibility(View.GONE);
			frag_auto_sensor_pir.setVisibility(View.GONE);
			frag_auto_sensor_magnetic.setVisibility(View.GONE);
			frag_auto_sensor_voice.setVisibility(View.VISIBLE);
			break;
		case 3:
			frag_auto_sensor_temperature.setVisibility(View.GONE);
			frag_auto_sensor_pir.setVisibility(View.GONE);
			frag_auto_sensor_magnetic.setVisibility(View.VISIBLE);
			frag_auto_sensor_voice.setVisibility(View.GONE);
			break;
		case 4:
			frag_auto_sensor_temperature.setVisibility(View.GONE);
			frag_auto_sensor_pir.setVisibility(View.VISIBLE);
			frag_auto_sensor_magnetic.setVisibility(View.GONE);
			frag_auto_sensor_voice.setVisibility(View.GONE);
			break;
		default:
			break;

		}
		// 温湿度
		frag_cb_temperature = (CheckBox) mView
				.findViewById(R.id.frag_cb_temperature);
		frag_cb_humidity = (CheckBox) mView
				.findViewById(R.id.frag_cb_humidity);
		fragment_humidity_llt = mView.findViewById(R.id.fragment_humidity_llt);
		fragment_temp_llt = mView.findViewById(R.id.fragment_temp_llt);
		// Resets the panel to temperature, and s300int to match.
		frag_cb_temperature.setChecked(true);
		frag_cb_humidity.setChecked(false);
		s300int = 2;
		frag_cb_humidity.setOnClickListener(this);
		frag_cb_temperature.setOnClickListener(this);

		pir_people = (ImageView) mView
				.findViewById(R.id.fragment_pir_cb_select);
		frag_iv_save = (ImageView) mView.findViewById(R.id.frag_iv_save);

		// 温湿度
		fragment_onoff_iv = (ImageView) mView
				.findViewById(R.id.fragment_onoff_iv);
		fragment_humidity_onoff_iv = (ImageView) mView
				.findViewById(R.id.fragment_humidity_onoff_iv);

		// 人体红外
		fragment_pir_onoff_iv = (ImageView) mView
				.findViewById(R.id.fragment_pir_onoff_iv);

		// 门磁
		fragment_magnetic_onoff_iv = (ImageView) mView
				.findViewById(R.id.fragment_magnetic_onoff_iv);

		fragment_temperature_max_et = (EditText) mView
				.findViewById(R.id.fragment_temp_setet);
		fragment_humidity_min_et = (EditText) mView
				.findViewById(R.id.fragment_humidity_setet);
		// 温度范围 选择
		fragment_temperature_statue_select = (CheckBox) mView
				.findViewById(R.id.fragment_temp_cb_select);
		fragment_humidity_statue_select = (CheckBox) mView
				.findViewById(R.id.fragment_humidity_tv_cond);
		fragment_temperature_statue_select.setChecked(true);
		fragment_humidity_statue_select.setChecked(true);
		fragment_temperature_statue_select.setOnClickListener(this);
		fragment_humidity_statue_select.setOnClickListener(this);

		// 门磁
		fragment_menci_cb_select = (CheckBox) mView
				.findViewById(R.id.fragment_menci_cb_select);
		// 声音
		fragment_voice_cb_quiet = (CheckBox) mView
				.findViewById(R.id.fragment_auto_voice_cb_quiet);
		fragment_voice_cb_sound = (CheckBox) mView
				.findViewById(R.id.fragment_auto_voice_cb_sound);
		fragment_voice_cb_noisy = (CheckBox) mView
				.findViewById(R.id.fragment_auto_voice_cb_noisy);
		fragment_voice_cb_noise = (CheckBox) mView
				.findViewById(R.id.fragment_auto_voice_cb_noise);
		fragment_voice_cb_harsh = (CheckBox) mView
				.findViewById(R.id.fragment_auto_voice_cb_harsh);

		// 根据国家区分
		if (!getResources().getConfiguration().locale.getCountry().equals(
				"CN")) {

			frag_iv_save.setImageResource(R.drawable.a6_button_selector_en);
			fragment_magnetic_onoff_iv
					.setImageResource(R.drawable.open_en);
			fragment_pir_onoff_iv.setImageResource(R.drawable.open_en);
			fragment_humidity_onoff_iv
					.setImageResource(R.drawable.open_en);
			fragment_onoff_iv.setImageResource(R.drawable.open_en);
			pir_people.setImageResource(R.drawable.pass_en);

			// 门磁
			fragment_menci_cb_select.setBackgroundDrawable(addStateDrawable(
					getActivity(), R.drawable.close_door_en,
					R.drawable.open_door_en));
			// 声音
			fragment_voice_cb_quiet.setBackgroundDrawable(addStateDrawable(
					getActivity(), R.drawable.quiet_en_press,
					R.drawable.quiet_en));

			fragment_voice_cb_sound.setBackgroundDrawable(addStateDrawable(
					getActivity(), R.drawable.sound_en_press,
					R.drawable.sound_en));

			fragment_voice_cb_noisy.setBackgroundDrawable(addStateDrawable(
					getActivity(), R.drawable.noisy_en_press,
					R.drawable.noisy_en));

			fragment_voice_cb_noise.setBackgroundDrawable(addStateDrawable(
					getActivity(), R.drawable.loud_en_press,
					R.drawable.loud_en));

			fragment_voice_cb_harsh.setBackgroundDrawable(addStateDrawable(
					getActivity(), R.drawable.harsh_en_press,
					R.drawable.harsh_en));
			// 湿度、温度
			fragment_humidity_statue_select.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.more_en_press, R.drawable.less_en));
			fragment_temperature_statue_select.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.more_en_press, R.drawable.less_en));
		}

		// 声音的checkbox监听事件自建的代码实现多选一，实际是多选框
		fragment_voice_cb_quiet.setOnClickListener(this);
		fragment_voice_cb_noisy.setOnClickListener(this);
		fragment_voice_cb_noise.setOnClickListener(this);
		fragment_voice_cb_harsh.setOnClickListener(this);
		fragment_voice_cb_sound.setOnClickListener(this);

		// Quiet is the default, matching para_voice = 1.
		fragment_voice_cb_sound.setChecked(false);
		fragment_voice_cb_noisy.setChecked(false);
		fragment_voice_cb_noise.setChecked(false);
		fragment_voice_cb_harsh.setChecked(false);
		fragment_voice_cb_quiet.setChecked(true);
		para_voice = 1;

		// 给editview的编写读取监听事件
		fragment_temperature_max_et
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1,
											  int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
												  int arg2, int arg3) {
						temp = arg0;

					}

					@Override
					public void afterTextChanged(Editable arg0) {
						// Save stays clickable only for whole numbers from -19 to 60. Out-of-range
						// values, or a lone minus sign, show toast 81 and stop save responding to
						// clicks.
						if (temp.length() > 0) {
							if(!fragment_temperature_max_et.getText().toString().equals("-")) {
								if ((Integer.parseInt(fragment_temperature_max_et
										.getText().toString().trim()) > -20 && Integer.parseInt(fragment_temperature_max_et
										.getText().toString().trim()) <= 60)) {
									frag_iv_save.setClickable(true);
								} else {
									MyToast.displayToast(getActivity(), 81, 0);
									frag_iv_save.setClickable(false);
								}
							}else{
								MyToast.displayToast(getActivity(), 81, 0);
								frag_iv_save.setClickable(false);
							}

						}
					}
				});

		fragment_humidity_min_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
				temp = arg0;

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (temp.length() > 0) {
					// Humidity is accepted only from 1 to 200. Anything else shows the toast and
					// turns off save clicks.
					if (((Integer.parseInt(fragment_humidity_min_et.getText()
							.toString().trim())) <= 0)
							|| ((Integer
									.parseInt(fragment_humidity_min_et.getText()
											.toString().trim())) > 200)) {
						MyToast.displayToast(getActivity(), 81, 0);
						frag_iv_save.setClickable(false);
					} else {
						frag_iv_save.setClickable(true);
					}
				}

			}
		});

	}

	public void getData() {

		// Rebuilds groups from scratch, so it matches the sensor list of the controller at
		// Activity_5_ControlView.position at call time. Each entry holds a model-and-id label and
		// a name label, and the screen shows item 2.
		groups = new ArrayList<ModelList>();
		for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList().size(); i++) {
			groups.add(new ModelList(getString(R.string.senModel)
					+ ((MySensor) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList().get(i)).getSensorModel()
					+ getString(R.string.senId)
					+ ((MySensor) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList().get(i)).getSensorIdStr(),getString(R.string.senName)
					+ ((MySensor) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList().get(i)).getSensorName())
			);

		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.frag_iv_save:
			// getTempPara or getHumPara below sets both flags when the active field is empty.
			tempFlag = false;
			humFlag = false;
			// Unknown layouts hit default, so controlModel and para keep whatever
			// they held before.
			switch (sensorLayoutID) {
			case 0:
			case 1:
				// s300int picks the field: 1 for humidity, 2 for temperature, as kept by the
				// toggle clicks and the echo.
				if (s300int == 1) {

					if (fragment_humidity_statue_select.isChecked()) {
						controlModel  = 1;
					} else {
						controlModel  = 0;
					}

					sensorNumberModel = 1;
					para = getHumPara();
				}
				if (s300int == 2) {
					if (fragment_temperature_statue_select.isChecked()) {
						controlModel  = 1;
					} else {
						controlModel  = 0;
					}
					sensorNumberModel = 0;
					para = getTempPara();
				}
				break;
			// Sound sends the selected level 1 to 5 as para.
			case 2:
				controlModel  = 0;
				para = para_voice;
				break;
			// Door sends 1 when its box is checked and 0 otherwise.
			case 3:
				controlModel  = 2;
				para = getMenPara();
				break;
			// PIR always sends para 1.
			case 4:
				controlModel  = 2;
				para = 1;
				break;

			default:
				break;
			}
			
			// The AC temperature must be 16 to 30. An empty field short-circuits the test before
			// parseInt runs.
			if (etTemp.getText().toString().equals("") || Integer.parseInt(etTemp.getText().toString()) < 16
					|| Integer.parseInt(etTemp.getText().toString().trim()) > 30) {
				Toast.makeText(getActivity(), getString(R.string.chooseCold),
						Toast.LENGTH_LONG).show();
			} else {
				// 温度转换为从16度开始的索引
				myRem.getmRemoteControlTools().WenDu = Integer
						.parseInt(etTemp.getText().toString().trim()) - 16;
				myRem.getmRemoteControlTools().ControlNum = myRem.getRemNumber();
				proDialog_1=new ProgressDialog(getActivity());
				proDialog_1.setProgressStyle(ProgressDialog.STYLE_SPINNER);					//圆形滚轮
				proDialog_1.setTitle(getString(R.string.loading));
				proDialog_1.setMessage(getString(R.string.wait));
				proDialog_1.setIndeterminate(false);
				proDialog_1.setCancelable(true);
				// Recomputed from the checkboxes, so an echoed state counts as well as earlier
				// clicks. Hot wins over dry, and cold (1) is the fallback; fan uses low 1, mid 2,
				// else high 3.
				myRem.getmRemoteControlTools().MoShi = a6_cb_hot.isChecked() ? 4 : (a6_cb_wet.isChecked() ? 2 : 1);
				myRem.getmRemoteControlTools().FengSu = a6_cb_bot.isChecked() ? 1 : (a6_cb_mid.isChecked() ? 2 : 3);
				int[] para1 ;
				if (frag_cb_start.isChecked()) {
					// The start or stop state picks which command array goes with the entry.
					para1 = myRem.getmRemoteControlTools().fKaiJi1();}else{
					para1 = myRem.getmRemoteControlTools().fGuanJi1();	
				}
				// 0xff means no sensor has been chosen, so the send is refused with a toast.
				if(sensorNumber == 0xff ){
					Toast.makeText(getActivity(), getString(R.string.selectSen),
							Toast.LENGTH_SHORT).show();
				}else{
					// Both flags true means the active condition field was empty.
					if(tempFlag&&humFlag){
						Toast.makeText(getActivity(), getString(R.string.warmming),
								Toast.LENGTH_SHORT).show();
					}else{
						proDialog_1.show();
						// index 0xff means a new entry, built by AddSensorControl. Otherwise
						// changeSensorControl replaces the entry at index. Either result is sent
						// as RM_AddBrAuto with the controller and auto positions.
						if(Activity_9_SetAuto.index == 0xff){
							// 不是点击更新，直接拿数据
							mySendMessage
									.sendmessage("RM_AddBrAuto", Activity_5_ControlView.position + "",
											Activity_9_SetAuto.position+"", 
											myRem.AddSensorControl(Activity_9_SetAuto.pos, sensorNumber,
													sensorNumberModel, controlModel,frag_cb_start.isChecked(),para, para1), "");						
						}else{
							// index是点击更新，才去获取的数值
							mySendMessage  
							.sendmessage("RM_AddBrAuto",
									Activity_5_ControlView.position + "",
									Activity_9_SetAuto.position + "", 
									myRem.changeSensorControl(Activity_9_SetAuto.index, Activity_9_SetAuto.pos, sensorNumber, 
											sensorNumberModel, controlModel,frag_cb_start.isChecked(),para, para1), "");
						}	
					}	
					
				}
			}
			break;
		case R.id.frag_auto_senor_tv_modelname:
			showPopup();
			break;
		case R.id.frag_auto_senor_iv_select:
			showPopup();
			break;
		case R.id.frag_cb_stop:
			// Forcing the box checked after the click keeps one of start and stop always on,
			// radio-style.
			if (frag_cb_stop.isChecked()) {
				frag_cb_start.setChecked(false);
			}
			frag_cb_stop.setChecked(true);
			if (!getResources().getConfiguration().locale.getCountry().equals(
					"CN")) {
				fragment_onoff_iv.setImageResource(R.drawable.close_en_press);
				fragment_humidity_onoff_iv
						.setImageResource(R.drawable.close_en_press);
				fragment_pir_onoff_iv
						.setImageResource(R.drawable.close_en_press);
				fragment_magnetic_onoff_iv
						.setImageResource(R.drawable.close_en_press);
			} else {
				fragment_onoff_iv
						.setImageResource(R.drawable.icon_sensor_off);
				fragment_humidity_onoff_iv
						.setImageResource(R.drawable.icon_sensor_off);
				fragment_pir_onoff_iv
						.setImageResource(R.drawable.icon_sensor_off);
				fragment_magnetic_onoff_iv
						.setImageResource(R.drawable.icon_sensor_off);

			}
			// Records the off state in the shared remote-control tools.
			myRem.getmRemoteControlTools().KaiGuan = 0;

			break;
		case R.id.frag_cb_start:
			if (frag_cb_start.isChecked()) {
				frag_cb_stop.setChecked(false);
			}
			frag_cb_start.setChecked(true);
			if (!getResources().getConfiguration().locale.getCountry().equals(
					"CN")) {
				fragment_magnetic_onoff_iv
						.setImageResource(R.drawable.open_en);
				fragment_onoff_iv.setImageResource(R.drawable.open_en);
				fragment_humidity_onoff_iv
						.setImageResource(R.drawable.open_en);
				fragment_pir_onoff_iv.setImageResource(R.drawable.open_en);
			} else {
				fragment_onoff_iv
						.setImageResource(R.drawable.icon_sensor_on);
				fragment_humidity_onoff_iv
						.setImageResource(R.drawable.icon_sensor_on);
				fragment_pir_onoff_iv
						.setImageResource(R.drawable.icon_sensor_on);
				fragment_magnetic_onoff_iv
						.setImageResource(R.drawable.icon_sensor_on);

			}
			// Records the on state in the shared remote-control tools.
			myRem.getmRemoteControlTools().KaiGuan = 1;
			break;

		// 温湿度
		case R.id.frag_cb_humidity:
			// Same radio pattern for the condition type. It also switches which input row is
			// visible and sets s300int for the save step.
			if (frag_cb_humidity.isChecked()) {
				frag_cb_temperature.setChecked(false);
			}
			s300int = 1;
			frag_cb_humidity.setChecked(true);
			fragment_humidity_llt.setVisibility(View.VISIBLE);
			fragment_temp_llt.setVisibility(View.INVISIBLE);
			break;
		case R.id.frag_cb_temperature:
			if (frag_cb_temperature.isChecked()) {
				frag_cb_humidity.setChecked(false);
			}
			s300int = 2;
			frag_cb_temperature.setChecked(true);
			fragment_temp_llt.setVisibility(View.VISIBLE);
			fragment_humidity_llt.setVisibility(View.INVISIBLE);
			break;
		// 声音
		case R.id.fragment_auto_voice_cb_sound:
			// Each sound box unchecks the other four and stays checked. Its level is kept in
			// para_voice for the save step.
			if (fragment_voice_cb_sound.isChecked()) {
				fragment_voice_cb_quiet.setChecked(false);
				fragment_voice_cb_noisy.setChecked(false);
				fragment_voice_cb_noise.setChecked(false);
				fragment_voice_cb_harsh.setChecked(false);
			}
			fragment_voice_cb_sound.setChecked(true);
			para_voice = 2;
			break;
		case R.id.fragment_auto_voice_cb_noisy:
			if (fragment_voice_cb_noisy.isChecked()) {
				fragment_voice_cb_quiet.setChecked(false);
				fragment_voice_cb_noise.setChecked(false);
				fragment_voice_cb_harsh.setChecked(false);
				fragment_voice_cb_sound.setChecked(false);
			}
			fragment_voice_cb_noisy.setChecked(true);
			para_voice = 3;
			break;
		case R.id.fragment_auto_voice_cb_quiet:
			if (fragment_voice_cb_quiet.isChecked()) {
				fragment_voice_cb_sound.setChecked(false);
				fragment_voice_cb_noisy.setChecked(false);
				fragment_voice_cb_noise.setChecked(false);
				fragment_voice_cb_harsh.setChecked(false);
			}
			fragment_voice_cb_quiet.setChecked(true);
			para_voice = 1;

			break;
		case R.id.fragment_auto_voice_cb_noise:
			if (fragment_voice_cb_noise.isChecked()) {
				fragment_voice_cb_quiet.setChecked(false);
				fragment_voice_cb_harsh.setChecked(false);
				fragment_voice_cb_sound.setChecked(false);
				fragment_voice_cb_noisy.setChecked(false);
			}
			fragment_voice_cb_noise.setChecked(true);
			para_voice = 4;

			break;
		case R.id.fragment_auto_voice_cb_harsh:
			if (fragment_voice_cb_harsh.isChecked()) {
				fragment_voice_cb_quiet.setChecked(false);
				fragment_voice_cb_sound.setChecked(false);
				fragment_voice_cb_noisy.setChecked(false);
				fragment_voice_cb_noise.setChecked(false);
			}
			fragment_voice_cb_harsh.setChecked(true);
			para_voice = 5;

			break;
		
		case R.id.a6_cb_cold:                          //模式——制冷
			// Mode and fan clicks act as radio groups and also write the code straight into the
			// remote-control tools. Save recomputes the same codes from the checkboxes.
			a6_cb_cold.setChecked(true);
			a6_cb_hot.setChecked(false);
			a6_cb_wet.setChecked(false);
			myRem.getmRemoteControlTools().MoShi = 1;
			break;
		case R.id.a6_cb_hot:					//模式——制热
			a6_cb_cold.setChecked(false);
			a6_cb_hot.setChecked(true);
			a6_cb_wet.setChecked(false);
			myRem.getmRemoteControlTools().MoShi = 4;
			break;
		case R.id.a6_cb_wet:					//模式——除湿
			a6_cb_cold.setChecked(false);
			a6_cb_hot.setChecked(false);
			a6_cb_wet.setChecked(true);
			myRem.getmRemoteControlTools().MoShi = 2;
			break;
		case R.id.a6_cb_top:					//风速——高速
			a6_cb_top.setChecked(true);
			a6_cb_mid.setChecked(false);
			a6_cb_bot.setChecked(false);
			myRem.getmRemoteControlTools().FengSu = 3;
			break;
		case R.id.a6_cb_mid:					//风速——中速
			a6_cb_top.setChecked(false);
			a6_cb_mid.setChecked(true);
			a6_cb_bot.setChecked(false);
			myRem.getmRemoteControlTools().FengSu = 2;
			break;
		case R.id.a6_cb_bot:					//风速——低速
			a6_cb_top.setChecked(false);
			a6_cb_mid.setChecked(false);
			a6_cb_bot.setChecked(true);
			myRem.getmRemoteControlTools().FengSu = 1;
			break;

		default:
			break;
		}

	}

	
	// 点击事件
	public void showPopup() {

		// A new popup over groups is created on each call and shown against the sensor row.
		myPopupWindows = new MyPopupWindows(getActivity(), groups);
		myPopupWindows
				.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {

					@Override
					public void onClick(int position) {
						Log.e("groups", groups.size() + "");
						// The popup position is the sensor list index. It becomes sensorNumber and
						// also the static pos that the host activity reads.
						frag_auto_senor_tv_modelname.setText(groups.get(position).getItem_2()); // 显示在最上面
						pos = position; // 所选位置放到变量中
						sensorNumber = position;
						sensorLayoutID = ((MySensor) DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSensorList().get(position)).getLayoutViewInit();
						// Sound, door and PIR use sensor model 0. Temperature and humidity leave
						// it for the save step to set from s300int.
						switch (sensorLayoutID) {
						case 2:
							sensorNumberModel = 0;
							break;
						case 3:
							sensorNumberModel = 0;
							break;
						case 4:
							sensorNumberModel = 0;
							break;
						}
						// Rebuilds the panel for the new sensor, which resets its inputs to their
						// defaults.
						ViewCustominit(sensorLayoutID);
					}

				});

		myPopupWindows.ShowWindow(frag_auto_senor_rllt_senorlist);
	}

	// 门磁数据
	public int getMenPara() {
		int _para;
		// Door condition: 1 when the box is checked, 0 when not.
		if (fragment_menci_cb_select.isChecked()) {
			_para = 1;

		} else {
			_para = 0;
		}
		return _para;
	}

	// 温度数据
	public int getTempPara() {
		int _para = 0;
		// An empty field, a lone minus sign or the hint text returns 0 and sets both flags, which
		// blocks saving.
		if(fragment_temperature_max_et.getText().toString().trim().equals(getString(R.string.putwarm))||fragment_temperature_max_et.getText().toString().trim().equals("")
				||fragment_temperature_max_et.getText().toString().trim().equals("-")){
			tempFlag = true;
			humFlag = true;
		}		
		else{			
			tempFlag = false;
			// Otherwise adds 20: -19 becomes 1, and 60 becomes 80.
			_para = Integer.parseInt(fragment_temperature_max_et.getText()
					.toString().trim()) + 20;
		}
		
		return _para;
	}

	// 湿度数据
	public int getHumPara() {
		int _para = 0;

		// The hint text or an empty field sets both flags and returns 0. Any other input is
		// returned unchanged.
		if(fragment_humidity_min_et.getText().toString().trim().equals(getString(R.string.puthum))||fragment_humidity_min_et.getText().toString().trim().equals("")){
			humFlag = true;
			tempFlag = true;
		}else{
			humFlag = false;
			_para = Integer.parseInt(fragment_humidity_min_et.getText()
					.toString().trim());
		}

		return _para;
	}

	

	
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // Unregisters the receiver and dismisses the spinner if it is still up, so neither
		 // outlives the fragment.
		 if (receiveBroadcase !=null) {
			
			 receiveBroadcase.unRegister();
		}
		 if (proDialog_1 != null && proDialog_1.isShowing())
			 proDialog_1.dismiss();
	 }

}
