/*
 * Turns a device ID string into a model code by reading the ID's first five characters, then
 * derives what the UI needs for each model from that code. getDeviceModel is the main lookup.
 * getSwitchLoop, getDeviceImg, getDeviceXianTu, getDeviceType, isTiaoJian, getContrlClass,
 * getDeviceTypeName and deviceStata each call it and switch on the string it returns, so none of
 * them can recognise a prefix until getDeviceModel maps it. getFwSwitchType, getDeviceName and
 * getSensorType keep their own prefix tables, and getmSwitchID maps some model codes back to
 * prefixes. The class also holds public static device lists and a DriverList, which stay null
 * until a setter assigns them and are shared by every caller in the process.
 */
package com.obtalix.common;

import android.content.Context;
import android.text.TextUtils;

import com.obtalix.common.been.DeviceBeen;
import com.obtalix.common.been.FamilyDeviceModel;
import com.obtalix.common.been.MyDeviceBeen;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.DriverList;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchControlFourActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControRemActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlIcf280Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlIv017Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlIw001Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlSensorActivit;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControli509Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControls511Activity;

import java.util.List;

/**
 * 设备类型
 **/
public class SwitchType {

    /**
     * Integer codes, unlike the String model codes further down; their numbers are not the strings
     * that getDeviceModel returns.
     */
    public static final int WIFI_Switch_U360 = 360;         //WIFI 智能开关 u360

    public static final int WIFI_SWITCH_U370 = 370;         //智能开关


    /**
     * Shared across the whole process because it is static; it stays null until setSensorList is
     * called, and callers that read it before then get null.
     */
    public static List<DeviceBeen> sensorList;

