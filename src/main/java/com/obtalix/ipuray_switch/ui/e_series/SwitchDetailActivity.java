/*
 * Shows one switch device as a pager of three fragment pages (switches, sensors, remotes) tied to
 * radio buttons, and sends device commands through an MQTT message service and HTTP calls. The
 * firmware check runs as a chain. getVersion sends "GetVersion", and the device's reply comes in
 * through the broadcast listener, which parses the firmware number and type into fields.
 * getDeviceVersion then asks the server for the newest version, and getCallback compares the two
 * and offers an upgrade dialog whose OK sends "Upgrade". Replies are handled only for this
 * activity's switch id, and only between onResume and onPause.
 */
package com.obtalix.ipuray_switch.ui.e_series;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.BaseApi;
import com.obtalix.common.been.DeviceListBeen;
import com.obtalix.common.been.DeviceModle;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.http.HttpMessgeUtils;
import com.obtalix.common.http.JsonGenericsSerializator;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.adapter.MyFragmentPagerAdapter;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_5_ControlView;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.DateModel;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.been.SwitchVersion;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.Fragment.ListRemFragment;
import com.obtalix.ipuray_switch.ui.Fragment.ListSensorFragment;
import com.obtalix.ipuray_switch.ui.Fragment.ListSwitchFragmet;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 开关详情界面：开关、传感器、遥控器页卡
 */
public class SwitchDetailActivity extends BaseAppActivity {
    private static final String TAG = "Fragment_51_ControlView";

    /**
     * t1, t3 and t4 map to pages 0, 1 and 2 in both directions: clicks move the pager, and page
     * changes check the matching button.
     */
    private RadioButton t1, t3, t4;// 页卡切换按钮
    private ViewPager mPager;// 页卡内容
    private int currIndex = 0;// 当前页卡编号
    private ArrayList<Fragment> listViews;

    private ReceiveBroadcase receiveBroadcase;
    /**
     * Sends the JSON commands to the device; it is created in InitTextView, so it must exist
     * before getVersion, upgrade or updateDate run.
     */
    private MySendMassageForJsonMqtt msgService;
    private DriverList mDriverList;
    /**
     * Device id from the intent; it addresses every command, filters incoming replies and is
     * handed to each page fragment.
     */
    public String u370switch_id;
    /**
     * Defaults to true when the intent has no "isBelong" extra; it is passed unchanged to all
     * three fragments.
     */
    private boolean isBelong;

    private Resources resources;
    /**
     * Device type text parsed from the GetVersion reply and sent to the update server; it stays
     * null until a reply has been parsed.
     */
    private String appDescription;//版本类型
    /**
     * Starts at 1; getCallback shows the up-to-date toast while it is non-zero and increments it
     * only when it is zero.
     */
    private int versionIndex = 1;

