/*
 * Shows the user's Wi-Fi switches from the application-wide switch list in a swipeable list, and
 * keeps it current by sending an "SX" message every 30 seconds while the screen is in the
 * foreground and on several menu actions. Two receivers feed it. ReceiveBroadcase is registered
 * only between onResume and onPause; it redraws rows on "AS"/"SX" replies and moves status 5 to 6.
 * TemporaryBroad is registered from onCreate to onDestroy; it shows a timed loading dialog on "CG"
 * and stores the vibration and voice settings on "SZ". Adding, renaming and deleting switches edit
 * the list, save it through DBManager and notify the adapter. Tapping a row opens
 * SwitchControlActivity with its position and the two flags.
 */
package com.obtalix.switch_wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.utils.Utils;
import com.obtalix.ipuray_net.adapter.SwitchListAdapterWifi;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.dialog.CheckDialog;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.service.IwnsService1;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.TemporaryBroad;
import com.obtalix.ipuray_net.util.UpdataWifi;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.roamer.slidelistview.SlideListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitchActivityWifi extends Activity {

    // ===========================================================
    // Constants
    // ===========================================================

    private final String TAG = SwitchActivityWifi.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    private SlideListView mSlideListView;
    private Context mContext;
    private ImageButton addDev;

    /**
     * Sends the two-letter commands used on this screen ("SX", "BACK", "TC"); every call here
     * passes four empty parameters.
     */
    private MySendMessage2 mySendMessage;

    private MyApplication app;
    /**
     * Registered in onResume and unregistered in onPause, so device replies redraw rows only while
     * this screen is visible.
     */
    private ReceiveBroadcase receiveBroadcase;
    /**
     * Registered in onCreate and unregistered in onDestroy, so "CG" and "SZ" broadcasts are still
     * handled while another activity covers this one.
     */
    private TemporaryBroad temporaryBroad;
    private DBManager dbManager;
    /**
     * Static field, replaced by each new instance in initData.
     */
    public static SwitchListAdapterWifi mAdapter;
    private Header myHeader;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * currentTimeMillis minus 0 is always above 3000 and the first press always shows the hint.
     */
    private long firstime = 0;
    /**
     * Static reference to the canvas view found in initHeader; onDestroy clears it only if it
     * still belongs to this instance.
     */
    public static View view;

    /**
     * Vibration and voice settings. They are loaded from preferences in onCreate, updated by "SZ"
     * broadcasts and passed to SwitchControlActivity on each row tap.
     */
    private boolean zhen_flag;
    private boolean vioce_flag;

    /**
     * Name of the private preferences file that holds the "zhendong" and "vioce" booleans.
     */
    private String File = "irsta";
    private SharedPreferences sharedPreferencesp;

    private LocationManager lm;
    /**
     * Created lazily in inStartTimer, then cancelled and set to null in onPause, because a
     * cancelled Timer cannot schedule new tasks.
     */
    private Timer timer;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_activity_wifi);
        mContext = this;
        app = (MyApplication) mContext.getApplicationContext();

        dbManager = new DBManager(mContext);
        mySendMessage = new MySendMessage2(mContext);
        receiveBroadcase = new ReceiveBroadcase(mContext);
        // Only the listeners are attached here; the receiver itself is registered in onResume.
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        receiveBroadcase.setUpdataWifi(updataWifi);

        temporaryBroad = new TemporaryBroad(mContext);
        temporaryBroad.setupBroadDate(upBroadDate);
        temporaryBroad.register();

        // Missing keys read as false, so vibration and voice stay off until an "SZ" broadcast
        // stores them.
        if (sharedPreferencesp == null)
            sharedPreferencesp = getSharedPreferences(File, MODE_PRIVATE);
        zhen_flag = sharedPreferencesp.getBoolean("zhendong", false);
        vioce_flag = sharedPreferencesp.getBoolean("vioce", false);

        dbManager.getMyWifiSwitchList();
        // initUI needs mContext and app set above, since the adapter is built over
        // app.getSwitchlist().
        initUI();
    }

    /**
     * Schedules an "SX" status request at once and then every 30000 ms, on the Timer's own
     * background thread. onResume calls this and onPause cancels it, so requests stop while the
     * screen is hidden.
     */
    private void inStartTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mySendMessage.sendmessage("SX", "", "", "", "");
            }
        }, 0, 30000);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        initData();
        initHeader();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        addDev = (ImageButton) findViewById(R.id.add_btn);
        getResources().getConfiguration().locale
                .getCountry();
        // In English the add button switches to the English drawable; otherwise the image from the
        // layout stays.
        if (Utils.getLanguageIsEN(SwitchActivityWifi.this)) {
            addDev.setImageDrawable(getResources().getDrawable(R.drawable.add_dev_en));
        }
        addDev.setOnClickListener(onclickListener);
        view = this.findViewById(R.id.activity_subaccount_canvers);

        myHeader = (Header) findViewById(R.id.dev_list_header);
        myHeader.setTitle(getString(R.string.SLA_01));
        myHeader.setMenu1(getString(R.string.SLA_20),
                R.drawable.btn_sezhi_selector);
        myHeader.setMenu2(getString(R.string.help),
                R.drawable.btn_guanyuwomen_selector);
        myHeader.setMenu3(getString(R.string.SLA_21), R.drawable.btn_exit_select);
        // Clicks on the header's left button and on its menu entries all go to onclickListener.
        myHeader.setHeaderOnClickListener(onclickListener);
        myHeader.setLeftButtonVisibility(true);
        myHeader.setRightButtonVisibility(true);
    }

    private void initData() {
        mSlideListView = (SlideListView) findViewById(R.id.wifi_list);
        mAdapter = new SwitchListAdapterWifi(app.getSwitchlist(), mContext,
                this);
        mSlideListView.setAdapter(mAdapter);
        mSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position goes out as a string extra (position 2 becomes "2") together
                // with the flag values current at tap time, not the ones from onCreate.
                Intent in = new Intent();
                in.putExtra("para1", Integer.toString(position));
                in.putExtra("zhen_flag", zhen_flag);
                in.putExtra("vioce_flag", vioce_flag);
                in.setClass(mContext,
                        SwitchControlActivity.class);
                SwitchActivityWifi.this.startActivity(in);
            }
        });
        // A long press opens the delete/rename menu instead of the control screen.
        mSlideListView.setOnItemLongClickListener(onLongClickListener);
    }

    // 两次返回键（3秒内）停止服务并退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses more than 3000 ms apart only show the hint and are consumed. For example,
        // the first press at t=10000 (firstime 0) shows the hint; a second press at t=11500 comes
        // 1500 ms later, so IwnsService1 is stopped and the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                Toast.makeText(mContext, getString(R.string.SLA_05),
                        Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
                return true;
            } else {
                Intent intent = new Intent(SwitchActivityWifi.this,
                        IwnsService1.class);
                stopService(intent);
                finish();
            }
        }
        // Other keys, and the double-back exit path after finish(), fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the receiver is unregistered and the timer is dropped so that the
        // next onResume builds a fresh one.
        super.onPause();
        receiveBroadcase.unRegister();
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GPS check runs only on API 23 and later. Each resume with GPS off shows the prompt
        // again, and confirming it opens the system location settings with request code 1315.
        if (Build.VERSION.SDK_INT >= 23) {
            lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (ok) {
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.prompt))
                        .setContentText("请打开你的手机GPS定位，以便使用软件的全部功能")
                        .setConfirmText(getString(R.string.button_ok))
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivityForResult(intent, 1315);
                                    }
                                }).show();
            }
        }
        // Registration and the periodic refresh start right away; they do not wait for the user to
        // answer the GPS prompt.
        receiveBroadcase.onRegister();
        inStartTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        temporaryBroad.unRegister();
        // Another instance may already have replaced the static view; comparing its context leaves
        // that newer reference untouched.
        if (view != null && view.getContext() == this) {
            view = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity re-arms the loading dialog, so the next "CG" broadcast
        // shows it once more.
        relead = true;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2,
                              String para3, String para4) {
            // An "AS" success (para3 "PS") triggers a fresh "SX" request before redrawing. para3
            // must be non-null whenever cmd is "AS" or "SX", since equals is called on it.
            if ("AS".equals(cmd)) {
                if (para3.equals("PS")) {
                    mySendMessage.sendmessage("SX", "", "", "", "");
                    mAdapter.notifyDataSetChanged();
                }
            } else if ("SX".equals(cmd)) {
                // Both success ("PS") and failure ("FA") replies to "SX" only redraw the rows; any
                // other para3 is ignored.
                if (para3.equals("PS")) {
                    mAdapter.notifyDataSetChanged();
                } else if (para3.equals("FA")) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public TemporaryBroad.upBroadDate upBroadDate = new TemporaryBroad.upBroadDate() {
        @Override
        public void readDate(String cmd, String para1, String para2, String param3, String param4) {
            // relead starts true and onRestart sets it again, so only the first "CG" after
            // creation or after each restart opens the loading dialog.
            if ("CG".equals(cmd)) {
                if (relead) {
                    DialogLoading(1);
                    relead = false;
                }
            } else if ("SZ".equals(cmd)) {
                if (sharedPreferencesp == null)
                    sharedPreferencesp = getSharedPreferences(File, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesp.edit();
                // Only the exact strings "zhen_yes" and "vioce_yes" turn a setting on; any other
                // value stores false. commit() writes synchronously, and the fields are then set
                // to the same values so later row taps forward them.
                editor.putBoolean("zhendong", para1.equals("zhen_yes"));
                editor.putBoolean("vioce", para2.equals("vioce_yes"));
                editor.commit();
                zhen_flag = para1.equals("zhen_yes");
                vioce_flag = para2.equals("vioce_yes");
            }
        }
    };
    private UpdataWifi updataWifi = new UpdataWifi() {
        @Override
        public void updateTheWifi() {
            // Every switch in status 5 moves to 6, and the adapter is notified once per changed
            // item. For example, statuses 5,2,5 become 6,2,6 with two notifications; all other
            // statuses are left as they are.
            List<MySwitch3> mySwitchList = app.getSwitchlist();
            for (int i = 0; i < mySwitchList.size(); i++) {
                if (mySwitchList.get(i).getSwitchStatueNum() == 5) {
                    mySwitchList.get(i).setSwitchStatueNum(6);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Boxed flag consumed by the "CG" handler and re-armed by onRestart.
     */
    private Boolean relead = true;

    /**
     * Counts CountDownTimer ticks for DialogLoading; -1 means no tick yet, and onFinish resets it.
     */
    private int tickCount = -1;

    /**
     * Shows a non-cancelable progress dialog for time*7 ms with a tick every time ms. It then
     * sends "BACK" and turns the same dialog into a success notice whose confirm button dismisses
     * it and sends "SX". With time = 1, as the "CG" handler passes, the countdown lasts 7 ms and
     * ticks about every 1 ms.
     */
    public void DialogLoading(int time) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this,
                SweetAlertDialog.PROGRESS_TYPE).setTitleText(mContext
                .getResources().getString(R.string.slActivity_01));
        pDialog.show();
        pDialog.setCancelable(false);
        new CountDownTimer(time * 7, time) {
            public void onTick(long millisUntilFinished) {
                // Each tick for tickCount 0 to 6 sets the same bar color; later ticks match no
                // case.
                tickCount++;
                switch (tickCount) {
                    case 0:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 1:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 2:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 3:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 4:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 5:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                    case 6:
                        pDialog.getProgressHelper().setBarColor(
                                getResources().getColor(R.color.iPuray_blue));
                        break;
                }
            }

            public void onFinish() {
                // Reset first so the next DialogLoading call counts from 0 again.
                tickCount = -1;
                mySendMessage.sendmessage("BACK", "", "", "", "");
                pDialog.setTitleText(
                        mContext.getResources().getString(R.string.slActivity_02))
                        .setConfirmText(
                                mContext.getResources().getString(
                                        R.string.slActivity_03))
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        pDialog.dismiss();
                                        mySendMessage.sendmessage("SX", "", "", "", "");
                                    }
                                }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
        }.start();
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.header_left_ivw:
                    // The left header button asks for a fresh status list.
                    mySendMessage.sendmessage("SX", "", "", "", "");
                    break;
                case R.id.add_btn: { // 添加新设备
                    Intent intent_add = new Intent();
                    intent_add.putExtra("position", "1");
                    intent_add.setClass(mContext, DialogActivity.class);
                    // Request code 360 is handled in onActivityResult, which appends the returned
                    // switch.
                    startActivityForResult(intent_add, 360);
                }
                break;
                case R.id.header_pop_button1: { // wifi设置
                    intent = new Intent();
                    intent.putExtra("TYPE", "wifi_set");
                    intent.setClass(mContext, CheckDialog.class);
                    startActivity(intent);
                }
                break;
                case R.id.header_pop_button2: { // 帮助界面
                    intent = new Intent();
                    intent.putExtra("product", "u_switch");
                    intent.setClass(SwitchActivityWifi.this, HelpActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.header_pop_button3: { // 退出
                    // "TC" goes out before the service is stopped and the activity closes; the
                    // double-back exit stops the service without sending it.
                    mySendMessage.sendmessage("TC", "", "", "", "");
                    Intent intent1 = new Intent(SwitchActivityWifi.this,
                            IwnsService1.class);
                    stopService(intent1);
                    finish();
                }
                break;
            }

        }
    };

    private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                    SwitchActivityWifi.this);
            mBuilder.setTitle(getString(R.string.setDAPctivity_01));
            // Two choices: index 0 deletes the switch and index 1 renames it.
            String[] list = {getString(R.string.lt_61_01),
                    getString(R.string.lt_61_02)};
            mBuilder.setItems(list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int itemIndex) {
                    switch (itemIndex) {
                        case 0: // 删除
                            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(
                                            mContext.getResources().getString(
                                                    R.string.adapter_tla_12))
                                    .setContentText(
                                            mContext.getResources().getString(
                                                    R.string.adapter_sla_01))
                                    .setCancelText(
                                            mContext.getResources().getString(
                                                    R.string.adapter_tla_14))
                                    .setConfirmText(
                                            mContext.getResources().getString(
                                                    R.string.adapter_tla_15))
                                    .showCancelButton(true)
                                    .setCancelClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Cancelling deletes nothing; the dialog just turns
                                                    // into an error-style notice with one button and no
                                                    // listeners.
                                                    sDialog.setTitleText(
                                                            mContext.getResources()
                                                                    .getString(
                                                                            R.string.adapter_tla_16))
                                                            .setContentText(
                                                                    mContext.getResources()
                                                                            .getString(
                                                                                    R.string.adapter_sla_02))
                                                            .setConfirmText(
                                                                    mContext.getResources()
                                                                            .getString(
                                                                                    R.string.adapter_tla_18))
                                                            .showCancelButton(false)
                                                            .setCancelClickListener(null)
                                                            .setConfirmClickListener(null)
                                                            .changeAlertType(
                                                                    SweetAlertDialog.ERROR_TYPE);
                                                }
                                            })
                                    .setConfirmClickListener(
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Confirming rewrites the dialog as a success
                                                    // notice, then removes the row at the captured
                                                    // position, saves the whole remaining list and
                                                    // redraws. position comes from the long click, so
                                                    // the list must not change between the long press
                                                    // and the confirm.
                                                    sDialog.setTitleText(
                                                            mContext.getResources()
                                                                    .getString(
                                                                            R.string.adapter_tla_19))
                                                            .setContentText(
                                                                    mContext.getResources()
                                                                            .getString(
                                                                                    R.string.adapter_sla_03))
                                                            .setConfirmText(
                                                                    mContext.getResources()
                                                                            .getString(
                                                                                    R.string.adapter_tla_21))
                                                            .showCancelButton(false)
                                                            .setCancelClickListener(null)
                                                            .setConfirmClickListener(null)
                                                            .changeAlertType(
                                                                    SweetAlertDialog.SUCCESS_TYPE);
                                                    mAdapter.switchList.remove(position);
                                                    dbManager
                                                            .setMyWifiSwitchList(mAdapter.switchList);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }).show();
                            break;
                        case 1:// 修改设备名称
                            updatedialog(position);
                            break;
                        default:
                            break;
                    }
                }
            });
            mBuilder.show();
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    };

    /**
     * Shows a rename dialog whose message includes the current name. On OK it stores the typed
     * text as the new name, saves the whole list and redraws.
     */
    private void updatedialog(final int position) {
        final CustomDialog customDialog = new CustomDialog(this,
                R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1(mContext
                .getString(R.string.nameForC300_2)
                + mAdapter.switchList.get(position).getSwitchName());
        customDialog.setTitle(mContext
                .getString(R.string.ChangeC300Name));
        customDialog.setHintEdit(R.string.nameForC300_1);
        customDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // The dialog width is 80% of the display width, truncated to int; for example, 1080 px
        // gives 864.
        lp.width = (int) (display.getWidth() * 0.8);
        customDialog.getWindow().setAttributes(lp);
        customDialog
                .setListener(new CustomDialog.InputDialogListener() {
                    @Override
                    public void onOK(String text) {
                        mAdapter.switchList.get(position).setSwitchName(
                                text);
                        dbManager.setMyWifiSwitchList(mAdapter.switchList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 360, the add-device screen, is handled here.
        switch (requestCode) {
            case (360):
                List<MySwitch3> mySwitchList = app.getSwitchlist();
                try {
                    // If the add screen returns no Intent, data.getStringExtra throws and the
                    // empty catch skips the whole block, so nothing is added or saved.
                    MySwitch3 addmySwitch = new MySwitch3(data.getStringExtra("switch_id"));
                    addmySwitch.setPassword(data.getStringExtra("password"));
                    // The switch is appended, the full list is saved, and the list is set back on
                    // the application before the adapter redraws.
                    mySwitchList.add(addmySwitch);
                    dbManager.setMyWifiSwitchList(mySwitchList);
                    app.setSwitchlist(mySwitchList);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                break;
        }
    }
}
