/*
 * Shows one tab of a device list, limited to one location. The fragment takes the shared list
 * SwitchDetailNewActivity.mData and keeps only the devices whose location id matches the
 * "locatLab" argument (0 keeps all of them). It binds those devices into a RecyclerView through a
 * CommonAdapter, and each row shows an icon, name, model, type label, an online or offline look
 * and, for sensors with JSON data, a decoded reading. Tapping a row opens a sensor alarm screen or
 * a model-specific control screen, and the settings label opens the settings screen. A long press
 * offers deletion through the host activity or opens U370settingActivity; onCreateView must fill
 * data_sw before initView, since setAdapter reads it at once.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.SensorAlarmActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlE371Activity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlIw001Activity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlSettingActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchDetailNewActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370settingActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchListTabFragment extends Fragment {
    private View rootView;
    /**
     * Created on the first setAdapter call and reused afterwards, so later calls only hand it a
     * new list and redraw.
     */
    private CommonAdapter mAdapter;
    /**
     * Host activity captured in onCreateView; used as the Context for the layout manager, the
     * adapter, intents and dialogs.
     */
    private Activity _this;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown only when data_sw is empty and hidden otherwise, as set in setAdapter.
     */
    private LinearLayout ll_box;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Latest instance built by newInstance; onDestroy clears it only while it still points at the
     * fragment being destroyed.
     */
    private static SwitchListTabFragment myFragment;
    private MySendMassageForJsonMqtt msgService;
    /**
     * Devices for this tab after location filtering; written by setMyChannelList1 and read by
     * setAdapter.
     */
    private List<DeviceBeen> data_sw;


    /**
     * Stores the location id under "locatLab" in the arguments, where setMyChannelList1 reads it
     * back, and records the new fragment in the static myFragment.
     */
    public static Fragment newInstance(int locatLab) {

        Bundle args = new Bundle();
        args.putInt("locatLab", locatLab);
        myFragment = new SwitchListTabFragment();
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * With "locatLab" 0 the same list object is kept, not copied, so data_sw and the caller share
     * it; otherwise a new list holds only the matches. Example: locatLab 2 over devices with
     * location ids 1, 2, 2 keeps the last two. getArguments() must be set, as newInstance does.
     */
    public void setMyChannelList1(List<DeviceBeen> myChannelList1) {
        List<DeviceBeen> myChannelLis = new ArrayList<>();
        if (getArguments().getInt("locatLab") == 0) {//全部所有
            myChannelLis = myChannelList1;
        } else {
            for (int i=0;i<myChannelList1.size();i++){
                if(myChannelList1.get(i).getLocationId()==getArguments().getInt("locatLab")){
                    myChannelLis.add(myChannelList1.get(i));
                }
            }
        }
        data_sw = myChannelLis;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so nothing is attached here; the fragment adds the returned
        // view itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_sensor, null);
        _this = getActivity();
        // Filtering has to run before initView, because initView leads to setAdapter, which reads
        // data_sw.size() right away.
        setMyChannelList1(SwitchDetailNewActivity.mData);
        initView();
        return rootView;
    }

    private void initView() {
        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        initPullRefresh();

    }

    /**
     * Wires the pull-to-refresh layout and then builds the adapter, so setAdapter runs once each
     * time the view is created.
     */
    private void initPullRefresh() {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh ends at once and no data is reloaded here, so the list changes only
                // when setAdapter runs again.
                mRefreshLayout.finishRefresh();
            }
        });
        setAdapter();

    }


    /**
     * Toggles the empty-state box, then either creates the adapter and attaches it to
     * mRecyclerView or, when one exists, gives it the current data_sw and redraws every row.
     */
    private void setAdapter() {
        if (data_sw.size() > 0) {
            ll_box.setVisibility(View.GONE);
        } else {
            ll_box.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.setmList(data_sw);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<DeviceBeen>(_this, R.layout.item_sensor, data_sw) {
                @Override
                public void convert(ViewHolder holder, final DeviceBeen switchModle, final int position) {
                    holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(switchModle.getDriverSensorCode()));
                    ImageView img = (ImageView) holder.getView(R.id.lvw0200_ivw010);
                    LinearLayout lyoutbg = (LinearLayout) holder.getView(R.id.lvw0200_llt010);
                    holder.setText(R.id.lvw0200_tvw010, switchModle.getDriverSensorName());
                    holder.setText(R.id.lvw0200_tvw040, SwitchType.getDeviceModel(switchModle.getDriverSensorCode()));
                    TextView online = (TextView) holder.getView(R.id.lvw0200_tvw020);
                    TextView mTvType = (TextView) holder.getView(R.id.mTvType);
                    TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                    online.setVisibility(View.VISIBLE);
                    lyoutbg.setAlpha(1f);
                    // The type code comes from the device code: "1" and "2" each pick a type
                    // label, and "3" also hides the online label; any other value leaves the label
                    // text untouched.
                    switch (SwitchType.getDeviceType(switchModle.getDriverSensorCode())) {
                        case "1":
                            mTvType.setText(getString(R.string.switch_type) + ":");
                            break;
                        case "2":
                            mTvType.setText(getString(R.string.sensop_type) + ":");
                            break;
                        case "3":
                            mTvType.setText(getString(R.string.rem_type) + ":");
                            online.setVisibility(View.GONE);
                            break;
                    }
                    //验证设备在线离线
                    if ("0".equals(switchModle.getDeviceState())) {
                        online.setText(getString(R.string.UnLine));
                        online.setTextColor(getResources().getColor(R.color.gray));
                        img.setColorFilter(getResources().getColor(R.color.translucent));
                        lyoutbg.setAlpha((float) 0.3);
                    } else {
                        // With a state other than "0", rows of kind 3, of device type "3" or of
                        // model "s502A" always show as online; all other rows are online only when
                        // the state is non-empty. Example: a null state on a type "1" device shows
                        // offline with 0.3 alpha.
                        if (switchModle.getKind().equals(3)||SwitchType.getDeviceType(switchModle.getDriverSensorCode()).equals("3")
                                ||SwitchType.getDeviceModel(switchModle.getDriverSensorCode()).equals("s502A")) {
                            img.setColorFilter(0);
                            online.setText(getString(R.string.onLine));
                            online.setTextColor(getResources().getColor(R.color.devide_line));
                        } else {
                            if (TextUtils.isEmpty(switchModle.getDeviceState())) {
                                online.setText(getString(R.string.UnLine));
                                online.setTextColor(getResources().getColor(R.color.gray));
                                img.setColorFilter(getResources().getColor(R.color.translucent));
                                lyoutbg.setAlpha((float) 0.3);
                            } else {
                                img.setColorFilter(0);
                                online.setText(getString(R.string.onLine));
                                online.setTextColor(getResources().getColor(R.color.devide_line));
                            }
                        }
                    }

                    TextView tv_set = (TextView) holder.getView(R.id.tv_set);
                    // Hidden when the static isBelong flag on SwitchDetailNewActivity is false.
                    if(!SwitchDetailNewActivity.isBelong){
                        tv_set.setVisibility(View.GONE);
                    }

                    //显示传感器数据状态
                    JSONObject result = null;
                    // Holds the text for the body, voice and magnetic cases; if reading Data1
                    // throws, it stays empty and only the "state: " prefix is shown.
                    String string = "";
                    try {
                        // The data is parsed only when it is non-empty; an empty string or a parse
                        // error leaves result null, so tv_state stays hidden.
                        if(!TextUtils.isEmpty(switchModle.getData())){
                            result = new JSONObject(switchModle.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tv_state.setVisibility(View.GONE);
                    tv_state.setText("");
                    if (result != null) {
                        tv_state.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(result.toString())){
                            switch (SwitchType.getSensorType(switchModle.getDriverSensorCode())) {
                                case "tem":
                                    try {
                                        // The shown temperature is Data1 minus 20, so a Data1 of
                                        // 45 displays 25℃.
                                        tv_state.setText(getString(R.string.temp) + ": " + (Integer.parseInt((result.get("Data1")).toString())-20) + "℃"+"     ");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "temhum":
                                    try {
                                        // Same temperature rule, followed by Data2 shown unchanged
                                        // as a percentage: Data1 43 and Data2 60 give 23℃ and 60%.
                                        tv_state.setText(getString(R.string.temp) + ": " + (Integer.parseInt((result.get("Data1")).toString())-20) + "℃"+"     "+ getString(R.string.hum) + ": " + (result.get("Data2")).toString() + "%");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "body":
                                    try {
                                        // Data1 is compared as a string, so a number 1 and the
                                        // text "1" both match.
                                        if ("1".equals("" + ((result.get("Data1")).toString()))) {
                                            string = getString(R.string.body);
                                        } else {
                                            string = getString(R.string.nobody);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    tv_state.setText(getString(R.string.state) + ": " + string);
                                    break;
                                case "voice":
                                    try {
                                        // Data1 values 1 to 4 map to four noise levels in turn;
                                        // any other value, including 0, shows the quiet text.
                                        if ("1".equals("" + ((result.get("Data1")).toString()))) {
                                            string = getString(R.string.beil);
                                        } else if ("2".equals("" + ((result.get("Data1")).toString()))) {
                                            string = getString(R.string.noise);
                                        } else if ("3".equals("" + ((result.get("Data1")).toString()))) {
                                            string = getString(R.string.noisy);
                                        } else if ("4".equals("" + ((result.get("Data1")).toString()))) {
                                            string = getString(R.string.harsh);
                                        } else {
                                            string = getString(R.string.quiet);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    tv_state.setText(getString(R.string.state) + ": " + string);
                                    break;
                                case "magnetic":
                                    try {
                                        // Only "1" shows the door as open; any other value shows
                                        // it as closed.
                                        if ("1".equals("" + ((result.get("Data1")).toString()))) {
                                            string = getString(R.string.dooropen);
                                        } else {
                                            string = getString(R.string.doorclose);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    tv_state.setText(getString(R.string.state) + ": " + string);
                                    break;
                                // These sensor kinds show no reading and also hide the online
                                // label; tv_state stays visible but empty.
                                case "hand":
                                case "remote":
                                case "NOMER":
                                    online.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }

                    holder.setOnClickListener(R.id.tv_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole DeviceBeen as an extra. The request is started from
                            // the host activity with code 2, so the result goes to the activity's
                            // onActivityResult, not this fragment's.
                            Intent ctrlIntent = new Intent(getActivity(), SwitchControlSettingActivity.class);
                            ctrlIntent.putExtra("DeviceBeen", switchModle);
                            getActivity().startActivityForResult(ctrlIntent,2);
                        }
                    });
                    holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Devices of type "2" open the alarm screen with their code and name.
                            // Every other device opens a control screen chosen by model, and its
                            // intent always carries "switch_id".
                            if (SwitchType.getDeviceType(switchModle.getDriverSensorCode()).equals("2")) {
                                Intent intent = new Intent(_this,SensorAlarmActivity.class);
                                intent.putExtra("sensor_uuid", switchModle.getDriverSensorCode());
                                intent.putExtra("sensor_name",switchModle.getDriverSensorName());
                                startActivity(intent);
                            }else {
                                Intent ctrlIntent = new Intent();
                                ctrlIntent.putExtra("switch_id", switchModle.getDriverSensorCode());
                                switch (SwitchType.getDeviceModel(switchModle.getDriverSensorCode())) {
                                    case "c300":
                                        // A c300 device also gets "remo_name" and "remo_id", both
                                        // set to the device code, and its target class comes from
                                        // SwitchType.getClass.
                                        ctrlIntent.putExtra("remo_name",switchModle.getDriverSensorCode());
                                        ctrlIntent.putExtra("remo_id", switchModle.getDriverSensorCode());
                                        ctrlIntent.setClass(mContext, SwitchType.getClass(switchModle.getDriverSensorCode()));
                                        break;
                                    case "e371":
                                    case "i371":
                                    case "iD201":
                                    case "iCF280":
                                        ctrlIntent.setClass(getActivity(), SwitchControlE371Activity.class);
                                        break;
                                    case "iW001":
                                        ctrlIntent.setClass(getActivity(), SwitchControlIw001Activity.class);
                                        break;
                                    default:
                                        // Any model not listed above falls back to the generic
                                        // control screen.
                                        ctrlIntent.setClass(getActivity(), SwitchControlActivity.class);
                                        break;
                                }
                                startActivity(ctrlIntent);
                            }
                        }
                    });

                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    holder.setOnLongClickListener(R.id.lvw0200_llt010, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(_this);
                            mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                            String[] str = new String[]{getString(R.string.SLA_19),getString(R.string.lt_61_01), getString(R.string.corl)};
                            mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 0 falls to default and does nothing beyond closing the
                                    // dialog. Item 1 asks the host, which must be a
                                    // SwitchDetailNewActivity, to delete by device code, and item
                                    // 2 opens U370settingActivity.
                                    switch (which) {
                                        case 1:
                                            ((SwitchDetailNewActivity) getActivity()).deleteDriverSensor(switchModle.getDriverSensorCode());
                                            break;
                                        case 2:
                                            // The name and id are saved to shared preferences and
                                            // also passed as extras, so both routes carry the same
                                            // device.
                                            SharedPreferencesUtils.setParam(getContext(), "switch_name", switchModle.getDriverSensorName());
                                            SharedPreferencesUtils.setParam(getContext(), "switch_id", switchModle.getDriverSensorCode());
                                            Intent chgIntent = new Intent(getActivity(), U370settingActivity.class);
                                            chgIntent.putExtra("switch_id", switchModle.getDriverSensorCode());
                                            chgIntent.putExtra("switch_name", switchModle.getDriverSensorName());
                                            startActivity(chgIntent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            mBuilder.show();
                            return true;
                        }
                    });
                }

            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if no later newInstance call has already replaced
        // it.
        if (myFragment == this) {
            myFragment = null;
        }
    }
}
