/*
 * Shows the timer entries stored on one switch and lets the user toggle, delete, open or add them,
 * all through MQTT messages. Each onResume registers the broadcast receiver and sends a
 * GetSwitchTime request. The reply arrives in onReceiveDataListener, which keeps only entries
 * whose channel equals the cha extra (or all entries for any other cha value) in modles, then
 * posts message 100 so the handler rebuilds the list through setAdapter. Row switches send
 * AddSwitchTime with that row's entry and a new enable flag. Row delete buttons send DelOneAuto,
 * whose reply triggers a fresh GetSwitchTime.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.SwitchType;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.SlideRecyclerView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.SwitchTimeListModle;
import com.obtalix.ipuray_switch.been.SwitchTimeModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 开关界面 */
public class SwitchControlTimerListActivity extends BaseAppActivity {

    @BindView(R.id.recyclerview)
    SlideRecyclerView mRecyclerView;

    /**
     * Created by the first setAdapter call and reused afterwards; later calls only hand it the
     * current modles and notify.
     */
    private CommonAdapter mAdapter;

    private Activity _this;

    /**
     * Taken from the switch_id extra; used to filter replies and as ComID and Id in the requests
     * sent from here.
     */
    private String switch_id;
    private MySendMassageForJsonMqtt msgService;
    @BindView(R.id.btn_add)
    Button          btnAdd;

