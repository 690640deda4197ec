/*
 * Lists the user's U-series switches as two lists, the devices they own and the devices shared
 * with them, and lets them add, rename, delete, share and open each one. Each resume asks the
 * server for the device list, and the response reaches mhandler as message 100. That branch stores
 * the list, sends a GetID query per device through msgService and posts message 99, which splits
 * mData into mMyData and mShareData by owner phone and rebinds both adapters. Broadcast listeners
 * update each device's online state in place. Add, delete and rename responses post message 101,
 * which reloads the whole list.
 */
package com.obtalix.ipuray_switch.ui.u_series;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.SelectDeviceListActivity;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceActivity;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 类描述:U系列开关管理
 */
public class USeriesSwitchListActivity extends AppCompatActivity {
    private final String TAG = USeriesSwitchListActivity.class.getSimpleName();
    /**
     * Static handle to the canvas view, set in initHeader. onDestroy clears it only while it still
     * belongs to this instance, so closing one instance does not wipe a view held by another.
     */
    public static View view;
    /**
     * Built only on the offline path of addData. Its OK button calls addData again with
     * mResultData.
     */
    private RgisterDialog rgisterdialog; // 注册dialog
    private LinearLayout ll_box;
    private ScrollView sl_date;
    /**
     * Time in ms of the last back press that showed the exit toast. onKeyDown compares each new
     * press against it.
     */
    private long firstime;
    private Context mContext;//上下文
    /**
     * Created by inStartTimer on each resume, then cancelled and set to null in onPause, so the
     * next resume builds a new Timer.
     */
    private Timer timer;//轮询定时器
    private Header myHeader;//自定义View Header的引用
    /**
     * Device data handed to addData. addCallback sends it again when adding fails.
     */
    private SwitchBeen.Data mResultData;//传递给添加的data
    /**
     * Name of the preferences file that holds the vibration and voice flags. onCreate reads it and
     * the "SZ" broadcast writes it.
     */
    private String File = "irsta";//文件名称
    private SharedPreferences sharedPreferencesp;//SharedPreferences的引用
    /**
     * Vibration and voice settings, loaded from keys "zhendong" and "vioce" and passed as extras
     * to the control screen.
     */
    private boolean zhen_flag, vioce_flag;
    /**
     * Set to null in onStop, so setMyAdapter builds and attaches a new adapter on the next list
     * update.
     */
    public CommonAdapter mMyAdapter;//  Adapter
    private CommonAdapter mShareAdapter;
    private RecyclerView mMyRecyclerView, mShareRecyclerView;
    /**
     * Full device list from the server, replaced on each message 100. The online state of each
     * entry is changed in place by the GetID broadcast.
     */
    private ArrayList<SwitchBeen.Data> mData = new ArrayList<>();//原始数据
    /**
     * Owned and shared subsets rebuilt by message 99. They hold the same objects as mData, so
     * online changes made through either view show in both.
     */
    private ArrayList<SwitchBeen.Data> mMyData = new ArrayList<>();//我的
    private ArrayList<SwitchBeen.Data> mShareData = new ArrayList<>();//共享
    private ImageButton addDev;//添加设备的引用
    /**
     * Guards DialogLoading so that a "CG" broadcast shows it only once. onRestart re-arms it.
     */
    private Boolean relead = true;
    private ProDialogCustom proDialogCustom;//自定义ProDialogCustom加载等待框的引用

    /**
     * Tick counter kept across DialogLoading runs. Each onTick increments it, and the bar colour
     * is set only while it is 0 to 6.
     */
    private int i = -1;

    private LocationManager lm;

