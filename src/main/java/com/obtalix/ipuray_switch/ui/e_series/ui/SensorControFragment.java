/*
 * Shows whether the sensor device stored under the saved E com id reports a presence. onCreateView
 * builds an MQTT sender and a broadcast receiver wrapper, registers the receiver, binds the views
 * and sends a "GetDriverSta" request. When a "GetDriverSta" reply arrives for that same id, the
 * first device in the parsed list is stored in modle. The reply then posts GetState to the
 * handler, which runs displayView to write the state text. Tapping mRlSet opens
 * SwitchPirSettingActivity.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.DriverModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.google.gson.Gson;

import java.util.List;

public class SensorControFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private ReceiveBroadcase receiveBroadcase;
    @BindView(R.id.mTvState)
    TextView mTvState;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    private Context _this;
    private DriverModle modle;

    private MySendMassageForJsonMqtt msgService;

    /**
     * Message code that the reply listener posts to the handler to refresh the displayed state.
     */
    private static final int GetState = 100;
    private TextView mTextView;


    //包含字段重要属性
    public static SensorControFragment newInstance(String title, String switch_id) {
        SensorControFragment mainFragment = new SensorControFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("switch_id", switch_id);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    //加载布局
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated layout out of the container; the fragment manager
        // attaches it itself.
        View view = inflater.inflate(R.layout.fragment_control_sensor_layout, container, false);
        // The host activity is used as the context for the sender and the receiver, and later for
        // starting the settings activity.
        _this = getActivity();
        msgService = new MySendMassageForJsonMqtt(_this);
        //注册接受mqtt服务的广播
        receiveBroadcase = new ReceiveBroadcase(_this);
        // The listener is set before onRegister, so any broadcast that arrives after registration
        // already has somewhere to go.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        //注册广播
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
        // Views are bound before the request goes out, so mTvState is ready by the time the reply
        // reaches displayView.
        unbinder = ButterKnife.bind(this, view);
        getDriverSta();
        return view;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case GetState:
                    displayView();
                    break;

            }
        }
    };

    /***
     * @describe 接收数据
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String path) {
            Gson gson = new Gson();
            // Replies whose path is not the saved E com id are ignored; path is dereferenced, so
            // it must not be null.
            if (path.equals(SharedPreferencesUtils.getEComId(getContext()))) {
                switch (cmd) {
                    case "GetDriverSta":
                        DriverList jsonObject = gson.fromJson(para1, DriverList.class);
                        List<DriverModle> mDatas = jsonObject.getDriverList();
                        // An empty device list leaves modle as it was, but GetState is still
                        // posted. The screen then redraws the previously stored device, or stays
                        // unchanged if none has arrived.
                        if (mDatas.size() > 0) {
                            modle = mDatas.get(0);
                        }
                        handler.sendEmptyMessageDelayed(GetState, 0);
                        break;
                }
            }
        }
    };


    //填充数据
    private void displayView() {
        if (modle != null) {
            // Data1 equal to "1" produces now_stata + ":" + body; any other value produces
            // now_stata + ":" + nobody.
            String state = modle.getDriverData().getData1().equals("1") ? getString(R.string.now_stata) + ":" + getString(R.string.body) : getString(R.string.now_stata) + ":" + getString(R.string.nobody);


            mTvState.setText(state);

        }


    }

    /***
     * @describe 获取在网状态数
     */
    private void getDriverSta() {
        // This local request object shadows the field of the same name. It carries the api name
        // and the E com id, and is serialised with U370Api.getJson and sent with the "KR" tag to
        // that same id.
        Basebeen modle = new Basebeen();
        modle.setApi("GetDriverSta");
        modle.setComID(SharedPreferencesUtils.getEComId(getContext()));
        msgService.sendmessage("KR", U370Api.getJson(modle), SharedPreferencesUtils.getEComId(getContext()), "", "");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered here and then the views are unbound, so no later broadcast
        // can reach views that have been released.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }//销毁广播
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }//销毁广播
    }


    /**
     * Only mRlSet is wired to this handler; its case opens the PIR settings screen.
     */
    @OnClick({R.id.mRlSet})
    public void onViewClicked(View view) {
        Intent chgIntent = new Intent();
        switch (view.getId()) {
            case R.id.mRlSet:
                Intent chgIntent2 = new Intent(_this, SwitchPirSettingActivity.class);

                startActivity(chgIntent2);
                break;
        }
    }
}