    public static List<DeviceBeen> getSensorList() {
        return sensorList;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list are
     * seen through getSensorList.
     */
    public static void setSensorList(List<DeviceBeen> sensorList) {
        SwitchType.sensorList = sensorList;
    }

    /**
     * Assigns the static mEDeviceList declared further down; Java allows a static method to refer
     * to a field declared later in the class body.
     */
    public static void setEDeviceList(List<MyDeviceBeen> mEDeviceList) {
        SwitchType.mEDeviceList = mEDeviceList;
    }


    /**
     * Labels for the three task kinds: timed, delayed and sensor-triggered. They are plain
     * strings, so any code comparing them must match the exact case shown.
     */
    public static final String TASK_TYPR_TIMING = "Timing";
    public static final String TASK_TYPR_DELAY = "Delay";
    public static final String TASK_TYPR_SENSOR = "Sensor";


    /**
     * Model codes returned by getDeviceModel and getFwSwitchType. The other methods switch on
     * string literals such as "e370" rather than on these constants, so changing a value here
     * breaks those matches unless every literal is changed with it. The value, not the constant
     * name, is what flows through the code: SWITCH_TYPR_U370 holds "e370".
     */
    public static final String SWITCH_TYPR_OTHER = "other";     //其它
    public static final String SWITCH_TYPR_U108 = "e108";       //e108   面板开关
    public static final String SWITCH_TYPR_U112 = "e112";       //e112   无线遥控开关
    public static final String SWITCH_TYPR_U483 = "u483";       //u483
    public static final String SWITCH_TYPR_U171 = "u171";       //u171
    public static final String SWITCH_TYPR_US506 = "us506";     //US506
    /**
     * The returned value is "e370", and every switch in this class matches that literal.
     */
    public static final String SWITCH_TYPR_U370 = "e370";       //U370   无线遥控开关
    public static final String SWITCH_TYPR_U380 = "e380";       //U380   无线遥控开关
    public static final String SWITCH_TYPR_E371 = "e371";       //E371   智能3D开关
    public static final String SWITCH_TYPR_E190 = "e190";       //E190   智能开关
    public static final String SWITCH_TYPR_I107 = "i107";       //I107   无线开关
    public static final String SWITCH_TYPR_C300 = "c300";       //c300   编码遥控
    public static final String SWITCH_TYPR_I690R = "i690R";     //I690R  遥控
    public static final String SWITCH_TYPR_I371 = "i371";       //I371   智能开关
    public static final String SWITCH_TYPR_I370 = "i370";       //I370   无线遥控开关
    public static final String SWITCH_TYPR_I691R = "i691R";     //i691R  无线遥控开关
    public static final String SWITCH_TYPR_I190 = "i190";       //I190   无线遥控开关
    public static final String SWITCH_TYPR_I191 = "i191";       //I191

    public static final String SWITCH_TYPR_IV017 = "iV017";     //iV017
    public static final String SWITCH_TYPR_I509 = "i509";       //i509   窗帘开关
    public static final String SWITCH_TYPR_IW001 = "iW001";     //iW001  窗帘开关
    public static final String SWITCH_TYPR_ID201 = "iD201";     //iD201
    public static final String SWITCH_TYPR_ICF280 = "iCF280";     //iCF280
    /**
     * Returned for the "F0-72" prefix. It shares the us506 picture in getDeviceImg and the s504a
     * line drawing in getDeviceXianTu.
     */
    public static final String SWITCH_TYPR_P501 = "p501";     //P501 智能开关

    /**
     * Returned for IDs starting "s110_", where the underscore is the fifth character of the
     * prefix.
     */
    public static final String SWITCH_TYPR_S110 = "s110";       //S110 摄像头

    /**
     * Sensor kind codes produced only by getSensorType; "NOMER" is the kind for the "F1-E7"
     * prefix.
     */
    public static final String SENSOR_TYPR_NOMER = "NOMER";     //默认图标
    public static final String SENSOR_TYPR_BODY = "body";       //人体红外
    public static final String SENSOR_TYPR_HAND = "hand";       //手动触发
    public static final String SENSOR_TYPR_TEM = "tem";         //温度
    public static final String SENSOR_TYPR_TEMHUNM = "temhum";  //温湿度
    public static final String SENSOR_TYPR_MAGNETIC = "magnetic";//门磁
    public static final String SENSOR_TYPR_REMOTE = "remote";   //红外遥控
    public static final String SENSOR_TYPR_VOICE = "voice";     //语音识别

    /**
     * Sensor model codes returned by getDeviceModel and getDeviceName for "F1-Ex" prefixes, for
     * example "F1-E0" gives "s300" and "F1-E8" gives "s505A". The mixed case, as in "s504A", must
     * match exactly in every switch below.
     */
    public static final String SENSOR_MODEL_S300 = "s300";
    public static final String SENSOR_MODEL_S504A = "s504A";
    public static final String SENSOR_MODEL_S502A = "s502A";
    public static final String SENSOR_MODEL_S505A = "s505A";
    public static final String SENSOR_MODEL_S509 = "s509";
    public static final String SENSOR_MODEL_S506A = "s506A";

    /**
     * Returned for "F1-E7", "F1-EC" and "F1-EE" respectively. All three open
     * DeviceControls511Activity in getContrlClass and make deviceStata return true.
     */
    public static final String SENSOR_MODEL_S510 = "s510";      //s510  人震触发器
    public static final String SENSOR_MODEL_S511 = "s511";      //s511  人震触发器
    public static final String SENSOR_MODEL_S512 = "s512";      //s512  人震触发器

    /**
     * Model for the "F1-E6" prefix. getDeviceType counts it among the switch devices even though
     * its constant sits with the sensor models.
     */
    public static final String SENSOR_MODEL_I690T = "i690T";
    public static final String SENSOR_MODEL_S301 = "s301";
    public static final String SENSOR_MODEL_S302 = "s302";
    public static final String SENSOR_MODEL_S303 = "s303";
    public static final String SENSOR_MODEL_S304 = "s304";


    /**
     * Category codes returned by getDeviceType. "0" is its starting value, so an ID with no known
     * model, or an empty or null ID, falls into DEVICE_TYPE_OTHER.
     */
    public static final String DEVICE_TYPE_OTHER = "0";         //其他类型设备
    public static final String DEVICE_TYPE_SWITCH = "1";        //开关类设备
    public static final String DEVICE_TYPE_SENSOR = "2";        //检测设备
    public static final String DEVICE_TYPE_REM = "3";        //遥控器设备


    /**
     * Process-wide device list, null until setmMyDeviceList assigns it. It is public, so callers
     * can also assign or read it directly without the accessors.
     */
    public static List<FamilyDeviceModel> mMyDeviceList;

    public static List<FamilyDeviceModel> getmMyDeviceList() {
        return mMyDeviceList;
    }

    public static void setmMyDeviceList(List<FamilyDeviceModel> mMyDeviceList) {
        SwitchType.mMyDeviceList = mMyDeviceList;
    }

    /**
     * List stored by setEDeviceList, which is declared above this field. It is public and has no
     * getter, so callers read it directly. It is null until set.
     */
    public static List<MyDeviceBeen> mEDeviceList;

    /**
     * 获取E系列设备类型
     *
     * @param deviceId 硬件标号
     * @return 设备类型标号
     */
    public static String getFwSwitchType(String deviceId) {
        // The empty string is the result for IDs of five characters or fewer and for any prefix
        // not listed below.
        String sType = "";
        // Requires more than five characters, so an ID that is exactly a prefix, such as "F0-63",
        // returns "" here, while getDeviceModel accepts it. A null deviceId throws
        // NullPointerException at this call.
        if (deviceId.length() > 5) {
            String s = deviceId;
            // Matches the first five characters exactly and case-sensitively. For example,
            // "F0-63-..." gives "F0-63", which maps to "i370". This table covers fewer prefixes
            // than getDeviceModel: "01-27", the sensor prefixes, "F1-C0", "05-09", "s110_" and
            // "C9830" all yield "".
            switch (s.substring(0, 5)) {
                case "01-22":
                    sType = SWITCH_TYPR_U370;
                    break;
                case "01-23":
                    sType = SWITCH_TYPR_U380;
                    break;
                case "01-24":
                    sType = SWITCH_TYPR_U112;
                    break;
                case "01-25":
                    sType = SWITCH_TYPR_U108;
                    break;

                case "01-26":
                    sType = SWITCH_TYPR_E371;
                    break;


                case "F0-61":
                    sType = SWITCH_TYPR_I107;
                    break;
                case "F0-62":
                    sType = SWITCH_TYPR_I690R;
                    break;
                case "F0-63":
                    sType = SWITCH_TYPR_I370;
                    break;
                case "F0-64":
                    sType = SWITCH_TYPR_I371;
                    break;
                case "F0-65":
                    sType = SWITCH_TYPR_I190;
                    break;
                case "F0-66":
                    sType = SWITCH_TYPR_I191;
                    break;
                case "F0-67":
                    sType = SWITCH_TYPR_I691R;
                    break;
                case "F0-68":
                    sType = SWITCH_TYPR_IW001;
                    break;
                case "F0-69":
                    sType = SWITCH_TYPR_ID201;
                    break;
                case "F0-70":
                    sType = SWITCH_TYPR_ICF280;
                    break;
                case "F0-71":
                    sType = SWITCH_TYPR_IV017;
                    break;
                case "F0-72":
                    sType = SWITCH_TYPR_P501;
                    break;
                case "F0-73":
                    sType = SWITCH_TYPR_I509;
                    break;


                // These prefixes include the trailing underscore as their fifth character, so
                // "u483_..." matches but "u483-..." does not.
                case "u483_":
                    sType = SWITCH_TYPR_U483;
                    break;
                case "u171_":
                    sType = SWITCH_TYPR_U171;
                    break;


            }
        }
        return sType;
    }

    /**
     * 通过F-W设备ID获得路数
     */
    public static int getSwitchLoop(String id) {
        // One channel is the result for short IDs, unknown models and any model without its own
        // case.
        int Sloop = 1;
        // Only the length is checked, so a null id throws NullPointerException here. A
        // five-character id returns 1 even though getDeviceModel would resolve it.
        if (id.length() > 5) {
            String s = id;
            // Goes through getDeviceModel, so "01-24-..." resolves to "e112" and yields 4, and
            // "F0-61-..." resolves to "i107" and yields 3.
            switch (SwitchType.getDeviceModel(s)) {
                case "i107":
                    Sloop = 3;
                    break;
                // Has no assignment, so i370 keeps the starting value of 1, the same result as the
                // default branch.
                case "i370":

                    break;
                case "e112":
                    Sloop = 4;

                    break;
                // The i509 and iV017 models both report two channels.
                case "i509":
                    Sloop = 2;
                    break;
                case "iV017":
                    Sloop = 2;
                    break;
                default:
                    Sloop = 1;
                    break;
            }
        }
        return Sloop;
    }

    /**
     * 获取设备图片
     *
     * @param deviceId
     * @return
     */
    public static int getDeviceImg(String deviceId) {
        int sType;
        // getDeviceModel returns "" for null, empty or shorter-than-five IDs, which falls to the
        // default picture rather than throwing.
        switch (getDeviceModel(deviceId)) {
            // Each pair of stacked cases shares one picture, so i370 and e370 look alike, as do
            // i371 and e371, and e190 and i190.
            case "i370":
            case "e370":
                sType = R.drawable.n360;
                break;
            // This picture differs from the one getDeviceXianTu returns for e380 (icon_e380), so
            // the two image methods are not interchangeable.
            case "e380":
                sType = R.drawable.k_id_50_01;
                break;
            case "e112":
                sType = R.drawable.u112;
                break;
            // Read from R.mipmap, not R.drawable. Both are int resource IDs, so the caller can
            // load either the same way.
            case "e108":
                sType = R.mipmap.u108;
                break;
            case "i371":
            case "e371":
                sType = R.drawable.img_e371;
                break;
            // "e233" comes from the "C9830" prefix. It has no named constant in this class, so the
            // literal must match the one in getDeviceModel.
            case "e233":
                sType = R.drawable.icon_camera;//摄像头
                break;
            case "e190":
            case "i190":
                sType = R.drawable.i190;
                break;
            case "i107":
                sType = R.drawable.u607;
                break;
            // i691R, i690R and u171 all use the same picture, u171_01.
            case "i691R":
                sType = R.drawable.u171_01;
                break;
            case "i690R":
                sType = R.drawable.u171_01;
                break;
            case "i191":
                sType = R.drawable.icon_i191;
                break;

            case "iW001":
                sType = R.drawable.iw001;
                break;
            case "c300":
                sType = R.drawable.icon_c300;
                break;
            // iD201 and iCF280 share one picture, and both use icon_fenshan in getDeviceXianTu.
            case "iD201":
            case "iCF280":
                sType = R.drawable.icf280;
                break;
            case "iV017":
                sType = R.drawable.iv017;
                break;
            // i509 reuses the s509 sensor picture.
            case "i509":
                sType = R.drawable.icon_s509;
                break;
            case "u483":
                sType = R.drawable.u483;
                break;
            case "us506":
                sType = R.drawable.us506;
                break;
            // p501 shows the us506 picture.
            case "p501":
                sType = R.drawable.us506;
                break;
            case "u171":
                sType = R.drawable.u171_01;
                break;
            // s110 uses the same camera icon as e233.
            case "s110":

                sType = R.drawable.icon_camera;
                break;
            case "s300":
                sType = R.drawable.icon_s300;
                break;
            case "s303":
                sType = R.drawable.icon_s303;
                break;
            case "s505A":
                sType = R.drawable.icon_s505a;
                break;
            case "s509":
                sType = R.drawable.icon_s509;
                break;
            case "s502A":
                sType = R.drawable.icon_s502a;
                break;
            case "s504A":
                sType = R.drawable.icon_s504a;
                break;
            // s506A, s302 and s304 all reuse the s300 icon, and s301 reuses the s303 icon.
            case "s506A":
                sType = R.drawable.icon_s300;
                break;
            case "s301":
                sType = R.drawable.icon_s303;
                break;
            case "s510":
                sType = R.drawable.icon_s510;
                break;
            case "s511":
                sType = R.drawable.icon_s511;
                break;
            case "s512":
                sType = R.drawable.icon_s512;
                break;
            case "s302":
                sType = R.drawable.icon_s300;
                break;
            case "s304":
                sType = R.drawable.icon_s300;
                break;
            case "i690T":
                sType = R.drawable.icon_i690t;
                break;
            // u106 is the picture for "" and for any model not listed, including models that
            // getDeviceModel returns but this switch omits.
            default:
                sType =  R.drawable.u106;
                break;
        }
        return sType;
    }

    /**
     * 获取传感器类型
     *
     * @param deviceID
     * @return String  类型
     */
    public static String getSensorType(String deviceID) {
        // "" is returned for null, short or unmatched IDs, so callers must treat the empty string
        // as "no sensor kind".
        String sType = "";
        // TextUtils.isEmpty handles null, so unlike getFwSwitchType this method never throws on a
        // null ID. It still needs more than five characters.
        if (!TextUtils.isEmpty(deviceID) && deviceID.length() > 5) {
            String s = deviceID.substring(0, 5);
            // The four-character prefix is used only by the body-sensor branch.
            String s4 = deviceID.substring(0, 4);
            // Each five-character prefix appears in only one branch. The four-character test s4
            // "01-2", however, matches every ID beginning "01-2", so switch IDs such as
            // "01-22-..." and "01-26-..." also come back as SENSOR_TYPR_BODY. "F1-EC", "F1-EE" and
            // "F1-C0" match no branch and return "".
            if (s.equals("F1-E0") || s.equals("F1-E8")) {
                // 温湿度
                sType = SENSOR_TYPR_TEMHUNM;
            } else if (s.equals("F1-E2") || s.equals("F1-ED")) {
                //语音
                sType = SENSOR_TYPR_VOICE;
            } else if (s.equals("F1-E1") || s4.equals("01-2") || s.equals("F1-E9")) {
                // 人体红外
                sType = SENSOR_TYPR_BODY;
            } else if (s.equals("F1-E3")) {
                // 门磁
                sType = SENSOR_TYPR_MAGNETIC;
            } else if (s.equals("F1-E4")) {
                // 手动触发
                sType = SENSOR_TYPR_HAND;
            } else if (s.equals("F1-E6")) {
                // 红外遥控
                sType = SENSOR_TYPR_REMOTE;
            } else if (s.equals("F1-E7")) {
                // 无类型
                sType = SENSOR_TYPR_NOMER;
            } else if (s.equals("F1-EA") || s.equals("F1-EB")) {
                // 温度
                sType = SENSOR_TYPR_TEM;
            }
        }
        // Holds one of the SENSOR_TYPR_* values, or "" when the ID was null, five characters or
        // fewer, or had no matching prefix.
        return sType;

    }

    /**
     * 获取设备型号
     *
     * @param deviceID
     * @return String 型号
     */
    public static String getDeviceModel(String deviceID) {
        // "" is the shared "unknown" result. Every method that switches on this return value
        // either has a default branch or keeps its starting value for it.
        String sModel = "";
        // Uses "< 5", so a five-character ID is accepted here. For example, "F0-63" alone returns
        // "i370", while getFwSwitchType and getSwitchLoop reject the same string as too short.
        if (TextUtils.isEmpty(deviceID) || deviceID.length() < 5) {
            return sModel;
        }

        // The switch compares the first five characters exactly and case-sensitively, so "f0-63"
        // would not match "F0-63".
        switch (deviceID.substring(0, 5)) {
            case "F1-E1":
                sModel = SENSOR_MODEL_S301;
                break;
            case "01-22":

                sModel = SWITCH_TYPR_U370;
                break;
            case "01-23":

                sModel = SWITCH_TYPR_U380;
                break;
            case "01-24":

                sModel = SWITCH_TYPR_U112;
                break;
            case "01-25":
                sModel = SWITCH_TYPR_U108;
                break;
            case "01-26":

                sModel = SWITCH_TYPR_E371;
                break;
            case "01-27":
                sModel = SWITCH_TYPR_E190;
                break;

            case "F0-61":
                sModel = SWITCH_TYPR_I107;
                break;
            case "F0-62":
                sModel = SWITCH_TYPR_I690R;
                break;
            case "F0-63":
                sModel = SWITCH_TYPR_I370;
                break;
            case "F0-64":
                sModel = SWITCH_TYPR_I371;
                break;
            case "F0-65":
                sModel = SWITCH_TYPR_I190;
                break;
            case "F0-66":
                sModel = SWITCH_TYPR_I191;
                break;
            case "F0-67":
                sModel = SWITCH_TYPR_I691R;
                break;
            case "F0-68":
                sModel = SWITCH_TYPR_IW001;
                break;

            case "F0-69":
                sModel = SWITCH_TYPR_ID201;
                break;
            case "F0-70":
                sModel = SWITCH_TYPR_ICF280;
                break;
            case "F0-71":
                sModel = SWITCH_TYPR_IV017;
                break;
            case "F0-72":
                sModel = SWITCH_TYPR_P501;
                break;
            case "F0-73":
                sModel = SWITCH_TYPR_I509;
                break;
            case "F1-C0":
                sModel = SWITCH_TYPR_C300;
                break;
            case "F1-E6":
                sModel = SENSOR_MODEL_I690T;
                break;
            case "F1-E7":
                sModel = SENSOR_MODEL_S510;
                break;
            case "F1-EC":
                sModel = SENSOR_MODEL_S511;//人震触发器
                break;
            case "F1-ED":
                sModel = SENSOR_MODEL_S506A;
                break;
            case "F1-EE":
                sModel = SENSOR_MODEL_S512;//人震触发器
                break;

            // Trailing-underscore prefixes identify devices whose IDs start with a model name
            // instead of a hex-style code.
            case "s110_":
                sModel = SWITCH_TYPR_S110;//摄像头
                break;

            case "u483_":
                sModel = SWITCH_TYPR_U483;
                break;


            // Returns the literal "e233" rather than a constant, and every other switch in this
            // class matches it by the same literal.
            case "C9830":
                sModel = "e233";//摄像头
                break;

            case "u171_":
                sModel = SWITCH_TYPR_U171;
                break;
            // The "05-09" prefix resolves to "us506", which getDeviceType treats as a remote-style
            // device.
            case "05-09":
                sModel = SWITCH_TYPR_US506;
                break;
            case "F1-E2":
                sModel = SENSOR_MODEL_S302;

                break;
            case "F1-E3":
                sModel = SENSOR_MODEL_S303;
                break;

            case "F1-E0":
                sModel = SENSOR_MODEL_S300;
                break;
            case "F1-E8":
                sModel = SENSOR_MODEL_S505A;
                break;
            case "F1-E9":
                sModel = SENSOR_MODEL_S504A;
                break;
            case "F1-EA":

                sModel = SENSOR_MODEL_S509;
                break;
            case "F1-EB":
                sModel = SENSOR_MODEL_S304;
                break;
            case "F1-E4":
                sModel = SENSOR_MODEL_S502A;//s502a
                break;

            // Unknown prefixes leave sModel as "", the same result as a null or short ID.
            default:
                break;
        }
        return sModel;
    }


    /**
     * Same null and length rules as getDeviceModel, and the same prefix-to-code table: every
     * prefix listed here gives the value getDeviceModel gives. The two tables are separate copies,
     * so a prefix added to one is not recognised by the other.
     */
    public static String getDeviceName(String deviceID) {
        String strMessage_Type = "";
        // Null, empty or shorter-than-five IDs return "" without reaching the switch.
        if (TextUtils.isEmpty(deviceID) || deviceID.length() < 5) {
            return strMessage_Type;
        }

        switch (deviceID.substring(0, 5)) {
            case "F1-E0":
                strMessage_Type = SENSOR_MODEL_S300;
                break;
            case "F1-E2":
                strMessage_Type = SENSOR_MODEL_S302;
                break;
            case "F1-E1":
                strMessage_Type = SENSOR_MODEL_S301;
                break;
            case "F1-E3":
                strMessage_Type = SENSOR_MODEL_S303;
                break;
            case "F1-E4":
                strMessage_Type = SENSOR_MODEL_S502A;  //s502a
                break;

            case "F1-E6":
                strMessage_Type = SENSOR_MODEL_I690T;
                break;

            case "F1-E7":
                strMessage_Type = SENSOR_MODEL_S510;
                break;
            case "F1-E8":
                strMessage_Type = SENSOR_MODEL_S505A;
                break;
            case "F1-E9":
                strMessage_Type = SENSOR_MODEL_S504A;
                break;
            case "F1-EA":

                strMessage_Type = SENSOR_MODEL_S509;
                break;
            case "F1-EB":
                strMessage_Type = SENSOR_MODEL_S304;
                break;
            case "F1-EC":
                strMessage_Type = SENSOR_MODEL_S511;//人震触发器
                break;
            case "F1-ED":
                strMessage_Type = SENSOR_MODEL_S506A;
                break;
            case "F1-EE":
                strMessage_Type = SENSOR_MODEL_S512;//人震触发器
                break;
            case "F0-61":
                strMessage_Type = SWITCH_TYPR_I107;
                break;
            case "F0-62":
                strMessage_Type = SWITCH_TYPR_I690R;
                break;
            case "F0-63":
                strMessage_Type = SWITCH_TYPR_I370;
                break;
            case "F0-64":
                strMessage_Type = SWITCH_TYPR_I371;
                break;
            case "F0-65":
                strMessage_Type = SWITCH_TYPR_I190;
                break;
            case "F0-66":
                strMessage_Type = SWITCH_TYPR_I191;
                break;
            case "F0-67":
                strMessage_Type = SWITCH_TYPR_I691R;
                break;
            case "F0-68":
                strMessage_Type = SWITCH_TYPR_IW001;
                break;

            case "F0-69":
                strMessage_Type = SWITCH_TYPR_ID201;
                break;
            case "F0-70":
                strMessage_Type = SWITCH_TYPR_ICF280;
                break;
            case "F0-71":
                strMessage_Type = SWITCH_TYPR_IV017;
                break;

            case "F0-72":
                strMessage_Type = SWITCH_TYPR_P501;
                break;
            case "F0-73":
                strMessage_Type = SWITCH_TYPR_I509;
                break;

            case "F1-C0":
                strMessage_Type = SWITCH_TYPR_C300;
                break;
            case "01-22":

                strMessage_Type = SWITCH_TYPR_U370;
                break;
            case "01-23":

                strMessage_Type = SWITCH_TYPR_U380;
                break;
            case "01-24":

                strMessage_Type = SWITCH_TYPR_U112;
                break;
            case "01-25":
                strMessage_Type = SWITCH_TYPR_U108;
                break;
            case "01-26":

                strMessage_Type = SWITCH_TYPR_E371;
                break;
            case "01-27":
                strMessage_Type = SWITCH_TYPR_E190;
                break;
            case "s110_":
                strMessage_Type = SWITCH_TYPR_S110;//摄像头
                break;

            case "u483_":
                strMessage_Type = SWITCH_TYPR_U483;//u483
                break;
            case "u171_":
                strMessage_Type = SWITCH_TYPR_U171;//u171
                break;
            case "05-09":
                strMessage_Type = SWITCH_TYPR_US506;// US506
                break;
            // "C9830" yields the literal "e233", matching getDeviceModel.
            case "C9830":
                strMessage_Type = "e233";//摄像头
                break;
            // Any other prefix leaves the result as "".
            default:
                break;
        }
        return strMessage_Type;
    }


    /**
     * 根据Type类型 返回类标识符
     */
    public static String getmSwitchID(String mType) {
        // "0" is returned for any code without a prefix, including all the i-series, p501 and
        // sensor models.
        String mSwitch = "0";
        // A switch on a null String throws NullPointerException, so mType must be non-null. For
        // every code listed, the result maps back through getDeviceModel: for example, "e370"
        // gives "01-22", and getDeviceModel("01-22") gives "e370" again.
        switch (mType) {
            case "e108":
                mSwitch = "01-25";
                break;
            case "e112":
                mSwitch = "01-24";
                break;
            case "e190":
                mSwitch = "01-27";
                break;
            case "e371":
                mSwitch = "01-26";
                break;
            case "e370":
                mSwitch = "01-22";
                break;
            case "e380":
                mSwitch = "01-23";
                break;
            // Returns the full five-character prefix, including the underscore, so it lines up
            // with the "u483_" case in getDeviceModel.
            case "u483":
                mSwitch = "u483_";
                break;
            case "u171":
                mSwitch = "u171_";
                break;
            case "c300":
                mSwitch = "F1-C0";
                break;
            case "us506":
                mSwitch = "05-09";
                break;
            case "s110":
                mSwitch = "s110_";
                break;
            default:
                mSwitch = "0";	///默认为其它类
                break;
        }

        return mSwitch;
    }

    /**
     * Static and shared like the lists above. It stays null until setmDriverList runs.
     */
    public static DriverList mDriverList;

    public static DriverList getmDriverList() {
        return mDriverList;
    }

    public static void setmDriverList(DriverList mDriverList) {
        SwitchType.mDriverList = mDriverList;
    }

    /**
     * 获取遥控操作界面，所有设备都返回同一界面
     *
     * @param id
     * @return
     */
    public static Class<?> getClass(String id) {
        // The id argument is not read, so every call returns RemControlActivity. This static
        // method takes a String, so it overloads the no-argument Object.getClass() rather than
        // replacing it.
        Class<?> sClass = RemControlActivity.class;
        return sClass;
    }


    /**
     * 获取设备大类
     *
     * @param deviceID
     * @return 设备大类标号
     */
    public static String getDeviceType(String deviceID) {
        // DEVICE_TYPE_OTHER is kept for "" and for any model not listed in the switch.
        String sType = DEVICE_TYPE_OTHER;
        switch (getDeviceModel(deviceID)) {
            // s110 is grouped with the sensors here even though getDeviceTypeName gives it the
            // same text label as several switches.
            case "s110":
            case "s300":
            case "s302":
            case "s303":
            case "s301":
            case "s505A":
            case "s506A":
            case "s502A":
            case "s504A":
            case "s509":
            case "s304":
            case "s510":
            case "s511":
            case "s512":
                // Fourteen model codes land in the detection category.
                sType = DEVICE_TYPE_SENSOR;//检测设备
                break;
            case "i371":
            case "i690R":
            case "i691R":
            case "i107":
            case "e370":
            case "i370":
            case "e380":
            case "e112":
            case "e108":
            case "e190":
            case "e371":
            case "i190":
            case "i191":
            case "u483":
            case "u171":
            case "iW001":
            case "iD201":
            case "iCF280":
            case "i509":
            case "iV017":
            case "p501":
            // i690T is counted as a switch-class device here, although its constant is declared
            // among the sensor models.
            case "i690T":

                sType = DEVICE_TYPE_SWITCH;  //开关类设备
                break;
            // c300 and us506 fall into the remote category.
            case "c300":
            case "us506":
                sType = DEVICE_TYPE_REM;  //遥控类设备
                break;
            // The camera model "e233" also falls into the remote category, through its own case.
            case "e233"://摄像头
                sType = DEVICE_TYPE_REM;  //遥控类设备
                break;

        }
        return sType;
    }

    /**
     * 按设备型号返回标记
     *
     * @param deviceID
     * @return
     */
    public static boolean isTiaoJian(String deviceID) {
        // true is the result for "" and for any model not listed in the switch.
        boolean state = true;
        // The cases divide the models into two sets. e370 returns true while i370 returns false,
        // and s510 returns false while s511 and s512 return true.
        switch (getDeviceModel(deviceID)) {
            case "i371":
            case "i690R":
            case "i691R":
            case "i107":
            case "i370":
            case "e112":
            case "e108":
            case "e190":
            case "e371":
            case "i190":
            case "i191":
            case "u483":
            case "u171":
            case "iW001":
            case "iD201":
            case "iCF280":
            case "iV017":
            case "i509":
            case "s510":
            case "i690T":
            case "p501":
                // Every switch-class model returns false here except e370, and s510 and i690T
                // return false as well.
                state = false;
                break;
            // c300 returns false through a separate case with the same effect as the group above.
            case "c300":
                state = false;
                break;
            // These cases set true, which is also the starting value, so removing them would not
            // change the result.
            case "e370":
            case "s110":
            case "s300":
            case "s302":
            case "s303":
            case "s301":
            case "s505A":
            case "s506A":
            case "s502A":
            case "s504A":
            case "s509":
            case "s304":
            case "s511":
            case "s512":
            case "us506":
                state = true;
                break;
			// The camera model "e233" returns true.
			case "e233"://摄像头
				state = true;
				break;

        }
        return state;
    }

    /**
     * 获得控制类型
     *
     * @param deviceID
     * @return 摄像头返回 null
     */
    public static Class getContrlClass(String deviceID) {
        // Stays null only for "e233", because every other model, including "", reaches either a
        // named case or the default.
        Class mClass = null;

        // A null or short ID gives "" from getDeviceModel, which goes to the default
        // DeviceControlActivity rather than null.
        switch (getDeviceModel(deviceID)) {
            case "e370":
            	mClass = DeviceControlActivity.class;
            	break;
            case "i691R":
                mClass = DeviceControlActivity.class;
                break;
            case "i690R":
                mClass = DeviceControlActivity.class;
                break;
            case "i107":
                mClass = DeviceControlActivity.class;
                break;
            // i370 opens ESwitchControlFourActivity, unlike e370, which opens
            // DeviceControlActivity.
            case "i370":
                mClass = ESwitchControlFourActivity.class;
                break;

            case "e380":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "e108":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "e112":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "e190":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "i371":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "e371":
                mClass = ESwitchControlFourActivity.class;
                break;

            case "i191":
                mClass = DeviceControlActivity.class;
                break;
            case "i190":
                mClass = DeviceControlActivity.class;
                break;
            case "u483":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "p501":
                mClass = DeviceControlActivity.class;
                break;
            case "u171":
                mClass = ESwitchControlFourActivity.class;
                break;
			// i690T opens ESwitchControlFourActivity, the same screen as the switch models.
			case "i690T":
				mClass = ESwitchControlFourActivity.class;
				break;
            case "us506":
                mClass = DeviceControlActivity.class;
                break;

            // iW001, iCF280, iV017 and i509 each have a dedicated control Activity, while iD201
            // shares ESwitchControlFourActivity.
            case "iW001":
                mClass = DeviceControlIw001Activity.class;
                break;
            case "iD201":
                mClass = ESwitchControlFourActivity.class;
                break;
            case "iCF280":
                mClass = DeviceControlIcf280Activity.class;
                break;
            case "iV017":
                mClass = DeviceControlIv017Activity.class;
                break;
            case "i509":
                mClass = DeviceControli509Activity.class;
                break;

            // c300 opens DeviceControRemActivity.
            case "c300":
                mClass = DeviceControRemActivity.class;
                break;


            // s110 opens the same sensor screen as the s3xx and s50x models.
            case "s110":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s300":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s302":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s301":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s505A":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s506A":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s509":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s304":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s303":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s504A":
                mClass = DeviceControlSensorActivit.class;
                break;
            case "s502A":
                mClass = DeviceControlSensorActivit.class;
                break;
            // s510, s511 and s512 share DeviceControls511Activity instead of the general sensor
            // screen.
            case "s510":
                mClass = DeviceControls511Activity.class;
                break;
            case "s511":
                mClass = DeviceControls511Activity.class;
                break;
            case "s512":
                mClass = DeviceControls511Activity.class;
                break;
            // Leaves mClass null for the camera. Callers that pass the result to an Intent must
            // check for null first.
            case "e233"://摄像头
                break;
            // Unknown models, including "", open DeviceControlActivity.
            default:
                mClass = DeviceControlActivity.class;
                break;
        }
        return mClass;
    }

    /**
     * 获取设备图片
     *
     * @param deviceId
     * @return
     */
    public static int getDeviceXianTu(String deviceId) {
        // A second picture table that follows the same model switch as getDeviceImg. Several
        // models resolve to different resources here, drawn from R.mipmap line drawings such as
        // xiantu_190.
        int sType;
        switch (getDeviceModel(deviceId)) {
            case "i370":
            case "e370":
                sType = R.drawable.n360;
                break;
            // Uses icon_e380, while getDeviceImg uses k_id_50_01 for the same model.
            case "e380":
                sType = R.drawable.icon_e380;
                break;
            case "e112":
                sType = R.drawable.u112;
                break;
            case "e108":
                sType = R.mipmap.u108;
                break;
            // i371 and e371 use separate cases here but return the same picture.
            case "i371":
                sType = R.drawable.img_e371;
                break;
            case "e371":
                sType = R.drawable.img_e371;
                break;
            case "e233":
                sType = R.drawable.icon_camera;//摄像头
                break;
            case "e190":
                sType = R.mipmap.xiantu_190;
                break;
            case "i190":
                sType = R.mipmap.xiantu_190;
                break;
            case "i107":
                sType = R.drawable.u607;
                break;
            // i691R and i690R share xiantu_691.
            case "i691R":
                sType = R.mipmap.xiantu_691;
                break;
            case "i690R":
                sType = R.mipmap.xiantu_691;
                break;
            case "i191":
                sType = R.mipmap.xiantu_191;
                break;
            // iW001 gets bg_chuanglian here, not the iw001 picture returned by getDeviceImg.
            case "iW001":
                sType = R.drawable.bg_chuanglian;
                break;
            case "c300":
                sType = R.drawable.icon_c300;
                break;
            // iD201 and iCF280 both use icon_fenshan.
            case "iD201":
                sType = R.drawable.icon_fenshan;
                break;
            case "iCF280":
                sType = R.drawable.icon_fenshan;
                break;
            case "iV017":
                sType = R.mipmap.xiantu_iv017;
                break;
            // i509, p501 and s504A all share xiantu_s504a.
            case "i509":
                sType = R.mipmap.xiantu_s504a;
                break;
            case "u483":
                sType = R.drawable.u483;
                break;
            case "us506":
                sType = R.drawable.us506;
                break;
            case "p501":
                sType = R.mipmap.xiantu_s504a;
                break;
            case "u171":
                sType = R.drawable.u171_01;
                break;
            case "s110":

                sType = R.drawable.icon_camera;
                break;
            case "s300":
                sType = R.drawable.icon_s300;
                break;
            case "s303":
                sType = R.drawable.icon_s303;
                break;
            case "s505A":
                sType = R.drawable.icon_s505a;
                break;
            case "s509":
                sType = R.drawable.icon_s509;
                break;
            case "s502A":
                sType = R.drawable.icon_s502a;
                break;
            case "s504A":
                sType = R.mipmap.xiantu_s504a;
                break;
            case "s506A":
                sType = R.drawable.icon_s300;
                break;
            case "s301":
                sType = R.drawable.icon_s303;
                break;
            case "s510":
                sType = R.mipmap.xiantu_s510;
                break;
            // s511 and s512 share xiantu_s511, while s510 has its own xiantu_s510.
            case "s511":
                sType = R.mipmap.xiantu_s511;
                break;
            case "s512":
                sType = R.mipmap.xiantu_s511;
                break;
            case "s302":
                sType = R.drawable.icon_s300;
                break;
            case "s304":
                sType = R.drawable.icon_s300;
                break;
            case "i690T":
                sType = R.drawable.icon_i690t;
                break;
            // Unknown models and "" fall back to u106, as in getDeviceImg.
            default:
                sType =  R.drawable.u106;
                break;
        }
        return sType;
    }

    /**
     * Returns a display label for the device's model. Most cases load a localized string from
     * resources through mContext, so mContext must be non-null for them. Cases that return a fixed
     * Chinese literal do not use mContext, and those literals are not localized.
     */
    public static String getDeviceTypeName(Context mContext, String deviceId) {
        String sType;
        switch (getDeviceModel(deviceId)) {
            case "i370":
            case "e370":
                // i370 and e370 share the device_e370 label.
                sType = mContext.getString(R.string.device_e370);
                break;
            case "e380":
                sType = mContext.getString(R.string.device_e380);
                break;
            case "e112":
                sType = mContext.getString(R.string.device_e112);
                break;
            case "e108":
                sType = mContext.getString(R.string.device_e108);
                break;
            case "e371":
            case "i371":
                sType = mContext.getString(R.string.device_e371);
                break;
            case "e190":
                sType = mContext.getString(R.string.device_e190);
                break;
            case "iV017":
                sType = mContext.getString(R.string.device_iv017);
                break;
            case "i509":
                sType = mContext.getString(R.string.device_i509);
                break;
            case "p501":
                sType = mContext.getString(R.string.device_p501);
                break;
            case "i107":
                sType = mContext.getString(R.string.device_i107a);
                break;
            // i190 and i191 share the device_i190 label.
            case "i190":
            case "i191":
                sType = mContext.getString(R.string.device_i190);
                break;
            case "i691R":
                sType = mContext.getString(R.string.device_i691R);
                break;
            case "i690R":
                sType = mContext.getString(R.string.device_i690);
                break;
            case "iW001":
                sType = mContext.getString(R.string.device_iw001);
                break;
            case "c300":
                sType = mContext.getString(R.string.device_ic300);
                break;
            case "iD201":
            case "iCF280":
                sType = mContext.getString(R.string.device_icf280);
                break;
            // us506, u483, u171, s110, s301, s304 and the default all return the same fixed
            // literal, so their labels cannot be told apart.
            case "us506":
                sType = "感应吸顶网关开关";
                break;
            case "u483":
                sType = "感应吸顶网关开关";
                break;
            case "u171":
                sType = "感应吸顶网关开关";
                break;
            case "s110":

                sType = "感应吸顶网关开关";
                break;
            case "s300":
                sType = mContext.getString(R.string.device_s300);
                break;
            case "s303":
                sType = mContext.getString(R.string.device_s503);
                break;
            // s505A and s302 reuse the device_s300 label.
            case "s505A":
                sType = mContext.getString(R.string.device_s300);
                break;
            case "s509":
                sType = mContext.getString(R.string.device_s509);
                break;
            case "s502A":
                sType = mContext.getString(R.string.device_s502A);
                break;
            case "s504A":
                sType = mContext.getString(R.string.device_s504A);
                break;
            case "s506A":
                sType = mContext.getString(R.string.device_s506A);
                break;
            case "s301":
                sType = "感应吸顶网关开关";
                break;
            // s510, s511 and s512 all show device_s510.
            case "s510":
                sType = mContext.getString(R.string.device_s510);
                break;
            case "s511":
                sType = mContext.getString(R.string.device_s510);
                break;
            case "s512":
                sType = mContext.getString(R.string.device_s510);
                break;
            case "s302":
                sType = mContext.getString(R.string.device_s300);
                break;
            case "s304":
                sType = "感应吸顶网关开关";
                break;
			// i690T shares the device_s503 label with s303.
			case "i690T":
				sType = mContext.getString(R.string.device_s503);
				break;
            // The camera returns a fixed literal rather than a string resource.
            case "e233":
                sType = "摄像头";
                break;
            // "" and any unlisted model get the same literal as the gateway-switch cases above.
            default:
                sType = "感应吸顶网关开关";
                break;
        }
        return sType;
    }

    /**
     * 状态标记
     *
     * @param deviceId
     * @return
     */
    public static boolean deviceStata(String deviceId) {
        // true only for s502A, s510, s511 and s512. Every other model, and "" from a null or short
        // ID, returns false.
        boolean sType = false;
        switch (getDeviceModel(deviceId)) {
            case "s502A":
                sType = true;
                break;
            case "s510":
                sType = true;
                break;
            case "s511":
                sType = true;
                break;
            case "s512":
                sType = true;
                break;
        }

        return sType;
    }

}