    private MyApplication app;
    private MySendMassageForJsonMqtt msgService;
    private TemporaryBroad temporaryBroad;
    /**
     * Registered with temporaryBroad in onCreate. "CG" shows the short loading dialog once. "SZ"
     * stores the vibration flag from date and the voice flag from date1.
     */
    public TemporaryBroad.upBroadDate upBroadDate = new TemporaryBroad.upBroadDate() {
        @Override
        public void readDate(String flag, String date, String date1, String date2, String date3) {
            if ("CG".equals(flag)) {
                if (relead) {
                    DialogLoading(1);
                    relead = false;
                }
            } else if ("SZ".equals(flag)) {
                // This listener is registered before onCreate loads the preferences, so the handle
                // is created here if it is still missing.
                if (null == sharedPreferencesp) {
                    sharedPreferencesp = getSharedPreferences(File, Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = sharedPreferencesp.edit();
                // Only the exact text "zhen_yes" or "vioce_yes" stores true. Any other value
                // stores false. commit writes before the fields change, so the stored values and
                // the in-memory flags stay in step.
                editor.putBoolean("zhendong", date.equals("zhen_yes"));
                editor.putBoolean("vioce", date1.equals("vioce_yes"));
                editor.commit();
                zhen_flag = date.equals("zhen_yes");
                vioce_flag = date1.equals("vioce_yes");
            }
        }
    };
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Handles device broadcasts, and an empty cmd is ignored. "GetID" marks devices online from
     * the server reply, and "udp" marks devices found on the local network and records their IP.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String value1, String value2, String value3, String value4) {
            if (TextUtils.isEmpty(cmd)) {
                return;
            }

            switch (cmd) {

                case "GetID":
                    // A device counts as online when its code appears anywhere inside value1. For
                    // example, value1 "A1,B2" with device code "B2" sets online to 1. Message 99
                    // then re-splits the lists and rebinds both adapters.
                    for (int i = 0; i < mData.size(); i++) {
                        if (!TextUtils.isEmpty(value1) && value1.indexOf(mData.get(i).getDriverCode()) != -1) {
                            mData.get(i).setOnline(1);
                        }
                    }
                    mhandler.sendEmptyMessage(99);
                    break;
                case "udp":
                    // For "udp", value2 must equal the device code exactly, and value4 holds its
                    // IP. Online 3 later makes a tap send a "tcp" message to that IP. Both subsets
                    // are patched and redrawn directly, without re-splitting.
                    for (int i = 0; i < mShareData.size(); i++) {
                        if (value2.equals(mShareData.get(i).getDriverCode())) {
                            mShareData.get(i).setOnline(3);
                            mShareData.get(i).setDev_ip(value4);
                        }
                    }
                    for (int i = 0; i < mMyData.size(); i++) {
                        if (value2.equals(mMyData.get(i).getDriverCode())) {
                            mMyData.get(i).setOnline(3);
                            mMyData.get(i).setDev_ip(value4);
                        }
                    }

                    // Either adapter can still be null before the first list arrives, and
                    // mMyAdapter is also null after onStop.
                    if (null != mMyAdapter) {
                        mMyAdapter.notifyDataSetChanged();
                    }
                    if (null != mShareAdapter) {
                        mShareAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Main-thread handler. onResume posts runnableTime 1000 ms after each resume, and onPause and
     * onDestroy remove it. The runnable does not post itself again, so it queries every device
     * once per resume.
     */
    Handler handlerTime = new Handler();
    Runnable runnableTime = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    getSwitchList(mData.get(i).getDriverCode());
                }
            }

        }
    };

