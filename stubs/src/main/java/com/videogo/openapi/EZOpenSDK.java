package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZVIZ Open SDK (not served by any registry; plain stand-in for a camera cloud
 * that is not rebuilt, no network): the account is "logged in" once an access token is set; its
 * cameras are an in-memory list that addDevice adds to and getDeviceList pages through. Wi-Fi
 * configuration hands the network to the camera being set up, which stands in for one in
 * configuration mode nearby: it reports joining the network, being on it and being registered with
 * the platform, as a camera does, unless the configuration is stopped first.
 * Error codes are this stand-in's own: {@link #ERROR_NOT_LOGIN}, {@link #ERROR_BAD_PARAMETER},
 * {@link #ERROR_DEVICE_ADDED}.
 */
public class EZOpenSDK {

    private static final String TAG = "EZOpenSDK";

    public static final int ERROR_NOT_LOGIN = 1001;
    public static final int ERROR_BAD_PARAMETER = 1002;
    public static final int ERROR_DEVICE_ADDED = 1003;

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static volatile boolean showLog = false;
    private static volatile boolean p2p = false;

    private Application application;
    private String appKey;
    private volatile String accessToken;
    private final List<EZDeviceInfo> devices = new ArrayList<EZDeviceInfo>();
    private EZOpenSDKListener.EZStartConfigWifiCallback configCallback;
    private final java.util.Map<String, String> configuredNetworks = new java.util.HashMap<String, String>();

    /** Milliseconds between the statuses a camera in configuration mode reports. */
    private static final long CONFIG_STEP_MS = 300;

    private EZOpenSDK() {
    }

    public static boolean initLib(Application application, String appKey) {
        INSTANCE.application = application;
        INSTANCE.appKey = appKey;
        log("initLib appKey=" + appKey);
        return true;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Whether the SDK writes its own log lines. */
    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    /** Whether live streams may go peer to peer; kept, no stream is played here. */
    public static void enableP2P(boolean enable) {
        p2p = enable;
        log("enableP2P " + enable);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(accessToken);
    }

    /** Page pageIndex (from 0) of the account's cameras, pageSize per page. Blocking call. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkLogin();
        if (pageIndex < 0 || pageSize <= 0) {
            throw new BaseException("bad page " + pageIndex + "/" + pageSize, ERROR_BAD_PARAMETER);
        }
        synchronized (devices) {
            ArrayList<EZDeviceInfo> page = new ArrayList<EZDeviceInfo>();
            int from = pageIndex * pageSize;
            for (int i = from; i < devices.size() && i < from + pageSize; i++) {
                page.add(devices.get(i));
            }
            return page;
        }
    }

    /** Adds the camera with this serial and verify code to the account's list. Blocking call. */
    public boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        checkLogin();
        if (TextUtils.isEmpty(deviceSerial)) {
            throw new BaseException("no device serial", ERROR_BAD_PARAMETER);
        }
        synchronized (devices) {
            for (EZDeviceInfo device : devices) {
                if (deviceSerial.equals(device.getDeviceSerial())) {
                    throw new BaseException("device " + deviceSerial + " is already added", ERROR_DEVICE_ADDED);
                }
            }
            EZDeviceInfo device = new EZDeviceInfo();
            device.setDeviceSerial(deviceSerial);
            device.setDeviceName(deviceSerial);
            devices.add(device);
        }
        log("addDevice " + deviceSerial);
        return true;
    }

    /**
     * Starts sending the Wi-Fi credentials to the camera in the given modes
     * ({@link EZConstants.EZWiFiConfigMode} flags). The camera takes the network and reports, on a
     * thread of its own, DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED and DEVICE_PLATFORM_REGISTED
     * to the callback, until stopConfigWiFi.
     */
    public boolean startConfigWifi(Context context, final String deviceSerial, String ssid, String password, int mode,
                                   final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        if (TextUtils.isEmpty(deviceSerial) || TextUtils.isEmpty(ssid) || mode == 0) {
            return false;
        }
        synchronized (this) {
            configCallback = callback;
            configuredNetworks.put(deviceSerial, ssid + "/" + (password == null ? "" : password));
        }
        log("startConfigWifi serial=" + deviceSerial + " ssid=" + ssid + " mode=" + mode);
        Thread camera = new Thread(new Runnable() {
            @Override
            public void run() {
                for (EZConstants.EZWifiConfigStatus status : EZConstants.EZWifiConfigStatus.values()) {
                    try {
                        Thread.sleep(CONFIG_STEP_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (EZOpenSDK.this) {
                        if (configCallback != callback) {
                            return;
                        }
                    }
                    callback.onStartConfigWifiCallback(deviceSerial, status);
                }
            }
        }, "EZ camera " + deviceSerial);
        camera.setDaemon(true);
        camera.start();
        return true;
    }

    /** The network handed to the camera deviceSerial by startConfigWifi, as "ssid/password"; null if none. */
    public synchronized String getConfiguredNetwork(String deviceSerial) {
        return configuredNetworks.get(deviceSerial);
    }

    public void stopConfigWiFi() {
        synchronized (this) {
            configCallback = null;
        }
        log("stopConfigWiFi");
    }

    private void checkLogin() throws BaseException {
        if (!isLogin()) {
            throw new BaseException("no access token set", ERROR_NOT_LOGIN);
        }
    }

    private static void log(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
        }
    }

    private final List<EZPlayer> live = new ArrayList<EZPlayer>();

    synchronized void playing(EZPlayer player, boolean on) {
        live.remove(player);
        if (on) {
            live.add(player);
        }
    }

    /** The live views playing now, each as "serial/channel". */
    public synchronized List<String> getLiveViews() {
        List<String> views = new ArrayList<String>();
        for (EZPlayer player : live) {
            views.add(player.toString());
        }
        return views;
    }

    /** A player for channel cameraNo of the camera deviceSerial. */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public void releasePlayer(EZPlayer player) {
        if (player != null) {
            player.stopRealPlay();
        }
    }
}