    /**
     * Last accepted GetSwitchTime reply; the entries shown are drawn from its time list.
     */
    private SwitchTimeListModle mListDate;
    /**
     * Entries the adapter shows; AddSwitchTime indexes it by row position, so it must match the
     * rows on screen.
     */
    List<SwitchTimeModle>       modles;
    /**
     * Empty-state view, visible only while modles is empty.
     */
    @BindView(R.id.ll_box)
    LinearLayout    llBox;
    /**
     * Channel filter from the cha extra, -1 when the extra is absent; 0 to 3 select that channel,
     * anything else shows every entry.
     */
    int cha;

    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_control_timer_list;
    }


    @Override
    public void initView() {
        setWhiteTitle();
        _this = this;
        setTitleText(R.string.times);
        // Binding has to come before setLayoutManager below, which uses the bound list view.
        ButterKnife.bind(this);
        msgService = new MySendMassageForJsonMqtt(_this);
        switch_id = getIntent().getStringExtra("switch_id");
        cha = getIntent().getIntExtra("cha", -1);
        receiveBroadcase = new ReceiveBroadcase(_this);

        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));

    }

    @Override
    public void onResume() {
        // Requesting on every resume also reloads the list after returning from a timer editor
        // opened here.
        super.onResume();
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        GetSwitTime();
    }

    private ReceiveBroadcase receiveBroadcase;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }

    @Override
    public void initData() {
        // Empty starting values keep modles non-null for the clear() calls in the reply handler.
        mListDate = new SwitchTimeListModle();
        modles = new ArrayList<>();
    }


    @OnClick({R.id.btn_add, R.id.btn_help})
    public void onViewClicked(View view) {
        // btn_add opens the editor without a SwitchTimeModle extra, unlike a row tap; btn_help has
        // no action.
        switch (view.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent();
                // The device model picks the editor: the model matched here gets the Icf280 editor
                // with cha set to 1, any other model gets the general editor.
                if (SwitchType.getDeviceModel(switch_id).equals("iCF280")) {
                    intent.setClass(_this, SwitchControlTimerIcf280Activity.class);
                    intent.putExtra("cha", 1);
                } else {
                    intent.setClass(_this, SwitchControlTimerActivity.class);
                }
                intent.putExtra("switch_id", switch_id);
                // Because this copies this screen's extras after the puts above, any cha or
                // switch_id this screen was started with replaces the value just put.
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            case R.id.btn_help:
                break;
        }
    }

    /**
     * The handler is created on the activity's thread, so message 100 runs setAdapter on that
     * thread's looper instead of inside the receive callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    setAdapter();
                    break;
            }
        }
    };

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String api, String cmd, String rc, String para1, String comId) {
            Gson gson = new Gson();
            // Replies pass when their comId is this switch or the com id stored in
            // SharedPreferencesUtils.
            if (comId.equals(switch_id) || comId.equals(SharedPreferencesUtils.getEComId(_this))) {
                switch (api) {
                    case "GetSwitchTime":
                        SwitchTimeListModle timeListModle = new SwitchTimeListModle();
                        // Parsed first only to compare its Id with switch_id, since the shared com
                        // id test above also admits replies about other switches.
                        timeListModle = gson.fromJson(cmd, SwitchTimeListModle.class);
                        if (timeListModle.getId().equals(switch_id)) {
                            mListDate = gson.fromJson(cmd, SwitchTimeListModle.class);
                            // A missing or empty time list clears modles, so the empty-state view
                            // appears.
                            if (mListDate.getTimeList() != null && mListDate.getTimeList().size() > 0) {
                                modles.clear();
                                // Example: cha 2 with entries whose cha values are 0, 2, 2 leaves
                                // modles holding the two cha-2 entries in reply order.
                                if (cha == 0) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 0) {
                                            SwitchTimeModle modle;
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else if (cha == 1) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 1) {
                                            SwitchTimeModle modle;
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else if (cha == 2) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 2) {
                                            SwitchTimeModle modle;
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else if (cha == 3) {
                                    for (int i = 0; i < mListDate.getTimeList().size(); i++) {
                                        if (mListDate.getTimeList().get(i).getCha() == 3) {
                                            SwitchTimeModle modle;
                                            modle = mListDate.getTimeList().get(i);
                                            modles.add(modle);
                                        }
                                    }
                                } else {
                                    // Here modles becomes the reply's own list, not a filtered
                                    // copy.
                                    modles = mListDate.getTimeList();
                                }
                            } else {
                                modles.clear();
                            }
                            // A delay of 0 still queues the refresh behind messages already
                            // waiting, rather than calling setAdapter directly.
                            handler.sendEmptyMessageDelayed(100, 0);
                        }

                        break;
                    case "AddSwitchTime":
                        break;
                    // A confirmed delete is shown by reloading the whole list.
                    case "DelOneAuto":
                        GetSwitTime();
                        break;
                }
            }
        }
    };


    private void setAdapter() {
        if (modles.size() > 0) {
            llBox.setVisibility(View.GONE);
        } else {
            llBox.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null) {
            mAdapter.setmList(modles);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<SwitchTimeModle>(_this, R.layout.item_switch_timer, modles) {
                @Override
                public void convert(ViewHolder holder, final SwitchTimeModle remoteModle, final int position) {
                    // Shown as hour:minute, each part passed through Utils.getNumberStr.
                    holder.setText(R.id.mTvTime, Utils.getNumberStr(remoteModle.getHon() + "") + ":" + Utils.getNumberStr(remoteModle.getMin() + ""));
                    // A day value of 127 shows the fixed adapter_tla_10 text; any other value is
                    // formatted by Utils.getWeekStr.
                    holder.setText(R.id.mTvWeek, remoteModle.getDay() == 127 ? getString(R.string.adapter_tla_10) : Utils.getWeekStr(_this, remoteModle.getDay()));
                    // Placeholder only: the onoff branch below always overwrites this text.
                    holder.setText(R.id.mTvState, remoteModle.getOnoff() + "");
                    final Switch tv_model = holder.getView(R.id.tool_switch);
                    // drop the listener of a recycled row so setChecked doesn't send a command
                    tv_model.setOnCheckedChangeListener(null);
                    // The listener is still null at this point, so setting the checked state from
                    // autoEn sends nothing.
                    if (remoteModle.getAutoEn() == 1) {
                        tv_model.setChecked(true);
                    } else {
                        tv_model.setChecked(false);
                    }
                    if (remoteModle.getOnoff() == 1) {
                        holder.setText(R.id.mTvState, getString(R.string.Switch) + ": " + getString(R.string.open));
                    } else {
                        holder.setText(R.id.mTvState, getString(R.string.Switch) + ": " + getString(R.string.close));
                    }
                    // For the matched model the state line shows bright as a speed instead of
                    // on/off: 1 low, 2 middle, 3 high, any other value the close text.
                    switch (SwitchType.getDeviceModel(remoteModle.getId())) {
                        case "iCF280":
                            if (remoteModle.getBright() == 1) {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.speed_low));
                            } else if (remoteModle.getBright() == 2) {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.speed_middle));
                            } else if (remoteModle.getBright() == 3) {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.speed_high));
                            } else {
                                holder.setText(R.id.mTvState, getString(R.string.speed) + ": " + getString(R.string.close));
                            }
                            break;
                        default:
                            break;
                    }
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            if (SwitchType.getDeviceModel(switch_id).equals("iCF280")) {
                                intent.setClass(_this, SwitchControlTimerIcf280Activity.class);
                                intent.putExtra("cha", 1);
                            } else {
                                intent.setClass(_this, SwitchControlTimerActivity.class);
                            }
                            // Unlike the add button, a row tap passes the row's entry to the
                            // editor.
                            intent.putExtra("SwitchTimeModle", remoteModle);
                            intent.putExtra("switch_id", switch_id);
                            intent.putExtras(getIntent());
                            startActivity(intent);
                        }
                    });


                    holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes by the entry's autoIndex, not by row position.
                            DelOneAuto(remoteModle.getAutoIndex());
                        }
                    });
                    // Attached after setChecked, so only later check changes send AddSwitchTime,
                    // with 1 for checked and 0 for unchecked.
                    tv_model.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                AddSwitchTime(1, position);
                            } else {
                                AddSwitchTime(0, position);
                            }
                        }
                    });

                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Asks the device for this switch's timers; the answer comes back as a GetSwitchTime reply in
     * onReceiveDataListener. switch_id is sent both as ComID and as Id.
     */
    private void GetSwitTime() {
        SwitchTimeModle basebeen = new SwitchTimeModle();
        basebeen.setApi("GetSwitchTime");
        basebeen.setComID(switch_id);
        basebeen.setId(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(_this), "", "");

    }

    /**
     * Resends the row's existing entry with Api, ComID and AutoEn set; the object in modles is
     * changed in place, so the row keeps the new flag until the next reload.
     */
    private void AddSwitchTime(int i, int ponit) {
        SwitchTimeModle basebeen = modles.get(ponit);
        basebeen.setApi("AddSwitchTime");
        basebeen.setComID(switch_id);
        basebeen.setAutoEn(i);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), SharedPreferencesUtils.getEComId(_this), "", "");
    }

    /**
     * Built from a map, so the JSON holds only the Api, ComID and AutoIndex keys.
     */
    private void DelOneAuto(int autoIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("Api", "DelOneAuto");
        map.put("ComID", switch_id);
        map.put("AutoIndex", autoIndex);
        String para = new Gson().toJson(map);
        msgService.sendmessage("KR", para, SharedPreferencesUtils.getEComId(_this), "", "");
    }

}
