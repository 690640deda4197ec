/*
 * Application subclass whose onCreate sets up the shared OkHttp client, then push registration,
 * then the camera SDK. It also holds in-memory state for the life of the process: lists of
 * switches, timings, Wi-Fi entries, families, rooms and location labels, plus a ticket, a family
 * id, a selected device and a controller and switch id pair. Getters return the stored lists
 * themselves and setters store the reference they are given, so a change made through either is
 * seen by every caller. Activities registered here can all be finished at once through
 * clearActivity.
 */
package com.obtalix.ipuray_net.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.ipuray_net.content.MywifiList;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.LocatLabModel;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {

    private final static String TAG = "MyApplication";
    /**
     * Activities added by addActivity, held until clearActivity finishes them.
     */
    private List<Activity> lists = new ArrayList<Activity>();

    /**
     * Each list starts empty and non-null; its setter can replace it with any reference, including
     * null.
     */
    private List<MySwitch2> settingList = new ArrayList<MySwitch2>();
    private List<C300Tools> c300list = new ArrayList<C300Tools>();
    private List<BrandTools> brandList = new ArrayList<BrandTools>();
    private List<MySwitch3> switchlist = new ArrayList<MySwitch3>();// 等待指令的switch
    private List<MyTiming> timeList = new ArrayList<MyTiming>();
    private List<MywifiList> wifiList = new ArrayList<MywifiList>();
    /**
     * Held only in memory, so it is lost when the process is killed.
     */
    private String ticket; // 临时ticket
    private List<LocatLabModel> mLocatLabList = new ArrayList<>();
    private List<FamilyModel> mFamilyList = new ArrayList<>(); // 家庭列表
    private List<FamilyRoomModel> mFamilyRoomList = new ArrayList<>(); // 房间列表
    private String familyId;
    private SubDeviceBean deviceBean;


    public void addActivity(Activity activity) {
        // Duplicates are not checked, so an activity added twice has finish called twice.
        lists.add(activity);
    }

    public void clearActivity() {
        if (lists != null) {
            for (Activity activity : lists) {
                activity.finish();
            }
            // Emptied after finishing, so the application no longer holds references to those
            // activities.
            lists.clear();
        }
    }

    /**
     * 添加列表
     **/
    public List<MySwitch3> getSwitchlist() {
        return switchlist;
    }

    public void setSwitchlist(List<MySwitch3> list) {
        this.switchlist = list;
    }

    /**
     * 设置定时列表
     **/
    public List<MyTiming> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<MyTiming> timeList) {
        this.timeList = timeList;
    }

    /**
     * 添加遥控相关列表
     **/
    public List<MySwitch2> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<MySwitch2> list) {
        this.settingList = list;
    }

    public List<C300Tools> getC300list() {
        return c300list;
    }

    public void setC300list(List<C300Tools> c300list) {
        this.c300list = c300list;
    }

    public List<MywifiList> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<MywifiList> wifiList) {
        this.wifiList = wifiList;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public List<LocatLabModel> getmLocatLabList() {
        return mLocatLabList;
    }

    public void setmLocatLabList(List<LocatLabModel> mLocatLabList) {
        this.mLocatLabList = mLocatLabList;
    }

    // 保存当前家庭ID
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    // 获取家庭列表
    public List<FamilyModel> getmFamilyList() {
        return mFamilyList;
    }

    public void setmFamilyList(List<FamilyModel> mFamilyList) {
        this.mFamilyList = mFamilyList;
    }

    public List<FamilyRoomModel> getmFamilyRoomList() {
        return mFamilyRoomList;
    }

    public SubDeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(SubDeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void setmFamilyRoomList(List<FamilyRoomModel> _list) {
        // Inserts an all-devices room at index 0 built from familyId, so setFamilyId must come
        // first or the id becomes the text "null". The caller's list is changed in place and then
        // stored.
        FamilyRoomModel f1 = new FamilyRoomModel(familyId + "", getString(R.string.AllDevices), 0);
        _list.add(0, f1);
        this.mFamilyRoomList = _list;
    }

    private String switch_number; //控制器ID
    private String switch_id; //开关ID

    public String getSwitch_number() {
        return switch_number;
    }

    public void setSwitch_number(String switch_number) {
        this.switch_number = switch_number;
    }

    public String getSwitch_id() {
        return switch_id;
    }

    public void setSwitch_id(String switch_id) {
        this.switch_id = switch_id;
    }

    public void startActivity1() {
        Intent intent = new Intent();
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getApplicationContext(), AlarmPlatformLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        initHttp();
        // 初始化推送服务
        initAliPush(this);
        // 初始化萤石设备
        initEZOpenSDK();

    }

    /**
     * Crash reports upload only from the main process: when the current process name equals the
     * package name, or when it cannot be read (null).
     */
    private void setBugly() {
        // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);

    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes; trim strips them
            // because it removes every character up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // Returns the trimmed name, or null when the file cannot be read; the finally block
            // closes the reader on both paths.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initAliPush(Context mContext) {

        // From API level O on, notifications need a channel, so channel "1" is created first with
        // high importance, red lights and a vibration pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            String mChannelID = "1";
            String name = "notification channel";
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(mChannelID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel whose id already exists only updates its name and description, so
            // repeating this on every launch does not add channels.
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // init runs before getCloudPushService fetches the service; register reports its outcome
        // to the callback, which only logs it.
        PushServiceFactory.init(mContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(mContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "init cloudchannel success");

            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d(TAG, "init cloudchannel failed -- " + "errorcode:" + s + " -- errorMessage:" + s1);

            }
        });
    }

    /**
     * 初始化okhttp
     */
    private void initHttp() {
        // PersistentCookieStore keeps cookies on the device, so cookies set by a server are still
        // sent after the app restarts.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Connect and read each time out after 10 seconds, and every call passes through
        // LoggerInterceptor under the tag "TAG".
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJar)  //持久化 cookie
                .build();

        // From here on, requests made through OkHttpUtils use this configured client.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 初始化萤石
     */
    private void initEZOpenSDK() {
        /** sdk日志开关 */
        EZOpenSDK.showSDKLog(true);
        /** 设置是否支持P2P取流 */
        EZOpenSDK.enableP2P(false);

    }

    /**
     * 通过此接口获取EZOpenSDK实例
     * return EZOpenSDK实例
     * ***/
    public static EZOpenSDK getOpenSDK() {
        // Static, so callers can get the SDK instance without a reference to the Application.
        return EZOpenSDK.getInstance();
    }

}
