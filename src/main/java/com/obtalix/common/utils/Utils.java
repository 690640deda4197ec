/*
 * Static helpers for an Android app: version and locale lookups, an MD5 hex digest, a click
 * throttle, network, process and service checks, picker option lists, and label-to-code maps. It
 * also caches devices in preferences as JSON, builds readable text for automation tasks, and
 * encodes and decodes weekday bitmasks. The only shared mutable state is lastClickTime, read and
 * written by isFastClick. saveDevice must have stored a snapshot under the "saveDevice" key before
 * getSonDevice can find anything. getWeekData and getWeekStr share one bit layout, where weekday
 * digit n maps to bit value 2^(n-1).
 */
package com.obtalix.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceShareList;
import com.obtalix.common.been.FamilyDeviceModel;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoTaskBeen;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Shared by every caller of isFastClick; it starts at 0, so the first call always finds more
     * than 500 ms elapsed and returns true.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Reads the app's own PackageInfo; if the package lookup throws NameNotFoundException, the
     * trace is printed and 0 is returned.
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Decides from the locale's country code, not its language: only CN, TW and HK give false. A
     * Chinese-language device set to region US, or an empty country code, gives true.
     */
    public static boolean getLanguageIsEN(Context mContext) {
        boolean isEN = false;
        String ablt = mContext.getResources().getConfiguration().locale.getCountry();
        if (!ablt.equals("CN") && !ablt.equals("TW") && !ablt.equals("HK"))
            isEN = true;
        return isEN;
    }

    /**
     * Returns the country part of the current locale, for example "CN". This is the same value
     * getLanguageIsEN tests.
     */
    public static String getLanguage(Context mContext) {
        String ablt = mContext.getResources().getConfiguration().locale.getCountry();
        return ablt;
    }

    /**
     * Hashes the bytes from the platform default charset and writes each of the 16 digest bytes as
     * two lowercase hex digits, giving 32 characters. Any exception, including a null password, is
     * caught, and "" is returned.
     */
    public static String digest(String password) {
        String s = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(password.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255. Without it, byte -1 would
                // become "ffffffff" instead of "ff".
                int c = b & 0xff;
                String result = Integer.toHexString(c);
                // Pads single-digit values so every byte takes exactly two characters. For
                // example, byte 10 gives "a", which is written as "0a".
                if (result.length()<2) {
                    sb.append(0);
                }
                sb.append(result);
            }
            s = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * Same lookup as getVersionCode but returns the versionName string, or "" when the package
     * lookup throws.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;

    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME (500 ms) has passed since the previous call.
     * Every call updates lastClickTime, including ones that return false. With calls at t=1000,
     * 1300 and 1900, the results are true, false (300 ms gap) and true (600 ms gap).
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 创建wifi设置界面的Intent，但不启动
     */
    public static void openWifi1(Activity context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    }

    /**
     * A null context yields false. Otherwise the result needs a non-null active NetworkInfo and
     * reports its isAvailable flag, not whether a connection is established.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Compares each running app process name for an exact, case-sensitive match. The loop keeps
     * scanning after a hit, and the result is only ever set to true.
     */
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * The empty-string test comes first but cannot throw, because ("").equals(null) is false; both
     * empty and null names return false. Only the first 30 services reported by
     * getRunningServices(30) are checked, matched on their full class name.
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        if (("").equals(ServiceName) || ServiceName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建新的主设备
     */
    public static SubDeviceBean getDevice(SubDeviceBean deviceBean) {
        // Builds a fresh bean in which both the main and the sensor code and name come from the
        // source's device code and name, so sensor code equals device code. Family and room ids
        // and names are copied too, and every other field keeps its default.
        SubDeviceBean subDeviceBean = new SubDeviceBean();
        subDeviceBean.setDeviceCode(deviceBean.getDeviceCode());
        subDeviceBean.setDeviceName(deviceBean.getDeviceName());
        subDeviceBean.setDeviceSensorCode(deviceBean.getDeviceCode());
        subDeviceBean.setDeviceSensorName(deviceBean.getDeviceName());
        subDeviceBean.setFamilyId(deviceBean.getFamilyId());
        subDeviceBean.setFamilyName(deviceBean.getFamilyName());
        subDeviceBean.setFamilyRoomId(deviceBean.getFamilyRoomId());
        subDeviceBean.setFamilyRoomName(deviceBean.getFamilyRoomName());
        return subDeviceBean;
    }

    /**
     * Integer.parseInt accepts leading zeros itself, so "08" gives 8. A null string throws from
     * startsWith, and non-numeric text throws NumberFormatException.
     */
    public static int getNumber(String str) {
        if (str.startsWith("0"))
            str.replaceFirst("0", "");
        return Integer.parseInt(str);
    }

    /**
     * Left-pads one-character strings to two: "7" becomes "07", while "12" and "" are returned
     * unchanged.
     */
    public static String getNumberStr(String str) {
        return str.length() == 1 ? "0" + str : str;
    }

    /**
     * Returns 24 entries, "00" through "23", so a list index equals the hour it shows.
     */
    public static List<String> getHours() {
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add("00");
        mOptionsItems.add("01");
        mOptionsItems.add("02");
        mOptionsItems.add("03");
        mOptionsItems.add("04");
        mOptionsItems.add("05");
        mOptionsItems.add("06");
        mOptionsItems.add("07");
        mOptionsItems.add("08");
        mOptionsItems.add("09");
        mOptionsItems.add("10");
        mOptionsItems.add("11");
        mOptionsItems.add("12");
        mOptionsItems.add("13");
        mOptionsItems.add("14");
        mOptionsItems.add("15");
        mOptionsItems.add("16");
        mOptionsItems.add("17");
        mOptionsItems.add("18");
        mOptionsItems.add("19");
        mOptionsItems.add("20");
        mOptionsItems.add("21");
        mOptionsItems.add("22");
        mOptionsItems.add("23");
        return mOptionsItems;
    }

    public static List<String> getMinute() {
        List<String> mOptionsItems = new ArrayList<>();
        // Zero-pads 0..9 so all 60 entries have two characters; index i shows minute i.
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                mOptionsItems.add("0" + i);
            else
                mOptionsItems.add("" + i);
        }
        return mOptionsItems;
    }

    /**
     * Positions are 0 model_auto, 1 model_cold, 2 model_del_wet, 3 model_send_air, 4 model_heat.
     * getRemMode assigns codes in a different order (heat 2, del_wet 4), so a position here is not
     * that map's code.
     */
    public static List<String> getMode(Context context) {
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add(context.getString(R.string.model_auto));
        mOptionsItems.add(context.getString(R.string.model_cold));
        mOptionsItems.add(context.getString(R.string.model_del_wet));
        mOptionsItems.add(context.getString(R.string.model_send_air));
        mOptionsItems.add(context.getString(R.string.model_heat));
        return mOptionsItems;
    }

    /**
     * The first entry uses the model_auto string, while getRemSpeed labels code 0 with speed_auto.
     * Positions 1 to 3 are low, middle and high.
     */
    public static List<String> getSpeed(Context context) {
        List<String> mOptionsItems = new ArrayList<>();
        mOptionsItems.add(context.getString(R.string.model_auto));
        mOptionsItems.add(context.getString(R.string.speed_low));
        mOptionsItems.add(context.getString(R.string.speed_middle));
        mOptionsItems.add(context.getString(R.string.speed_high));
        return mOptionsItems;
    }

    /**
     * LinkedHashMap keeps insertion order, so pickers show entries in this order. Keys are
     * localized labels, so if two resources resolved to the same text, the later put would replace
     * the earlier one. Values read as seconds match the label suffixes: 2m gives "120" and 50m
     * gives "3000".
     */
    public static Map<String, String> getBody(Context context) {
        Map<String, String> map = new LinkedHashMap();
        map.put(context.getString(R.string.HumanMovementDetected), "0");//有移动后恢复正常
        map.put(context.getString(R.string.HumanMovement5), "5");//有移动5s后恢复正常
        map.put(context.getString(R.string.HumanMovement30), "30");
        map.put(context.getString(R.string.HumanMovement2m), "120");
        map.put(context.getString(R.string.HumanMovement5m), "300");
        map.put(context.getString(R.string.HumanMovement10m), "600");
        map.put(context.getString(R.string.HumanMovement20m), "1200");
        map.put(context.getString(R.string.HumanMovement50m), "3000");
        return map;
    }

    /**
     * Same shape as getBody but without the "0" entry, so the shortest option is "5".
     */
    public static Map<String, String> getNoBody(Context context) {
        Map<String, String> map = new LinkedHashMap();
        map.put(context.getString(R.string.HumanMovement5sNO), "5");
        map.put(context.getString(R.string.HumanMovement30sNO), "30");
        map.put(context.getString(R.string.HumanMovement2mNO), "120");
        map.put(context.getString(R.string.HumanMovement5mNO), "300");
        map.put(context.getString(R.string.HumanMovement10mNO), "600");
        map.put(context.getString(R.string.HumanMovement20mNO), "1200");
        map.put(context.getString(R.string.HumanMovement50mNO), "3000");
        return map;
    }

    /**
     * Maps the open label to "1" and the close label to "0".
     */
    public static Map<String, String> getSwitch(Context context) {
        Map<String, String> map = new LinkedHashMap();
        map.put(context.getString(R.string.open), "1");
        map.put(context.getString(R.string.close), "0");
        return map;
    }

    /**
     * Codes 0 auto, 1 cold, 2 heat, 3 send_air and 4 del_wet are the same mode values that
     * getAutoContent turns back into labels in its air-conditioner branches.
     */
    public static Map<String, String> getRemMode(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(context.getString(R.string.model_auto), "0");
        map.put(context.getString(R.string.model_cold), "1");
        map.put(context.getString(R.string.model_heat), "2");
        map.put(context.getString(R.string.model_send_air), "3");
        map.put(context.getString(R.string.model_del_wet), "4");
        return map;
    }

    /**
     * Codes 0 to 3 in order auto, low, middle and high.
     */
    public static Map<String, String> getRemSpeed(Context context) {
        Map<String, String> map = new LinkedHashMap();
        map.put(context.getString(R.string.speed_auto), "0");
        map.put(context.getString(R.string.speed_low), "1");
        map.put(context.getString(R.string.speed_middle), "2");
        map.put(context.getString(R.string.speed_high), "3");
        return map;
    }

    /**
     * Code 0 is the close label rather than auto. Codes 1 to 3 line up with the getBright levels
     * shown for iCF280 in getAutoContent.
     */
    public static Map<String, String> getFanSpeed(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(context.getString(R.string.close), "0");
        map.put(context.getString(R.string.speed_low), "1");
        map.put(context.getString(R.string.speed_middle), "2");
        map.put(context.getString(R.string.speed_high), "3");
        return map;
    }

    /**
     * Sixteen entries, 16℃ through 31℃ inclusive, each mapping its label to the bare number
     * string.
     */
    public static Map<String, String> getRemTemp(Context context) {
        Map<String, String> map = new LinkedHashMap();
        map.put("16℃", "16");
        map.put("17℃", "17");
        map.put("18℃", "18");
        map.put("19℃", "19");
        map.put("20℃", "20");
        map.put("21℃", "21");
        map.put("22℃", "22");
        map.put("23℃", "23");
        map.put("24℃", "24");
        map.put("25℃", "25");
        map.put("26℃", "26");
        map.put("27℃", "27");
        map.put("28℃", "28");
        map.put("29℃", "29");
        map.put("30℃", "30");
        map.put("31℃", "31");
        return map;
    }


    /**
     * Returns 80 entries running from -20℃ to 59℃, where index i shows i-20. This is the same
     * offset the s505A branch of getAutoContent subtracts, so index 45 shows "25℃".
     */
    public static List<String> getTemp() {
        List<String> mOptionsItems = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            mOptionsItems.add((i - 20) + "℃");
        }
        return mOptionsItems;
    }

    /**
     * Returns 99 entries, 0%RH through 98%RH, so the index equals the humidity value.
     */
    public static List<String> gethum() {
        List<String> mOptionsItems = new ArrayList<>();
        for (int i = 0; i < 99; i++) {
            mOptionsItems.add(i + "%RH");
        }
        return mOptionsItems;
    }

    /**
     * Flattens the model into one lookup map. Each main device is keyed by getDeviceCode, and each
     * of its sub-devices by getDeviceSensorCode. The result is stored as JSON under "saveDevice"
     * and replaces any earlier snapshot. On a repeated key, the entry put later wins, so a
     * sub-device whose sensor code equals its main device's code replaces that main entry.
     */
    public static void saveDevice(FamilyDeviceModel model, Context context) {
        Map<String, SubDeviceBean> map = new HashMap();
        for (int i = 0; i < model.getDeviceList().size(); i++) {
            map.put(model.getDeviceList().get(i).getDevice().getDeviceCode(), model.getDeviceList().get(i).getDevice());
            for (int k = 0; k < model.getDeviceList().get(i).getSubDeviceList().size(); k++) {
                map.put(model.getDeviceList().get(i).getSubDeviceList().get(k).getDeviceSensorCode(), model.getDeviceList().get(i).getSubDeviceList().get(k));
            }
        }
        SharedPreferencesUtils.setParam(context, "saveDevice", new Gson().toJson(map));
    }

    /**
     * Reads back the snapshot written by saveDevice. If nothing was stored, the default "" makes
     * Gson return null and this method returns null. An unknown key also gives null, and a key may
     * be either a main device code or a sub-device sensor code.
     */
    public static SubDeviceBean getSonDevice(Context context, String key) {
        Gson gson = new GsonBuilder().registerTypeAdapter(
                new TypeToken<Map<String, Object>>() {
                }.getType(), new MapTypeAdapter()).create();
        Map<String, SubDeviceBean> map = gson.fromJson((String) SharedPreferencesUtils.getParam(context, "saveDevice", ""), new TypeToken<Map<String, SubDeviceBean>>() {
        }.getType());
        if (map == null) {
            return null;
        }
        SubDeviceBean deviceBean = map.get(key);
        return deviceBean;
    }

    /**
     * Chooses a branch by the model string that SwitchType.getDeviceModel derives from the task
     * id. An unlisted model, or a branch whose conditions all miss, leaves "". After the switch, a
     * type-6 task replaces whatever text was built.
     */
    public static String getAutoContent(AutoTaskBeen autoTaskBeen, Context context) {
        String mContent = "";

        switch (SwitchType.getDeviceModel(autoTaskBeen.getId())) {
            //温度概述
            case "s505A":
                String data = "";
                // dataIndex 1 means temperature, stored with a +20 offset, so data 45 prints
                // "25℃"; dataIndex 2 prints the raw value with "%". With cmp 1 the result is the
                // label, then HigherThan, then the value. Any other dataIndex leaves only the
                // comparison word.
                if (autoTaskBeen.getDataIndex() == 1) {
                    mContent = context.getString(R.string.temp);//温度
                    data = (autoTaskBeen.getData() - 20) + "℃";
                } else if (autoTaskBeen.getDataIndex() == 2) {
                    mContent = context.getString(R.string.hum);  //湿度
                    data = autoTaskBeen.getData() + "%";
                }
                if (autoTaskBeen.getCmp() == 1) {
                    mContent += context.getString(R.string.HigherThan);//高于
                } else if (autoTaskBeen.getCmp() == 2) {
                    mContent += context.getString(R.string.LowerThan);//低于
                }
                mContent += data;
                break;
            //声音传感器
            case "s506A":
                mContent = context.getString(R.string.check_sound);
                break;
            //门磁
            case "s303":
                // Only data 1 counts as open; every other value, including 0, produces the closed
                // text.
                if (autoTaskBeen.getData() == 1) {
                    mContent = context.getString(R.string.DoorOpen);
                } else {
                    mContent = context.getString(R.string.DoorClose);
                }
                break;
            case "s502A":
                mContent = context.getString(R.string.PressTheDevice);
                break;
            case "s504A":
            case "e380":
                // Type 0 renders a duration: values under 60 print in seconds, and 60 or more
                // print as whole minutes with truncation, so 150 gives "2" plus the Minutes
                // string. Data 1 or 0 then prefixes the detected or not-detected label, and any
                // other data leaves the bare duration.
                if (autoTaskBeen.getType() == 0) {
                    int SenTime = autoTaskBeen.getSenTime();
                    if (SenTime < 60) {
                        mContent = SenTime + context.getString(R.string.Seconds);
                    } else if (SenTime >= 60) {
                        mContent = (SenTime / 60) + context.getString(R.string.Minutes);
                    }
                    if (autoTaskBeen.getData() == 1) {
                        mContent = context.getString(R.string.HumanMovementDetected) + "-" + mContent;
                    } else if (autoTaskBeen.getData() == 0) {
                        mContent = context.getString(R.string.NOHumanMovementDetected) + "-" + mContent;//无人体活动时长
                    }
                }

                // The type checks in this branch are separate ifs. Because each tests a different
                // type value, at most one of types 0, 2 and 3 sets the text.
                if (autoTaskBeen.getType() == 2 && autoTaskBeen.getCha() == 0) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = context.getString(R.string.SwitchON);//开
                    } else {
                        mContent = context.getString(R.string.SwitchOFF);//关
                    }
                }
                if (autoTaskBeen.getType() == 3) {
                    if (autoTaskBeen.getOnoff() == 0) {
                        mContent = context.getString(R.string.close_air_conditioner);
                    } else if (autoTaskBeen.getOnoff() == 1) {
                        mContent = context.getString(R.string.open_air_conditioner);
                        // A temperature of 0 is left out. The mode codes 0 to 4 follow getRemMode,
                        // and any other mode appends nothing.
                        if (autoTaskBeen.getTemp() != 0) {
                            mContent += ("-" + autoTaskBeen.getTemp() + "℃");
                        }
                        if (autoTaskBeen.getMode() == 0) {
                            mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_auto));//"模式:自动"
                        } else if (autoTaskBeen.getMode() == 1) {
                            mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_cold));
                        } else if (autoTaskBeen.getMode() == 2) {
                            mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_heat));
                        } else if (autoTaskBeen.getMode() == 3) {
                            mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_send_air));
                        } else if (autoTaskBeen.getMode() == 4) {
                            mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_del_wet));
                        }
                    }
                }
                break;
            // Channel 0 is lighting and channel 1 is the exhaust fan, using fixed Chinese text
            // instead of resources, so these labels are not localized. Other channels leave "".
            case "iV017":
                if (autoTaskBeen.getCha() == 0) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "照明-开";
                    } else {
                        mContent = "照明-关";
                    }
                } else if (autoTaskBeen.getCha() == 1) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "排风扇-开";
                    } else {
                        mContent = "排风扇-关";
                    }
                }
                break;
            // Onoff 1 gives the curtain-open text, and every other value gives curtain-closed.
            case "iW001":
                if (autoTaskBeen.getOnoff() == 1) {
                    mContent = "窗帘-开启";
                } else {
                    mContent = "窗帘-关闭";
                }
                break;
            // Produces the same air-conditioner text as the type-3 case above, but without
            // checking the task type.
            case "c300":
                if (autoTaskBeen.getOnoff() == 0) {
                    mContent = context.getString(R.string.close_air_conditioner);
                } else if (autoTaskBeen.getOnoff() == 1) {
                    mContent = context.getString(R.string.open_air_conditioner);
                    if (autoTaskBeen.getTemp() != 0) {
                        mContent += ("-" + autoTaskBeen.getTemp() + "℃");
                    }
                    if (autoTaskBeen.getMode() == 0) {
                        mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_auto));//"模式:自动"
                    } else if (autoTaskBeen.getMode() == 1) {
                        mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_cold));
                    } else if (autoTaskBeen.getMode() == 2) {
                        mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_heat));
                    } else if (autoTaskBeen.getMode() == 3) {
                        mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_send_air));
                    } else if (autoTaskBeen.getMode() == 4) {
                        mContent += ("-" + context.getString(R.string.modelBrand) + ":" + context.getString(R.string.model_del_wet));
                    }
                }
                break;
            // Four models share one mapping: channels 0 to 3 become switch 1 to 4 with on or off,
            // using fixed text. A channel outside 0 to 3 leaves "".
            case "e112":
            case "i107":
            case "i190":
            case "i191":
                if (autoTaskBeen.getCha() == 0) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "开关1-开";
                    } else {
                        mContent = "开关1-关";
                    }
                } else if (autoTaskBeen.getCha() == 1) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "开关2-开";
                    } else {
                        mContent = "开关2-关";
                    }
                } else if (autoTaskBeen.getCha() == 2) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "开关3-开";
                    } else {
                        mContent = "开关3-关";
                    }
                } else if (autoTaskBeen.getCha() == 3) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "开关4-开";
                    } else {
                        mContent = "开关4-关";
                    }
                }
                break;
            //灯
            case "i691R":
                // The on/off label is set only for channel 0.
                if (autoTaskBeen.getCha() == 0) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = context.getString(R.string.SwitchON);//开
                    } else {
                        mContent = context.getString(R.string.SwitchOFF);//关
                    }
                }
                // Runs for any channel, so for a non-zero channel with onoff 1 the result is only
                // the brightness part. The brightness is divided by 2.5 and rounded: 250 gives
                // 100% and 128 gives 51 (51.2 rounded).
                if (autoTaskBeen.getOnoff() == 1) {
                    mContent += (context.getString(R.string.brightness)//"亮度:"
                            + Math.round(autoTaskBeen.getBright() / 2.5) + "%");
                }
                break;
            // Only channel 0 produces text: the p501 device name, a dash and the on or off adapter
            // string.
            case "p501":
                if (autoTaskBeen.getCha() == 0) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = context.getString(R.string.device_p501) + "-" + context.getString(R.string.adapter_tla_01);//"开"
                    } else {
                        mContent = context.getString(R.string.device_p501) + "-" + context.getString(R.string.adapter_tla_02);//"关"
                    }
                }
                break;
            // Channel 0 is the lighting on/off text. For channel 1, getBright is read as a fan
            // level from 0 to 3 and appended to the empty string; any other level leaves "".
            case "iCF280":
                if (autoTaskBeen.getCha() == 0) {
                    if (autoTaskBeen.getOnoff() == 1) {
                        mContent = "照明-开";
                    } else {
                        mContent = "照明-关";
                    }
                } else if (autoTaskBeen.getCha() == 1) {
                    if (autoTaskBeen.getBright() == 0) {
                        mContent += context.getString(R.string.close_fengshan);
                    } else if (autoTaskBeen.getBright() == 1) {
                        mContent += context.getString(R.string.speed_low);
                    } else if (autoTaskBeen.getBright() == 2) {
                        mContent += context.getString(R.string.speed_middle);
                    } else if (autoTaskBeen.getBright() == 3) {
                        mContent += context.getString(R.string.speed_high);
                    }
                }

                break;
        }
        // Applies after every model branch: info 1 gives the send_notice label and info 2 the
        // send_message label, each followed by a colon and getMeg. Any other info value keeps the
        // text built by the switch.
        if (autoTaskBeen.getType() == 6) {
            if (autoTaskBeen.getInfo() == 1) {
                mContent = context.getString(R.string.send_notice) + ":" + autoTaskBeen.getMeg();//推送通知
            } else if (autoTaskBeen.getInfo() == 2) {
                mContent = context.getString(R.string.send_message) + ":" + autoTaskBeen.getMeg();//发送短信
            }
        }
        return mContent;
    }

    public static String getDeviceName(String id) {
        return "";
    }

    /**
     * Tests only whether each digit '1' to '7' appears, adding 2^(digit-1). For example, "1,3,7"
     * gives 1+4+64 = 69. Repeats count once and other characters are ignored, so "" gives 0 and
     * "10" sets bit 1 because it contains '1'.
     */
    public static int getWeekData(String str) {
        int week = 0;
        if (str.indexOf("1") != -1) {
            week += 1;
        }
        if (str.indexOf("2") != -1) {
            week += 2;
        }
        if (str.indexOf("3") != -1) {
            week += 4;
        }
        if (str.indexOf("4") != -1) {
            week += 8;
        }
        if (str.indexOf("5") != -1) {
            week += 16;
        }
        if (str.indexOf("6") != -1) {
            week += 32;
        }
        if (str.indexOf("7") != -1) {
            week += 64;
        }
        return week;
    }

    /**
     * Appends one string for each set bit, from value 1 up to value 64, with no separator. For
     * example, 69 gives adapter_tla_04, then adapter_tla_06, then adapter_tla_03. Bits above 64
     * are ignored, and a week of 0 yields the adapter_tla_04 text, the same string that bit 1
     * appends.
     */
    public static String getWeekStr(Context mContext, int week) {
        String str = "";
        if (week == 0) {
            str = mContext.getString(R.string.adapter_tla_04);
        } else {
            StringBuffer day = new StringBuffer();
            if ((week & 1) == 1) {
                day.append(mContext.getString(R.string.adapter_tla_04));
            }
            if ((week & 2) == 2) {
                day.append(mContext.getString(R.string.adapter_tla_05));
            }
            if ((week & 4) == 4) {
                day.append(mContext.getString(R.string.adapter_tla_06));
            }
            if ((week & 8) == 8) {
                day.append(mContext.getString(R.string.adapter_tla_07));
            }
            if ((week & 16) == 16) {
                day.append(mContext.getString(R.string.adapter_tla_08));
            }
            if ((week & 32) == 32) {
                day.append(mContext.getString(R.string.adapter_tla_09));
            }
            if ((week & 64) == 64) {
                day.append(mContext.getString(R.string.adapter_tla_03));
            }
            str = day.toString();
        }
        return str;
    }

}
