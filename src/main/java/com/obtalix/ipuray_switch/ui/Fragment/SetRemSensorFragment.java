/*
 * Lets the user pick a sensor from a driver list and tie an air-conditioner command to a sensor
 * condition. The command covers on/off, mode, fan speed and temperature, and the task goes out as
 * JSON through an MQTT message service. onCreateView reads the remote id, registers a broadcast
 * listener, takes the task being edited from the host activity, builds the sensor list and wires
 * the views; InitView pre-fills every control when an existing task is edited. Picking a sensor in
 * showPopup, or first fetching the list through setViews, calls ViewCustominit to show only that
 * sensor's section. On save, onClick turns the chosen condition into the numeric para, and
 * setAutoCon packs it with mode, WindSpeed and the temperature and sends it. The listener closes
 * the screen on a SetAutoCon reply or refreshes the list on a GetDriverList reply.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.Fragment.BasePageFragment;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.content.ModelList;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.been.RemoteAutoCon;
import com.obtalix.ipuray_switch.been.RemoteAutoConBeen;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.RemControlAddActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for every control registered in InitView and ViewCustominit,
 * dispatching on view id in onClick.
 */
public class SetRemSensorFragment extends BasePageFragment implements View.OnClickListener {
	private View mView;
	private CheckBox a6_cb_cold, a6_cb_hot, a6_cb_wet, a6_cb_top,
			a6_cb_mid, a6_cb_bot;
	private TextView frag_auto_senor_tv_modelname;
	private EditText etTemp;
	/**
	 * Values sent on save; they keep their last value when no mode or fan box is checked, so a
	 * fresh screen sends mode 1 and WindSpeed 1.
	 */
	private int mode=1,WindSpeed=1;
	private ReceiveBroadcase receiveBroadcase;
	private MySendMassageForJsonMqtt msgService;
	private CheckBox frag_cb_start,frag_cb_stop;
	private List<ModelList> groups;
	/**
	 * Static, so the last popup position is shared by every instance and readable from other
	 * classes.
	 */
	public static int pos;
	private String remo_id;
	private String sensorID;
	private String sensorName;
	private ProgressDialog proDialog_2;
	private ImageView frag_auto_senor_iv_select;
	private MyPopupWindows myPopupWindows;
	/**
	 * Holds the popup index of the chosen driver; 255 until a sensor is picked.
	 */
	private int sensorNumber = 255 ;
	/**
	 * Parallel to groups: entry i of groups describes driver i here, and showPopup maps a tapped
	 * row back through this list.
	 */
	private List<DriverModle> mlist = new ArrayList<DriverModle>();
	/**
	 * Condition value computed on each save by sensor type; when a branch sets nothing, for
	 * example a remote sensor with no button checked, the previous value is sent again.
	 */
	private int para;

