/*
 * Shows the timers stored on one switch in a sliding list. initView binds the views and wires a
 * broadcast receiver. onResume registers that receiver and sends a GetSwitchTime request over the
 * MQTT message service, keyed by the switch id taken from the intent. Replies reach
 * onReceiveDataListener, which drops those for other devices, stores a GetSwitchTime list in
 * mListDate and posts message 100 so the handler calls setAdapter; an AddSwitchTime reply triggers
 * a fresh request instead. setAdapter builds the adapter once and afterwards only swaps its list,
 * so the rows are always drawn from the latest mListDate.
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

import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.weight.SlideRecyclerView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.RemTimeListModle;
import com.obtalix.ipuray_switch.been.RemTimeModle;
import com.obtalix.ipuray_switch.been.SwitchTimeModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the timers of one switch, identified by the "switch_id" extra. The list is read from the
 * device when the screen shows and again whenever an "AddSwitchTime" reply for it arrives.
 */
public class SwitchRemTimerListActivity extends BaseAppActivity {

    @BindView(R.id.recyclerview)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    private CommonAdapter mAdapter;
    private Activity _this;
    private RemTimeListModle mListDate;
    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;
    private  String switch_id;
    private RemTimeModle mDate;
    /**
     * Empty list the screen shows until the first GetSwitchTime reply replaces mListDate.
     */
    List<RemTimeModle> modles;

    @Override
    public int intiLayout() {
        return R.layout.activity_eswitch_control_timer_list;
    }

    @Override
    public void initView() {
        _this = this;
        setTitleText(R.string.times);
        ButterKnife.bind(this);
        msgService = new MySendMassageForJsonMqtt(_this);
        // Null when the extra is absent; every reply's DeviceId then differs from it, so no reply
        // is handled.
        switch_id = getIntent().getStringExtra("switch_id");
        receiveBroadcase = new ReceiveBroadcase(_this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
    }

    @Override
    public void initData() {
        // Starts empty; the device's own list arrives with the GetSwitchTime reply read on resume.
        mListDate = new RemTimeListModle();
        mListDate.setId("11111111111");
        modles =  new ArrayList<>();
        mListDate.setTimeList(modles);
        setAdapter();
    }

    /**
     * The list is read from the device each time the screen shows, so a timer added on the next
     * screen is listed on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before the request is sent, so the GetSwitchTime reply can
        // reach the listener.
        receiveBroadcase.onRegister();
        GetSwitTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiveBroadcase.unRegister();
    }

    @OnClick({R.id.btn_add, R.id.ll_box})
    public void onViewClicked(View view) {
        // Only btn_add has a case; a click on ll_box matches none and does nothing.
        switch (view.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent();
                intent.setClass(_this, SwitchRemlTimerActivity.class);
                // The id is forwarded so the add screen sends its AddSwitchTime for the same
                // switch this list filters on.
                intent.putExtra("switch_id", switch_id);
                startActivity(intent);
                break;
        }
    }

    private void setAdapter() {
        // The adapter is built once; later calls hand it the list from the newest reply, because
        // each GetSwitchTime reply replaces mListDate with a new object instead of refilling the
        // old list.
        if (mAdapter != null) {
            mAdapter.setmList(mListDate.getTimeList());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<RemTimeModle>(_this, R.layout.item_switch_timer, mListDate.getTimeList()) {
                @Override
                public void convert(ViewHolder holder, final RemTimeModle remoteModle, int position) {
                    // Hour and minute are joined without padding, so hour 7 and minute 5 show as
                    // 7:5.
                    holder.setText(R.id.mTvTime ,remoteModle.getHon()+":"+remoteModle.getMin());
                    holder.setText(R.id.mTvWeek , remoteModle.getDay()+"");
                    // This raw value is overwritten just below by the localized open or close
                    // label.
                    holder.setText(R.id.mTvState , remoteModle.getOnoff()+"");
                    Switch tv_model = (Switch) holder.getView(R.id.tool_switch);
                    // Only 1 counts as on; 0 or any other value unchecks the switch and shows the
                    // close label.
                    if (remoteModle.getOnoff()==1){
                        tv_model.setChecked(true);
                        holder.setText(R.id.mTvState , getString(R.string.Switch)+": "+getString(R.string.open));
                    }else {
                        tv_model.setChecked(false);
                        holder.setText(R.id.mTvState , getString(R.string.Switch)+": "+getString(R.string.close));
                    }
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(_this, SwitchControlTimerActivity.class);
                            // The whole row model goes to the control screen under the key
                            // SwitchTimeModle.
                            intent.putExtra("SwitchTimeModle" ,remoteModle);
                            startActivity(intent);
                        }
                    });
                    holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    tv_model.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String api, String data, String state, String table_name, String DeviceId) {
            Gson gson = new Gson();
            // Replies for every device arrive here; only those whose DeviceId equals this screen's
            // switch id are used, and other api names fall through the switch unhandled.
            if (DeviceId.equals(switch_id)) {
                switch (api) {
                    case "GetSwitchTime":
                        mListDate = gson.fromJson(data, RemTimeListModle.class);
                        // The table is swapped here but drawn through the handler, which is
                        // created on the main thread with the activity, so setAdapter runs there
                        // whatever thread delivered the reply.
                        handler.sendEmptyMessageDelayed(100, 0);
                        break;
                    case "AddSwitchTime":
                        // The reply carries the one timer added; the list is read again.
                        GetSwitTime();
                        break;
                }
            }
        }
    };

    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    setAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the device for its timer list; comID and id both carry the switch id, and the answer
     * returns as a GetSwitchTime reply to onReceiveDataListener.
     */
    private  void GetSwitTime(){
        SwitchTimeModle basebeen  = new SwitchTimeModle();
        basebeen.setApi("GetSwitchTime");
        basebeen.setComID(switch_id);
        basebeen.setId(switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), switch_id, "", "");
    }
}
