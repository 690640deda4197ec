/*
 * Shows one location tab of the device list held by SwitchDetailNewActivity. When the view is
 * created it reads that activity's static mData and keeps every entry for tab position 0, or only
 * the entries whose location id equals the position. It then binds them to a RecyclerView through
 * a CommonAdapter. Each row shows an icon, name, model, type label, online state and, for sensors
 * with JSON data, a decoded reading. Tapping a row opens a sensor alarm screen or a model-specific
 * control screen, and a long press offers a settings screen or deletion through the host activity.
 * The host's mData and isBelong must be set before the view is created.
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

/**
 * The tab position given to newInstance is the only argument, and it is read again each time the
 * list is filtered.
 */
public class SwitchTabFragment extends Fragment {

    /**
     * Last instance created by newInstance, shared by all tabs; each new call overwrites it, and
     * onDestroy clears it only when it still points at the instance being destroyed.
     */
    private static SwitchTabFragment myFragment;
    private Activity _this;
    private LinearLayout ll_box;
    private RecyclerView mRecyclerView;
    /**
     * Rows of this tab; setMyChannelList1 fills it before setAdapter reads its size, so it must be
     * non-null by then.
     */
    private List<DeviceBeen> data_sw;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonAdapter mAdapter;
    private View rootView;
    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;
    private ClassicsHeader mClassicsHeader;
    private RefreshLayout mRefreshLayout;

