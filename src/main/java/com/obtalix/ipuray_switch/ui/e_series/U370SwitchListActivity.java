/*
 * Shows the user's devices in two lists, own devices and devices shared with the user, loaded over
 * HTTP and kept current by messages sent through MySendMassageForJsonMqtt and by broadcast
 * listeners. onCreate and onResume request the list; the list callback posts message 100 to
 * mhandler, which stores mData, asks each device for its switch list and posts 99 to split mData
 * by the stored "phone" setting and rebind both CommonAdapters. The broadcast listeners mark Data
 * objects online with status 1 or 3, and while the activity is resumed a Handler runnable repeats
 * the per-device query every 10 seconds. Row taps open a detail or camera screen, and long presses
 * offer delete, rename, add and share actions; the HTTP callbacks for add, delete and rename post
 * message 101 on success, which reloads the list.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.AccessToken;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.Utils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.RgisterDialog;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CheckDialog;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.service.IwnsService1;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.ProDialogCustom;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.TemporaryBroad;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.Basebeen;
import com.obtalix.ipuray_switch.been.SwitchBeen;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.JsonMqttService;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.EZCamera.EZRealPlayActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Expects onCreate to build msgService, the receivers and the views before onResume starts
 * polling. onPause undoes the timer and polling, and onDestroy undoes the service and the
 * broadcast registrations.
 */
public class U370SwitchListActivity extends AppCompatActivity {


    private final String TAG = "SwitchActivityWifi";
    private Context mContext;
    private RecyclerView mShareRecyclerView;
    private RecyclerView mMyRecyclerView;
    /**
     * Full device list from the last successful list response, replaced outright in message 100.
     * Its elements are the same objects later added to mMyData and mShareData, so a status set on
     * one is seen through the other lists.
     */
    private ArrayList<SwitchBeen.Data> mData = new ArrayList<>();
    /**
     * Devices whose share-user phone equals the stored "phone" setting; rebuilt from mData in
     * message 99 and bound to mMyRecyclerView.
     */
    private ArrayList<SwitchBeen.Data> mMyData = new ArrayList<>();
    /**
     * Every device in mData not matching the stored phone; bound to mShareRecyclerView.
     */
    private ArrayList<SwitchBeen.Data> mShareData = new ArrayList<>();
    private CommonAdapter mShareAdapter;
    /**
     * Set to null in onStop, so the next message 99 builds a new adapter and attaches it again
     * instead of reusing the old one.
     */
    public CommonAdapter mMyAdapter;
    private MySendMassageForJsonMqtt msgService;
    /**
     * addData is re-run with this value from the offline dialog's OK button and from the add
     * callback's error and failure paths.
     */
    private SwitchBeen.Data mResultData; // 要添加的数据
    /**
     * Cancelled and set to null in onPause, because a cancelled java.util.Timer cannot schedule
     * new tasks; inStartTimer then builds a fresh one.
     */
    private Timer timer;

    private ImageButton addDev;
    private RgisterDialog rgisterdialog;

    private Header myHeader;
    private ProDialogCustom proDialogCustom;
    private LocationManager lm;//gps管理器
    /**
     * Time in ms of the last back press that showed the exit hint. Starting at 0 means the first
     * press is always more than 3000 ms later, so it only shows the hint.
     */
    private long firstime = 0;
    private SharedPreferences sharedPreferencesp;
    private String File = "irsta";
    private boolean zhen_flag; //默认震动关闭
    private boolean vioce_flag; //默认报警声音关闭
    /**
     * Tick counter read by DialogLoading's countdown. It starts at -1, so the first tick raises it
     * to 0.
     */
    private int i = -1;
    private LinearLayout ll_box;
    private ScrollView sl_date;

    private MyApplication app;


