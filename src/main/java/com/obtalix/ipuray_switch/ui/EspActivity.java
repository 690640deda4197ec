/*
 * Adds one Wi-Fi switch in three stages. First it sends the network name and password to the
 * device with Esptouch and opens a socket to the address the device reports. It then reads the
 * device code from the device's first reply, and once the user taps OK it registers the device
 * with the server, repeating the request every two seconds until a success code arrives. A
 * progress ring advances once per second throughout, and when it ends without a success an alert
 * closes the screen. Fields carry state between the stages: ip is set by the Esptouch result,
 * switch_id by the socket reply, and familyRoomId by setDeviceView, and all three feed addData.
 * mHandler carries the UI steps as message codes 1 (tick), 100 (done), 200 (show device) and 401
 * (error).
 */
package com.obtalix.ipuray_switch.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.MessageEvent;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.CircleProgressView;
import com.obtalix.ipuray_net.EspSmartLink.EspWifiAdminSimple;
import com.obtalix.ipuray_net.EspSmartLink.EsptouchTask;
import com.obtalix.ipuray_net.EspSmartLink.IEsptouchListener;
import com.obtalix.ipuray_net.EspSmartLink.IEsptouchResult;
import com.obtalix.ipuray_net.EspSmartLink.IEsptouchTask;
import com.obtalix.ipuray_net.util.MySocket;
import com.obtalix.ipuray_net.util.OnSocketActiveListener;
import com.obtalix.ipuray_net_Two.R;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EspActivity extends BaseAppActivity {


    /**
     * Seconds elapsed on the ring and also the value shown; ticking stops once it passes 100.
     */
    private int currentProgress = 0;
    private CircleProgressView mCircleProgressView;
    private RelativeLayout rlAdd, rl_02;

    private EspWifiAdminSimple mWifiAdmin;
    private TextView tv_001, tv_002, tv_003;
    private String password;
    private String SSID;
    private String ip;
    /**
     * Set only when the server accepts the device; loadEnd reads it to decide whether to show the
     * failure alert.
     */
    private boolean isSucssec = false;

    /**
     * Device code cut from the device's socket reply; addData sends it as deviceCode and derives
     * deviceType and the default name from it.
     */
    private String switch_id;
    private TextView mTvName;
    private TextView mTvType, mTvLocat;
    private SubDeviceBean subDeviceBean;
    private MySocket mySocket;

    private UDPClient mUdp;
    public static String WIFI_NAME = "WIFI_NAME";
    public static String WIFI_PASSW = "WIFI_PASSW";
    /**
     * Room picked in setDeviceView; it stays null when the family has at most one room, and
     * addData then leaves familyRoomId out.
     */
    private Integer familyRoomId;


    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Reschedules itself every second while currentProgress is at most 100, so the
                // ring goes from 0 to 100 over about 101 seconds after the first tick, which comes
                // 100 ms after the task starts, and then stops on its own.
                case 1:
                    if (currentProgress <= 100) {
                        mCircleProgressView.setCurrentProgress(currentProgress);
                        Log.i("wx", currentProgress + "");
                        currentProgress++;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 100:
                    // Posted one second after the server accepts the device: it posts an AddDevice
                    // event, fills the ring and closes the screen.
                    EventBus.getDefault().post(new MessageEvent("AddDevice"));
                    tv_003.setTextColor(Color.GREEN);
                    mCircleProgressView.setCurrentProgress(100);
                    toastShort(getString(R.string.set_success));
                    finish();
                    break;
                case 200:
                    setDeviceView();
                    break;
                case 401:
                    // Any server code other than 2000, 5007 or 1 lands here; polling is not
                    // stopped, so the next addData run tries again.
                    tv_002.setTextColor(Color.GREEN);
                    toastShort(getString(R.string.error));
                    break;
                default:
                    break;
            }
        }

        ;
    };


    Handler handlerTime = new Handler();
    /**
     * Registration poll: each run sends one add request and reschedules itself on handlerTime
     * every 2 seconds until the success callback or onDestroy removes it; the first run is posted
     * on mHandler by the OK button.
     */
    Runnable runnableTime = new Runnable() {

        public void run() {
            addData();
            handlerTime.postDelayed(this, 2000);
        }

    };


    private EsptouchAsyncTask3 mEsptouchAsyncTask;

    /**
     * Runs one Esptouch round with the SSID and password from the intent and the BSSID of the
     * phone's current Wi-Fi; the last argument "1" asks for a single device result.
     */
    private void startConfig() {
        mEsptouchAsyncTask = new EsptouchAsyncTask3();
        mEsptouchAsyncTask.execute(SSID, mWifiAdmin.getWifiConnectedBssid(),
                password, "1");
    }

    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {

        /**
         * Held only while the task object is built, so mEsptouchTask is assigned under the lock;
         * executeForResults runs outside it.
         */
        private final Object mLock = new Object();
        private IEsptouchTask mEsptouchTask;

        @Override
        protected void onPreExecute() {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount;
            synchronized (mLock) {
                String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(params[0]);
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[3];
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, EspActivity.this);
                mEsptouchTask.setEsptouchListener(myListener);
            }
            // Runs the configuration on the worker thread and returns the result list that
            // onPostExecute reads.
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Only the first result is checked for cancel and success; if it was cancelled or
            // failed nothing more happens here and the ring keeps ticking.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled and no results received
            if (!firstResult.isCancelled()) {
                int count = 0;
                // max results to be displayed, if it is more than maxDisplayCount,
                // just show the count of redundant ones
                final int maxDisplayCount = 5;
                ip = null;
                // the task received some results including cancelled while
                // executing before receiving enough results
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    // Walks at most five results, and ip ends as the address of the last one
                    // walked, so with one requested result it is that device's address.
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = " + resultInList.getBssid() + ",InetAddress = " + resultInList.getInetAddress().getHostAddress() + "\n");
                        count++;
                        ip = resultInList.getInetAddress().getHostAddress();
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    // For example, with 7 results count stops at 5 and the log notes 2 more.
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count) + " more result(s) without"
                                + " showing\n");
                    }
                    Log.e("Esptouch success", sb.toString());
                    tv_001.setTextColor(Color.GREEN);
                    // The port comes from system property ipuray.ap.port, defaulting to 6001; id 3
                    // is the value OnReceive matches to read the device code.
                    mySocket = new MySocket(EspActivity.this, ip, Integer.getInteger("ipuray.ap.port", 6001), 3);
                    mySocket.setOnSocketActiveListener(onSocketActiveListener);
                    mySocket.connect(ip, "ip", "", "", "", "", 3);
                    return;
                }
            }
        }
    }

    private IEsptouchListener myListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            onEsptoucResultAddedPerform(result);
        }
    };

    private void onEsptoucResultAddedPerform(final IEsptouchResult result) {

    }

    private GenericsCallback<BaseApi> addCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加设备成功: " + response.getMsg());
            // onDestroy nulls both handlers, so a reply arriving after the screen has closed is
            // ignored here.
            if (handlerTime == null || mHandler == null) {
                return;
            }
            // Both 2000 and 5007 count as success; the poll is stopped before message 100 is
            // scheduled, so no further add request goes out.
            if (response.getCode().equals("2000") || response.getCode().equals("5007")) {
                isSucssec = true;
                handlerTime.removeCallbacks(runnableTime);
                mHandler.sendEmptyMessageDelayed(100, 1000);
            } else if (response.getCode().equals("1")) {
                // Code 1 hands off to MyHttpTask.startActivity without stopping the poll.
                MyHttpTask.startActivity(EspActivity.this);
            } else {
                mHandler.sendEmptyMessage(401);
            }


        }
    };


    @Override
    public int intiLayout() {
        return R.layout.activity_esp;
    }

    @Override
    public void initView() {
        mWifiAdmin = new EspWifiAdminSimple(this);

        mCircleProgressView = (CircleProgressView) findViewById(R.id.circle_view);
        tv_001 = (TextView) findViewById(R.id.tv_001);
        tv_002 = (TextView) findViewById(R.id.tv_002);
        tv_003 = (TextView) findViewById(R.id.tv_003);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);

        mTvName = (TextView) findViewById(R.id.mTvName);
        mTvType = (TextView) findViewById(R.id.mTvType);
        mTvLocat = (TextView) findViewById(R.id.mTvLocat);

        // Both extras feed startConfig, which runs at the end of this method.
        SSID = getIntent().getStringExtra(WIFI_NAME);
        password = getIntent().getStringExtra(WIFI_PASSW);

        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts registration polling; addData reads switch_id, which is set by the socket
                // reply before message 200 shows the device.
                mHandler.postDelayed(runnableTime, 500);
            }
        });

        mCircleProgressView.setListener(new CircleProgressView.ProgressedListener() {
            @Override
            public void loadEnd() {
                // Runs when the ring reports it has finished; without a server success the user
                // sees an alert whose positive button closes the screen.
                if (!isSucssec)
                    DialogUIUtils.showAlert(EspActivity.this, getString(R.string.prompt), "配网失败，请重新配置!", "", "", getString(R.string.button_ok), "", true, true, true, new DialogUIListener() {
                        @Override
                        public void onPositive() {

                            finish();
                        }

                        @Override
                        public void onNegative() {
                            toastShort("onNegative");
                        }

                    }).show();

            }

            @Override
            public void startLoad() {

            }

            @Override
            public void progressLoading(int progressed) {

            }
        });
        initData();
        startConfig();
    }

    private void setDeviceView() {
        rl_02.setVisibility(View.GONE);
        rlAdd.setVisibility(View.VISIBLE);

        mTvName.setText(SwitchType.getDeviceTypeName(this, switch_id));
        mTvType.setText(SwitchType.getDeviceModel(switch_id));

        // Picks the second room (index 1) when the family has more than one; with 0 or 1 rooms the
        // location stays empty and familyRoomId stays null.
        List<FamilyRoomModel> mList = app.getmFamilyRoomList();
        if (mList.size() > 1) {
            subDeviceBean = new SubDeviceBean();
            familyRoomId = mList.get(1).getFamilyRoomId();
            mTvLocat.setText(mList.get(1).getFamilyRoomName());
        }

    }

    private OnSocketActiveListener onSocketActiveListener = new OnSocketActiveListener() {

        @Override
        public void OnCreatError(int myId) {

        }

        @SuppressLint("LongLogTag")
        @Override
        public void OnReceive(int myId, int serverPort, String cmd, String para1, String para2, String para3, String para4, String ip) {
            switch (myId) {
                case 3:
                    Log.v("**********Tcp收到*********", cmd);
                    // The device code runs from index 3 up to the first ';', so a reply such as
                    // "xyzCODE;rest" gives switch_id "CODE"; the reply must contain ';' after
                    // index 3.
                    if (!TextUtils.isEmpty(cmd) && cmd.length() > 3) {
                        switch_id = cmd.substring(3, cmd.indexOf(";"));
                        mHandler.sendEmptyMessage(200);
                        // The socket is needed only for this one reply, so it is closed right
                        // after the code is read.
                        if (mySocket != null) {
                            mySocket.disconnect();
                            mySocket = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void OnSocketConnectSuccess(int myId, int serverPort) {
        }

        @Override
        public void OnThreadclose(int myId, int serverPort) {

        }

        @Override
        public void OnSocketConnectError(int myId, int serverPort) {
            // On a connect failure it connects again to the same ip with command cs and last
            // argument 1 in place of the 3 used at first.
            mySocket.connect(ip, "cs", "", "", "", "", 1);

        }
    };


    @Override
    public void initData() {
        Log.d("*********three", "ssid=" + SSID);
    }

    private void addData() {
        // No request is sent while offline, but the poll still reschedules, so it tries again in 2
        // seconds.
        boolean flag = Utils.isNetworkConnected(this);
        try {
            if (flag) {
                Map<String, String> params = new HashMap<>();
                params.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
                params.put("familyId", SharedPreferencesUtils.getFamilyID(this));
                params.put("deviceType", SwitchType.getDeviceModel(switch_id));
                params.put("deviceCode", switch_id);
                // familyRoomId is sent only when a room was picked and its id is not negative.
                if (familyRoomId != null && familyRoomId > -1)
                    params.put("familyRoomId", familyRoomId + "");
                // Uses the displayed name, falling back to the name derived from switch_id when
                // the view is empty.
                params.put("deviceName", !TextUtils.isEmpty(mTvName.getText().toString()) ? mTvName.getText().toString() : SwitchType.getDeviceTypeName(this, switch_id));

                HttpMessgeUtils.getInstance().addFamilyDevice(params, addCallback);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mEsptouchAsyncTask != null) {
            // Cancels the Esptouch round if it is still running, so onPostExecute does not go on
            // to open a socket.
            mEsptouchAsyncTask.cancel(true);
        }
        if (mySocket != null) {
            mySocket.disconnect();
            mySocket = null;
        }

        handlerTime.removeCallbacks(runnableTime);
        handlerTime.removeCallbacksAndMessages(null);
        // The first run of runnableTime is posted on mHandler, so it has to be removed there as
        // well as on handlerTime.
        mHandler.removeCallbacks(runnableTime);
        handlerTime = null;
        mHandler.removeMessages(1);
        mHandler.removeCallbacksAndMessages(null);
        if (handlerTime != null)
            handlerTime = null;
        // With mHandler null, a late server reply returns early in addCallback.
        mHandler = null;
    }
}