    /**
     * Stores the tab position under "locatLab"; position 0 is the tab listing every device, and
     * any other value is matched against each device's location id.
     */
    public static Fragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("locatLab", position);
        myFragment = new SwitchTabFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * Filters the given list into data_sw by the "locatLab" argument. For position 0 the caller's
     * list itself is kept, not a copy, so later changes to it show up here; otherwise a new list
     * is built. Example: with position 2 and devices at locations 1, 2, 2, the two devices at
     * location 2 are kept in their original order. The list must be non-null, and the argument
     * must exist, as newInstance sets it.
     */
    public void setMyChannelList1(List<DeviceBeen> myChannelList1) {

        List<DeviceBeen> myChannelLis = new ArrayList<DeviceBeen>();

        if (getArguments().getInt("locatLab") == 0) {
            myChannelLis = myChannelList1;
        } else {
            for (int i = 0; i < myChannelList1.size(); i++) {

                if (myChannelList1.get(i).getLocationId() == getArguments().getInt("locatLab")) {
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
        // Inflated without a parent, so no layout params from the container apply; the device list
        // is loaded before initView because setAdapter, reached from there, needs data_sw.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_sensor, null);
        _this = getActivity();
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

    private void initPullRefresh() {
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Reuses the header declared in the layout and sets it back on the refresh layout.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down ends the refresh at once; nothing is reloaded here, so the rows
                // change only when setAdapter runs again.
                mRefreshLayout.finishRefresh();
            }
        });
        setAdapter();
    }

    private void setAdapter() {

        // The empty-state box is shown only when this tab has no devices.
        if (data_sw.size() > 0) {
            ll_box.setVisibility(View.GONE);
        } else {
            ll_box.setVisibility(View.VISIBLE);
        }

        // On a later call the existing adapter takes the new list and redraws every row instead of
        // being rebuilt.
        if (mAdapter != null) {
            mAdapter.setmList(data_sw);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<DeviceBeen>(_this, R.layout.item_sensor, data_sw) {
                @Override
                public void convert(final ViewHolder holder, final DeviceBeen switchModle, int position) {
                    holder.setImageResource(R.id.lvw0200_ivw010, SwitchType.getDeviceImg(switchModle.getDriverSensorCode()));
                    final ImageView img = (ImageView) holder.getView(R.id.lvw0200_ivw010);
                    final LinearLayout lyoutbg = (LinearLayout) holder.getView(R.id.lvw0200_llt010);

                    holder.setText(R.id.lvw0200_tvw010, switchModle.getDriverSensorName());
                    holder.setText(R.id.lvw0200_tvw040, SwitchType.getDeviceModel(switchModle.getDriverSensorCode()));

                    final TextView online = (TextView) holder.getView(R.id.lvw0200_tvw020);
                    TextView mTvType = (TextView) holder.getView(R.id.mTvType);
                    TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                    online.setVisibility(View.VISIBLE);
                    lyoutbg.setAlpha(1f);
                    tv_state.setVisibility(View.GONE);
                    tv_state.setText("");
                    // The type code from SwitchType picks the label prefix: 1 switch, 2 sensor, 3
                    // remote, and remotes also hide the online label; any other code leaves the
                    // type label unchanged.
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
                    // Online state is chosen in order: device state "0" always shows offline with
                    // a tinted icon and 30% opacity; otherwise kind 3, type 3 or model s502A shows
                    // online; otherwise an empty or null state shows offline and any other value
                    // online. Example: state null with kind 3 shows online, while state null with
                    // kind 1 and a type-1 code shows offline.
                    if ("0".equals(switchModle.getDeviceState())) {
                        online.setText(getString(R.string.UnLine));
                        online.setTextColor(getResources().getColor(R.color.gray));
                        img.setColorFilter(getResources().getColor(R.color.translucent));
                        lyoutbg.setAlpha(0.3f);
                    } else if (switchModle.getKind().equals(3) || SwitchType.getDeviceType(switchModle.getDriverSensorCode()).equals("3") || SwitchType.getDeviceModel(switchModle.getDriverSensorCode()).equals("s502A")) {
                        img.setColorFilter(0);
                        online.setText(getString(R.string.onLine));
                        online.setTextColor(getResources().getColor(R.color.devide_line));
                    } else {
                        if (TextUtils.isEmpty(switchModle.getDeviceState())) {
                            online.setText(getString(R.string.UnLine));
                            online.setTextColor(getResources().getColor(R.color.gray));
                            img.setColorFilter(getResources().getColor(R.color.translucent));
                            lyoutbg.setAlpha(0.3f);
                        } else {
                            img.setColorFilter(0);
                            online.setText(getString(R.string.onLine));
                            online.setTextColor(getResources().getColor(R.color.devide_line));
                        }
                    }
                    TextView tv_set = (TextView) holder.getView(R.id.tv_set);

                    //非绑定用户不能修改设备，
                    if (!SwitchDetailNewActivity.isBelong) {
                        tv_set.setVisibility(View.GONE);
                    }
                    // Collects the decoded reading for the body, voice and magnetic cases; if
                    // Data1 is missing it stays empty and the state line shows only its prefix.
                    String string = "";
                    JSONObject result = null;
                    try {
                        // Only non-empty data is parsed; a parse error is logged and leaves result
                        // null, in which case the state line stays hidden.
                        if (!TextUtils.isEmpty(switchModle.getData())) {
                            result = new JSONObject(switchModle.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result != null) {
                        tv_state.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(result.toString())) {
                            // The sensor kind from SwitchType decides how Data1 and Data2 are
                            // read; kinds not listed here leave the state line visible but empty.
                            switch (SwitchType.getSensorType(switchModle.getDriverSensorCode())) {
                                case "tem":
                                    try {
                                        // Data1 is parsed as an integer and 20 is subtracted
                                        // before display, so Data1 45 shows 25℃; a missing key is
                                        // logged and leaves the text empty.
                                        tv_state.setText(getString(R.string.temp) + ": " + (Integer.parseInt(result.get("Data1").toString()) - 20) + "℃     ");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "temhum":
                                    try {
                                        // Same temperature rule for Data1, with Data2 shown
                                        // unchanged as a percentage, e.g. Data1 43 and Data2 60
                                        // show 23℃ and 60%.
                                        tv_state.setText(getString(R.string.temp) + ": " + (Integer.parseInt(result.get("Data1").toString()) - 20) + "℃     " + getString(R.string.hum) + ": " + result.get("Data2").toString() + "%");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "body":
                                    try {
                                        // Data1 of 1 selects the body text; any other value
                                        // selects the nobody text.
                                        if ("1".equals("" + result.get("Data1").toString())) {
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
                                        // Data1 values 1 to 4 select the four noise texts in turn;
                                        // any other value falls back to the quiet text.
                                        if ("1".equals("" + result.get("Data1").toString())) {
                                            string = getString(R.string.beil);
                                        } else if ("2".equals("" + result.get("Data1").toString())) {
                                            string = getString(R.string.noise);
                                        } else if ("3".equals("" + result.get("Data1").toString())) {
                                            string = getString(R.string.noisy);
                                        } else if ("4".equals("" + result.get("Data1").toString())) {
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
                                        // Data1 of 1 selects the door open text; any other value
                                        // selects door closed.
                                        if ("1".equals("" + result.get("Data1").toString())) {
                                            string = getString(R.string.dooropen);
                                        } else {
                                            string = getString(R.string.doorclose);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    tv_state.setText(getString(R.string.state) + ": " + string);
                                    break;
                                case "hand":
                                case "remote":
                                case "NOMER":
                                    // For these kinds the online label is hidden too, and the
                                    // state line keeps no reading.
                                    online.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }

                    holder.setOnClickListener(R.id.tv_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent ctrlIntent = new Intent(getActivity(), SwitchControlSettingActivity.class);
                            ctrlIntent.putExtra("DeviceBeen", switchModle);
                            // Started through the host activity with request code 2, so the result
                            // is delivered to the activity's onActivityResult rather than this
                            // fragment's.
                            getActivity().startActivityForResult(ctrlIntent, 2);
                        }
                    });

                    holder.setOnClickListener(R.id.lvw0200_llt010, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 是否是传感器设备

                            if (SwitchType.getDeviceType(switchModle.getDriverSensorCode()).equals("2")) { // 传感器设备
                                // Sensors (type 2) open the alarm screen, given the device code as
                                // uuid and its name.
                                Intent intent = new Intent(_this, SensorAlarmActivity.class);
                                intent.putExtra("sensor_uuid", switchModle.getDriverSensorCode());
                                intent.putExtra("sensor_name", switchModle.getDriverSensorName());
                                startActivity(intent);
                            } else { // 开关设备
                                // Every other type gets a control screen picked by model, with
                                // switch_id set for all of them.
                                Intent ctrlIntent = new Intent();
                                ctrlIntent.putExtra("switch_id", switchModle.getDriverSensorCode());
                                switch (SwitchType.getDeviceModel(switchModle.getDriverSensorCode())) {
                                    // c300 also passes the device code as both remo_name and
                                    // remo_id, and takes its target class from SwitchType.
                                    case "c300":
                                        ctrlIntent.putExtra("remo_name", switchModle.getDriverSensorCode());
                                        ctrlIntent.putExtra("remo_id", switchModle.getDriverSensorCode());
                                        ctrlIntent.setClass(mContext, SwitchType.getClass(switchModle.getDriverSensorCode()));
                                        break;
                                    case "iW001":
                                        ctrlIntent.setClass(getActivity(), SwitchControlIw001Activity.class);
                                        break;
                                    case "e371":
                                    // These four models share one control screen; any model not
                                    // listed falls back to the generic control screen.
                                    case "i371":
                                    case "iD201":
                                    case "iCF280":
                                        ctrlIntent.setClass(getActivity(), SwitchControlE371Activity.class);
                                        break;
                                    default:
                                        ctrlIntent.setClass(getActivity(), SwitchControlActivity.class);
                                }
                                startActivity(ctrlIntent);
                            }
                        }
                    });
                    holder.setOnLongClickListener(R.id.lvw0200_llt010, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The dialog offers three actions by index: 0 has no handler, 1
                            // deletes the device, 2 opens the settings screen.
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(_this);
                            mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                            String[] str = {getString(R.string.SLA_19), getString(R.string.lt_61_01), getString(R.string.corl)};
                            mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 2: {
                                            // Name and id are both saved in shared preferences
                                            // under switch_name and switch_id and passed as
                                            // extras.
                                            SharedPreferencesUtils.setParam(getContext(), "switch_name", switchModle.getDriverSensorName());
                                            SharedPreferencesUtils.setParam(getContext(), "switch_id", switchModle.getDriverSensorCode());
                                            Intent chgIntent = new Intent(getActivity(), U370settingActivity.class);
                                            chgIntent.putExtra("switch_id", switchModle.getDriverSensorCode());
                                            chgIntent.putExtra("switch_name", switchModle.getDriverSensorName());
                                            startActivity(chgIntent);
                                        }
                                        break;
                                        // Deletion is done by the host, cast to
                                        // SwitchDetailNewActivity, so this fragment must be hosted
                                        // by that activity.
                                        case 1:
                                            ((SwitchDetailNewActivity) getActivity()).deleteDriverSensor(switchModle.getDriverSensorCode());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            mBuilder.show();
                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    });
                }
            };
            // The adapter is attached only when it is first created.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static only when it points to this instance, so destroying an older
        // tab keeps the newest one.
        if (myFragment == this) {
            myFragment = null;
        }
    }

}
