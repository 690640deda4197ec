/*
 * Runs the camera's Wi-Fi configuration through EZOpenSDK while animating a circular progress bar,
 * then adds the camera to the account through the app's server. initView reads the SSID, password,
 * serial number and validation code from the launching intent, and initData calls start. start
 * begins configuration with this activity as the status callback and starts a chain of progress
 * messages on mHandler that re-sends itself. Status callbacks colour the step labels, and on
 * DEVICE_WIFI_CONNECTED the server add request is sent. A success reply sets isSucess, which the
 * progress view's loadEnd listener reads to choose the result text, and onDestroy stops
 * configuration and drops pending progress messages.
 */
package com.obtalix.ipuray_switch.ui.EZCamera;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.weight.CircleProgressView;
import com.obtalix.ipuray_net_Two.R;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.util.LogUtil;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AutoWifiConnectingActivity extends BaseAppActivity implements View.OnClickListener, EZOpenSDKListener.EZStartConfigWifiCallback{
    private CircleProgressView mCircleProgressView;
    private TextView tv_001;
    private TextView tv_002;
    private TextView tv_003;
    /**
     * These defaults only hold until initView, because getStringExtra returns null for an absent
     * extra, so all four fields can be null afterwards.
     */
    private String serialNo="";
    private String validateCode="";
    private String wifiSSID="";
    private String wifiPassword="";
    /**
     * Holds the value the next progress tick shows; it counts up from 0 by one per tick, and the
     * chain stops rescheduling once it passes 100.
     */
    private int currentProgress=0;
    /**
     * Only a server add reply with code "1" sets this, and loadEnd reads it to pick the success or
     * failure text.
     */
    private boolean isSucess=false;
    private static final int MAX_TIME_STEP_ONE_WIFI = 60;
    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
     * may touch views directly.
     */
    private  Handler mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Finishing branch: turns the last step label green, fills the bar, shows the
                    // success toast and leaves through activityfinish.
                    case 100://成功
                        tv_003.setTextColor(Color.GREEN);
                        mCircleProgressView.setCurrentProgress(100);
                        toastShort(getString(R.string.set_success));
                        activityfinish();
                        break;
                    case 1://进度条
                        // Each tick shows the current value, increments it and schedules the next
                        // tick 700 ms later. For example, start posts the first tick after 100 ms,
                        // which shows 0; the value 100 appears after 100 more ticks, about 100 +
                        // 100 × 700 = 70,100 ms in, and then currentProgress is 101 and no further
                        // tick is queued.
                        if(currentProgress<=100) {
                            mCircleProgressView.setCurrentProgress(currentProgress);
                            Log.i("wx", currentProgress+"");
                            currentProgress += 1;
                            sendEmptyMessageDelayed(1, 700);
                        }
                        break;
                    case 401:
                        toastShort(getString(R.string.error));
                        break;
                }
            }
    };
    @Override
    public void onClick(View view) {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_esp;
    }

    @Override
    public void initView() {
        app.addActivity(this);
        // The extra keys must match the ones the launching screen puts into the intent, or the
        // values arrive as null.
        wifiSSID= getIntent().getStringExtra("WIFI_NAME");
        wifiPassword= getIntent().getStringExtra("WIFI_PASSW");
        serialNo=getIntent().getStringExtra("serialNo");
        validateCode=getIntent().getStringExtra("validateCode");
        mCircleProgressView=(CircleProgressView)findViewById(R.id.circle_view);
        tv_001=(TextView)findViewById(R.id.tv_001);
        tv_002=(TextView)findViewById(R.id.tv_002);
        tv_003=(TextView)findViewById(R.id.tv_003);
        mCircleProgressView.setListener(new CircleProgressView.ProgressedListener() {
            @Override
            public void progressLoading(int progressed) {
            }

            @Override
            public void startLoad() {
            }
            @Override
            public void loadEnd() {
                // The dialog text depends only on isSucess at the moment the view reports the end
                // of loading, so a server reply that arrives later does not change it.
                String strTip = "";
                if(isSucess){
                    strTip="配网成功!";
                }else{
                    strTip="配网失败，请重新配置!";
                }
                // Confirming the dialog leaves through activityfinish, the same exit the success
                // and failure paths use.
                DialogUIUtils.showAlert(AutoWifiConnectingActivity.this, getString(R.string.warm_prompt), strTip, "", "", getString(R.string.dlg0100_btn010_s01), "", true, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        activityfinish();
                    }
                    @Override
                    public void onNegative() {
                        toastShort("onNegative");
                    }
                }).show();
            }
        });
    }

    @Override
    public void initData() {
        start();
    }

    private boolean isWifiConnected = false;

    DeviceDiscoveryListener listener = new DeviceDiscoveryListener() {
        @Override
        public void onDeviceLost(DeviceInfo deviceInfo) {
        }

        @Override
        public void onDeviceFound(DeviceInfo deviceInfo) {
        }

        @Override
        public void onError(String s, int i) {
        }
    };

    EZOpenSDKListener.EZStartConfigWifiCallback Callback = new EZOpenSDKListener.EZStartConfigWifiCallback() {
        @Override
        public void onStartConfigWifiCallback(String s, EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
        }
    };

    /**
     * 开始
     */
    private void start( ) {
        isWifiConnected = false;
        LogUtil.i(TAG, "in start: startOvertimeTimer");
        int mode = 0;
        // With support_Wifi fixed to true, mode is EZWiFiConfigSmart alone, or EZWiFiConfigSmart
        // OR EZWiFiConfigWave when the launching intent sets support_sound_wave to true.
        boolean support_sound_wave = getIntent().getBooleanExtra("support_sound_wave", false);

        boolean support_Wifi = true;
        if (support_Wifi && support_sound_wave) {
            mode = EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart | EZConstants.EZWiFiConfigMode.EZWiFiConfigWave;
        } else if (support_Wifi) {
            mode = EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart;
        } else if (support_sound_wave) {
            mode = EZConstants.EZWiFiConfigMode.EZWiFiConfigWave;
        }

         // Passing this as the callback routes every status update to onStartConfigWifiCallback.
         // The progress ticks start 100 ms later, whatever the configuration does.
         EZOpenSDK.getInstance().startConfigWifi(this, serialNo, wifiSSID, wifiPassword, mode,this);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }
    private Timer overTimeTimer;
    private void startOvertimeTimer(long time, final Runnable run) {
        LogUtil.i(TAG, "Enter startOvertimeTimer: " + run);
        if (overTimeTimer != null) {
            LogUtil.i(TAG, " overTimeTimer.cancel: " + overTimeTimer);
            overTimeTimer.cancel();
            overTimeTimer = null;
        }
        overTimeTimer = new Timer();
        overTimeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.debugLog(TAG, "startOvertimeTimer");
                runOnUiThread(run);
            }
        }, time);
        LogUtil.i(TAG, " startOvertimeTimer: timer:" + overTimeTimer + " runnable:" + run);
    }


      //添加设备
      public void addEZCamera() {
          Map<String, String> map = new HashMap<String, String>();
          // The account ticket comes from stored preferences, with "" passed as the default, and
          // is sent with the serial number and validation code.
          map.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
          map.put("deviceSerial", serialNo);
          map.put("validateCode", validateCode);
          // If the request throws IOException, the error is only printed and no view or flag
          // changes.
          try {
              HttpMessgeUtils.getInstance();
              HttpMessgeUtils.addEZCamera(map, addEZCamera);
          } catch (IOException e) {
              e.printStackTrace();
          }
      }
    private GenericsCallback<BaseApi> addEZCamera = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(AutoWifiConnectingActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());
            // Only code "1" counts as success. It sets isSucess before moving on through
            // MyHttpTask; any other code leaves through activityfinish.
            if (response.getCode().equals("1")) {
                isSucess=true;
                MyHttpTask.startActivity(AutoWifiConnectingActivity.this);
            } else {
               activityfinish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止配网，如果想连续配多个设备，可以不调用这个接口。
        EZOpenSDK.getInstance().stopConfigWiFi();
        // Removing message 1 ends the self-rescheduling progress chain, so no tick updates the
        // view after the activity is destroyed.
        mHandler.removeMessages(1);
        app.clearActivity();
    }
    public void activityfinish(){
        app.clearActivity();
    }

    @Override
    public void onStartConfigWifiCallback(final String deviceSerial, final EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
        // The status is handled on the UI thread because every branch changes views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("设备wifi正在连接","---------"+deviceSerial+"---------"+String.valueOf(ezWifiConfigStatus));
                // Connecting turns only the first step label green.
                if(ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING) {
                    Log.e("设备wifi正在连接","设备wifi连接成功");
                    tv_001.setTextColor(Color.GREEN);
                }else if(ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                    // Once the device reports a Wi-Fi connection, the last label turns green and
                    // the server add request is sent from here.
                    tv_003.setTextColor(Color.GREEN);
                    addEZCamera();
                    Log.e("设备wifi连接成功","设备wifi连接成功");
                }else if(ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED){
                    // When the platform reports registration, configuration stops and the progress
                    // chain is removed, so the bar jumps straight to 100 instead of counting up.
                    EZOpenSDK.getInstance().stopConfigWiFi();
                    mHandler.removeMessages(1);
                    Log.e("设备注册成功","设备注册成功");
                    tv_003.setTextColor(Color.GREEN);
                    //成功
                    mCircleProgressView.setCurrentProgress(100);
                }
            }
        });
    }
}
