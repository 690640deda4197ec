/*
 * Runs a remote-control screen that keeps power, mode, temperature and fan speed for one remote in
 * fields, draws them, and sends each change through the message service as a command string.
 * initView restores the four values from a preferences file named "state" plus the remote id, then
 * posts message 3 to draw them; onDestroyView writes them back. A power click sends at once. Mode,
 * temperature and speed clicks go through a worker thread that waits until the clicks stop, then
 * sends only the last command on the handler's thread. An incoming broadcast for this command type
 * posts message 3 again, and message 3 is the only path that redraws the state.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.been.StartPair;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.e_series.RemPairActiviity;

public class RemControFragment extends Fragment {


    /**
     * Bound by ButterKnife.bind in onCreateView and cleared by unbinder.unbind in onDestroyView,
     * so these views can be used only between those two calls.
     */
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.mImgSwitch)
    ImageView mImgSwitch;
    @BindView(R.id.air_ctrl_iv_switch)
    ImageView ic_num;
    @BindView(R.id.mTvCool)
    TextView mTvCool;
    @BindView(R.id.mTvAuto)
    TextView mTvAuto;
    @BindView(R.id.mImgCool)
    ImageView mImgCool;
    @BindView(R.id.mImgAuto)
    ImageView mImgAuto;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.ll_contor)
    LinearLayout llContor;
    @BindView(R.id.mLlCool)
    LinearLayout mLlCool;
    @BindView(R.id.mLlHeat)
    LinearLayout mLlHeat;
    @BindView(R.id.mLlDehu)
    LinearLayout mLlDehu;
    @BindView(R.id.mLlSpeed)
    LinearLayout mLlSpeed;
    @BindView(R.id.mLlAuto)
    LinearLayout mLlAuto;
    @BindView(R.id.mLlFengSu)
    LinearLayout mLlFengSu;
    @BindView(R.id.mTvAdD)
    TextView mTvAdD;
    @BindView(R.id.mTvReduce)
    TextView mTvReduce;
    @BindView(R.id.mRlSet)
    RelativeLayout mRlSet;
    @BindView(R.id.mRlTimer)
    RelativeLayout mRlTimer;
    @BindView(R.id.mRlSwitch)
    RelativeLayout mRlSwitch;
    Unbinder unbinder;

    private TextView mTextView;
    private String u370switch_id;
    private String remID;
    /**
     * Mode code from 0 to 4 as drawn by showModelStatue; the mode buttons set 1, 2 and 4, matching
     * the last digit of the commands 0501, 0502 and 0504.
     */
    private int model;
    /**
     * 1 means on and 0 means off; every temperature, mode and speed click forces it to 1 before
     * sending.
     */
    private int onoff;
    /**
     * Degrees, kept between 16 and 30 by the click handlers, which is the range showTempImg has
     * images for.
     */
    private int temp;
    /**
     * Fan speed from 0 to 3; the speed button cycles 0, 1, 2, 3 and then back to 0.
     */
    private int speed;


    private ReceiveBroadcase receiveBroadcase;
    /**
     * Read in initView from the host activity's intent extras "vibrate" and "voice".
     */
    private boolean zhen_flag;
    private boolean vioce_flag;
    private Context mContext = null;
    private MySendMassageForJsonMqtt msgService;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    //接受广播之后 统一信息 ~~~~~~
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        // Replies whose data is exactly "C" are ignored. For the "KR" and "ControlRemote"
        // operations the screen redraws from its own fields, which the click handlers have already
        // changed; it does not parse receiveData.
        @Override
        public void OnReceive(String opera, String receiveData, String pro_code, String did, String nounce) {

            if (!receiveData.equals("C")) {
                if (opera.equals("KR") || opera.equals("ControlRemote")) {
                    mHandler.sendEmptyMessage(3);//整体更新 没有多余的状态的刷新 修改对应的显示
                }
            }

        }
    };


    //更新 handle 的更新
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that constructs the fragment; message 3 redraws all
        // four values from the current fields.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {

                case 3:
                    showOnOffStatue(onoff);
                    showTempImg(temp);
                    showModelStatue(model);
                    showSpeedStatue(speed);
                    break;
            }
        }
    };


    /**
     * Only "switch_id" is read back, in initView. It picks the preferences file and the remote
     * that every command addresses.
     */
    public static RemControFragment newInstance(String title, String switch_id) {
        RemControFragment mainFragment = new RemControFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("switch_id", switch_id);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }


    //布局中的控件声明
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView because message 3 touches the bound views. mContext is
        // set first for the same reason, since initView builds the service, the receiver and the
        // preferences from it.
        View view = inflater.inflate(R.layout.fragment_rem_control_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
        initView();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbind the bound views are null; unregistering the receiver next stops broadcasts
        // from posting further redraws.
        unbinder.unbind();
        if (receiveBroadcase != null) {//广播接收取消初始化
            receiveBroadcase.unRegister();
        }
        if (sharedPreferences == null) {//如果sp不存在，重新赋值
            sharedPreferences = mContext.getSharedPreferences("state" + remID, Context.MODE_PRIVATE);
        }
        // commit writes synchronously under the same file (one per remote) and keys that initView
        // reads, so the next view of this remote starts from its last state.
        editor = sharedPreferences.edit();
        editor.putInt("onoff", onoff);
        editor.putInt("model", model);
        editor.putInt("speed", speed);
        editor.putInt("temp", temp);
        editor.commit();
    }


    //初始化页面
    private void initView() {
        // The service and receiver are created once per view, and onDestroyView unregisters the
        // receiver, so each onRegister has one matching unRegister.
        msgService = new MySendMassageForJsonMqtt(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        receiveBroadcase.onRegister();
        Intent intent = getActivity().getIntent();
        Bundle bundle = getArguments();
        // Requires the arguments set by newInstance; getArguments returns null otherwise.
        remID = bundle.getString("switch_id");
        zhen_flag = intent.getBooleanExtra("vibrate", false);
        vioce_flag = intent.getBooleanExtra("voice", false);
        if (sharedPreferences == null) {//如果sp不存在，重新赋值
            sharedPreferences = mContext.getSharedPreferences("state" + remID, Context.MODE_PRIVATE);
        }
        // Defaults for a remote with no saved state: off, mode 1, 16 degrees, speed 3.
        onoff = sharedPreferences.getInt("onoff", 0);
        model = sharedPreferences.getInt("model", 1);
        temp = sharedPreferences.getInt("temp", 16);
        speed = sharedPreferences.getInt("speed", 3);
        // First draw of the restored state.
        mHandler.sendEmptyMessage(3);

    }

    /**
     * 展示开关状态的背景
     *
     * @param statue 状态值
     */
    private void showOnOffStatue(int statue) {

        // Values other than 0 and 1 leave the background unchanged.
        switch (statue) {
            case 0:
                rlNumber.setBackgroundColor(getResources().getColor(R.color.darkgray));
                break;
            case 1:
                rlNumber.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * 展示模式
     *
     * @param statue 模式值
     */
    private void showModelStatue(int statue) {

        // Codes match the mode commands (1 after 0501, 2 after 0502, 4 after 0504); codes outside
        // 0 to 4 leave the text and icon as they were.
        switch (statue) {
            case 0://自动
                mTvCool.setText(getResources().getString(R.string.model_auto));
                mImgCool.setImageResource(R.drawable.ic_air_model_auto);
                break;
            case 1://制冷
                mTvCool.setText(getResources().getString(R.string.model_cold));
                mImgCool.setImageResource(R.drawable.ic_air_model_cold);


                break;
            case 2://除湿
                mTvCool.setText(getResources().getString(R.string.model_del_wet));
                mImgCool.setImageResource(R.drawable.ic_air_model_wet);

                break;
            case 3://送风
                mTvCool.setText(getResources().getString(R.string.model_send_air));
                mImgCool.setImageResource(R.drawable.ic_air_model_speed);

                break;
            case 4://制热
                mTvCool.setText(getResources().getString(R.string.model_heat));
                mImgCool.setImageResource(R.drawable.ic_air_model_hot);
                break;
        }
    }

    /**
     * 展示风速
     *
     * @param speed 风速
     */
    private void showSpeedStatue(int speed) {

        // A value outside 0 to 3 leaves the label and icon unchanged.
        switch (speed) {
            case 0:
                mTvAuto.setText(getResources().getString(R.string.speed_auto));
                mImgAuto.setImageResource(R.drawable.ic_air_model_hight);
                break;
            case 1:
                mTvAuto.setText(getResources().getString(R.string.speed_low));
                mImgAuto.setImageResource(R.drawable.ic_air_model_mid);

                break;
            case 2:
                mTvAuto.setText(getResources().getString(R.string.speed_middle));
                mImgAuto.setImageResource(R.drawable.ic_air_model_less);

                break;
            case 3:
                mTvAuto.setText(getResources().getString(R.string.speed_high));
                mImgAuto.setImageResource(R.drawable.ic_air_model_hight);

                break;
        }
    }


    /**
     * 查找图片
     *
     * @param tempValue 温度值
     */
    private void showTempImg(int tempValue) {
        // Covers exactly the 16 to 30 range the click handlers enforce; any other value leaves the
        // image unchanged.
        switch (tempValue) {
            case 16:
                ic_num.setImageResource(R.drawable.ic_num_16);
                break;
            case 17:
                ic_num.setImageResource(R.drawable.ic_num_17);
                break;
            case 18:
                ic_num.setImageResource(R.drawable.ic_num_18);
                break;
            case 19:
                ic_num.setImageResource(R.drawable.ic_num_19);
                break;
            case 20:
                ic_num.setImageResource(R.drawable.ic_num_20);
                break;
            case 21:
                ic_num.setImageResource(R.drawable.ic_num_21);
                break;
            case 22:
                ic_num.setImageResource(R.drawable.ic_num_22);
                break;
            case 23:
                ic_num.setImageResource(R.drawable.ic_num_23);
                break;
            case 24:
                ic_num.setImageResource(R.drawable.ic_num_24);
                break;
            case 25:
                ic_num.setImageResource(R.drawable.ic_num_25);
                break;
            case 26:
                ic_num.setImageResource(R.drawable.ic_num_26);
                break;
            case 27:
                ic_num.setImageResource(R.drawable.ic_num_27);
                break;
            case 28:
                ic_num.setImageResource(R.drawable.ic_num_28);
                break;
            case 29:
                ic_num.setImageResource(R.drawable.ic_num_29);
                break;
            case 30:
                ic_num.setImageResource(R.drawable.ic_num_30);
                break;
        }
    }

    //按钮点击事件
    @OnClick({2131756173, 2131756175, 2131756177, 2131756179, 2131756181, 2131756182, 2131756183, 2131756184,
            2131756185, 2131756186, 2131755512, 2131755514, 2131756125})
    public void onViewClicked(View view) {


        // Power calls control right away. Temperature, mode and speed clicks only set sendStr and
        // reset the countdown, so repeated taps collapse into one command. Timer and settings open
        // other screens with the remote id.
        switch (view.getId()) {
            case R.id.mRlSwitch:
                // Flips the field before sending, so the saved state matches the command: turning
                // on sends "04FF" and turning off sends "0400".
                if (onoff == 1) {
                    onoff = 0;
                    control("0400");
                } else {
                    onoff = 1;
                    control("04FF");
                }
                break;
            case R.id.mRlTimer:
                Intent intent = new Intent();
                // The timer list receives the same remote id under "switch_id".
                intent.setClass(mContext, SwitchRemTimerListActivity.class);
                intent.putExtra("switch_id", remID);
                startActivity(intent);
                break;
            case R.id.mRlSet:
                Intent rin = new Intent();
                rin.setClass(mContext, RemPairActiviity.class);
                // The pairing screen receives the remote id wrapped in a RemoteModle extra.
                RemoteModle remoteModle = new RemoteModle();
                remoteModle.setRemoteID(remID);
                rin.putExtra("remoteModle", remoteModle);
                startActivity(rin);
                break;
            case R.id.mTvReduce:
                onoff = 1;
                // Lower bound is 16; a click at 16 still queues "0610" again.
                if (temp > 16) {
                    temp--;
                }
                // With no worker running, one is started with a fresh countdown. With one running,
                // only the pending command is replaced and its countdown reset to 2, so it waits
                // again.
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    // Temperature goes out as two hex digits: 25 becomes "0619" and 30 becomes
                    // "061E".
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                }
                break;
            case R.id.mTvAdD:
                onoff = 1;
                if (temp < 30) {
                    temp++;
                }
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                }
                break;
            case R.id.mLlCool://制冷
                model = 1;
                onoff = 1;
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    sendStr = "0501";
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = "0501";
                    firstTime = 2L;
                }

                break;
            case R.id.mLlHeat://制热
                model = 4;
                onoff = 1;
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    sendStr = "0504";
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = "0504";
                    firstTime = 2L;
                }

                break;
            case R.id.mLlDehu://除湿
                model = 2;
                onoff = 1;
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    sendStr = "0502";
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = "0502";
                    firstTime = 2L;
                }
                break;
            case R.id.mLlSpeed:
                onoff = 1;
                // Cycles the speed; from 3 it wraps to 0.
                if (speed < 3) {
                    speed++;
                } else {
                    speed = 0;
                }
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    // Speed is formatted in decimal, unlike temperature, so speed 2 gives "0702".
                    sendStr = String.format("07%02d", speed);
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = String.format("07%02d", speed);
                    firstTime = 2L;
                }
                break;
            // Same step up as mTvAdD, capped at 30, and queued the same way.
            case R.id.mLlAuto://升高温度
                onoff = 1;
                if (temp < 30) {
                    temp++;
                }
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                }

                break;
            // Same step down as mTvReduce, floored at 16.
            case R.id.mLlFengSu:
                onoff = 1;
                if (temp > 16) {
                    temp--;
                }
                if (sendThread == null) {
                    sendThread = new Thread(runnable);
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                    (sendThread).start();
                } else {
                    sendStr = String.format("06%02X", temp);
                    firstTime = 2L;
                }

                break;
        }
    }


    /**
     * Countdown in 300 ms ticks. It is written by clicks on the main thread and read by the
     * worker, hence volatile. Each click sets it to 2, so the command goes out about 600 ms after
     * the last click.
     */
    private volatile long firstTime = 0;
    /**
     * The command waiting to be sent; each click overwrites it, so only the last one is sent.
     */
    private String sendStr;
    /**
     * Non-null while a delayed send is pending; it is cleared on the handler's thread after
     * control runs.
     */
    private Thread sendThread;

    // 等待点击停止后再发送最后一次的命令
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Example: three quick taps of + starting from 20 each reset the count to 2. The loop
            // runs until about 600 ms after the third tap and then sends "0617" (23) once; 21 and
            // 22 are never sent.
            while (firstTime > 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop keeps counting down.
                    e.printStackTrace();
                }
                firstTime--;
            }
            // Posting through mHandler moves the send and the reset of sendThread onto the
            // handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // control runs on the UI thread, like the clicks that change sendStr.
                    control(sendStr);

                    sendThread = null;
                }
            });
        }
    };


    /**
     * 遥控器控制
     */
    private void control(String command) {
        StringBuffer stringBuffer = new StringBuffer();
        // The command text is "RM_KR|<getEComId value>|<remID>|<command>"; switching on gives
        // "RM_KR|<getEComId value>|<remID>|04FF".
        stringBuffer.append("RM_KR").append("|").append(SharedPreferencesUtils.getEComId(mContext)).append("|").append(remID).append("|").append(command);
        StartPair basebeen = new StartPair();
        basebeen.setCmd(stringBuffer.toString());
        // "ControlRemote" here and "KR" below are the same two operation names the broadcast
        // listener treats as a reason to redraw.
        basebeen.setApi("ControlRemote");
        // The remote id fills both comID and remoteID.
        basebeen.setComID(remID);
        basebeen.setRemoteID(remID);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), remID, "", "");
    }


}