    /**
     * Numeric firmware part from the GetVersion reply, parsed as an int in getCallback, so it must
     * be filled before the server's answer arrives.
     */
    private String fwVerSion;//设备固件版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity_5_ControlView.admin_onkey_id = 1;
        resources = this.getResources();
        // Both extras are read before InitViewPager because the fragments are built with them;
        // InitTextView creates the receiver and message service first.
        u370switch_id = getIntent().getStringExtra("u370switch_id");
        isBelong = getIntent().getBooleanExtra("isBelong", true);
        // 初始化页面
        InitTextView();
        InitViewPager();
    }


    @Override
    public int intiLayout() {
        return R.layout.act0340_fmt0100_admtable;
    }

    @Override
    public void initView() {
        // The title comes from the stored "u370switch_name" preference, and is empty if it was
        // never saved.
        setTitleText((String) SharedPreferencesUtils.getParam(this, "u370switch_name", ""));
    }

    @Override
    public void initData() {

    }

    private void InitTextView() {
        // The listener is attached here, but replies only arrive once onResume registers the
        // receiver.
        receiveBroadcase = new ReceiveBroadcase(this);
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        msgService = new MySendMassageForJsonMqtt(this);

        t1 = (RadioButton) findViewById(R.id.act0340_fmt0100_rbn010);
        t3 = (RadioButton) findViewById(R.id.act0340_fmt0100_rbn030);
        t4 = (RadioButton) findViewById(R.id.act0340_fmt0100_rbn040);


        t1.setOnClickListener(new MyOnClickListener(0));
        t3.setOnClickListener(new MyOnClickListener(1));
        t4.setOnClickListener(new MyOnClickListener(2));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, TAG + " is finish()");
    }


    /**
     * ViewPager切换监听方法
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    t1.setChecked(true);
                    break;
                case 1:
                    t3.setChecked(true);
                    break;
                case 2:
                    t4.setChecked(true);
                    break;
                case 3:
                    t4.setChecked(true);
                    break;
            }
            currIndex = position;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // Moving the pager triggers onPageSelected, which checks the matching button.
            mPager.setCurrentItem(index);
        }

    }

    /**
     * 初始化ViewPager页卡内容
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.act0340_fmt0100_vpr010);
        listViews = new ArrayList<Fragment>();

        // 控制界面
        listViews.add(new ListSwitchFragmet().newInstance(u370switch_id, isBelong));//开关view
        listViews.add(new ListSensorFragment().newInstance(u370switch_id, isBelong));//传感器view
        listViews.add(new ListRemFragment().newInstance(u370switch_id, isBelong));//遥控器view

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), listViews));
        mPager.setCurrentItem(0);
        // ViewPager raises limits below one to one, so the pages beside the visible one stay
        // loaded.
        mPager.setOffscreenPageLimit(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 监听viewpager划动的事件

    }

    /**
     * Holds a DriverList that other code sets through the setter; this class never fills it
     * itself.
     */
    public DriverList getmDriverList() {
        return mDriverList;
    }

    public void setmDriverList(DriverList mDriverList) {
        this.mDriverList = mDriverList;
    }

    /**
     * 应答监听器
     */

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String api, String kf, String opertor, String accessAddr, String driverCode) {
            Gson gson = new Gson();
            if (driverCode.equals(u370switch_id)) {
                switch (api) {
                    case "GetVersion"://获取版本 和 最新数据执行 设备操作
                        try {
                            SwitchVersion switchversion = gson.fromJson(kf, SwitchVersion.class);
                            String versionName = switchversion.getVersion();
                            // Example: "ab_cd_v12.0" gives fwVerSion "12", taken from after the
                            // first "v" up to ".0", and appDescription "cd", taken from after the
                            // first "_" up to "_v". A reply without these markers throws, the
                            // catch ignores it, and no server lookup follows.
                            fwVerSion = versionName.substring(versionName.indexOf("v")+1, versionName.indexOf(".0"));
                            appDescription = versionName.substring(versionName.indexOf("_")+1, versionName.indexOf("_v"));
                            getDeviceVersion();
                        } catch (Exception e) {

                        }
                        break;
                    case "Upgrade"://接收设备固件升级 回复
                        try {
                            // customDialog is set only by Dialog, so an "Upgrade" reply that
                            // arrives before any dialog was shown throws here and is ignored.
                            customDialog.updateSuccess();

                        } catch (Exception e) {

                        }
                        break;
                    case "SetData"://接收 修改设备时间 回复
                        // A "SetData" reply confirms the time that updateDate sent.
                        toastShort(getString(R.string.set_time_success));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private GenericsCallback<DeviceModle> getCallback = new GenericsCallback<DeviceModle>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(DeviceModle response, int id) {
            Log.e("**************", "获取成功" + response.getMsg());
            // Only code "3" carries a version to compare; code "1" calls MyHttpTask.startActivity,
            // and other codes are ignored.
            if (response.getCode().equals("3")) {
                try {
                    if (response.getData() != null) {
                        // Both versions are parsed as ints. A server 5 against a device 4 opens
                        // the upgrade dialog with the package address, while 4 against 4 counts as
                        // up to date. A non-numeric value throws NumberFormatException, which is
                        // only printed.
                        int verson = Integer.parseInt(response.getData().getAppVersion());
                        int dVersion = Integer.parseInt(fwVerSion);
                        if (verson > dVersion) {
                            Dialog(response.getData().getAppUpdateAddress());
                        } else {
                            if (versionIndex != 0) {
                                toastShort("当前已是最新版本");
                            } else {
                                versionIndex++;
                            }
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (response.getCode().equals("1")) {
                //没用权限
                MyHttpTask.startActivity(SwitchDetailActivity.this);
            }
        }
    };
    /**
     * 获取开关设备下的传感器 和 遥控器 id
     */
    private GenericsCallback<DeviceListBeen> getDriverSensorShareCallback = new GenericsCallback<DeviceListBeen>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(DeviceListBeen response, int id) {
            Log.e("**************", "获取成功" + response.getMsg());
            // Code "3" is accepted with no further action, and code "1" calls
            // MyHttpTask.startActivity.
            if (response.getCode().equals("3")) {
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(SwitchDetailActivity.this);
            }
        }
    };
    /**
     * Shared by addChildDevice and deleteDriverSensor, so both requests get the same handling and
     * the same "添加成功" log text.
     */
    private GenericsCallback<BaseApi> addChildDevice = new GenericsCallback<BaseApi>(new JsonGenericsSerializator()) {
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SwitchDetailActivity.this, getString(R.string.errorNet), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BaseApi response, int id) {
            Log.e("**************", "添加成功" + response.getMsg());
            if (response.getCode().equals("3")) {
            } else if (response.getCode().equals("1")) {
                MyHttpTask.startActivity(SwitchDetailActivity.this);
            }
        }
    };


    /**
     * 获取版本接口
     *
     * @see 获取版本接口 和 最新数据执行 设备操作
     */
    public void getVersion() {
        // The device is named twice: as ComID inside the JSON and as the id argument of
        // sendmessage. The answer comes back later as a "GetVersion" broadcast.
        SwitchModle switchModle = null;
        switchModle = new SwitchModle();
        switchModle.setApi("GetVersion");
        switchModle.setComID(u370switch_id);
        msgService.sendmessage("KR", U370Api.getJson(switchModle), u370switch_id, "", "");
    }

    /**
     * 获取设备固件新版本 升级包地址
     */
    private void getDeviceVersion() {
        try {
            // The firmware type is worked out from the device id, and appDescription comes from
            // the last GetVersion reply; the server's answer goes to getCallback.
            HttpMessgeUtils.getInstance().getUpdateVersion(SwitchType.getFwSwitchType(u370switch_id), appDescription, getCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开关设备下的传感器 和 遥控器 id
     */
    private void getDriverSensorShare() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("driverCode", u370switch_id);
            // The answer only reaches getDriverSensorShareCallback, which keeps none of the
            // returned data.
            HttpMessgeUtils.getInstance().getDriverSensorShare(params, getDriverSensorShareCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加 传感器 和 遥控器
     */
    public void addChildDevice(String driverSensorCode, String driverSensorName, String kind) {
        SwitchType.getDeviceModel(driverSensorCode);
        Map<String, String> params = new HashMap<String, String>();
        // Every add request carries the stored login ticket (empty if none was saved), the parent
        // switch id, and a type derived from the child's code.
        params.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
        params.put("driverCode", u370switch_id);
        params.put("driverSensorCode", driverSensorCode);
        params.put("driverSensorName", driverSensorName);
        params.put("type", SwitchType.getDeviceModel(driverSensorCode));
        params.put("kind", kind);
        try {
            HttpMessgeUtils.getInstance().addChildDevice(params, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除 传感器 和 遥控器
     *
     * @param driverSensorCode 传感器 和 遥控器 id
     */
    public void deleteDriverSensor(String driverSensorCode) {
        // Sends the same ticket and parent id as addChildDevice, without name, type or kind.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", (String) SharedPreferencesUtils.getParam(this, "user_ticket", ""));
        params.put("driverCode", u370switch_id);
        params.put("driverSensorCode", driverSensorCode);
        try {
            HttpMessgeUtils.getInstance().deleteDriverSensor(params, addChildDevice);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 更新版本提示窗
    OneRemidDialog customDialog;

    private void Dialog(final String url) {
        customDialog = new OneRemidDialog(this, R.style.mystyle,
                R.layout.onereminddialog);
        customDialog.setTitle(getString(R.string.hint));
        customDialog.setMessage("有新版本");
        customDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is set after show(). For example, a display 1080 pixels wide gives a dialog
        // 864 pixels wide.
        p.width = (int) (d.getWidth() * 0.8);    //宽度为屏幕80%
        customDialog.getWindow().setAttributes(p);     //设置生效


        customDialog.setListener(new OneRemidDialog.InputDialogListener() {
            @Override
            public void onOK(String inputText) {
                // OK sends the upgrade command with the package address the server returned.
                upgrade(url);
            }
        });
    }

    private void upgrade(String url) {
        SwitchVersion switchVersion = new SwitchVersion();
        switchVersion.setApi("Upgrade");
        switchVersion.setComID(u370switch_id);
        switchVersion.setURLaddr("http://" + url);
        msgService.sendmessage("KR", U370Api.getJson(switchVersion), u370switch_id, "", "");
    }

    /**
     * 手机时间同步到设备
     */
    public void updateDate() {

        // One timestamp feeds the date, time and weekday fields, so all three describe the same
        // instant.
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time1 = format.format(d1);
        Log.e("time", "time1=" + time1);

        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
        String time2 = format2.format(d1);
        Log.e("time", "time2=" + time2);

        // The weekday is formatted in Chinese so it matches the labels below: Monday maps to 1 and
        // Sunday to 7, and any other text leaves 0. The date and time strings use the default
        // locale.
        SimpleDateFormat formatWeek = new SimpleDateFormat("E", Locale.CHINA);
        String time6 = formatWeek.format(d1);
        int week = 0;
        switch (time6) {
            case "周一":
                week = 1;
                break;
            case "周二":
                week = 2;
                break;
            case "周三":
                week = 3;
                break;
            case "周四":
                week = 4;
                break;
            case "周五":
                week = 5;
                break;
            case "周六":
                week = 6;
                break;
            case "周日":
                week = 7;
                break;
            default:
                break;
        }
        Log.e("time", "time6=" + week);

        DateModel dateModel = new DateModel();
        dateModel.setApi("SetData");
        dateModel.setComID(u370switch_id);
        dateModel.setTimeDay(time1);
        dateModel.setTimeHour(time2);
        dateModel.setWeek(week);

        // The device answers with "SetData", which the listener turns into a success toast.
        msgService.sendmessage("KR", U370Api.getJson(dateModel), u370switch_id, "", "");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means device replies are handled only
        // while this screen is in the foreground.
        if (receiveBroadcase != null) {
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
    }
}