	/*s300*/
	private ImageView frag_iv_save;
	private CheckBox frag_cb_temperature;
	private CheckBox frag_cb_humidity;
	private View fragment_humidity_llt;
	private View fragment_temp_llt;
	private ImageView fragment_onoff_iv;
	private ImageView fragment_humidity_onoff_iv;
	private ImageView fragment_pir_onoff_iv;
	private ImageView fragment_magnetic_onoff_iv;
	private EditText fragment_temperature_max_et;
	private EditText fragment_humidity_min_et;
	private CheckBox fragment_temperature_statue_select;
	private CheckBox fragment_humidity_statue_select;
	private View frag_auto_senor_rllt_senorlist;
	private View frag_auto_sensor_temperature;
	private View frag_auto_sensor_pir;
	private View frag_auto_sensor_magnetic;
	private View frag_auto_sensor_voice;
	private View frag_auto_sensor_hand;
	private View frag_auto_sensor_rem;
	private CheckBox cb_rem_001,
					cb_rem_002,
					cb_rem_003,
					cb_rem_004,
					cb_sensor_pir;
	private ImageView pir_people;
	private CheckBox fragment_menci_cb_select;
	private CheckBox fragment_voice_cb_quiet;
	private CheckBox fragment_voice_cb_sound;
	private CheckBox fragment_voice_cb_noisy;
	private CheckBox fragment_voice_cb_noise;
	private CheckBox fragment_voice_cb_harsh;
	/**
	 * Voice level code 1 to 5 for quiet, sound, noisy, noise and harsh, kept in step with the
	 * voice checkboxes.
	 */
	private int para_voice;
	// 1 = humidity selected, 2 = temperature selected
	private int s300int = 2;
	/**
	 * The task being edited, taken from the host activity; InitView reads it only when
	 * RemControlAddActivity.index is not 255, and setAutoCon copies its task index.
	 */
	private RemoteAutoCon mAutoConModle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_rem_auto_sensor, null);
		// remo_id is both the target of the save message and the filter that the reply listener
		// checks comId against; empty when nothing is stored.
		remo_id = SharedPreferencesUtils.getParam(getActivity(), "remo_id", "").toString();
		// Drops a receiver left from an earlier view of this fragment before registering a new
		// one, so only one listener is active; onDestroy unregisters the last.
		if (receiveBroadcase != null) {
			receiveBroadcase.unRegister();
		}
		receiveBroadcase = new ReceiveBroadcase(getActivity());
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		// The cast requires the host to be RemControlAddActivity; any other host throws
		// ClassCastException here.
		mAutoConModle = ((RemControlAddActivity)getActivity()).getRemoteAutoCon();
		getData();
		InitView();
		return mView;
	}

	private void InitView() {
		a6_cb_cold = (CheckBox) mView.findViewById(R.id.a6_cb_cold);
		a6_cb_hot = (CheckBox) mView.findViewById(R.id.a6_cb_hot);
		a6_cb_wet = (CheckBox) mView.findViewById(R.id.a6_cb_wet);
		a6_cb_top = (CheckBox) mView.findViewById(R.id.a6_cb_top);
		a6_cb_mid = (CheckBox) mView.findViewById(R.id.a6_cb_mid);
		a6_cb_bot = (CheckBox) mView.findViewById(R.id.a6_cb_bot);
		etTemp = (EditText) mView.findViewById(R.id.a6_cb_temp);
		
		// Must run before frag_iv_save gets its listener below, because ViewCustominit is where
		// frag_iv_save and the temperature, humidity, voice, remote and PIR controls are looked
		// up.
		ViewCustominit("F1-E0");
		msgService = new MySendMassageForJsonMqtt(getActivity());
		
		frag_cb_start = (CheckBox) mView.findViewById(R.id.frag_cb_start);
		frag_cb_stop = (CheckBox) mView.findViewById(R.id.frag_cb_stop);
		frag_auto_senor_iv_select = (ImageView) mView
				.findViewById(R.id.frag_auto_senor_iv_select);
		frag_auto_senor_tv_modelname = (TextView) mView
				.findViewById(R.id.frag_auto_senor_tv_modelname);
		frag_auto_senor_rllt_senorlist = mView
				.findViewById(R.id.frag_auto_senor_rllt_senorlist);
		// Defaults for a new task: start checked, no mode or fan box, temperature 16; saved
		// untouched this sends ONOFF 1, mode 1, WindSpeed 1, Temp 16.
		frag_cb_start.setChecked(true);
		frag_cb_stop.setChecked(false);
		frag_cb_start.setOnClickListener(this);
		frag_cb_stop.setOnClickListener(this);
		frag_iv_save.setOnClickListener(this);
		frag_auto_senor_iv_select.setOnClickListener(this);
		frag_auto_senor_tv_modelname.setOnClickListener(this);
		a6_cb_cold.setOnClickListener(this);
		a6_cb_hot.setOnClickListener(this);
		a6_cb_wet.setOnClickListener(this);
		a6_cb_mid.setOnClickListener(this);
		a6_cb_bot.setOnClickListener(this);
		a6_cb_top.setOnClickListener(this);
		a6_cb_cold.setChecked(false);
		a6_cb_hot.setChecked(false);
		a6_cb_wet.setChecked(false);
		a6_cb_mid.setChecked(false);
		a6_cb_bot.setChecked(false);
		a6_cb_top.setChecked(false);
		etTemp.setText("16");

		//控件数据显示
		if(RemControlAddActivity.index == 255){
			//新增
		}else{
			if("Sensor".equals(mAutoConModle.getTaskType())) {
				frag_auto_senor_tv_modelname.setText(mAutoConModle.getTaskData().getDriverName());
				etTemp.setText("" + mAutoConModle.getTaskData().getTemp());
				// ONOFF 1 shows start and the "on" icons on all four sensor panels; any other
				// value shows stop.
				if (1 == mAutoConModle.getTaskData().getONOFF()) {
					frag_cb_start.setChecked(true);
					frag_cb_stop.setChecked(false);
					fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
					fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
				} else {
					frag_cb_start.setChecked(false);
					frag_cb_stop.setChecked(true);
					fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
					fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
				}
				// Mode codes 1 cold, 2 and 3 wet, 4 hot, 0 none; save writes only 1, 2 or 4, so a
				// stored 3 comes back as 2 once saved again.
				switch (mAutoConModle.getTaskData().getMode()) {
					case 0:
						a6_cb_cold.setChecked(false);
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
				// Fan codes 1 bottom, 2 middle, 3 top, 0 none; any other value leaves all three
				// unchecked.
				switch (mAutoConModle.getTaskData().getWindSpeed()) {
					case 0:
						a6_cb_top.setChecked(false);
						a6_cb_mid.setChecked(false);
						a6_cb_bot.setChecked(false);
						break;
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
				sensorID = mAutoConModle.getTaskData().getDriverID();
				sensorName = mAutoConModle.getTaskData().getDriverName();
				// Shows the section for the stored sensor but also resets the tab, status boxes,
				// voice and remote choices to defaults, and on an English UI sets the on/off icons
				// to open_en. That is why the type-specific restore comes after it and the English
				// off icon is re-applied just below.
				ViewCustominit(sensorID);
				if (frag_cb_stop.isChecked() && Utils.getLanguageIsEN(getContext())) {
					fragment_onoff_iv.setImageResource(R.drawable.close_en_press);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.close_en_press);
					fragment_pir_onoff_iv.setImageResource(R.drawable.close_en_press);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.close_en_press);
				}
				switch (SwitchType.getSensorType(sensorID)) {
					case "temhum":
					case "tem":
						// DataIndex 1 restores the temperature tab and 2 the humidity tab; Type 2
						// checks the status box, Type 1 clears it, and any other Type leaves it
						// checked as ViewCustominit set it.
						switch (mAutoConModle.getTaskData().getDataIndex()) {
							case 1:
								frag_cb_temperature.setChecked(true);
								frag_cb_humidity.setChecked(false);
								s300int = 2;
								if (1 == mAutoConModle.getTaskData().getType()) {
									fragment_temperature_statue_select.setChecked(false);
								} else if (2 == mAutoConModle.getTaskData().getType()) {
									fragment_temperature_statue_select.setChecked(true);
								}
								fragment_humidity_llt.setVisibility(View.INVISIBLE);
								fragment_temp_llt.setVisibility(View.VISIBLE);
								// Temperature is stored with a +20 offset (see getTempPara), so a
								// stored Data1 of 45 shows 25; humidity is read unshifted from
								// Data2.
								fragment_temperature_max_et.setText("" + (mAutoConModle.getTaskData().getData1() - 20));
								break;
							case 2:
								frag_cb_humidity.setChecked(true);
								frag_cb_temperature.setChecked(false);
								s300int = 1;
								if (1 == mAutoConModle.getTaskData().getType()) {
									fragment_humidity_statue_select.setChecked(false);
								} else if (2 == mAutoConModle.getTaskData().getType()) {
									fragment_humidity_statue_select.setChecked(true);
								}
								fragment_humidity_llt.setVisibility(View.VISIBLE);
								fragment_temp_llt.setVisibility(View.INVISIBLE);
								fragment_humidity_min_et.setText("" + mAutoConModle.getTaskData().getData2());
								break;
						}
						break;
					case "voice":
						fragment_voice_cb_sound.setChecked(false);
						fragment_voice_cb_noisy.setChecked(false);
						fragment_voice_cb_noise.setChecked(false);
						fragment_voice_cb_harsh.setChecked(false);
						fragment_voice_cb_quiet.setChecked(false);
						// Data1 1 to 5 selects one voice box and para_voice; other values leave
						// every box unchecked while para_voice stays 1 from ViewCustominit.
						switch(mAutoConModle.getTaskData().getData1()){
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
						break;
					case "magnetic":
						// Compares the decimal text of Data1 with "1", which is the same as Data1
						// == 1.
						if("1".equals(""+mAutoConModle.getTaskData().getData1())){
							fragment_menci_cb_select.setChecked(true);
						}else{
							fragment_menci_cb_select.setChecked(false);
						}
						break;
					case "body":
						if("1".equals(""+mAutoConModle.getTaskData().getData1())){
							cb_sensor_pir.setChecked(true);
						}else{
							cb_sensor_pir.setChecked(false);
							// Only the unchecked case relabels here; the click handler keeps the
							// label in step afterwards.
							cb_sensor_pir.setText(getString(R.string.pepo_no_pass));
						}
						break;
					case "remote":
						cb_rem_001.setChecked(false);
						cb_rem_002.setChecked(false);
						cb_rem_003.setChecked(false);
						cb_rem_004.setChecked(false);
						// Data1 5 to 8 maps to remote buttons 001 to 004, the same codes onClick
						// produces on save; other values leave all four unchecked.
						switch (mAutoConModle.getTaskData().getData1()) {
							case 5:
								cb_rem_001.setChecked(true);
								break;
							case 6:
								cb_rem_002.setChecked(true);
								break;
							case 7:
								cb_rem_003.setChecked(true);
								break;
							case 8:
								cb_rem_004.setChecked(true);
								break;
						}
						break;
					case "hand":
						break;
				}
			}
		}
	}
	/**
	 * Builds a two-state background: the first id is drawn while unchecked, the second while
	 * checked, and -1 leaves that state without a drawable.
	 */
	private StateListDrawable addStateDrawable(Context context,
											   int idNormal, int idPressed) {
		StateListDrawable sd = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources()
				.getDrawable(idPressed);
		// A negative attribute matches when state_checked is false, so the two entries never
		// overlap.
		sd.addState(new int[] {-android.R.attr.state_checked }, normal);//未选中
		sd.addState(new int[] { android.R.attr.state_checked }, pressed);//已选中
		return sd;
	}

	/**
	 * Runs on first view setup, when an edited task is restored and after every popup pick. Each
	 * run re-finds the controls and resets their choices to defaults.
	 */
	private void ViewCustominit(String id) {
		frag_auto_sensor_temperature = mView.findViewById(R.id.frag_auto_sensor_temperature);
		frag_auto_sensor_pir = mView.findViewById(R.id.frag_auto_sensor_pir);
		frag_auto_sensor_magnetic = mView.findViewById(R.id.frag_auto_sensor_magnetic);
		frag_auto_sensor_voice = mView.findViewById(R.id.frag_auto_sensor_voice);
		frag_auto_sensor_hand = mView.findViewById(R.id.frag_auto_sensor_hand);
		frag_auto_sensor_rem = mView.findViewById(R.id.frag_auto_sensor_rem);
		//隐藏视图
		switch (SwitchType.getSensorType(id)) {
			case "tem":
				frag_cb_humidity.setVisibility(View.GONE);
				frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
				frag_auto_sensor_pir.setVisibility(View.GONE);
				frag_auto_sensor_magnetic.setVisibility(View.GONE);
				frag_auto_sensor_voice.setVisibility(View.GONE);
				frag_auto_sensor_hand.setVisibility(View.GONE);
				frag_auto_sensor_rem.setVisibility(View.GONE);
				break;
			case "temhum":
				frag_cb_humidity.setVisibility(View.VISIBLE);
				frag_auto_sensor_temperature.setVisibility(View.VISIBLE);
				frag_auto_sensor_pir.setVisibility(View.GONE);
				frag_auto_sensor_magnetic.setVisibility(View.GONE);
				frag_auto_sensor_voice.setVisibility(View.GONE);
				frag_auto_sensor_hand.setVisibility(View.GONE);
				frag_auto_sensor_rem.setVisibility(View.GONE);
				break;
			case "voice":
				frag_auto_sensor_temperature.setVisibility(View.GONE);
				frag_auto_sensor_pir.setVisibility(View.GONE);
				frag_auto_sensor_magnetic.setVisibility(View.GONE);
				frag_auto_sensor_voice.setVisibility(View.VISIBLE);
				frag_auto_sensor_hand.setVisibility(View.GONE);
				frag_auto_sensor_rem.setVisibility(View.GONE);
				break;
			case "body":
				frag_auto_sensor_temperature.setVisibility(View.GONE);
				frag_auto_sensor_pir.setVisibility(View.VISIBLE);
				frag_auto_sensor_magnetic.setVisibility(View.GONE);
				frag_auto_sensor_voice.setVisibility(View.GONE);
				frag_auto_sensor_hand.setVisibility(View.GONE);
				frag_auto_sensor_rem.setVisibility(View.GONE);
				break;
			case "magnetic":
				frag_auto_sensor_temperature.setVisibility(View.GONE);
				frag_auto_sensor_pir.setVisibility(View.GONE);
				frag_auto_sensor_magnetic.setVisibility(View.VISIBLE);
				frag_auto_sensor_voice.setVisibility(View.GONE);
				frag_auto_sensor_hand.setVisibility(View.GONE);
				frag_auto_sensor_rem.setVisibility(View.GONE);
				break;
			case "hand":
				frag_auto_sensor_temperature.setVisibility(View.GONE);
				frag_auto_sensor_pir.setVisibility(View.GONE);
				frag_auto_sensor_magnetic.setVisibility(View.GONE);
				frag_auto_sensor_voice.setVisibility(View.GONE);
				frag_auto_sensor_hand.setVisibility(View.VISIBLE);
				frag_auto_sensor_rem.setVisibility(View.GONE);
				break;
			case "remote":
				frag_auto_sensor_temperature.setVisibility(View.GONE);
				frag_auto_sensor_pir.setVisibility(View.GONE);
				frag_auto_sensor_magnetic.setVisibility(View.GONE);
				frag_auto_sensor_voice.setVisibility(View.GONE);
				frag_auto_sensor_hand.setVisibility(View.GONE);
				frag_auto_sensor_rem.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		frag_iv_save = (ImageView)mView.findViewById(R.id.frag_iv_save);
		frag_cb_temperature = (CheckBox) mView.findViewById(R.id.frag_cb_temperature);
		frag_cb_humidity = (CheckBox) mView.findViewById(R.id.frag_cb_humidity);
		fragment_humidity_llt = mView.findViewById(R.id.fragment_humidity_llt);
		fragment_temp_llt = mView.findViewById(R.id.fragment_temp_llt);
		// Re-selects the temperature tab on every call, so s300int goes back to 2 whenever a new
		// sensor is picked.
		frag_cb_temperature.setChecked(true);
		frag_cb_humidity.setChecked(false);
		s300int = 2;
		frag_cb_humidity.setOnClickListener(this);
		frag_cb_temperature.setOnClickListener(this);

		fragment_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_onoff_iv);
		fragment_humidity_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_humidity_onoff_iv);
		fragment_pir_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_pir_onoff_iv);
		fragment_magnetic_onoff_iv = (ImageView) mView.findViewById(R.id.fragment_magnetic_onoff_iv);
		fragment_temperature_max_et = (EditText) mView.findViewById(R.id.fragment_temp_setet);
		fragment_humidity_min_et = (EditText) mView.findViewById(R.id.fragment_humidity_setet);
		fragment_temperature_statue_select = (CheckBox) mView.findViewById(R.id.fragment_temp_cb_select);
		fragment_humidity_statue_select = (CheckBox) mView.findViewById(R.id.fragment_humidity_tv_cond);
		fragment_temperature_statue_select.setChecked(true);
		fragment_humidity_statue_select.setChecked(true);
		fragment_temperature_statue_select.setOnClickListener(this);
		fragment_humidity_statue_select.setOnClickListener(this);

		pir_people = (ImageView)mView.findViewById(R.id.fragment_pir_cb_select);
		fragment_menci_cb_select = (CheckBox)mView.findViewById(R.id.fragment_menci_cb_select);
		fragment_voice_cb_quiet = (CheckBox)mView.findViewById(R.id.fragment_auto_voice_cb_quiet);
		fragment_voice_cb_sound = (CheckBox)mView.findViewById(R.id.fragment_auto_voice_cb_sound);
		fragment_voice_cb_noisy = (CheckBox)mView.findViewById(R.id.fragment_auto_voice_cb_noisy);
		fragment_voice_cb_noise = (CheckBox)mView.findViewById(R.id.fragment_auto_voice_cb_noise);
		fragment_voice_cb_harsh = (CheckBox)mView.findViewById(R.id.fragment_auto_voice_cb_harsh);
		cb_rem_001 = (CheckBox)mView.findViewById(R.id.cb_rem_001);
		cb_rem_002 = (CheckBox)mView.findViewById(R.id.cb_rem_002);
		cb_rem_003 = (CheckBox)mView.findViewById(R.id.cb_rem_003);
		cb_rem_004 = (CheckBox)mView.findViewById(R.id.cb_rem_004);
		cb_sensor_pir = (CheckBox)mView.findViewById(R.id.cb_sensor_pir);

		// An English UI swaps in English images for save, door, voice levels, more/less and the
		// on/off icons; other languages keep the layout's images.
		if (Utils.getLanguageIsEN(getContext())) {
			frag_iv_save.setImageResource(R.drawable.a6_button_selector_en);
			fragment_menci_cb_select.setBackgroundDrawable(addStateDrawable(getActivity(),R.drawable.close_door_en, R.drawable.open_door_en));
			fragment_voice_cb_quiet.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.quiet_en_press, R.drawable.quiet_en));
			fragment_voice_cb_sound.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.sound_en_press, R.drawable.sound_en));
			fragment_voice_cb_noisy.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.noisy_en_press, R.drawable.noisy_en));
			fragment_voice_cb_noise.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.loud_en_press, R.drawable.loud_en));
			fragment_voice_cb_harsh.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.harsh_en_press, R.drawable.harsh_en));
			fragment_humidity_statue_select.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.more_en_press, R.drawable.less_en));
			fragment_temperature_statue_select.setBackgroundDrawable(addStateDrawable(getActivity(), R.drawable.more_en_press, R.drawable.less_en));
			fragment_magnetic_onoff_iv.setImageResource(R.drawable.open_en);
			fragment_pir_onoff_iv.setImageResource(R.drawable.open_en);
			fragment_humidity_onoff_iv.setImageResource(R.drawable.open_en);
			fragment_onoff_iv.setImageResource(R.drawable.open_en);
		}

		fragment_voice_cb_quiet.setOnClickListener(this);
		fragment_voice_cb_noisy.setOnClickListener(this);
		fragment_voice_cb_noise.setOnClickListener(this);
		fragment_voice_cb_harsh.setOnClickListener(this);
		fragment_voice_cb_sound.setOnClickListener(this);
		cb_sensor_pir.setOnClickListener(this);
		//默认选择
		fragment_voice_cb_sound.setChecked(false);
		fragment_voice_cb_noisy.setChecked(false);
		fragment_voice_cb_noise.setChecked(false);
		fragment_voice_cb_harsh.setChecked(false);
		fragment_voice_cb_quiet.setChecked(true);
		cb_rem_001.setChecked(true);
		cb_rem_002.setChecked(false);
		cb_rem_003.setChecked(false);
		cb_rem_004.setChecked(false);
		para_voice = 1;

		// Enables or disables the save button as the threshold is typed; it does not change the
		// text, and getTempPara re-reads it on save.
		fragment_temperature_max_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
				// Keeps the text as it was before the edit in the shared field temp, which
				// afterTextChanged tests.
				temp = arg0;
			}

			public void afterTextChanged(Editable arg0) {
				// Validation runs only when the field was not empty before the edit: typing "5"
				// after "2" checks 25, but the first digit typed into an empty field is not
				// checked.
				if (temp.length() > 0) {
					if (frag_cb_temperature.isChecked()) {
						// A lone "-" is skipped so a negative number can be typed; other text that
						// is not an integer makes parseInt throw.
						if (!fragment_temperature_max_et.getText().toString()
								.equals("-")) {
							// Accepts -19 to 60: "-20" disables save with toast 81, "60" enables
							// it.
							if (Integer.parseInt(fragment_temperature_max_et
									.getText().toString().trim()) > -20
									&& Integer
									.parseInt(fragment_temperature_max_et
											.getText().toString()
											.trim()) <= 60) {
								frag_iv_save.setClickable(true);
							} else {
								MyToast.displayToast(getActivity(),
										81, 0);
								frag_iv_save.setClickable(false);
							}
						}
					} else if (frag_cb_humidity.isChecked()) {
						if (Integer.parseInt(fragment_temperature_max_et
								.getText().toString().trim()) > 0
								&& Integer
								.parseInt(fragment_temperature_max_et
										.getText().toString().trim()) <= 200) {
							frag_iv_save.setClickable(true);
						} else {
							MyToast.displayToast(getActivity(),
									82, 0);
							frag_iv_save.setClickable(false);
						}
					} else {
						MyToast.displayToast(getActivity(),
								81, 0);
						frag_iv_save.setClickable(false);
					}

				}
			}
		});
		fragment_humidity_min_et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
				temp = arg0;
			}
			public void afterTextChanged(Editable arg0) {
				if (temp.length() > 0) {
					// Humidity must be 1 to 200; "0" or "201" disables save.
					if (Integer.parseInt(fragment_humidity_min_et.getText()
							.toString().trim()) > 0
							&& Integer.parseInt(fragment_humidity_min_et
							.getText().toString().trim()) <= 200) {
						frag_iv_save.setClickable(true);
					} else {
						MyToast.displayToast(getActivity(),
								81, 0);
						frag_iv_save.setClickable(false);
					}

				}
			}
		});
	}
	/**
	 * Text of whichever threshold field was last edited, as it was before the edit; written and
	 * read by both watchers.
	 */
	private CharSequence temp;

	/**
	 * Rebuilds groups from the shared SwitchType.mDriverList; when that is null, mlist and groups
	 * keep their previous contents, and groups stays null on a first load.
	 */
	public void getData(){

		DriverList mDriverList = new DriverList();
		mDriverList = SwitchType.mDriverList;
		if(mDriverList!=null){
			mlist = mDriverList.getDriverList();
			groups = new ArrayList<>();
			for (int i = 0; i < mlist.size(); i++) {
				// Row title is the sensor type plus id and row subtitle the name; the subtitle is
				// what the popup writes into the model name view.
				groups.add(new ModelList(getString(R.string.senModel) + SwitchType.getSensorType(mlist.get(i).getDriverID()) + getString(R.string.senId) + mlist.get(i).getDriverID(), getString(R.string.senName) + mlist.get(i).getDriverName()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frag_iv_save:
				// TextUtils.isEmpty covers both null and "", so saving before a sensor is picked
				// skips to the selectSen toast below.
				if (!TextUtils.isEmpty(sensorID)) {
					switch (SwitchType.getSensorType(sensorID)) {
						case "temhum":
						case "tem":
							// s300int picks which field is parsed: 1 reads humidity, 2 reads
							// temperature.
							if (s300int == 1) {
								para = getHumPara();
							}
							if (s300int == 2) {
								para = getTempPara();
							}
							break;
						case "magnetic":
							para = getMenPara();
							break;
						case "body":
							if (cb_sensor_pir.isChecked()){
								para = 1;
							}else{
								para = 0;
							}
							break;
						case "hand":
							para = 1;
							break;
						case "remote":
							// The first checked button wins, giving codes 5 to 8 in button order.
							if(cb_rem_001.isChecked()){
								para =5;
							}else if(cb_rem_002.isChecked()){
									para =6;
							}else if(cb_rem_003.isChecked()){
									para =7;
							}else if(cb_rem_004.isChecked()){
								para =8;
							}
							break;
						case "voice":
							para = para_voice;
							break;
					}
					//空调
					if (a6_cb_cold.isChecked()) {
						mode = 1;
					}
					if (a6_cb_wet.isChecked()) {
						mode = 2;
					}
					if (a6_cb_hot.isChecked()) {
						mode = 4;
					}

					if (a6_cb_top.isChecked()) {
						WindSpeed = 3;
					}
					if (a6_cb_mid.isChecked()) {
						WindSpeed = 2;
					}
					if (a6_cb_bot.isChecked()) {
						WindSpeed = 1;
					}

					Log.e("szp", "选择了"+sensorID);
					// The spinner is shown before the flags are checked and is dismissed in
					// onDestroy.
					proDialog_2 = new ProgressDialog(getActivity());
					proDialog_2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					proDialog_2.setTitle(getString(R.string.loading));
					proDialog_2.setMessage(getString(R.string.wait));
					proDialog_2.setIndeterminate(false);
					proDialog_2.setCancelable(true);
					proDialog_2.show();
					// Both flags are set true together only by empty or placeholder input in
					// getTempPara or getHumPara; then a warning toast is shown and nothing is
					// sent. Other sensor types never touch them, so they keep the last
					// temperature/humidity result.
					if(tempFlag&&humFlag){
						Toast.makeText(getActivity(), getString(R.string.warmming), Toast.LENGTH_SHORT).show();
					}else{
						proDialog_2.show();
						setAutoCon("");
					}
					Log.e("szp", "关闭了"+para);
					break;
				}
				Toast.makeText(getActivity(), R.string.selectSen, Toast.LENGTH_SHORT).show();
				break;
			case R.id.frag_cb_start:
				// A CheckBox flips itself before onClick runs; forcing it back to checked makes
				// start and stop a radio pair where tapping the checked one keeps it.
				if (frag_cb_start.isChecked()) {
					frag_cb_stop.setChecked(false);
				}
				frag_cb_start.setChecked(true);
				if(Utils.getLanguageIsEN(getContext())){
					fragment_onoff_iv.setImageResource(R.drawable.open_en);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.open_en);
					fragment_pir_onoff_iv.setImageResource(R.drawable.open_en);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.open_en);
				}else {
					fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
					fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_on);
				}
				break;
			// Same radio pattern for the four remote buttons, whose order gives save codes 5 to 8.
			case R.id.cb_rem_001:
				if (cb_rem_001.isChecked()) {
					cb_rem_002.setChecked(false);
					cb_rem_003.setChecked(false);
					cb_rem_004.setChecked(false);
				}
				cb_rem_001.setChecked(true);
				break;
			case R.id.cb_rem_002:
				if (cb_rem_002.isChecked()) {
					cb_rem_001.setChecked(false);
					cb_rem_003.setChecked(false);
					cb_rem_004.setChecked(false);
				}
				cb_rem_002.setChecked(true);
				break;
			case R.id.cb_rem_003:
				if (cb_rem_003.isChecked()) {
					cb_rem_002.setChecked(false);
					cb_rem_001.setChecked(false);
					cb_rem_004.setChecked(false);
				}
				cb_rem_003.setChecked(true);
				break;
			case R.id.cb_rem_004:
				if (cb_rem_001.isChecked()) {
					cb_rem_002.setChecked(false);
					cb_rem_003.setChecked(false);
					cb_rem_001.setChecked(false);
				}
				cb_rem_004.setChecked(true);
				break;
			// Tapping the name requests the driver list when none is loaded (null or empty);
			// tapping the icon at the next case requests it only for an empty list and does
			// nothing when it is null.
			case R.id.frag_auto_senor_tv_modelname:
				if (groups != null && (groups.size() > 0)) {
					showPopup();
				} else {
					setViews();
				}
				break;
			case R.id.frag_auto_senor_iv_select:
				if (groups != null) {
					if (groups.size() > 0) {
						showPopup();
					} else {
						//暂时没有设备
						setViews();
					}
				}
				break;
			case R.id.frag_cb_stop:
				if (frag_cb_stop.isChecked()) {
					frag_cb_start.setChecked(false);
				}
				frag_cb_stop.setChecked(true);
				if(Utils.getLanguageIsEN(getContext())){
					fragment_onoff_iv.setImageResource(R.drawable.close_en_press);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.close_en_press);
					fragment_pir_onoff_iv.setImageResource(R.drawable.close_en_press);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.close_en_press);
				}else {
					fragment_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
					fragment_humidity_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
					fragment_pir_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
					fragment_magnetic_onoff_iv.setImageResource(R.drawable.icon_sensor_off);
				}
				break;
			// Keeps the label in step with the box; save sends 1 when checked and 0 when not.
			case R.id.cb_sensor_pir:
				if(cb_sensor_pir.isChecked()){
					cb_sensor_pir.setText(getString(R.string.pepo_pass));
				}else{
					cb_sensor_pir.setText(getString(R.string.pepo_no_pass));
				}
				break;
			// Switches to the humidity tab: s300int 1 and the humidity input shown; INVISIBLE
			// keeps the hidden temperature input's layout space.
			case R.id.frag_cb_humidity:
				if (frag_cb_humidity.isChecked()) {
					frag_cb_temperature.setChecked(false);
				}
				frag_cb_humidity.setChecked(true);
				s300int = 1;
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
			// The five voice boxes work as a radio group, each setting its para_voice code 1 to 5.
			case R.id.fragment_auto_voice_cb_sound:
				if(fragment_voice_cb_sound.isChecked()){
					fragment_voice_cb_quiet.setChecked(false);
					fragment_voice_cb_noisy.setChecked(false);
					fragment_voice_cb_noise.setChecked(false);
					fragment_voice_cb_harsh.setChecked(false);
				}
				fragment_voice_cb_sound.setChecked(true);
				para_voice = 2;
				break;
			case R.id.fragment_auto_voice_cb_noisy:
				if(fragment_voice_cb_noisy.isChecked()){
					fragment_voice_cb_quiet.setChecked(false);
					fragment_voice_cb_noise.setChecked(false);
					fragment_voice_cb_harsh.setChecked(false);
					fragment_voice_cb_sound.setChecked(false);
				}
				fragment_voice_cb_noisy.setChecked(true);
				para_voice = 3;
				break;
			case R.id.fragment_auto_voice_cb_quiet:
				if(fragment_voice_cb_quiet.isChecked()){
					fragment_voice_cb_sound.setChecked(false);
					fragment_voice_cb_noisy.setChecked(false);
					fragment_voice_cb_noise.setChecked(false);
					fragment_voice_cb_harsh.setChecked(false);
				}
				fragment_voice_cb_quiet.setChecked(true);
				para_voice = 1;
				break;
			case R.id.fragment_auto_voice_cb_noise:
				if(fragment_voice_cb_noise.isChecked()){
					fragment_voice_cb_quiet.setChecked(false);
					fragment_voice_cb_harsh.setChecked(false);
					fragment_voice_cb_sound.setChecked(false);
					fragment_voice_cb_noisy.setChecked(false);
				}
				fragment_voice_cb_noise.setChecked(true);
				para_voice = 4;
				break;
			case R.id.fragment_auto_voice_cb_harsh:
				if(fragment_voice_cb_harsh.isChecked()){
					fragment_voice_cb_quiet.setChecked(false);
					fragment_voice_cb_sound.setChecked(false);
					fragment_voice_cb_noisy.setChecked(false);
					fragment_voice_cb_noise.setChecked(false);
				}
				fragment_voice_cb_harsh.setChecked(true);
				para_voice = 5;
				break;
			// Mode and fan boxes are forced exclusive by setting all three directly rather than
			// reading their toggled state.
			case R.id.a6_cb_cold:
				a6_cb_cold.setChecked(true);
				a6_cb_hot.setChecked(false);
				a6_cb_wet.setChecked(false);
				break;
			case R.id.a6_cb_hot:
				a6_cb_cold.setChecked(false);
				a6_cb_hot.setChecked(true);
				a6_cb_wet.setChecked(false);
				break;
			case R.id.a6_cb_wet:
				a6_cb_cold.setChecked(false);
				a6_cb_hot.setChecked(false);
				a6_cb_wet.setChecked(true);
				break;
			case R.id.a6_cb_top:
				a6_cb_top.setChecked(true);
				a6_cb_mid.setChecked(false);
				a6_cb_bot.setChecked(false);
				break;
			case R.id.a6_cb_mid:
				a6_cb_top.setChecked(false);
				a6_cb_mid.setChecked(true);
				a6_cb_bot.setChecked(false);
				break;
			case R.id.a6_cb_bot:
				a6_cb_top.setChecked(false);
				a6_cb_mid.setChecked(false);
				a6_cb_bot.setChecked(true);
				break;
			// Clears every fan box, so a later save keeps the previous WindSpeed.
			case R.id.a6_cb_auto2:
				a6_cb_top.setChecked(false);
				a6_cb_mid.setChecked(false);
				a6_cb_bot.setChecked(false);
				break;
		}
	}
	/**
	 * Lists groups in a popup anchored under the sensor row; a pick switches the visible section
	 * and resets the other choices through ViewCustominit.
	 */
	public void showPopup() {
		myPopupWindows = new MyPopupWindows(getActivity(), groups);
		myPopupWindows.setOnPopupClickListener(new MyPopupWindows.OnPopupClickListener() {
			@Override
			public void onClick(int position) {
				frag_auto_senor_tv_modelname.setText(groups.get(position)
						.getItem_2());

				pos = position;
				sensorNumber = position;
				// Same index into mlist as the tapped row in groups, which getData keeps aligned.
				sensorID = mlist.get(position).getDriverID();
				sensorName = mlist.get(position).getDriverName();
				ViewCustominit(sensorID);
			}


		});
		myPopupWindows.ShowWindow(frag_auto_senor_rllt_senorlist);
	}

	/**
	 * Door condition: 1 when the door box is checked, 0 otherwise.
	 */
	public int getMenPara() {
		int _para;
		Log.e("szp", "进来了");
		if(fragment_menci_cb_select.isChecked()){
			_para = 1;
			Log.e("szp", "打开了");
		}else{
			_para = 0;
			Log.e("szp", "关闭了");
		}
		return _para;

	}
	/**
	 * Set by getTempPara and getHumPara; the save click sends only when at least one is false.
	 */
	private boolean tempFlag = false,humFlag = false;

	/**
	 * Returns the entered temperature plus 20, or 0 with both flags set when the field holds no
	 * number.
	 */
	public  int getTempPara(){
		int _para = 0;
		// An empty field, a lone "-" or the placeholder text all count as no input.
		if(fragment_temperature_max_et.getText().toString().trim().equals(getString(R.string.putwarm))||fragment_temperature_max_et.getText().toString().trim().equals("")
				||fragment_temperature_max_et.getText().toString().trim().equals("-")) {
			tempFlag = true;
			humFlag = true;
		}else {
			tempFlag = false;
			// The +20 offset keeps the value non-negative for the accepted range: "-5" sends 15,
			// "30" sends 50; InitView subtracts 20 again.
			_para = Integer.parseInt(fragment_temperature_max_et.getText().toString().trim()) + 20;
		}
		return _para;
	}

	/**
	 * Returns the humidity as entered, with no offset: "60" sends 60; empty or placeholder text
	 * returns 0 and sets both flags.
	 */
	public  int getHumPara(){
		int _para = 0;
		if(fragment_humidity_min_et.getText().toString().trim().equals(getString(R.string.puthum))||fragment_humidity_min_et.getText().toString().trim().equals("")) {
			humFlag = true;
			tempFlag = true;
		}else {
			humFlag = false;
			_para = Integer.parseInt(fragment_humidity_min_et.getText().toString().trim());
		}
		return _para;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a spinner still shown from a save and releases the broadcast receiver registered
		// in onCreateView.
		if (proDialog_2!=null) {
			proDialog_2.dismiss();
		}
		if(receiveBroadcase!=null)
		{
			receiveBroadcase.unRegister();
		}
	}
	private void setAutoCon(String str_id) {
		RemoteAutoConBeen mTaskData = new RemoteAutoConBeen();
		// Neither box checked leaves ONOFF unset; the click handlers keep one of them checked.
		if(frag_cb_start.isChecked()){
			mTaskData.setONOFF(1);
		}else if(frag_cb_stop.isChecked()){
			mTaskData.setONOFF(0);
		}
		switch (SwitchType.getSensorType(sensorID)) {
			case "temhum":
			case "tem":
				// Data1 and Data2 both carry para; DataIndex tells which reading it is, 1
				// temperature and 2 humidity, read back the same way by InitView.
				if (frag_cb_temperature.isChecked()) {
					mTaskData.setDataIndex(1);
					mTaskData.setData1(para);
					mTaskData.setData2(para);
				} else if (frag_cb_humidity.isChecked()) {
					mTaskData.setDataIndex(2);
					mTaskData.setData2(para);
					mTaskData.setData1(para);
				}
				// Type follows the status box of the active tab: 2 when checked, 1 when not.
				if (frag_cb_temperature.isChecked() ? fragment_temperature_statue_select.isChecked()
						: fragment_humidity_statue_select.isChecked()) {
					mTaskData.setType(2);
				} else {
					mTaskData.setType(1);
				}
				break;
			// Door, PIR, hand, remote and voice sensors all use DataIndex 1 and Type 3; a sensor
			// type matching no case sends no index, data or type.
			case "magnetic":
				mTaskData.setDataIndex(1);
				mTaskData.setData1(para);
				mTaskData.setData2(para);
				mTaskData.setType(3);
				break;
			case "body":
			case "hand":
			case "remote":
				mTaskData.setDataIndex(1);
				mTaskData.setData1(para);
				mTaskData.setData2(para);
				mTaskData.setType(3);
				break;
			case "voice":
				mTaskData.setDataIndex(1);
				mTaskData.setData1(para);
				mTaskData.setData2(para);
				mTaskData.setType(3);
				break;
		}
		mTaskData.setDriverID(sensorID);
		mTaskData.setDriverName(sensorName);
		mTaskData.setMode(mode);
		mTaskData.setWindSpeed(WindSpeed);
		// etTemp starts at "16". An empty field leaves Temp unset, as on the timer page; a
		// non-numeric value here makes parseInt throw.
		if (!TextUtils.isEmpty(etTemp.getText().toString())) {
			mTaskData.setTemp(Integer.parseInt(etTemp.getText().toString()));
		}
		mTaskData.setWindDirection(0);

		// ComID and RemoteID are both remo_id, which is also the comId the reply listener expects.
		RemoteAutoCon modle = new RemoteAutoCon();
		modle.setApi("SetRemoteAutoConList");
		modle.setComID(remo_id);
		modle.setTaskType("Sensor");
		modle.setRemoteID(remo_id);
		modle.setTaskData(mTaskData);
		// When editing, the existing task's index is carried over; a new task leaves it unset.
		if(mAutoConModle!=null) {
			modle.setTaskIndex(mAutoConModle.getTaskIndex());
		}

		msgService.sendmessage("KR", U370Api.getJson(modle), remo_id, "", "");
	}
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String wxID, String port, String data_1,
							  String data_2, String comId) {
			// Replies for any other device id are ignored.
			if (comId.equals(remo_id)) {
				if (wxID.equals("SetAutoCon")) {
					// A SetAutoCon reply ends the add/edit flow by closing the host activity.
					getActivity().finish();
				} else if (wxID.equals("GetDriverList")) {
					// A GetDriverList reply carries the list as JSON in port; it is stored in
					// SwitchType so getData can rebuild groups, and the popup opens right away.
					dismLoding();
					Gson gson = new Gson();
					DriverList jsonObject = gson.fromJson(port, DriverList.class);
					SwitchType.setmDriverList(jsonObject);
					getData();
					showPopup();
				}
			}
		}
	};
	/**
	 * Requests the driver list from the device stored under "u370switch_id", showing a loading
	 * view until the listener gets the reply.
	 */
	private void setViews() {
		String u370switch_id = SharedPreferencesUtils.getParam(getActivity(), "u370switch_id", "").toString();
		showLoding();
		Basebeen basebeen = new Basebeen();
		basebeen.setApi("GetDriverList");
		basebeen.setComID(u370switch_id);
		msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "", "");
	}
	/**
	 * Left empty; this fragment loads its data in onCreateView and through setViews instead.
	 */
	@Override
	public void fetchData() {
	}
}
