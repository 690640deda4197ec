/*
 * Shows a device's timer list and edits it over MQTT. initView sets up msgService and the
 * broadcast listener, and initData then sends GetTimer. The GetTimer reply replaces mData and
 * redraws it through setAdapter. Each edit (toggling a switch, deleting an entry, or adding one
 * returned by USetTimerActivity) changes mData and sends the whole list as SetTimer. A SetTimer
 * reply triggers another GetTimer, so the screen ends up showing what the device stored. mData is
 * the one state shared by the adapter, the listeners and setState.
 */
package com.obtalix.ipuray_switch.ui.u_series;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.TimerBeen;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：  定时列表显示
 */
public class UTimerListActivity extends BaseAppActivity {


    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    /**
     * Created in initView; getState and setState use it to send every request to mSwitchID.
     */
    private MySendMassageForJsonMqtt msgService;
    /**
     * Starts empty and is replaced, not refilled, by each GetTimer reply, so the adapter may still
     * hold an older list object.
     */
    private List<TimerBeen.TimerBean> mData = new ArrayList<>();
    /**
     * Read from the "switchId" extra; only MyClick uses it, to pass it on to USetTimerActivity.
     */
    private String switchID;
    /**
     * Read from the "u370switch_id" extra; every GetTimer and SetTimer message is addressed to it.
     */
    private String mSwitchID;
    private ReceiveBroadcase receiveBroadcase;
    private Context mContext;
    private MyApplication app;

    @Override
    public int intiLayout() {
        return R.layout.activity_for_base_list;
    }

