/*
 * Provisions a device over its own Wi-Fi access point. While the phone is on a network whose name
 * contains "01", it resends the router SSID and password every 10 seconds through MySendMessage
 * until ReceiveBroadcase delivers a reply containing "IP|01-". Meanwhile a Handler loop moves the
 * circle one percent every 500 ms, and the circle's loadEnd callback shows a failure dialog unless
 * isSucssec has been set. The device type from the "ssid" argument picks the finishing step:
 * e-series types register with the server after a room is picked, c300 is saved locally, and us506
 * is returned to the calling activity. All timers run on one Handler, which onDestroy clears.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.weight.CircleProgressView;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.WifiConnect;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.esp_fragment.BaseFragment;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.LocatResultActivity;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DistributionNetworkFragment5 extends BaseFragment {
    String strType = "";
    /**
     * Set once, by the first IP reply; it stops the resend loop and makes later IP replies
     * ignored.
     */
    boolean isIP = false;
    private MySendMessage sendMessage; /*发送数据包*/
    private ReceiveBroadcase receiveCaseListen; /*监听接收反馈*/
    private DBManager dbManager;/*本地数据库*/
    private WifiConnect wifiStateUtil;
    private String SSID;
    private Button btnEnable;
    private String password;
    private RelativeLayout rlAdd; /*添加布局*/
    private RelativeLayout rl_01; /*第一阶段*/
    private RelativeLayout rl_02; /*第二阶段*/
    private CircleProgressView mCircleProgressView;  /*进度条*/
    private TextView mTvName;  /*名称*/
    private TextView mTvType; /*型号*/
    private TextView mTvLocat;
    /**
     * Counts runnableTime3's network checks that found no connection.
     */
    private int index;
    private SubDeviceBean subDeviceBean;
    private int mPosition;
    /**
     * Stays null until a room is known; addData sends it only when it is non-null and not
     * negative.
     */
    private Integer familyRoomId;
    private MyApplication app;
    private ProgressDialog mProgressDialog;
    /**
     * First read from the connected SSID in clic, then replaced by the device code parsed from the
     * IP reply.
     */
    private String switch_id;
    private LocationManager lm;
    OneRemidDialog customDialog;
    /**
     * Starting at 1 lets runnableTime tell that the progress loop has not started yet.
     */
    private int currentProgress = 1;
    /**
     * Set only on a successful server add, so the circle's loadEnd callback skips the failure
     * dialog.
     */
    private boolean isSucssec = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ap_pw;
    }

    /**
     * The "ssid" argument is read by peiwang and the receive listener as a device type key such as
     * "e370" or "c300", not as a network name; the router SSID comes from
     * SelectRouterActivity.getApSsid.
     */
    public static DistributionNetworkFragment5 newInstance(String ssid, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("password", password);
        DistributionNetworkFragment5 fragment = new DistributionNetworkFragment5();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterOnCreated(Bundle savedInstanceState) {
        wifiStateUtil = new WifiConnect(getActivity().getApplicationContext());
        sendMessage = new MySendMessage(getContext());
        app = (MyApplication) getActivity().getApplicationContext();
        dbManager = new DBManager(getActivity());
        // initData must run first because it creates the receiver, and initView must run before
        // clic because clic's timers drive the views it looks up.
        initData();
        initView();
        clic();
    }

    private void initData() {
        // Casts the host activity, so this fragment works only inside SelectRouterActivity.
        SSID = ((SelectRouterActivity) getActivity()).getApSsid();
        password = getArguments().getString("password");
        receiveCaseListen = new ReceiveBroadcase(getContext());
        receiveCaseListen.setOnReceiveDataListener(listener);
    }

    private void clic() {
        // If the connected SSID lacks "01", the user is asked to join the device network; the
        // dialog's OK button opens Wi-Fi settings, whose result returns as request code 1.
        if (WifiConnect.getConnectWifiSsid(getContext()).indexOf("01") == -1) {
            Dialog("01");
        }else{
            switch_id = WifiConnect.getConnectWifiSsid2(getContext());
            handler.postDelayed(runnableTime, 1000);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {

            } else if (msg.what == 101) {
                // Message 101 comes from addCallback on a server success code; it stops the add
                // retries and the progress ticks, then closes the activity.
                isSucssec = true;
                mCircleProgressView.setCurrentProgress(100);
                showToast(getString(R.string.set_success));
                handler.removeCallbacks(runnableTime2);
                handler.removeMessages(1);
                runnableTime2 = null;
                getActivity().finish();
            }  else if(msg.what==1){
                // Each tick shows the current value and re-posts itself 500 ms later, so going
                // from 1 to 99 takes about 99 × 0.5 s ≈ 50 s; at 100 the loop stops without
                // drawing 100.
                if(currentProgress<100){
                    mCircleProgressView.setCurrentProgress(currentProgress);
                    Log.i("wx",""+currentProgress);
                    currentProgress = currentProgress+1;
                    handler.sendEmptyMessageDelayed(1,500);
                }
            }
        }
    };

    /**
     * Calls addData every 3 seconds until message 101 or a "1" response code removes it, so
     * network or server failures are simply retried.
     */
    Runnable runnableTime2 = new Runnable() {
        public void run() {
            addData();
            handler.postDelayed(runnableTime2, 3000);
        }
    };

    //每10秒重发配网指令，直到收到设备IP
    Runnable runnableTime = new Runnable() {
        public void run() {
            // Resends the setup packet every 10 s until the listener sets isIP; the first pass
            // also starts the progress ticks after 100 ms.
            if (!isIP) {
                peiwang();
                if(currentProgress==1){
                    handler.sendEmptyMessageDelayed(1,100);
                }
                handler.postDelayed(runnableTime, 10000);
            } else {
                handler.removeCallbacks(runnableTime);
            }
        }
    };

    private void setDeviceView(){
        // Name and model are derived from the device code in switch_id.
        mTvName.setText(SwitchType.getDeviceTypeName(getContext(), switch_id));
        mTvType.setText(SwitchType.getDeviceModel(switch_id));
        List<FamilyRoomModel> mList = app.getmFamilyRoomList();
        // Uses the second room in the family list as the default, and creates subDeviceBean only
        // then; with one room or none, familyRoomId stays null and the location row does nothing.
        if(mList.size()>1) {
            subDeviceBean = new SubDeviceBean();
            familyRoomId = mList.get(1).getFamilyRoomId();
            mTvLocat.setText(mList.get(1).getFamilyRoomName());
        }
    }

    private void initView() {
        rl_02 = (RelativeLayout) getView().findViewById(R.id.rl_02);
        rl_01 = (RelativeLayout) getView().findViewById(R.id.rl_01);
        rlAdd = (RelativeLayout) getView().findViewById(R.id.rl_add);
        mTvName = (TextView) getView().findViewById(R.id.mTvName);
        mTvType = (TextView) getView().findViewById(R.id.mTvType);
        mTvLocat = (TextView) getView().findViewById(R.id.mTvLocat);
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the room picker with request code 10; onActivityResult stores the chosen
                // room.
                if(familyRoomId!=null){
                    subDeviceBean.setFamilyRoomId(familyRoomId);
                    Intent intent = new Intent(getContext(),LocatResultActivity.class);
                    intent.putExtra("FamilyRoomModel",(Serializable)app.getmFamilyRoomList());
                    intent.putExtra("SubDeviceBean",subDeviceBean);
                    startActivityForResult(intent,10);
                }
            }
        });
        getView().findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //新增子设备
                showLoding();
                // Shows the loading dialog and starts the add retries 500 ms later.
                handler.postDelayed(runnableTime2, 500);
            }
        });
        btnEnable = (Button) getView().findViewById(R.id.btnEnable);
        btnEnable.setOnClickListener(onClickListener);

        mCircleProgressView = (CircleProgressView) getView().findViewById(R.id.circle_view);
        mCircleProgressView.setListener(new CircleProgressView.ProgressedListener() {
            @Override
            public void loadEnd() {
               // Shows the failure alert when the circle finishes before a server add succeeded;
               // its confirm button closes the activity.
               if(!isSucssec){
                   DialogUIUtils.showAlert(getActivity(), "提示", "配网失败，请重新配置!", "", "", "确定", "", true, true, true, new DialogUIListener() {
                       @Override
                       public void onPositive() {
                           getActivity().finish();
                       }

                       @Override
                       public void onNegative() {

                       }
                   }).show();
               }
            }

            @Override
            public void startLoad() {

            }

            @Override
            public void progressLoading(int progressed) {

            }
        });
    }

    //初始化定位操作
    @Override
    public void onResume() {
        super.onResume();
        //如果是6.0及以上版本系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // From API 23 on, the GPS provider is checked, and the user is sent to location
            // settings if it is off.
            lm = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
            boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(!ok){
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.prompt))
                        .setContentText(getString(R.string.openGPS))
                        .setConfirmText(getActivity().getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent intent =new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request 1315 has no case in onActivityResult and falls to the
                                // default branch.
                                startActivityForResult(intent, 1315);
                            }
                        })
                        .show();
            }
        }
        // Registers the listener again on each resume; onPause unregisters it.
        if(receiveCaseListen!=null){
            receiveCaseListen.onRegister();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        receiveCaseListen.unRegister();
        // The progress dialog is created only outside this fragment's shown paths, so it may be
        // null.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void updateTheU370() {
       showPromptDlg();
    }

    public void updateTheC300() {
        // Cancels the pending error-timeout runnable, then waits 10 s before confirming success.
        handler.removeCallbacks(runnable);
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                handler.removeCallbacks(runnable);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.prompt))
                        .setContentText(getActivity().getString(R.string.okForConfig))
                        .setConfirmText(getActivity().getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Only when the host was opened in add mode (flag 1) is the device
                                // appended to the app's C300 list and the list saved through
                                // DBManager; the activity finishes either way.
                                if (((SelectRouterActivity) getActivity()).getFlagForAdd() == 1) {
                                    C300Tools c300Tools = new C300Tools(((SelectRouterActivity) getActivity()).getDeviceName(), switch_id);
                                    app.getC300list().add(c300Tools);
                                    dbManager.setMyRemotoList(app.getC300list());
                                    ((SelectRouterActivity) getActivity()).finishTheActivity();
                                }else{
                                    ((SelectRouterActivity) getActivity()).finishTheActivity();
                                }
                            }
                        })
                        .show();
            }
        }, 10000);
    }

    public void updateTheUS506() {
        // After 10 s, confirms success and returns the device code as extra "us506ID" with result
        // code 1.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                handler.removeCallbacks(runnable);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.prompt))
                        .setContentText(getActivity().getString(R.string.okForConfig))
                        .setConfirmText(getActivity().getString(R.string.button_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent i = new Intent();
                                i.putExtra("us506ID", switch_id);
                                getActivity().setResult(1, i);
                                getActivity().finish();
                            }
                        })
                        .show();
            }
        }, 10000);
    }

    private void showPromptDlg(){
        // Hides both setup stages and shows the add panel with the device name, model and default
        // room.
        rl_01.setVisibility(View.GONE);
        rl_02.setVisibility(View.GONE);
        rlAdd.setVisibility(View.VISIBLE);
        setDeviceView();
    }

    //添加子设备
    private void addData() {
        // Without a network connection nothing is sent; runnableTime2 simply tries again 3 seconds
        // later.
        boolean isnetwork = Utils.isNetworkConnected(getActivity());
        try {
            if(isnetwork) {
                Map<String, String> map = new HashMap<String, String>();
                // The request is built from the stored user session, family id, device model and
                // code, and an optional room.
                map.put("ticket", (String) SharedPreferencesUtils.getParam(getContext(), "user_ticket", ""));
                map.put("familyId", SharedPreferencesUtils.getFamilyID(getContext()));
                map.put("deviceType", SwitchType.getDeviceModel(switch_id));
                map.put("deviceCode", switch_id);
                if (familyRoomId != null && familyRoomId > -1) {
                    map.put("familyRoomId", familyRoomId + "");
                }
                // Uses the name shown on screen, or the type name derived from switch_id when the
                // label is empty.
                map.put("deviceName", !TextUtils.isEmpty(mTvName.getText().toString()) ? mTvName.getText().toString() : SwitchType.getDeviceTypeName(getContext(), switch_id));
                HttpMessgeUtils.getInstance().addFamilyDevice(map, addCallback);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback and message so none runs after the fragment is gone.
        handler.removeCallbacks(runnableTime2);
        handler.removeCallbacks(runnableTime);
        handler.removeCallbacksAndMessages(null);
        if(customDialog!=null){
            customDialog.dismiss();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10){
            // The picker result sets the room id (0 when the extra is missing) and its name.
            if (resultCode == getActivity().RESULT_OK) {
                if(data!=null) {
                    familyRoomId = data.getIntExtra("roomId", 0);
                    mTvLocat.setText(data.getStringExtra("roomName"));
                }
            }
            return;
        }
        switch (requestCode) {
            case 1:
                // Back from Wi-Fi settings: if on Wi-Fi, switch to the second stage and start
                // resending; otherwise re-check the SSID and remind the user.
                if (WifiConnect.isWifi(getContext())) {
                    rl_01.setVisibility(View.GONE);
                    rl_02.setVisibility(View.VISIBLE);
                    handler.postDelayed(runnableTime, 100);
                } else {
                    clic();
                    Toast.makeText(getContext(), "请连接以iPuray开头的Wfiwi" , Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnEnable) {
                openWifi1();
            }
        }
    };

    public void openWifi1() {
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        startActivityForResult(wifiSettingsIntent, 1);
    }


    public void peiwang() {
        // The device type chooses the mode string ("U370" or "AP") and which SSID getter supplies
        // the device network name that is sent with the router credentials.
        String strType = getArguments().getString("ssid");
        switch (strType) {
            case "e370":
            case "e380":
            case "e112":
            case "e108":
                sendMessage.sendmessage("U370", SSID, password, WifiConnect.getConnectWifiSsid2(getContext()), "");
                break;
            case "c300":
                sendMessage.sendmessage("AP", SSID, password, WifiConnect.getConnectWifiSsid2(getContext()), "");
                break;
            case "us506":
                sendMessage.sendmessage("AP", SSID, password, WifiConnect.getConnectWifiSsid(getContext()), "");
                break;
            default:
                sendMessage.sendmessage("U370", SSID, password, WifiConnect.getConnectWifiSsid(getContext()), "");
                break;
        }
    }

    /**
     * Turns the progress dialog into an error message with an enabled confirm button that closes
     * the activity; it needs mProgressDialog to be non-null.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            mProgressDialog.setMessage(getString(R.string.errorForConfig));
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
            mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectRouterActivity) getActivity()).finish();
                }
            });

        }
    };

    private void Dialog(final String wifiTag) {
        customDialog = new OneRemidDialog(getContext(), R.style.mystyle, R.layout.onereminddialog);
        customDialog.setTitle(getString(R.string.hint));
        customDialog.setMessage(getString(R.string.connect) + "\"iPuray\"" + getString(R.string.connect2));
        customDialog.setShowAnim(false);
        customDialog.show();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Dialog width is 80% of the display, e.g. 1080 px → 864 px.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new OneRemidDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                openWifi1();
            }

        });
    }

    private ReceiveBroadcase.OnReceiveDataListener listener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            // For example, "IP|01-A1" contains the marker, so switch_id becomes "01-A1" (text
            // after index 3) and the first two characters "IP" select the branch.
            if (cmd.indexOf("IP|01-") != -1) {
                switch_id = cmd.substring(3, cmd.length());
                switch (cmd.substring(0, 2)) {
                    case "IP":
                        // Only the first IP reply acts; it stops the resend loop, then runs the
                        // step for the device type, where unknown types follow the e-series path.
                        if (!isIP) {
                            isIP = true;
                            handler.removeCallbacks(runnableTime);
                            final String strType = getArguments().getString("ssid");
                            switch (strType) {
                                case "e370":
                                case "e380":
                                case "e112":
                                case "e108":
                                    updateTheU370();
                                    break;
                                case "c300":
                                    updateTheC300();
                                    break;
                                case "us506":
                                    handler.postDelayed(runnableTime3, 100);
                                    break;
                                default:
                                    updateTheU370();
                                    break;
                            }
                        }
                        break;
                    case "WIFI_CHANGE":
                        break;
                }
            }
        }
    };

    //等待网络连接后完成US506配置，每3秒检查一次
    Runnable runnableTime3 = new Runnable() {
        public void run() {
            // Waits for any network before confirming; it retries every 3 s, and after 10 misses
            // (about 30 s) the last branch ends polling without a message.
            if (Utils.isNetworkConnected(getActivity())) {
                updateTheUS506();
            } else {
                if (index < 10) {
                    index++;
                    handler.postDelayed(runnableTime3, 3000);
                } else if (index > 10) {
                    showToast( getString(R.string.error));
                    mProgressDialog.dismiss();
                } else {
                    handler.removeCallbacks(runnableTime3);
                }
            }
        }
    };

    private GenericsCallback<BaseApi> addCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(BaseApi o, int i) {
            Log.e("**************", "添加设备成功: " + o.getMsg());
            // Codes "2000" and "5007" both count as success and end the retries through message
            // 101.
            if (o.getCode().equals("2000")||o.getCode().equals("5007")) {
                dismLoding();
                Message msg = new Message();
                msg.obj = o;
                msg.what = 101;
                handler.sendMessage(msg);
            } else if (o.getCode().equals("1")) {
                // Code "1" stops the retries and hands control to MyHttpTask.startActivity.
                handler.removeCallbacks(runnableTime2);
                MyHttpTask.startActivity(getActivity());
            } else {
                // Any other code leaves runnableTime2 scheduled, so the add request is sent again
                // 3 s later.
                handler.sendEmptyMessage(401);
            }
        }
    };
}