    /**
     * Order matters here. The temporary broadcast is registered before the preferences are read,
     * which is why upBroadDate loads them lazily. msgService must exist before initUI, because the
     * list response leads to getSwitchList. receiveBroadcase is created here but registered only
     * in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_activity_u370);
        mContext = this;
        app = (MyApplication) mContext.getApplicationContext();
        temporaryBroad = new TemporaryBroad(mContext);
        temporaryBroad.setupBroadDate(upBroadDate);
        temporaryBroad.register();
        if (null == sharedPreferencesp) {
            sharedPreferencesp = getSharedPreferences(File, Context.MODE_PRIVATE);
        }
        zhen_flag = sharedPreferencesp.getBoolean("zhendong", false);
        vioce_flag = sharedPreferencesp.getBoolean("vioce", false);
        msgService = new MySendMassageForJsonMqtt(this);
        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // initUI ends with initData, and onResume calls initData again, so the first launch
        // requests the list from both places.
        initUI();

    }

    /*定时器*/
    private void inStartTimer() {
        // A cancelled Timer cannot be scheduled again, so onPause sets it to null and a new one is
        // made here. The task starts with no delay and repeats every 30000 ms until onPause
        // cancels it.
        if (null == timer) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, 30000);// 设定指定的时间time,此处为30秒
    }

    /*初始化UI*/
    private void initUI() {
        // initView binds the list and placeholder views that mhandler later fills. initHeader then
        // wires the add button and the menu to onclickListener.
        initView();
        initData();
        initHeader();

    }

    /*自定义View Header*/
    private void initHeader() {
        addDev = (ImageButton) findViewById(R.id.add_btn);
        getResources().getConfiguration().locale.getCountry();
        // On an English locale the add button uses its English image.
        if (Utils.getLanguageIsEN(this)) {
            addDev.setImageDrawable(getResources().getDrawable(R.drawable.add_dev_en));
        }

        addDev.setOnClickListener(onclickListener);
        // Kept in the static view field, which onDestroy clears only for this instance.
        view = findViewById(R.id.activity_subaccount_canvers);
        myHeader = (Header) findViewById(R.id.dev_list_header);
        myHeader.setTitle(getString(R.string.SLA_01));
        myHeader.setMenu1(getString(R.string.SLA_20), R.drawable.btn_sezhi_selector);
        myHeader.setMenu2(getString(R.string.help), R.drawable.btn_guanyuwomen_selector);
        myHeader.setMenu3(getString(R.string.SLA_21), R.drawable.btn_exit_select);
        // All header clicks go to onclickListener, which acts on the clicked view's id.
        myHeader.setHeaderOnClickListener(onclickListener);
        myHeader.setLeftButtonVisibility(true);
        myHeader.setRightButtonVisibility(true);

    }

    /*View*/
    private void initView() {
        // ll_box is shown when the device list is empty, and sl_date when it is not. Message 100
        // switches between them.
        ll_box = (LinearLayout) findViewById(R.id.ll_box);
        sl_date = (ScrollView) findViewById(R.id.sl_date);

        //绑定布局文件中的控件
        mShareRecyclerView = (RecyclerView) findViewById(R.id.list);
        //设置RecyclerView的布局管理，如果不设置则不能正常显示
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShareRecyclerView.setNestedScrollingEnabled(false);

        //绑定布局文件中的控件
        mMyRecyclerView = (RecyclerView) findViewById(R.id.wifi_list);
        //设置RecyclerView的布局管理，如果不设置则不能正常显示
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMyRecyclerView.setNestedScrollingEnabled(false);
    }

    /*数据初始化*/
    private void initData() {
        // Shows the loading dialog, then requests devices of type "U". The response arrives in
        // callback. If an IOException is thrown, it is only printed, and the 12-second auto-close
        // in showLoding hides the dialog.
        try {
            showLoding();
            HttpMessgeUtils.getInstance().getDriverList(this, "U", callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*数据加入*/
    private void addData(SwitchBeen.Data mdata) {
        // 判断网络是否可用
        if (Utils.isNetworkConnected(this)) {  //在线添加
            // Online path: sends the code and name with two empty strings to addDriver, and
            // addCallback receives the result. Any registration dialog still open is closed.
            try {
                HttpMessgeUtils.getInstance().addDriver(this, mdata.getDriverCode(), mdata.getDriverName(), "", "", addCallback);
                showLoding();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (rgisterdialog != null) {
                rgisterdialog.dismiss();
            }
        } else {  //离线添加
            // Offline path: the registration dialog is built and shown only while rgisterdialog is
            // null. Its OK button retries addData, which takes the online path once the network is
            // back.
            if (rgisterdialog == null) {
                rgisterdialog = new RgisterDialog(mContext);
                rgisterdialog.setListener(new RgisterDialog.DialogListener() {
                    @Override
                    public void onOK(String ssid) {
                        addData(mResultData);
                    }
                });
                rgisterdialog.show();
            }
        }
    }

    /*删除一个设备*/
    private void delData(String id, int flag) {
        //发送删除指令
        try {
            // Flag is 1 when deleting from the owned list and 2 from the shared list. delCallback
            // handles the result and reloads the list on success.
            HttpMessgeUtils.getInstance().deleteDriver(this, id, flag, delCallback);
            showLoding();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*修改名称*/
    private void updtName(String id, String name) {
        //发送修改指令
        try {
            // Sends the device code with the new name. updtCallback reloads the list on success.
            HttpMessgeUtils.getInstance().changeDriverName(this, id, name, updtCallback);
            showLoding();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 三秒内连按两次返回键退出 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 3000 ms exit. For example, with firstime 0, a press at t=10000
        // shows the toast and sets firstime to 10000. A press at 11500 (1500 ms later) stops
        // IwnsService1 and finishes. A press at 14500 instead would show the toast again. Only the
        // first press is consumed, and the exiting press still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                Toast.makeText(mContext, getString(R.string.SLA_05), Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
                return true;
            } else {
                Intent intent = new Intent(this, IwnsService1.class);
                stopService(intent);
                this.finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels and clears the timer so inStartTimer can build a new one, and removes the pending
     * runnableTime so it does not run while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
        timer = null;
        handlerTime.removeCallbacks(runnableTime);
    }

    /**
     * Each resume registers the data receiver, starts the timer, reloads the list from the server
     * and queries each device again after 1000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != receiveBroadcase) {
            receiveBroadcase.onRegister();
        }
        inStartTimer();
        initData();
        handlerTime.postDelayed(runnableTime, 1000);
    }

    /**
     * Stops the message service and unregisters both broadcast helpers, so their listeners stop
     * calling into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        msgService.stop();
        temporaryBroad.unRegister();
        receiveBroadcase.unRegister();
        handlerTime.removeCallbacks(runnableTime);
        if (view != null && view.getContext() == this) {
            view = null;
        }
    }

    /**
     * Dropping the owned adapter forces setMyAdapter to create and attach a new one when the list
     * returns. The loading dialog is dismissed so it does not stay on screen while stopped.
     */
    @Override
    protected void onStop() {
        this.mMyAdapter = null;
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
        }
        super.onStop();
    }

    /**
     * Re-arms relead so that the next "CG" broadcast shows the loading dialog again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        relead = true;
    }

    /**
     * Shows a non-cancelable progress dialog and closes it in onFinish. time is a millisecond
     * step: the countdown lasts time*7 ms with a tick every time ms. With time 1, as upBroadDate
     * passes it, that is 7 ms in total.
     */
    public void DialogLoading(final int time) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(mContext.getResources().getString(R.string.slActivity_01));
        pDialog.show();
        pDialog.setCancelable(false);
        new CountDownTimer(time * 7, time) {
            @Override
            public void onTick(long millisUntilFinished) {
                // i is a field shared across calls, so its value carries over between dialogs.
                // Cases 0 to 6 all set the same bar colour.
                ++i;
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

            @Override
            public void onFinish() {
                pDialog.dismiss();
            }
        }.start();

    }

    /*独立更改名称dialog*/
    private void updatedialog(final SwitchBeen.Data data) {
        // Rename dialog: it shows the current name and a hint, then is widened to 80% of the
        // display width after show(). For example, a 1080 px wide display gives 864 px. OK sends
        // the device code and the entered text to updtName.
        final CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(mContext.getString(R.string.nameForC300_2) + data.getDriverName());
        customDialog.setTitle(mContext.getString(R.string.ChangeC300Name));
        customDialog.setHintEdit(R.string.nameForC300_1);
        customDialog.show();
        // window宽高
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        customDialog.getWindow().setAttributes(lp);
        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String ssid) {
                updtName(data.getDriverCode(), ssid);
            }
        });
    }


    /**
     * The 370 request from staActivity gets no handling here. The list is reloaded by onResume
     * when this screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理点击事件
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {
        // The add button opens device selection and the left header button reloads the list. Menu
        // 1 opens the settings dialog with TYPE "wifi_set", and menu 2 opens help for "u_switch".
        // Menu 3 stops IwnsService1 and finishes, like a double back press.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_btn:
                    staActivity();
                    break;
                case R.id.header_left_ivw:
                    initData();
                    break;
                case R.id.header_pop_button1:// 设置按钮
                    Intent intent_set = new Intent();
                    intent_set.putExtra("TYPE", "wifi_set");
                    intent_set.setClass(mContext, CheckDialog.class);
                    startActivity(intent_set);
                    break;
                case R.id.header_pop_button2: // 帮助按钮
                    Intent intent_help = new Intent();
                    intent_help.putExtra("product", "u_switch");
                    intent_help.setClass(USeriesSwitchListActivity.this, HelpActivity.class);
                    startActivity(intent_help);
                    break;
                case R.id.header_pop_button3:
                    Intent intent = new Intent(USeriesSwitchListActivity.this, IwnsService1.class);
                    stopService(intent);
                    finish();
            }
        }
    };

    /*网络回调*/
    private GenericsCallback<SwitchBeen> callback = new GenericsCallback<SwitchBeen>(new JsonGenericsSerializator()) {
        // A network error only shows a toast. The loading dialog then waits for its 12-second
        // auto-close.
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(USeriesSwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SwitchBeen response, int id) {
            Log.e("**************", "获取成功: " + response.getMsg());
            // Success is detected by the exact message text, not the code. Code "1" hands off to
            // MyHttpTask.startActivity. Any other reply posts 401, which has no handler case, so
            // it only dismisses the loading dialog.
            if (response.getMsg().equals("获取成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 100;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(USeriesSwitchListActivity.this);
                } else {
                    mhandler.sendEmptyMessage(401);
                }
            }
        }
    };

    /**
     * When the request fails or the reply is not the exact success text, addData is called again
     * with mResultData. The exception is code "1", which goes to MyHttpTask.startActivity. Success
     * posts 101 to reload the list.
     */
    private GenericsCallback<BaseApi> addCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismLoding();
            addData(mResultData);
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加设备成功: " + response.getMsg());
            if (response.getMsg().equals("添加设备成功")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(USeriesSwitchListActivity.this);
                }else {
                    addData(mResultData);
                    mhandler.sendEmptyMessage(401);
                }
            }
        }
    };

    /**
     * Code "3" posts 101 to reload the list, and code "1" goes to MyHttpTask.startActivity. Other
     * codes do nothing, so the loading dialog waits for its auto-close.
     */
    private GenericsCallback<BaseApi> delCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(USeriesSwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "删除成功" + response.getMsg());
            if (response.getCode().equals("3")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(USeriesSwitchListActivity.this);
                }
            }
        }
    };

    /**
     * Same handling as delCallback: code "3" reloads the list through 101 and code "1" goes to
     * MyHttpTask.startActivity.
     */
    private GenericsCallback<BaseApi> updtCallback = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(USeriesSwitchListActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "删除成功" + response.getMsg());
            if (response.getCode().equals("3")) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 101;
                mhandler.sendMessage(msg);
            } else {
                if (response.getCode().equals("1")) {
                    MyHttpTask.startActivity(USeriesSwitchListActivity.this);
                }
            }
        }
    };

    /*Handler*/
    private Handler mhandler = new Handler() {
        // Created on the main thread, so network callbacks and broadcasts reach the views through
        // it. Every message first dismisses the loading dialog, including the unhandled 401.
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            dismLoding();
            switch (msg.what) {
                case 99:
                    // The subsets are cleared first because 99 is posted again on each GetID
                    // broadcast, and without clearing, devices would be added twice.
                    mMyData.clear();
                    mShareData.clear();
                    for (int i = 0; i < mData.size(); i++) {
                        // A device is owned when its share-user phone equals the stored "phone"
                        // preference, which defaults to "". For example, with stored phone P, a
                        // device carrying P goes to mMyData with belong true, and any other device
                        // goes to mShareData.
                        if (mData.get(i).getDriverShareUserPhone().equals(
                                (String) SharedPreferencesUtils.getParam(USeriesSwitchListActivity.this, "phone", ""))) {
                            mData.get(i).setBelong(true);
                            mMyData.add(mData.get(i));
                        } else {
                            mData.get(i).setBelong(false);
                            mShareData.add(mData.get(i));
                        }
                    }
                    setMyAdapter();
                    setShareAdapter();
                    break;
                case 100:
                    //获取数据的回调
                    SwitchBeen model = (SwitchBeen) msg.obj;
                    // Replaces the list object, so earlier online marks are lost until the devices
                    // answer again. An empty list shows the ll_box placeholder and hides sl_date.
                    mData = (ArrayList<SwitchBeen.Data>) model.getData();
                    if (mData.size() > 0) {
                        ll_box.setVisibility(View.GONE);
                        sl_date.setVisibility(View.VISIBLE);
                    } else {
                        ll_box.setVisibility(View.VISIBLE);
                        sl_date.setVisibility(View.GONE);
                    }

                    // Sends a GetID query per device, then splits the list at once with its
                    // current online values. Later GetID broadcasts mark devices online and post
                    // 99 again.
                    for (int i= 0;i<mData.size();i++){
                        getSwitchList(mData.get(i).getDriverCode());
                    }
                    mhandler.sendEmptyMessage(99);

                    break;
                case 101:
                    // Any add, delete or rename success reloads the full list from the server.
                    initData();
                    break;
            }
        }
    };

    /**
     * An existing adapter gets the new list and is notified. Otherwise a new one is built over
     * mMyData and attached, which happens on first load and after onStop.
     */
    private void setMyAdapter() {
        if (null != mMyAdapter) {
            mMyAdapter.setmList(mMyData);
            mMyAdapter.notifyDataSetChanged();
        } else {
            mMyAdapter = new CommonAdapter<SwitchBeen.Data>(this, R.layout.listitem_u370, mMyData) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(final ViewHolder holder, final SwitchBeen.Data data, final int position) {
                    // Model text and image are both derived from the device code through
                    // SwitchType.
                    holder.setText(R.id.tv_name, data.getDriverName());
                    holder.setText(R.id.tv_code, data.getDriverCode());
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(data.getDriverCode()));
                    final TextView tv_state = holder.getView(R.id.tv_state);
                    final ImageView img_logo = holder.getView(R.id.img_logo);
                    final CardView card1 = holder.getView(R.id.card1);
                    img_logo.setImageResource(SwitchType.getDeviceImg(data.getDriverCode()));


                    // Online 1 (set from GetID) and 3 (set from udp) show a white card with green
                    // status text and differ only in their label. Any other value greys out the
                    // card and icon.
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

                    holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For a device found over udp, a "tcp" message with its IP is sent
                            // before the control screen opens.
                            if (3 == data.getOnline()) {
                                msgService.sendmessage("tcp", "tcp", data.getDev_ip(), "", "");
                            }

                            // The device id and name are stored in preferences and also passed as
                            // extras, together with the vibration and voice flags and the
                            // ownership flag.
                            SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_name", data.getDriverName());

                            SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_id", data.getDriverCode());
                            Intent in = new Intent();
                            in.putExtra("zhen_flag", zhen_flag);
                            in.putExtra("vioce_flag", vioce_flag);
                            in.putExtra("u370switch_id", data.getDriverCode());
                            in.putExtra("u370switch_name", data.getDriverName());
                            in.putExtra("isbelong", data.isBelong());
                            in.setClass(mContext, USwitchControlActivity.class);
                            startActivity(in);
                        }
                    });

                    holder.setOnLongClickListener(R.id.list_item, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(USeriesSwitchListActivity.this);
                            mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                            // Owned devices get four actions. Their order must match the which
                            // indexes: 0 delete, 1 rename, 2 store the id and open device
                            // selection, 3 store the id and open the sharing screen.
                            String[] menuItems = {getString(R.string.lt_61_01), getString(R.string.lt_61_02), getString(R.string.act0300_hdr010_menu311), getString(R.string.shared_device)};
                            mBuilder.setItems(menuItems,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            switch (which) {
                                                case 0:// 删除
                                                    // Cancelling turns the same dialog into an
                                                    // error-type notice. Confirming turns it into a
                                                    // success-type notice and sends the delete with flag
                                                    // 1. The server result still arrives later through
                                                    // delCallback.
                                                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                                            .setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
                                                            .setContentText(mContext.getResources().getString(R.string.adapter_sla_01))
                                                            .setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
                                                            .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
                                                            .showCancelButton(true)
                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_16))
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
                                                                    sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_19))
                                                                            .setContentText(mContext.getResources().getString(R.string.adapter_sla_03))
                                                                            .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                                                                            .showCancelButton(false)
                                                                            .setCancelClickListener(null)
                                                                            .setConfirmClickListener(null)
                                                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                                    delData(data.getDriverCode(), 1);
                                                                }
                                                            })

                                                            .show();
                                                    break;
                                                case 1:
                                                    updatedialog(data);
                                                    break;
                                                case 2:
                                                    SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_id", data.getDriverCode());
                                                    staActivity();
                                                    break;
                                                case 3:
                                                    SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_id", data.getDriverCode());
                                                    startActivity(new Intent(USeriesSwitchListActivity.this, SharedDeviceActivity.class));
                                                    break;
                                            }
                                        }
                                    });
                            mBuilder.show();

                            return false;
                        }
                    });

                }
            };
            mMyRecyclerView.setAdapter(mMyAdapter);
        }
    }

    /**
     * Same binding, state display and tap handling as setMyAdapter, but over mShareData. This
     * adapter is never set to null in onStop, so after the first build it is only refilled.
     */
    private void setShareAdapter() {
        if (null != mShareAdapter) {
            mShareAdapter.setmList(mShareData);
            mShareAdapter.notifyDataSetChanged();
        } else {
            mShareAdapter = new CommonAdapter<SwitchBeen.Data>(this, R.layout.listitem_u370, mShareData) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(final ViewHolder holder, final SwitchBeen.Data data, final int position) {
                    holder.setText(R.id.tv_name, data.getDriverName());
                    holder.setText(R.id.tv_code, data.getDriverCode());
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(data.getDriverCode()));
                    final TextView tv_state = holder.getView(R.id.tv_state);
                    final ImageView img_logo = holder.getView(R.id.img_logo);
                    final CardView card1 = holder.getView(R.id.card1);
                    img_logo.setImageResource(SwitchType.getDeviceImg(data.getDriverCode()));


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

                    holder.setOnClickListener(R.id.list_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (3 == data.getOnline()) {
                                msgService.sendmessage("tcp", "tcp", data.getDev_ip(), "", "");
                            }

                            SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_name", data.getDriverName());

                            SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_id", data.getDriverCode());
                            Intent in = new Intent();
                            in.putExtra("zhen_flag", zhen_flag);
                            in.putExtra("vioce_flag", vioce_flag);
                            in.putExtra("u370switch_id", data.getDriverCode());
                            in.putExtra("u370switch_name", data.getDriverName());
                            in.putExtra("isbelong", data.isBelong());
                            in.setClass(mContext, USwitchControlActivity.class);
                            startActivity(in);
                        }
                    });

                    holder.setOnLongClickListener(R.id.list_item, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(USeriesSwitchListActivity.this);
                            mBuilder.setTitle(getString(R.string.setDAPctivity_01));
                            // Shared devices get two actions: 0 deletes with flag 2, and 1 stores
                            // the id and opens the sharing screen.
                            String[] menuItems = {getString(R.string.lt_61_01), getString(R.string.act0300_hdr010_menu311)};
                            mBuilder.setItems(menuItems,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            switch (which) {
                                                case 0:// 删除
                                                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                                            .setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
                                                            .setContentText(mContext.getResources().getString(R.string.adapter_sla_01))
                                                            .setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
                                                            .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_15))
                                                            .showCancelButton(true)
                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_16))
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
                                                                    sDialog.setTitleText(mContext.getResources().getString(R.string.adapter_tla_19))
                                                                            .setContentText(mContext.getResources().getString(R.string.adapter_sla_03))
                                                                            .setConfirmText(mContext.getResources().getString(R.string.adapter_tla_21))
                                                                            .showCancelButton(false)
                                                                            .setCancelClickListener(null)
                                                                            .setConfirmClickListener(null)
                                                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                                    // Flag 2 marks a delete issued from the shared list.
                                                                    delData(data.getDriverCode(), 2);
                                                                }
                                                            })

                                                            .show();
                                                    break;

                                                case 1:
                                                    SharedPreferencesUtils.setParam(USeriesSwitchListActivity.this, "u370switch_id", data.getDriverCode());
                                                    startActivity(new Intent(USeriesSwitchListActivity.this, SharedDeviceActivity.class));
                                                    break;
                                            }
                                        }
                                    });
                            mBuilder.show();

                            return false;
                        }
                    });

                }
            };
            mShareRecyclerView.setAdapter(mShareAdapter);
        }
    }

    private void getSwitchList(String u370switch_id) {
        // Builds a GetID request whose ComID is the device code, serializes it with
        // U370Api.getJson and sends it through msgService as a "KR" message addressed by that
        // code. Incoming "GetID" broadcasts are what onReceiveDataListener uses to mark devices
        // online.
        Basebeen basebeen = new Basebeen();
        basebeen.setApi("GetID");
        basebeen.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(basebeen), u370switch_id, "1", "");
    }

    /*设置等待Loding*/
    private void showLoding() {
        // The dialog object is created once and reused. A background thread closes it after 12000
        // ms, so it never stays longer than that even when no response or handler message arrives.
        if (null == proDialogCustom) {
            proDialogCustom = new ProDialogCustom(this, getString(R.string.loading), getString(R.string.wait));
        }
        proDialogCustom.show();
        // 12秒后自动关闭等待框
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(12000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismLoding();
            }
        }.start();
    }

    /*取消等待Loding*/
    private void dismLoding() {
        // May run before any showLoding call, for example when message 99 arrives from a
        // broadcast, so a missing dialog is skipped.
        if (proDialogCustom != null) {
            proDialogCustom.dismiss();
        }
    }

    /*添加设备*/
    private void staActivity() {
        // Opens device selection with request code 370. The long-press action stores the device id
        // in preferences before calling this.
        Intent intent_add = new Intent();
        intent_add.setClass(mContext, SelectDeviceListActivity.class);
        startActivityForResult(intent_add, 370);
    }
}