    @Override
    public void initView() {
        setTitleText(R.string.ControlA_013);
        setRightImg(R.drawable.menu_item_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inCorl = new Intent();
                inCorl.setClass(UTimerListActivity.this, USetTimerActivity.class);
                // Request code 1 is the one onActivityResult checks before it adds the returned
                // timer.
                startActivityForResult(inCorl, 1);
            }
        });
        mContext = this;
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        switchID = getIntent().getStringExtra("switchId");
        msgService = new MySendMassageForJsonMqtt(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        // Registered here and unregistered in onDestroy, so replies reach onReceiveDataListener
        // for the whole life of the activity.
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
    }


    @Override
    public void initData() {
        mSwitchID = getIntent().getStringExtra("u370switch_id");
        // Relies on msgService already being built in initView.
        getState();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiveBroadcase.unRegister();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*设置适配器*/
    private void setAdapter() {
        // A null or empty list calls showNorm and only tells an existing adapter that its list
        // changed, so an emptied list shows the empty state instead of stale rows.
        if (null == mData || mData.size() == 0) {
            showNorm("");
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            dismNorm();
            if (mAdapter != null) {
                //如果已经有了mAdapter，我们只需要把最新的mList给它
                mAdapter.setmList(mData);
                mAdapter.notifyDataSetChanged();
            } else {
                // Built once with the current mData; later refreshes go through setmList above.
                mAdapter = new CommonAdapter<TimerBeen.TimerBean>(UTimerListActivity.this, R.layout.item_timerlist, mData) {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void convert(ViewHolder holder, final TimerBeen.TimerBean data, final int position) {
                        // Time must contain a '-': for "135-08:30" week is "135" and time is
                        // "08:30". Without a '-', indexOf gives -1 and substring(0, -1) throws.
                        String week = data.getTime().substring(0, data.getTime().indexOf("-"));
                        String time = data.getTime().substring(data.getTime().indexOf("-") + 1);
                        String mWeek = "";
                        // Each digit from 1 to 7 is tested on its own, so labels join in digit
                        // order whatever the order in the string. "71" gives the tla_04 label
                        // followed by the tla_03 label.
                        if (week.indexOf("1") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_04);
                        if (week.indexOf("2") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_05);
                        if (week.indexOf("3") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_06);
                        if (week.indexOf("4") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_07);
                        if (week.indexOf("5") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_08);
                        if (week.indexOf("6") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_09);
                        if (week.indexOf("7") != -1)
                            mWeek += mContext.getResources().getString(R.string.adapter_tla_03);
                        holder.setText(R.id.lt61_tv_date, mWeek);
                        holder.setText(R.id.lt61_tv_starttime, time);
                        Switch switch_start = holder.getView(R.id.switch_start);
                        TextView lt61_tr_01 = holder.getView(R.id.lt61_tr_01);
                        // Only Start == 1 shows as on; any other value shows as off.
                        if (data.getStart() == 1) {
                            switch_start.setChecked(true);
                        } else {
                            switch_start.setChecked(false);
                        }
                        // A value of 1 selects the first label, and every other value selects the
                        // second.
                        if (data.get_$1() == 1) {
                            lt61_tr_01.setText(R.string.adapter_tla_01_delay);

                        } else {
                            lt61_tr_01.setText(R.string.adapter_tla_02_delay);
                        }
                        switch_start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                                // isPressed keeps out changes not made by touch, such as the
                                // setChecked calls above firing a listener left on a recycled row.
                                if (arg0.isPressed()) {
                                    if (arg1) {
                                        // position is fixed at bind time and indexes mData as it
                                        // was when the row was bound.
                                        mData.get(position).setStart(1);
                                    } else {
                                        mData.get(position).setStart(0);
                                    }
                                    // The switch keeps its new state straight away; the list is
                                    // only re-read once the device answers SetTimer.
                                    setState();
                                }
                            }
                        });

                        holder.setOnLongClickListener(R.id.lt61_listitem, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
                                // Offers a single option; index 0 removes the entry.
                                mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                                String[] str = {getString(R.string.lt_61_01)};
                                mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // Removal is by the bound entry; setState then
                                                // sends the list without that entry.
                                                mData.remove(data);
                                                // The adapter isn't notified here, so the row stays
                                                // until the GetTimer that follows the SetTimer reply
                                                // calls setAdapter.
                                                setState();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                mBuilder.show();
                                // Returning false leaves the long-click unconsumed.
                                return false;
                            }
                        });
                    }
                };
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * 设置按钮监听器
     */
    private View.OnClickListener MyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_add:
                    // A new timer is opened only while the list holds fewer than 24 entries; at 24
                    // the tap does nothing.
                    if (app.getTimeList().size() < 24) {
                        Intent intent_ds = new Intent();
                        intent_ds.putExtra("switchId", switchID);
                        intent_ds.setClass(mContext, USetTimerActivity.class);
                        startActivity(intent_ds);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public int j;

    /**
     * 获取定时
     */
    private void getState() {
        JSONObject jsonObject = new JSONObject();
        try {
            // On failure the exception is only printed, and the message is still sent.
            jsonObject.put("Api", "GetTimer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asks for the stored list; the answer comes back as a "GetTimer" broadcast to
        // onReceiveDataListener.
        msgService.sendmessage("KR", jsonObject.toString(), mSwitchID, TAG, "");
    }

    /**
     * 下发整个定时列表
     */
    private void setState() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Each entry becomes {"Time", "Start", "1"}. One entry gives
        // {"Api":"SetTimer","Timer":[{"Time":"135-08:30","Start":1,"1":1}]}, and an empty mData
        // sends "Timer":[].
        int count = mData.size();
        for (int i = 0; i < count; i++) {
            JSONObject tmpObj = new JSONObject();
            try {
                tmpObj.put("Time", mData.get(i).getTime());
                tmpObj.put("Start", mData.get(i).getStart());
                tmpObj.put("1", mData.get(i).get_$1());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(tmpObj);
        }
        try {
            jsonObject.put("Api", "SetTimer");
            jsonObject.put("Timer", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgService.sendmessage("KR", jsonObject.toString(), mSwitchID, TAG, "");
    }

    /**
     * Sends SetTimer with Timer as an empty string instead of an array.
     */
    private void setState2() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Api", "SetTimer");
            jsonObject.put("Timer", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgService.sendmessage("KR", jsonObject.toString(), mSwitchID, TAG, "");
    }


    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1,
                              String para2, String para3, String para4) {
            if (cmd.equals("GetTimer")) {
                mData.clear();
                Gson gson = new Gson();
                // para1 is expected to be JSON whose "Timer" field maps to TimerBeen's list.
                TimerBeen timerBean = gson.fromJson(para1, TimerBeen.class);
                // The parsed list becomes mData as it is. A null list becomes an empty list, and
                // setAdapter shows the empty state.
                mData = timerBean.getTimer();
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                setAdapter();
            } else if (cmd.equals("SetTimer")) {
                // A SetTimer reply prompts a fresh GetTimer, so what is shown comes from the
                // device and not from local edits.
                getState();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (requestCode == 1) {
                // Null data means USetTimerActivity returned no timer, and nothing is added.
                // resultCode is not checked.
                if (data != null) {
                    String strTimer = data.getStringExtra("strTimer");
                    int start = data.getIntExtra("strStart", 0);
                    // The third constructor argument is always 1 for timers added here.
                    TimerBeen.TimerBean timerBean = new TimerBeen.TimerBean(strTimer, start, 1);
                    mData.add(timerBean);
                    // The full list is sent first, and setAdapter then shows the new entry without
                    // waiting for the device.
                    setState();
                    setAdapter();
                }
            }
        }
    }
}