    /**
     * Static holder for the canvas view of the latest instance; onDestroy clears it only when it
     * still belongs to the instance being destroyed.
     */
    public static View view;
    private ReceiveBroadcase receiveBroadcase;
    private TemporaryBroad temporaryBroad;
    /**
     * Lets a "CG" broadcast show the loading dialog once. readDate clears it, and onRestart sets
     * it again.
     */
    private Boolean relead = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_activity_u370);
        mContext = this;
        app = (MyApplication) mContext.getApplicationContext();
        // Registered before anything else, so "CG" and "SZ" broadcasts reach upBroadDate as soon
        // as the screen exists.
        temporaryBroad = new TemporaryBroad(mContext);
        temporaryBroad.setupBroadDate(upBroadDate);
        temporaryBroad.register();

        if (sharedPreferencesp == null) {
            sharedPreferencesp = getSharedPreferences(File, MODE_PRIVATE);
        }
        // Loads the vibration and sound flags saved by the "SZ" broadcast; they are later passed
        // as extras to the detail screen.
        zhen_flag = sharedPreferencesp.getBoolean("zhendong", false);//默认震动关闭
        vioce_flag = sharedPreferencesp.getBoolean("vioce", false);//默认报警声音关闭

        new Intent(U370SwitchListActivity.this, JsonMqttService.class);
        // Built before getSwitchSta and before any polling, since both send through it; onDestroy
        // stops it.
        msgService = new MySendMassageForJsonMqtt(this);
        receiveBroadcase = new ReceiveBroadcase(U370SwitchListActivity.this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // Sends the "TEST" request with an empty id, so its comID and switch id are both empty.
        getSwitchSta("");

        // Leads to a list request here, and onResume requests it again, so a first start sends two
        // list requests.
        initUI();
    }

    public TemporaryBroad.upBroadDate upBroadDate = new TemporaryBroad.upBroadDate() {
        @Override
        public void readDate(String type, String zhen, String vioce, String para3, String para4) {
            // "CG" shows the short loading dialog only while relead is true, so repeated "CG"
            // broadcasts show it once per start or restart.
            if ("CG".equals(type)) {
                if (relead == true) {
                    DialogLoading(1);
                    relead = false;
                }
            } else if ("SZ".equals(type)) {
                if (sharedPreferencesp == null)
                    sharedPreferencesp = getSharedPreferences(File, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesp.edit();
                editor.putBoolean("zhendong", zhen.equals("zhen_yes"));
                editor.putBoolean("vioce", vioce.equals("vioce_yes"));
                editor.commit();
                zhen_flag = zhen.equals("zhen_yes") ? true : false;
                vioce_flag = vioce.equals("vioce_yes") ? true : false;
            }
        }
    };


    /**
     * Schedules a task with no body every 30 seconds on the current Timer, first building a Timer
     * when onPause has left it null.
     */
    private void inStartTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, 1000 * 30);
    }

    /**
     * Views must be looked up before initData, because the list response touches ll_box and
     * sl_date; the header is wired last.
     */
    private void initUI() {
        initView();
        initData();
        initHeader();
    }

    private void initHeader() {
        addDev = (ImageButton) findViewById(R.id.add_btn);
        String lang = this.getResources().getConfiguration().locale.getCountry();
        // An English locale swaps the add-button image for its English version; other locales keep
        // the layout's image.
        if (Utils.getLanguageIsEN(this))
            addDev.setImageDrawable(getResources().getDrawable(R.drawable.add_dev_en));
        addDev.setOnClickListener(onclickListener);
        view = findViewById(R.id.activity_subaccount_canvers);
        myHeader = (Header) findViewById(R.id.dev_list_header);
        myHeader.setTitle(getString(R.string.SLA_01));
        // The three header menu entries match header_pop_button1..3 in onclickListener: the
        // settings dialog, help, and exit.
        myHeader.setMenu1(getString(R.string.SLA_20), R.drawable.btn_sezhi_selector);
        myHeader.setMenu2(getString(R.string.help), R.drawable.btn_guanyuwomen_selector);
        myHeader.setMenu3(getString(R.string.SLA_21), R.drawable.btn_exit_select);
        myHeader.setHeaderOnClickListener(onclickListener);
        myHeader.setLeftButtonVisibility(true);
        myHeader.setRightButtonVisibility(true);
    }

    private void initView() {
        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        sl_date = (ScrollView) findViewById(R.id.sl_date);
        mShareRecyclerView = (RecyclerView) findViewById(R.id.list);
        // Both lists sit in one ScrollView (sl_date), so nested scrolling is turned off and the
        // outer view does the scrolling.
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShareRecyclerView.setNestedScrollingEnabled(false);
        mMyRecyclerView = (RecyclerView) findViewById(R.id.wifi_list);
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMyRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        try {
            showLoding();
            // Requests the "E" device list. The result comes through callback, which hands it to
            // mhandler as message 100; the loading dialog is shown first so the reply can close
            // it.
            HttpMessgeUtils.getInstance().getDriverList(U370SwitchListActivity.this, "E", callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加设备
     *
     * @param mdata
     */
    private void addData(SwitchBeen.Data mdata) {
        // With a network, sends the add request using the device's code and name, with the last
        // two fields empty, then closes any offline dialog. Without one, builds and shows
        // RgisterDialog, whose OK tries addData again with mResultData.
        if (Utils.isNetworkConnected(this)) {
            try {
                HttpMessgeUtils.getInstance().addDriver(U370SwitchListActivity.this, mdata.getDriverCode(), mdata.getDriverName(), "", "", addCallback);
                showLoding();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (rgisterdialog != null)
                rgisterdialog.dismiss();
        } else {
            // The dialog is built and shown only while the field is null; once it exists, a later
            // offline attempt does nothing here.
            if (rgisterdialog == null) {
                rgisterdialog = new RgisterDialog(mContext);
                rgisterdialog.setListener(new RgisterDialog.DialogListener() {
                    @Override
                    public void onOK(String password) {
                        addData(mResultData);
                    }
                });
                rgisterdialog.show();
            }
        }
    }

    /**
     * 删除设备
     *
     * @param driverCode
     */
    private void delData(String driverCode, int flag) {
        try {
            // The flag tells the server which kind of removal this is: own-list rows pass 1 and
            // shared-list rows pass 2. delCallback reloads the list when the reply code is "3".
            HttpMessgeUtils.getInstance().deleteDriver(U370SwitchListActivity.this, driverCode, flag, delCallback);
            showLoding();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改设备名称
     *
     * @param id
     * @param name
     */
    private void updtName(String id, String name) {
        try {
            // Sends the device code and the new name; updtCallback reloads the list when the reply
            // code is "3".
            HttpMessgeUtils.getInstance().changeDriverName(U370SwitchListActivity.this, id, name, updtCallback);
            showLoding();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过ticket获取密钥
     */
    private void getAccountAccessToken() {
        try {
            Map<String, String> map = new HashMap<>();
            // The ticket comes from the "user_ticket" setting and is sent as an empty string when
            // none is stored; the callback saves the returned token as "accessToken".
            map.put("ticket", (String) SharedPreferencesUtils.getParam(U370SwitchListActivity.this, "user_ticket", ""));
            HttpMessgeUtils.getInstance().getAccountAccessToken(map, getAccountAccessToken);
            showLoding();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondtime = System.currentTimeMillis();
            // Back press twice within 3000 ms to leave. Example: with firstime 10000, a press at
            // 12000 gives 2000, which is not over 3000, so the service stops and the activity
            // finishes. A press at 14000 gives 4000, so the hint toast shows, firstime becomes
            // 14000 and the press is consumed.
            if (secondtime - firstime > 3000) {
                Toast.makeText(mContext, getString(R.string.SLA_05), Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
                return true;
            } else {
                // On exit, IwnsService1 is stopped along with finishing; the key event then still
                // reaches super.onKeyDown.
                Intent intent = new Intent(U370SwitchListActivity.this, IwnsService1.class);
                stopService(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling and nulling the Timer, and removing the polling runnable, stops both loops
        // while the screen is not in the foreground. onResume starts them again.
        timer.cancel();
        timer = null;
        handlerTime.removeCallbacks(runnableTime);
    }





    @Override
    protected void onResume() {
        super.onResume();
        // Registration is repeated on each resume; unRegister runs only in onDestroy.
        if (receiveBroadcase !=null) {
            receiveBroadcase.onRegister();
        }
        // On API 23 and up, checks whether the GPS provider is on. If it is off, a warning dialog
        // leads to the system location settings with request code 1315.
        if (Build.VERSION.SDK_INT >= 23) {
            lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            final SweetAlertDialog pDialog = new SweetAlertDialog(U370SwitchListActivity.this, SweetAlertDialog.WARNING_TYPE);
            if (!ok) {
                pDialog.setTitleText(getString(R.string.prompt));
                pDialog.setContentText("请打开你的手机GPS定位，以便使用软件的全部功能");
                pDialog.setConfirmText(getString(R.string.button_ok));
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1315); //此为设置完成后返回到获取界面
                    }
                });
                pDialog.show();
            }


        }
        // Each resume restarts the timer, reloads the list and starts status polling 1000 ms
        // later; the runnable then repeats itself every 10 s.
        inStartTimer();
        initData();

        handlerTime.postDelayed(runnableTime, 1000);// 打开定时器，执行操作
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the message sender and both receivers and stops polling, so no callback runs
        // against a destroyed activity.
        msgService.stop();
        temporaryBroad.unRegister();
        receiveBroadcase.unRegister();
        handlerTime.removeCallbacks(runnableTime);
        // Clears the static view only when it still belongs to this instance, so destroying an old
        // instance does not wipe a newer one's view.
        if (view != null && view.getContext() == this) {
            view = null;
        }
    }

    /**
     * 在线等udp广播处理返回
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String intentKey, String type, String comID, String data, String dev_ip) {
            if (!TextUtils.isEmpty(intentKey)) {
                switch (intentKey) {
                    // A switch-list reply sets online to 1 on each mData device whose driver code
                    // equals dev_ip. Message 99 then splits the lists again and rebinds both
                    // adapters, so the new status is drawn.
                    case "GetSwitchList":
                        for (int i = 0; i < mData.size(); i++) {
                            if (!TextUtils.isEmpty(dev_ip)) {
                                if (dev_ip.equals(mData.get(i).getDriverCode())) {
                                    mData.get(i).setOnline(1);
                                }
                            }
                        }
                        mhandler.sendEmptyMessage(99);
                        break;
                    // A "udp" reply sets online to 3 and stores dev_ip on matching devices in both
                    // lists. comID is used without a null check, so this case expects it to be
                    // set. The adapters are refreshed directly, with no new split.
                    case "udp":
                        for (int i = 0; i < mShareData.size(); i++) {
                            if (comID.equals(mShareData.get(i).getDriverCode())) {
                                mShareData.get(i).setOnline(3);
                                mShareData.get(i).setDev_ip(dev_ip);
                            }
                        }
                        for (int i = 0; i < mMyData.size(); i++) {
                            if (comID.equals(mMyData.get(i).getDriverCode())) {
                                mMyData.get(i).setOnline(3);
                                mMyData.get(i).setDev_ip(dev_ip);
                            }
                        }
                        if (mMyAdapter != null)
                            mMyAdapter.notifyDataSetChanged();
                        if (mShareAdapter != null)
                            mShareAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 每10秒向所有设备查询一次开关状态
     */
    Handler handlerTime = new Handler();
    /**
     * Polls every device in mData with getSwitchList, then posts itself again after 10 s. An empty
     * list sends nothing but keeps the loop alive until onPause or onDestroy removes it.
     */
    Runnable runnableTime = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    getSwitchList(mData.get(i).getDriverCode());
                }
            }
            handlerTime.postDelayed(this, 1000 * 10);
        }
    };

    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The add button and own-list menu item 2 both go through staActivity.
                case R.id.add_btn:
                    staActivity();
                    break;
                case R.id.header_pop_button1:
                    Intent intent_set = new Intent();
                    intent_set.putExtra("TYPE", "wifi_set");
                    intent_set.setClass(mContext, CheckDialog.class);
                    startActivity(intent_set);
                    break;
                case R.id.header_pop_button2:
                    Intent intent_help = new Intent();
                    intent_help.putExtra("product", "u_switch");
                    intent_help.setClass(U370SwitchListActivity.this, HelpActivity.class);
                    startActivity(intent_help);
                    break;
                case R.id.header_pop_button3:
                    Intent intent = new Intent(U370SwitchListActivity.this, IwnsService1.class);
                    stopService(intent);
                    finish();
                    break;
                // The header's left button reloads the device list.
                case R.id.header_left_ivw:
                    initData();
                    break;
            }
        }
    };

    /**
     * 获取设备列表回调
     */
    private GenericsCallback<SwitchBeen> callback = new GenericsCallback<SwitchBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(U370SwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SwitchBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            // Success is judged by the message text equalling a fixed string; the result goes to
            // mhandler as message 100. Code "1" hands off to MyHttpTask.startActivity, and any
            // other reply posts 401, which mhandler only uses to close the loading dialog.
            if (response.getMsg().equals("获取成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(U370SwitchListActivity.this);
            } else {
                mhandler.sendEmptyMessage(401);
            }
        }
    };
    /**
     * 添加设备回调
     */
    private GenericsCallback<BaseApi> addCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error closes the loading dialog and calls addData(mResultData) again.
            dismLoding();
            addData(mResultData);
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加设备成功: " + response.getMsg());
            // A reply with the fixed success text posts 101, which reloads the list. Code "1" goes
            // to MyHttpTask.startActivity.
            if (response.getMsg().equals("添加设备成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(U370SwitchListActivity.this);
            } else {
                // Any other reply retries the add and posts 401, whose only effect in mhandler is
                // to close the loading dialog.
                addData(mResultData);
                mhandler.sendEmptyMessage(401);
            }
        }
    };
    /**
     * 删除设备回调
     */
    private GenericsCallback<BaseApi> delCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(U370SwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "删除成功" + response.getMsg());
            // Code "3" counts as success and reloads the list through message 101. Code "1" goes
            // to MyHttpTask.startActivity; any other code changes nothing here.
            if (response.getCode().equals("3")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(U370SwitchListActivity.this);
            }
        }
    };
    /**
     * 修改设备名称回调
     */
    private GenericsCallback<BaseApi> updtCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(U370SwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "删除成功" + response.getMsg());
            // Handled like the delete reply: "3" reloads the list through message 101 and "1" goes
            // to MyHttpTask.startActivity.
            if (response.getCode().equals("3")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(U370SwitchListActivity.this);
            }
        }
    };
    /**
     * 通过ticket获取密钥回调
     */
    private GenericsCallback<AccessToken> getAccountAccessToken = new GenericsCallback<AccessToken>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(U370SwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(AccessToken response, int id) {
            Log.e("**************", "删除成功" + response.getMsg());
            // An empty code returns early, before the equals checks. "200" stores the token under
            // "accessToken", and "1" goes to MyHttpTask.startActivity.
            if (TextUtils.isEmpty(response.getCode()))
                return;
            if (response.getCode().equals("200")) {
                SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "accessToken", response.getAccessToken());
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(U370SwitchListActivity.this);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes to super, so results for request codes 1315 and 370 get no handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // Dropping mMyAdapter makes the next setMyAdapter build and attach a new adapter.
        // proDialogCustom is closed so it is not left showing.
        mMyAdapter = null;
        if (proDialogCustom != null)
            proDialogCustom.dismiss();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        relead = true;
    }

    public void DialogLoading(final int time) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(mContext.getResources().getString(R.string.slActivity_01));
        pDialog.show();
        pDialog.setCancelable(false);
        // Counts down time*7 ms in steps of time ms. Example: DialogLoading(1) runs 7 ms with a 1
        // ms interval, so the dialog is dismissed almost at once. Each tick raises the shared i,
        // and values 0 to 6 set the bar color while higher values match no case.
        new CountDownTimer(time * 7, time) {

            public void onTick(long millisUntilFinished) {
                i++;
                switch (i) {
                    case 0:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 1:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 2:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 3:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 4:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 5:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 6:
                        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.iPuray_blue));
                        break;
                }

            }

            public void onFinish() {
                pDialog.dismiss();
            }
        }.start();
    }

    /**
     * 更改设备名称对话框
     *
     * @param data
     */
    private void updatedialog(final SwitchBeen.Data data) {
        final CustomDialog customDialog =
                new CustomDialog(this, R.style.mystyle, R.layout.customdialog,
                        3);
        // The prompt shows the current name after a fixed label, and OK passes the entered text
        // with the device code to updtName.
        customDialog.setMessage1(mContext.getString(R.string.nameForC300_2) + data.getDriverName());
        customDialog.setTitle(mContext.getString(R.string.ChangeC300Name));
        customDialog.setHintEdit(R.string.nameForC300_1);
        customDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Sets the dialog width to 80% of the display width after show(). Example: a 1080 px
        // display gives (int)(864.0) = 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String text) {
                updtName(data.getDriverCode(), text);
            }
        });
    }


    // handler
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message first closes the loading dialog, so the otherwise unmatched 401 only
            // does this.
            dismLoding();
            switch (msg.what) {
                // Splits mData by comparing each device's share-user phone with the stored "phone"
                // setting (default ""). Example: stored "A" and device phone "A" puts the device
                // in mMyData with belong true; any other phone puts it in mShareData with belong
                // false.
                case 99:
                    mMyData.clear();
                    mShareData.clear();
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getDriverShareUserPhone().equals((String) SharedPreferencesUtils.getParam(U370SwitchListActivity.this, "phone", ""))) {
                            mMyData.add(mData.get(i));
                            mData.get(i).setBelong(true);
                        } else {
                            mData.get(i).setBelong(false);
                            mShareData.add(mData.get(i));
                        }
                    }
                    setMyAdapter();
                    setShareAdapter();
                    startSearch();
                    break;
                case 100:
                    // Replaces mData with the response list. A non-empty list fetches the access
                    // token and shows sl_date; an empty one shows ll_box instead. Each device is
                    // then queried and message 99 is queued to split and rebind.
                    SwitchBeen model = (SwitchBeen) msg.obj;
                    mData = model.getData();
                    if (mData.size() > 0) {
                        getAccountAccessToken();
                        ll_box.setVisibility(View.GONE);
                        sl_date.setVisibility(View.VISIBLE);
                    } else {
                        ll_box.setVisibility(View.VISIBLE);
                        sl_date.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < mData.size(); i++) {
                        getSwitchList(mData.get(i).getDriverCode());
                    }
                    try {
                        mhandler.sendEmptyMessage(99);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    // A successful add, delete or rename reloads the whole list over HTTP.
                    initData();
                    break;
            }
        }
    };

    private void setMyAdapter() {
        if (mMyAdapter != null) {
            // Reuses the existing adapter by swapping in the new list and refreshing; otherwise
            // builds one and attaches it to mMyRecyclerView.
            mMyAdapter.setmList(mMyData);
            mMyAdapter.notifyDataSetChanged();
        } else {
            mMyAdapter = new CommonAdapter<SwitchBeen.Data>(this, R.layout.listitem_u370, mMyData) {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, final SwitchBeen.Data data, int position) {
                    holder.setText(R.id.tv_name, data.getDriverName());
                    holder.setText(R.id.tv_code, data.getDriverCode());
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(data.getDriverCode()));
                    TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                    ImageView img_logo = (ImageView) holder.getView(R.id.img_logo);
                    CardView card1 = (CardView) holder.getView(R.id.card1);
                    // Devices of type "e233" always get the camera icon and, by the next check,
                    // are always drawn as online whatever their status.
                    if (data.getDriverType().equals("e233"))
                        img_logo.setImageResource(R.drawable.icon_camera);
                    else img_logo.setImageResource(SwitchType.getDeviceImg(data.getDriverCode()));
                    // Status 1 draws "online" with a white card. Status 3 draws the MySwitch_03
                    // text, green, with a white card. Any other value draws offline, gray text, a
                    // translucent icon filter and a gray card.
                    if (1 != data.getOnline() && !data.getDriverType().equals("e233")) {
                        if (3 == data.getOnline()) {
                            tv_state.setText(R.string.MySwitch_03);
                            tv_state.setTextColor(mContext.getResources().getColor(R.color.green_light));
                            img_logo.setColorFilter(getResources().getColor(com.balysv.materialripple.R.color.transparent));
                            card1.setCardBackgroundColor(Color.WHITE);
                        } else {
                            tv_state.setText(R.string.UnLine);
                            tv_state.setTextColor(mContext.getResources().getColor(R.color.gray99));
                            img_logo.setColorFilter(getResources().getColor(R.color.translucent));
                            card1.setCardBackgroundColor(Color.GRAY);
                        }
                    } else {
                        tv_state.setText(R.string.onLine);
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.green_light));
                        img_logo.setColorFilter(getResources().getColor(com.balysv.materialripple.R.color.transparent));
                        card1.setCardBackgroundColor(Color.WHITE);
                    }
                    holder.setOnClickListener(ezy.boost.update.R.id.list_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When status is 3, a "tcp" message goes to the stored dev_ip before
                            // the screen opens. Name and id are saved in settings either way.
                            if (3 == data.getOnline()) {
                                msgService.sendmessage("tcp", "tcp", data.getDev_ip(), "", "");
                            }
                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_name", data.getDriverName());
                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_id", data.getDriverCode());
                            Intent in = new Intent();
                            // "e233" devices open EZRealPlayActivity with the driver code as
                            // "DeviceSerial" and the driver password as "CameraNum". Others open
                            // SwitchDetailNewActivity with the saved flags, the id and the belong
                            // flag.
                            if (data.getDriverType().equals("e233")) {
                                in.putExtra("DeviceSerial", data.getDriverCode());
                                in.putExtra("CameraNum", data.getDriverPassword());
                                in.setClass(mContext, EZRealPlayActivity.class);
                                startActivity(in);
                            } else {
                                in.putExtra("zhen_flag", zhen_flag);
                                in.putExtra("vioce_flag", vioce_flag);
                                in.putExtra("u370switch_id", data.getDriverCode());
                                in.putExtra("isBelong", data.isBelong());  //true 分享者 false 被分享者
                                in.setClass(mContext, SwitchDetailNewActivity.class);
                                startActivity(in);
                            }
                        }
                    });
                    holder.setOnLongClickListener(ezy.boost.update.R.id.list_item, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(U370SwitchListActivity.this);
                            mBuilder.setTitle(U370SwitchListActivity.this.getString(R.string.setDAPctivity_01));
                            String[] menuItems = {
                                    U370SwitchListActivity.this.getString(R.string.lt_61_01),
                                    U370SwitchListActivity.this.getString(R.string.lt_61_02),
                                    U370SwitchListActivity.this.getString(R.string.act0300_hdr010_menu311),
                                    U370SwitchListActivity.this.getString(R.string.shared_device)
                            };
                            // Item 0 asks for confirmation and deletes with flag 1. Item 1 opens
                            // the rename dialog. Items 2 and 3 first save the device id under
                            // "u370switch_id", then open SelectRouterActivity or
                            // SharedDeviceActivity.
                            mBuilder.setItems(menuItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
                                                    .setContentText(mContext.getResources().getString(R.string.adapter_sla_01))
                                                    .setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
                                                    .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
                                                    .showCancelButton(true)
                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                        }
                                                    })
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                            delData(data.getDriverCode(), 1);
                                                        }
                                                    })
                                                    .show();
                                            break;
                                        case 1:
                                            updatedialog(data);
                                            break;
                                        case 2:
                                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_id", data.getDriverCode());
                                            staActivity();
                                            break;
                                        case 3:
                                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_id", data.getDriverCode());
                                            startActivity(new Intent(U370SwitchListActivity.this, SharedDeviceActivity.class));

                                            break;
                                    }
                                }
                            });
                            mBuilder.show();
                            // Returning true marks the long press as consumed.
                            return true;
                        }
                    });
                }
            };
            mMyRecyclerView.setAdapter(mMyAdapter);
        }
    }

    private void setShareAdapter() {
        if (mShareAdapter != null) {
            mShareAdapter.setmList(mShareData);
            mShareAdapter.notifyDataSetChanged();
        } else {
            // Same row drawing as the own list, except that every device gets the icon from
            // SwitchType regardless of driver type.
            mShareAdapter = new CommonAdapter<SwitchBeen.Data>(this, R.layout.listitem_u370, mShareData) {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, final SwitchBeen.Data data, int position) {
                    holder.setText(R.id.tv_name, data.getDriverName());
                    holder.setText(R.id.tv_code, data.getDriverCode());
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(data.getDriverCode()));
                    TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                    ImageView img_logo = (ImageView) holder.getView(R.id.img_logo);
                    CardView card1 = (CardView) holder.getView(R.id.card1);
                    img_logo.setImageResource(SwitchType.getDeviceImg(data.getDriverCode()));
                    // Status 1 draws online and status 3 draws the MySwitch_03 text, both with a
                    // white card; anything else draws offline with a gray card.
                    if (1 == data.getOnline()) {
                        tv_state.setText(R.string.onLine);
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.green_light));
                        img_logo.setColorFilter(getResources().getColor(com.balysv.materialripple.R.color.transparent));
                        card1.setCardBackgroundColor(Color.WHITE);
                    } else if (3 == data.getOnline()) {
                        tv_state.setText(R.string.MySwitch_03);
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.green_light));
                        img_logo.setColorFilter(getResources().getColor(com.balysv.materialripple.R.color.transparent));
                        card1.setCardBackgroundColor(Color.WHITE);
                    } else {
                        tv_state.setText(R.string.UnLine);
                        tv_state.setTextColor(mContext.getResources().getColor(R.color.gray99));
                        img_logo.setColorFilter(getResources().getColor(R.color.translucent));
                        card1.setCardBackgroundColor(Color.GRAY);
                    }
                    // Shared rows always open SwitchDetailNewActivity, sending "tcp" first when
                    // status is 3.
                    holder.setOnClickListener(ezy.boost.update.R.id.list_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (3 == data.getOnline()) {
                                msgService.sendmessage("tcp", "tcp", data.getDev_ip(), "", "");
                            }
                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_name", data.getDriverName());
                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_id", data.getDriverCode());
                            Intent in = new Intent();
                            in.putExtra("zhen_flag", zhen_flag);
                            in.putExtra("vioce_flag", vioce_flag);
                            in.putExtra("u370switch_id", data.getDriverCode());
                            in.putExtra("isBelong", data.isBelong());  //true 分享者 false 被分享者
                            in.setClass(mContext, SwitchDetailNewActivity.class);
                            startActivity(in);
                        }
                    });
                    holder.setOnLongClickListener(ezy.boost.update.R.id.list_item, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(U370SwitchListActivity.this);
                            mBuilder.setTitle(U370SwitchListActivity.this.getString(R.string.setDAPctivity_01));
                            // The shared-list menu holds a single entry, the delete confirmation.
                            String[] menuItems = {
                                    U370SwitchListActivity.this.getString(R.string.lt_61_01)
                            };
                            mBuilder.setItems(menuItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
                                                    .setContentText(mContext.getResources().getString(R.string.adapter_sla_01))
                                                    .setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
                                                    .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
                                                    .showCancelButton(true)
                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            // Cancel turns the same dialog into an error-type
                                                            // notice and sends no request.
                                                            sDialog
                                                                    .setTitleText(mContext.getResources().getString(R.string.adapter_tla_16))
                                                                    .setContentText(mContext.getResources().getString(R.string.adapter_sla_02))
                                                                    .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_18))
                                                                    .showCancelButton(false)
                                                                    .setCancelClickListener(null)
                                                                    .setConfirmClickListener(null)
                                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                        }
                                                    })
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            // Confirm turns the dialog into a success-type
                                                            // notice before sending the flag-2 delete; the list
                                                            // reloads only when the reply code is "3".
                                                            sDialog
                                                                    .setTitleText(mContext.getResources().getString(R.string.adapter_tla_19))
                                                                    .setContentText(mContext.getResources().getString(R.string.adapter_sla_03))
                                                                    .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                                                                    .showCancelButton(false)
                                                                    .setCancelClickListener(null)
                                                                    .setConfirmClickListener(null)
                                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                            delData(data.getDriverCode(), 2);
                                                        }
                                                    })
                                                    .show();

                                            break;
                                        case 1:
                                            SharedPreferencesUtils.setParam(U370SwitchListActivity.this, "u370switch_id", data.getDriverCode());
                                            startActivity(new Intent(U370SwitchListActivity.this, SharedDeviceActivity.class));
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
            mShareRecyclerView.setAdapter(mShareAdapter);
        }
    }

    private void startSearch() {
    }

    private void getSwitchList(String devideId) {
        // Builds a "GetSwitchList" request for one device, serializes it with U370Api.getJson and
        // sends it as type "KR" with the device id and "1". Replies come back through
        // onReceiveDataListener under the same key.
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetSwitchList");
        basebeen.setComID(devideId);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), devideId, "1", "");
    }

    private void getSwitchSta(String devideId) {
        // Same send path as getSwitchList, but uses a SwitchModle with api "TEST", fills both the
        // switch id and the comID, and passes "" where getSwitchList passes "1".
        SwitchModle basebeen = new SwitchModle();
        basebeen.setApi("TEST");
        basebeen.setSwitch_id(devideId);
        basebeen.setComID(devideId);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), devideId, "", "");
    }

    private void showLoding() {
        // Builds the dialog once and reuses it. A background thread closes it after 12 s, so it
        // never stays up longer than that even if no reply arrives.
        if (proDialogCustom == null) {
            proDialogCustom = new ProDialogCustom(U370SwitchListActivity.this, getString(R.string.loading), getString(R.string.wait));
        }
        proDialogCustom.show();
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000 * 12);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismLoding();
            }
        }.start();
    }

    private void dismLoding() {
        // Safe to call before the dialog exists; nothing happens while proDialogCustom is still
        // null.
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
        }
    }

    private void staActivity() {
        Intent intent_add = new Intent();
        // Opens SelectRouterActivity with START_TYPE_001 and request code 370.
        intent_add.putExtra("startType", SelectRouterActivity.START_TYPE_001);
        intent_add.setClass(mContext, SelectRouterActivity.class);
        startActivityForResult(intent_add, 370);
    }
}
