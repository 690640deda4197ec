/*
 * Shows and edits one timed task for the remote whose id is stored under "remo_id", then sends it
 * as JSON over MQTT. onCreateView registers a broadcast receiver, binds the views in initView,
 * then fills them in initDate, either from the current time for a new task or from the host
 * activity's existing RemoteAutoCon. Click handling keeps each checkbox group to a single choice
 * and stores the picked time. Saving turns the checkboxes into numeric codes and a weekday string,
 * and setAutoCon builds and sends the request. A matching "SetRemoteAutoConList" broadcast then
 * closes the progress dialog and finishes the host activity.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_7_SetAuto;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.RemoteAutoCon;
import com.obtalix.ipuray_switch.been.RemoteAutoConBeen;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.RemControlAddActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SetRemTimeFragment extends Fragment implements View.OnClickListener{

    private View mView;
    private TextView a6_tv_starttime;
    private ImageView a6_iv_save;
    private EditText etTemp;

    private CheckBox a6_cb_start, a6_cb_stop;
    private CheckBox a6_cb_day1, a6_cb_day2, a6_cb_day3, a6_cb_day4, a6_cb_day5, a6_cb_day6, a6_cb_day7;
    private CheckBox a6_cb_auto, a6_cb_cold, a6_cb_hot, a6_cb_wet;
    private CheckBox a6_cb_auto2, a6_cb_top, a6_cb_mid, a6_cb_bot;

    /**
     * Task taken from the host activity in initDate. When non-null, its task index is copied into
     * each save so the existing entry is targeted.
     */
    private RemoteAutoCon mAutoConModle;
    /**
     * Hour and minute are kept as decimal strings because they feed both the label text and
     * Integer.parseInt in the time picker and setAutoCon. The "0" defaults keep those parses valid
     * before a time is set.
     */
    private String hourOfDay = "0";
    private String minute = "0";
    private ProgressDialog proDialog_2;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Codes sent on save: mode 0 auto, 1 cold, 2 wet, 4 hot. These defaults are overwritten by the
     * checked boxes at save time.
     */
    private int mode = 1;
    /**
     * Wind speed codes sent on save: 0 auto, 1 bot, 2 mid, 3 top.
     */
    private int WindSpeed = 1;
    private ReceiveBroadcase receiveBroadcase;
    private String remo_id;
    private List<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
    /**
     * Reused buffer for the weekday digits, cleared and rebuilt on every save.
     */
    StringBuffer week = new StringBuffer();
    private String loadNumStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_rem_auto_settimer, null);
        remo_id = SharedPreferencesUtils.getParam(getActivity(), "remo_id", "").toString();
        // A reused fragment instance can reach onCreateView again, so the previous receiver is
        // unregistered first to avoid duplicate callbacks.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);

        // initView must run before initDate, because initDate sets listeners and checked states on
        // the views found here.
        initView();
        initDate();
        return mView;
    }

    private void initView() {
        a6_tv_starttime = (TextView) mView.findViewById(R.id.a6_tv_starttime);
        a6_iv_save = (ImageView) mView.findViewById(R.id.a6_iv_save);

        a6_cb_start = (CheckBox) mView.findViewById(R.id.a6_cb_start);
        a6_cb_stop = (CheckBox) mView.findViewById(R.id.a6_cb_stop);

        a6_cb_day1 = (CheckBox) mView.findViewById(R.id.a6_cb_day1);
        a6_cb_day2 = (CheckBox) mView.findViewById(R.id.a6_cb_day2);
        a6_cb_day3 = (CheckBox) mView.findViewById(R.id.a6_cb_day3);
        a6_cb_day4 = (CheckBox) mView.findViewById(R.id.a6_cb_day4);
        a6_cb_day5 = (CheckBox) mView.findViewById(R.id.a6_cb_day5);
        a6_cb_day6 = (CheckBox) mView.findViewById(R.id.a6_cb_day6);
        a6_cb_day7 = (CheckBox) mView.findViewById(R.id.a6_cb_day7);

        a6_cb_auto = (CheckBox) mView.findViewById(R.id.a6_cb_auto);
        a6_cb_cold = (CheckBox) mView.findViewById(R.id.a6_cb_cold);
        a6_cb_hot = (CheckBox) mView.findViewById(R.id.a6_cb_hot);
        a6_cb_wet = (CheckBox) mView.findViewById(R.id.a6_cb_wet);

        a6_cb_top = (CheckBox) mView.findViewById(R.id.a6_cb_top);
        a6_cb_mid = (CheckBox) mView.findViewById(R.id.a6_cb_mid);
        a6_cb_bot = (CheckBox) mView.findViewById(R.id.a6_cb_bot);
        a6_cb_auto2 = (CheckBox) mView.findViewById(R.id.a6_cb_auto2);

        etTemp = (EditText) mView.findViewById(R.id.a6_cb_temp);

        // For any locale whose country is not "CN", the save button image is replaced with the
        // English-language drawable.
        if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
            a6_iv_save.setImageDrawable(getResources().getDrawable(R.drawable.a6_button_selector_en));
        }
    }

    private void initDate() {
        msgService = new MySendMassageForJsonMqtt(getActivity());
        // The host must be a RemControlAddActivity, otherwise this cast throws ClassCastException.
        mAutoConModle = ((RemControlAddActivity) getActivity()).getRemoteAutoCon();

        a6_cb_start.setOnClickListener(this);
        a6_cb_stop.setOnClickListener(this);
        a6_iv_save.setOnClickListener(this);

        a6_cb_auto.setOnClickListener(this);
        a6_cb_auto2.setOnClickListener(this);

        a6_cb_cold.setOnClickListener(this);
        a6_cb_hot.setOnClickListener(this);
        a6_cb_wet.setOnClickListener(this);

        a6_cb_mid.setOnClickListener(this);
        a6_cb_bot.setOnClickListener(this);
        a6_cb_top.setOnClickListener(this);

        // These defaults apply to a new task and to any existing task that is not of type
        // "Timing": on, mode auto, wind auto, temperature 16.
        a6_cb_start.setChecked(true);
        a6_cb_stop.setChecked(false);

        a6_tv_starttime.setOnClickListener(this);

        a6_cb_auto.setChecked(true);
        a6_cb_auto2.setChecked(true);

        a6_cb_cold.setChecked(false);
        a6_cb_hot.setChecked(false);
        a6_cb_wet.setChecked(false);

        a6_cb_top.setChecked(false);
        a6_cb_mid.setChecked(false);
        a6_cb_bot.setChecked(false);
        etTemp.setText("16");

        // An index of 0xff marks a new task, so the label starts at the current time. Here the
        // text is not zero-padded: 9:05 shows as "9:5", while the picker callback pads it to
        // "09:05".
        if (RemControlAddActivity.index == 0xff) {
            Calendar calendar = Calendar.getInstance();
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY) + "";
            minute = calendar.get(Calendar.MINUTE) + "";
            a6_tv_starttime.setText(hourOfDay + ":" + minute);
        } else if (RemControlAddActivity.index != 0xff && "Timing".equals(mAutoConModle.getTaskType())) {
            hourOfDay = mAutoConModle.getTaskData().getTimeHours() + "";
            minute = mAutoConModle.getTaskData().getTimeMinute() + "";
            a6_tv_starttime.setText(hourOfDay + ":" + minute);
            etTemp.setText(mAutoConModle.getTaskData().getTemp() + "");
            // The week string holds one digit per selected day, and each box is checked if its
            // digit appears anywhere in it. For example, "135" checks days 1, 3 and 5.
            String ch = mAutoConModle.getTaskData().getWeek();
            if (ch.indexOf("1") != -1) {
                a6_cb_day1.setChecked(true);
            }
            if (ch.indexOf("2") != -1) {
                a6_cb_day2.setChecked(true);
            }
            if (ch.indexOf("3") != -1) {
                a6_cb_day3.setChecked(true);
            }
            if (ch.indexOf("4") != -1) {
                a6_cb_day4.setChecked(true);
            }
            if (ch.indexOf("5") != -1) {
                a6_cb_day5.setChecked(true);
            }
            if (ch.indexOf("6") != -1) {
                a6_cb_day6.setChecked(true);
            } else {
                a6_cb_day6.setChecked(false);
            }
            if (ch.indexOf("7") != -1) {
                a6_cb_day7.setChecked(true);
            } else {
                a6_cb_day7.setChecked(false);
            }

            // ONOFF 1 selects start, and any other value selects stop.
            if (mAutoConModle.getTaskData().getONOFF() == 1) {
                a6_cb_start.setChecked(true);
                a6_cb_stop.setChecked(false);
            } else {
                a6_cb_start.setChecked(false);
                a6_cb_stop.setChecked(true);
            }
            // Both 2 and 3 select the wet box. Values outside 0–4 leave the default auto selection
            // from above.
            switch (mAutoConModle.getTaskData().getMode()) {
                case 0:
                    a6_cb_auto.setChecked(true);
                    a6_cb_cold.setChecked(false);
                    a6_cb_wet.setChecked(false);
                    a6_cb_hot.setChecked(false);
                    break;
                case 1:
                    a6_cb_cold.setChecked(true);
                    a6_cb_auto.setChecked(false);
                    a6_cb_wet.setChecked(false);
                    a6_cb_hot.setChecked(false);
                    break;
                case 2:
                    a6_cb_auto.setChecked(false);
                    a6_cb_wet.setChecked(true);
                    a6_cb_cold.setChecked(false);
                    a6_cb_hot.setChecked(false);
                    break;
                case 3:
                    a6_cb_auto.setChecked(false);
                    a6_cb_wet.setChecked(true);
                    a6_cb_cold.setChecked(false);
                    a6_cb_hot.setChecked(false);
                    break;
                case 4:
                    a6_cb_auto.setChecked(false);
                    a6_cb_hot.setChecked(true);
                    a6_cb_wet.setChecked(false);
                    a6_cb_cold.setChecked(false);
                    break;
            }
            // Reverse of the save mapping: 1 bot, 2 mid, 3 top, 0 auto. Other values keep the auto
            // default.
            switch (mAutoConModle.getTaskData().getWindSpeed()) {
                case 0:
                    a6_cb_auto2.setChecked(true);
                    a6_cb_top.setChecked(false);
                    a6_cb_mid.setChecked(false);
                    a6_cb_bot.setChecked(false);
                    break;
                case 1:
                    a6_cb_auto2.setChecked(false);
                    a6_cb_top.setChecked(false);
                    a6_cb_mid.setChecked(false);
                    a6_cb_bot.setChecked(true);
                    break;
                case 2:
                    a6_cb_auto2.setChecked(false);
                    a6_cb_top.setChecked(false);
                    a6_cb_mid.setChecked(true);
                    a6_cb_bot.setChecked(false);
                    break;
                case 3:
                    a6_cb_auto2.setChecked(false);
                    a6_cb_top.setChecked(true);
                    a6_cb_mid.setChecked(false);
                    a6_cb_bot.setChecked(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a6_tv_starttime:
                // The picker opens at the stored hour and minute in 24-hour mode. The chosen
                // values are saved unpadded for parsing, while the label pads them, so 7 and 3
                // show as "07:03".
                final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        hourOfDay = hour + "";
                        minute = min + "";
                        a6_tv_starttime.setText((hour < 10 ? "0" + hour : hour + "") + ":" + (min < 10 ? "0" + min : min + ""));
                    }
                }, Integer.parseInt(hourOfDay), Integer.parseInt(minute), true);
                timePickerDialog.show();
                break;
            // A CheckBox toggles itself before onClick runs. Forcing the clicked box back to
            // checked and clearing its partner makes start and stop act as a radio pair that can't
            // both be off.
            case R.id.a6_cb_stop:
                if (a6_cb_start.isChecked()) {
                    a6_cb_start.setChecked(false);
                }
                a6_cb_stop.setChecked(true);
                break;
            case R.id.a6_cb_start:
                if (a6_cb_stop.isChecked()) {
                    a6_cb_stop.setChecked(false);
                }
                a6_cb_start.setChecked(true);
                break;
            case R.id.a6_iv_save:
                // The string is rebuilt from scratch in day order, so checking days 6 and 2 gives
                // "26". With no day checked it is empty.
                week.setLength(0);
                if (a6_cb_day1.isChecked()) {
                    week.append("1");
                }
                if (a6_cb_day2.isChecked()) {
                    week.append("2");
                }
                if (a6_cb_day3.isChecked()) {
                    week.append("3");
                }
                if (a6_cb_day4.isChecked()) {
                    week.append("4");
                }
                if (a6_cb_day5.isChecked()) {
                    week.append("5");
                }
                if (a6_cb_day6.isChecked()) {
                    week.append("6");
                }
                if (a6_cb_day7.isChecked()) {
                    week.append("7");
                }

                // Later checks override earlier ones. The click handlers keep one box checked, so
                // one code results. Code 3 is never produced here.
                if (a6_cb_auto.isChecked()) {
                    mode = 0;
                }
                if (a6_cb_cold.isChecked()) {
                    mode = 1;
                }
                if (a6_cb_wet.isChecked()) {
                    mode = 2;
                }
                if (a6_cb_hot.isChecked()) {
                    mode = 4;
                }

                // Same override order for wind speed. If somehow no box were checked, the previous
                // field value would be sent.
                if (a6_cb_auto2.isChecked()) {
                    WindSpeed = 0;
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

                if (Activity_7_SetAuto.index == 0xff) {
                    setAutoCon("");
                } else {
                    setAutoCon("");
                }

                // The dialog is shown after the message has been handed to msgService. It is
                // closed only by the matching broadcast reply in onReceiveDataListener, or by the
                // user, since it is cancelable.
                proDialog_2 = new ProgressDialog(getActivity());
                proDialog_2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                proDialog_2.setTitle(getString(R.string.loading));
                proDialog_2.setMessage(getString(R.string.wait));
                proDialog_2.setIndeterminate(false);
                proDialog_2.setCancelable(true);
                proDialog_2.show();
                break;
            // Each mode handler checks the clicked box and clears the other three, re-checking it
            // even if the click had just unchecked it.
            case R.id.a6_cb_cold:
                a6_cb_auto.setChecked(false);
                a6_cb_cold.setChecked(true);
                a6_cb_hot.setChecked(false);
                a6_cb_wet.setChecked(false);
                break;
            case R.id.a6_cb_hot:
                a6_cb_auto.setChecked(false);
                a6_cb_cold.setChecked(false);
                a6_cb_hot.setChecked(true);
                a6_cb_wet.setChecked(false);
                break;
            case R.id.a6_cb_wet:
                a6_cb_auto.setChecked(false);
                a6_cb_cold.setChecked(false);
                a6_cb_hot.setChecked(false);
                a6_cb_wet.setChecked(true);
                break;
            // The wind speed handlers follow the same one-of-four rule for top, mid, bot and
            // auto2.
            case R.id.a6_cb_top:
                a6_cb_top.setChecked(true);
                a6_cb_mid.setChecked(false);
                a6_cb_bot.setChecked(false);
                a6_cb_auto2.setChecked(false);
                break;
            case R.id.a6_cb_mid:
                a6_cb_auto2.setChecked(false);
                a6_cb_top.setChecked(false);
                a6_cb_mid.setChecked(true);
                a6_cb_bot.setChecked(false);
                break;
            case R.id.a6_cb_bot:
                a6_cb_auto2.setChecked(false);
                a6_cb_top.setChecked(false);
                a6_cb_mid.setChecked(false);
                a6_cb_bot.setChecked(true);
                break;
            case R.id.a6_cb_auto:
                a6_cb_auto.setChecked(true);
                a6_cb_cold.setChecked(false);
                a6_cb_hot.setChecked(false);
                a6_cb_wet.setChecked(false);
                break;
            case R.id.a6_cb_auto2:
                a6_cb_auto2.setChecked(true);
                a6_cb_top.setChecked(false);
                a6_cb_mid.setChecked(false);
                a6_cb_bot.setChecked(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreateView, so no callbacks reach
        // this fragment after it is destroyed.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String JsonCommand,String JsonComID, String RemoteID, String FamilyID,String MyFamilyID) {
            // Only broadcasts whose MyFamilyID equals the stored remo_id are handled. Replies for
            // other remotes are ignored.
            if(MyFamilyID.equals(remo_id)) {
                switch (JsonCommand) {
                    // The reply to the request sent by setAutoCon closes the progress dialog and
                    // finishes the host activity, which ends the edit flow. The switch add and
                    // delete replies are accepted but do nothing.
                    case "SetRemoteAutoConList":
                        if (proDialog_2 != null) {
                            proDialog_2.dismiss();
                        }
                        getActivity().finish();
                        break;
                    case "DelSwitch":
                        break;
                    case "AddSwitch":
                        break;
                }
            }
        }
    };

    /**
     * Reads the current checkbox states together with the fields that onClick has just computed
     * (week, mode, WindSpeed, hourOfDay, minute), so it must run after they are updated.
     */
    private void setAutoCon(String str_id) {
        RemoteAutoConBeen mTaskData_4 = new RemoteAutoConBeen();
        // If neither start nor stop is checked, ONOFF is left at the bean's default.
        if (a6_cb_start.isChecked()) {
            mTaskData_4.setONOFF(1);
        } else if (a6_cb_stop.isChecked()) {
            mTaskData_4.setONOFF(0);
        }
        // parseInt works on the stored strings: "0" by default, or the digits from the clock or
        // picker.
        mTaskData_4.setTimeHours(Integer.parseInt(hourOfDay));
        mTaskData_4.setTimeMinute(Integer.parseInt(minute));
        mTaskData_4.setWeek(week.toString());
        mTaskData_4.setMode(mode);
        mTaskData_4.setWindSpeed(WindSpeed);
        // Wind direction, type and data index are sent as the fixed values 0, 3 and 1 on every
        // save.
        mTaskData_4.setWindDirection(0);
        // An empty temperature field is left out of the bean. Non-numeric text would make
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(etTemp.getText().toString())) {
            mTaskData_4.setTemp(Integer.parseInt(etTemp.getText().toString()));
        }
        mTaskData_4.setType(3);
        mTaskData_4.setDataIndex(1);
        RemoteAutoCon auto4 = new RemoteAutoCon();
        auto4.setApi("SetRemoteAutoConList");

        // Both the communication id and the remote id are set to the stored remo_id, the same
        // value the receiver filters replies on.
        auto4.setComID(remo_id);
        auto4.setTaskType("Timing");

        auto4.setRemoteID(remo_id);
        auto4.setTaskData(mTaskData_4);
        if (mAutoConModle != null) {
            auto4.setTaskIndex(mAutoConModle.getTaskIndex());
        }
        // The task is serialised with U370Api.getJson and sent under the "KR" key to remo_id. The
        // reply arrives asynchronously through the registered broadcast receiver.
        msgService.sendmessage("KR", U370Api.getJson(auto4), remo_id, "", "");
    }
}
