/*
 * Holds the state of one controller: a six-value id, an optional second six-value id, a name, and
 * a 63-value status array. Status slots 0 and 1 form a number read by getRemNumber, slots 0 to 3
 * decide the enable flag, and slots 9 to 62 hold up to six 9-value program records that
 * countMyAutoControl decodes into MyAutoControl objects. Status setters compare old and new values
 * and report changes to the single registered OnChangeRemListener, keyed by remIdStr. The Add,
 * change, del and ChangeNum methods leave stored state alone: each edits a copy and returns "A"
 * plus the copy as a string, so the stored array changes only through the constructors, the status
 * setters and SetAutoState.
 */
package com.obtalix.ipuray_net.util;

import android.util.Log;

import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 控制器数据信息
 */
public class MyRem {
    /**
     * Chosen by countRemModel from myRemInit; every constructor calls it, so it is non-null once
     * an object is built.
     */
    private MyModelInfo myRemModel;
    /**
     * Copied value by value in the constructors and turned into remIdStr there; replacing it later
     * through setRemIdnumber leaves remIdStr as it was.
     */
    private int[] remIdnumber = new int[6];
    /**
     * Layout used throughout: slots 0–1 give the control number, slots 0–3 all 0xff mean disabled,
     * and record k (0 to 5) spans slots 9k+9 to 9k+17.
     */
    private int[] remStatusNumber = new int[63];
    private int[] midControllerIdNumber = new int[6];
    /**
     * Passed to every listener callback, and parsed by getRemView.
     */
    private String remIdStr = "";
    private String midControllerIdStr = "";
    private String remStatusStr = "";
    private String remNameStr = "";
    /**
     * Current enable state, derived from status slots 0–3 by the status setters and by the
     * three-argument constructor.
     */
    private boolean remEnable = false;
    /**
     * Last enable state reported to the listener; OnChangeEnable fires only when remEnable differs
     * from it. It starts false, so the first status that reads as enabled fires the callback.
     */
    private boolean remEnable0 = false;
    /**
     * ControlNum is kept equal to getRemNumber by the third constructor and by SetAutoState.
     */
    private RemoteControlTools mRemoteControlTools = new RemoteControlTools();//遥控器已编号
    /**
     * Rebuilt by countMyAutoControl; its size also picks the record that the Add methods write to.
     */
    public ArrayList<MyAutoControl> myAutoControlList = new ArrayList<MyAutoControl>();
    private OnChangeRemListener onChangeRemListener = null;

    /**
     * remIdNumber1, remIdNumber and remView are scratch fields for getRemView. Because remView is
     * a field, a call that matches no case returns the previous result, or 0 on the first call.
     */
    private int remIdNumber1 = 0;
    private int remIdNumber = 0;
    private int remView = 0;
    /**
     * Values that getRemView can return.
     */
    public static final int U_SERIES = 1;
    public static final int I_SERIES = 2;
    public static final int U_483 = 3;
    public static final int U_111 = 4;

    public RemoteControlTools getmRemoteControlTools() {
        return mRemoteControlTools;
    }

    public void setmRemoteControlTools(RemoteControlTools mRemoteControlTools) {
        this.mRemoteControlTools = mRemoteControlTools;
    }

    public boolean isRemEnable() {
        return remEnable;
    }

    public void setRemEnable(boolean remEnable) {
        this.remEnable = remEnable;
    }

    public String getRemIdStr() {
        return remIdStr;
    }

    public String getRemNameStr() {
        return remNameStr;
    }

    public String getMidControllerIdStr() {
        return midControllerIdStr;
    }

    public int[] getRemIdnumber() {
        return remIdnumber;
    }

    /**
     * Stores the caller's array itself; remIdStr is not recomputed.
     */
    public void setRemIdnumber(int[] remIdnumber) {
        this.remIdnumber = remIdnumber;
    }

    public int[] getRemStatusNumber() {
        return remStatusNumber;
    }

    /**
     * Copies element by element rather than keeping the caller's array, so the caller may reuse
     * it; the argument needs at least 63 entries. remStatusStr and myAutoControlList are not
     * rebuilt here.
     */
    public void setRemStatusNumber(int[] remStatusNumber) {
        boolean flag_change = false;
        for (int i = 0; i < 63; i++) {
            if (this.remStatusNumber[i] != remStatusNumber[i]) {
                this.remStatusNumber[i] = remStatusNumber[i];
                flag_change = true;
            }
        }
        // Fires at most once per call, and only if some slot actually differed.
        if (flag_change)
            if (onChangeRemListener != null)
                onChangeRemListener.OnChangeStatus(remIdStr);
        // Example: incoming slots 0–3 of 0xff, 0xff, 0xff, 0x00 leave the controller enabled; only
        // all four at 0xff disable it.
        if (remStatusNumber[0] == 0xff && remStatusNumber[1] == 0xff && remStatusNumber[2] == 0xff && remStatusNumber[3] == 0xff)
            remEnable = false;
        else
            remEnable = true;

        // Reporting only on transitions means repeated identical statuses do not repeat
        // OnChangeEnable.
        if (remEnable0 != remEnable) {
            remEnable0 = remEnable;
            if (onChangeRemListener != null)
                onChangeRemListener.OnChangeEnable(remIdStr);
        }
    }

    public int[] getMidControllerIdNumber() {
        return midControllerIdNumber;
    }

    public void setMidControllerIdNumber(int[] midControllerIdNumber) {
        // Stores the caller's array itself; midControllerIdStr is not recomputed.
        this.midControllerIdNumber = midControllerIdNumber;
    }

    public String getRemStatusStr() {
        return remStatusStr;
    }

    /**
     * Same change and enable logic as setRemStatusNumber, but only slots 0–3 are compared and
     * copied; the argument needs at least 4 entries.
     */
    public void setRemLoadStatus(int[] remLoadStatus) {
        boolean flag_change = false;
        for (int i = 0; i < 4; i++) {
            if (remStatusNumber[i] != remLoadStatus[i]) {
                remStatusNumber[i] = remLoadStatus[i];
                flag_change = true;

            }
        }

        if (flag_change)
            if (onChangeRemListener != null)
                onChangeRemListener.OnChangeStatus(remIdStr);
        if (remStatusNumber[0] == 0xff && remStatusNumber[1] == 0xff && remStatusNumber[2] == 0xff && remStatusNumber[3] == 0xff)
            remEnable = false;
        else
            remEnable = true;

        if (remEnable0 != remEnable) {
            remEnable0 = remEnable;
            if (onChangeRemListener != null)
                onChangeRemListener.OnChangeEnable(remIdStr);
        }
    }

    public ArrayList<MyAutoControl> getMyAutoControlList() {
        return myAutoControlList;
    }

    /**
     * Replaces the list reference; the next countMyAutoControl clears whatever list is then held.
     */
    public void setMyAutoControlList(ArrayList<MyAutoControl> myAutoControlList) {
        this.myAutoControlList = myAutoControlList;
    }

    public MyRem.OnChangeRemListener getOnChangeRemListener() {
        return onChangeRemListener;
    }

    public void setOnChangeRemListener(MyRem.OnChangeRemListener onChangeRemListener) {
        this.onChangeRemListener = onChangeRemListener;
    }

    //控制器模板
    public static final ArrayList<MyModelInfo> myRemInit = new ArrayList<MyModelInfo>(
            Arrays.asList(
                    new MyModelInfo(255, 255, "未知型号", R.drawable.icon_nomodel, R.drawable.icon_nomodel),
                    new MyModelInfo(241, 192, "c300", R.drawable.icon_c300, R.drawable.icon_c300)
            )
    );

    //控制器配置信息
    static class MyModelInfo {
        /**
         * remId[0] must equal the controller's first id value; remId[1] is compared only when that
         * first value is 0xf0 or more.
         */
        public int[] remId = new int[2];
        public String remModeStr = "";
        /**
         * Index 0 is returned by getRemImageSource when enabled, index 1 when disabled.
         */
        public int[] remImage = new int[2];

        public MyModelInfo(int remId0, int remId1, String model, int remImage0, int remImage1) {
            this.remId[0] = remId0;
            this.remId[1] = remId1;
            this.remModeStr = model;
            this.remImage[0] = remImage0;
            this.remImage[1] = remImage1;
        }
    }

    /**
     * Returns the shared static list itself, so changes to it affect model lookup for every
     * controller.
     */
    public static ArrayList<MyModelInfo> getMyreminit() {
        return myRemInit;
    }

    //[设置网关编号]
    public void setRemIdStr(String remIdStr) {
        // Changes the key passed to listeners and the text getRemView parses, without touching
        // remIdnumber.
        this.remIdStr = remIdStr;
    }

    //[设置中控编号]
    public void setMidControllerIdStr(String midControllerIdStr) {
        this.midControllerIdStr = midControllerIdStr;
    }

    //[设置网关昵称]
    public void setRemNameStr(String remNameStr) {
        this.remNameStr = remNameStr;
    }

    /**
     * Fills all 63 status slots with 0xff (2–62, then 0–1), so getRemNumber gives 255*256+255 =
     * 65535 and remEnable stays false. remStatusStr stays empty and the program list stays empty,
     * so the Add methods write record 0. remId needs at least 6 entries.
     */
    public MyRem(int[] remId, String remName) {
        for (int i = 0; i < 6; i++) {
            this.remIdnumber[i] = remId[i];
        }
        for (int i = 2; i < 63; i++) {
            this.remStatusNumber[i] = 0xff;
        }
        for (int i = 0; i < 2; i++) {
            this.remStatusNumber[i] = 0xff;
        }

        this.remNameStr = remName;

        countRemModel();
        countRemIdStr();
    }

    /**
     * Copies only slots 4–30 from remLoadData and forces slots 0–3 to 0xe4; slots 31–62 keep the
     * int default 0. The enable flag comes from remLoadData's first four values, not from the
     * stored 0xe4 values, and remEnable0 is left false.
     */
    public MyRem(int[] remId, String remName, int[] remLoadData) {
        for (int i = 0; i < 6; i++) {
            this.remIdnumber[i] = remId[i];
        }
        for (int i = 4; i < 31; i++) {
            this.remStatusNumber[i] = remLoadData[i];
        }
        for (int i = 0; i < 4; i++) {
            this.remStatusNumber[i] = 0xe4;
        }

        this.remNameStr = remName;

        countRemModel();
        countRemIdStr();
        countRemStatusStr();
        countMyAutoControl();
        if (remLoadData[0] == 0xff && remLoadData[1] == 0xff && remLoadData[2] == 0xff && remLoadData[3] == 0xff)
            remEnable = false;
        else
            remEnable = true;

    }

    /**
     * Copies all 63 status values, so remStatus needs at least 63 entries. ControlNum ends as
     * remStatus[0]*256 + remStatus[1]; for example, 0x01, 0x02 gives 258. remEnable is not set
     * here and stays false until a status setter runs.
     */
    public MyRem(int[] midIdNumber, int[] remId, String remName, int[] remStatus) {
        for (int i = 0; i < 6; i++) {
            this.remIdnumber[i] = remId[i];
        }

        for (int i = 0; i < 6; i++) {
            this.midControllerIdNumber[i] = midIdNumber[i];
        }

        for (int i = 0; i < 63; i++) {
            this.remStatusNumber[i] = remStatus[i];
        }
        mRemoteControlTools.ControlNum = getRemNumber();
        this.remNameStr = remName;

        countRemModel();
        countRemIdStr();
        countRemStatusStr();
        countMidControllerIdStr();
        countMyAutoControl();
        mRemoteControlTools.ControlNum = ((remStatus[0]) * 256 + remStatus[1]);
    }

    //解析结果中的控制器信息
    private void countRemIdStr() {
        this.remIdStr = ChangeType.intArrlyToStr(this.remIdnumber, 6, true);
    }

    //解析结果中的控制状态
    private void countRemStatusStr() {
        // Only the first 31 status values go into remStatusStr.
        this.remStatusStr = ChangeType.intArrlyToStr(this.remStatusNumber, 31, false);
    }

    //解析结果中的中控器信息
    private void countMidControllerIdStr() {
        this.midControllerIdStr = ChangeType.intArrlyToStr(this.midControllerIdNumber, 6, true);
    }

    /**
     * 解析结果中的自动程序列表
     */
    private void countMyAutoControl() {
        // Records start at d = 9, 18, 27, 36, 45 and 54, so there are six records, and the last
        // ends at slot 62.
        this.myAutoControlList.clear();
        for (int j, d = 9; d < 60; d += 9) {
            // A first value with both bits 0x18 set (mode 3) is treated as an empty record. A
            // record padded with 0xff, as delAutoControl pads one, is therefore skipped.
            if ((this.remStatusNumber[d] & 0x18) != 0x18) {
                MyAutoControl myAutoControl = new MyAutoControl();
                j = this.remStatusNumber[d];
                // First-value layout: bit 7 clear means enabled, bits 6–5 hold the load number,
                // bits 4–3 hold the mode, and bit 2 clear means load status true. Example: 0x44
                // decodes as enabled, load 2, mode 0, load status false.
                if ((j & 0x80) == 0)
                    myAutoControl.myAutoControlEnable = true;
                else
                    myAutoControl.myAutoControlEnable = false;

                myAutoControl.myAutoControlLoadNumber = ((j & 0x60) >> 5);
                myAutoControl.myAutoControlModelNumber = ((j & 0x18) >> 3);
                if ((j & 0x4) == 0)
                    myAutoControl.myAutoControlLoadStatus = true;
                else
                    myAutoControl.myAutoControlLoadStatus = false;

                switch (myAutoControl.myAutoControlModelNumber) {
                    case 0:
                        // Week is 7 bits (low 2 bits of d, then top 5 bits of d+1), hour is 5 bits
                        // (low 3 bits of d+1, then top 2 bits of d+2), and minute is the low 6
                        // bits of d+2. Example: d low bits 3, d+1 = 0xfb, d+2 = 0x5e gives week
                        // 127, hour 13, minute 30.
                        myAutoControl.myTiming.myTimingWeek = (((this.remStatusNumber[d] & 0x003) << 5) | ((this.remStatusNumber[d + 1] & 0x0f8) >> 3));
                        myAutoControl.myTiming.myTimingHour = (((this.remStatusNumber[d + 1] & 0x007) << 2) | ((this.remStatusNumber[d + 2] & 0x0c0) >> 6));
                        myAutoControl.myTiming.myTimingMinute = (this.remStatusNumber[d + 2] & 0x03f);
                        break;
                    case 1:
                        // Sensor number is 6 bits (low 2 bits of d, then top 4 bits of d+1); bits
                        // 3–2 and 1–0 of d+1 give the parameter and the control model; d+2 is the
                        // whole setting.
                        myAutoControl.mySensor1.mySensorNumber = (((this.remStatusNumber[d] & 0x003) << 4) | ((this.remStatusNumber[d + 1] & 0x0f0) >> 4));
                        myAutoControl.mySensor1.mySensorParameterNumber = ((this.remStatusNumber[d + 1] & 0x00c) >> 2);
                        myAutoControl.mySensor1.mySensorControlModel = (this.remStatusNumber[d + 1] & 0x003);
                        myAutoControl.mySensor1.mySensorSettingNumber = this.remStatusNumber[d + 2];
                        break;
                    case 2:
                        // For delay records, bit 1 of the first value clear means add enabled, and
                        // d+1 holds the minutes.
                        if ((this.remStatusNumber[d] & 0x002) == 0)
                            myAutoControl.myTimeDelay.myTimeDelayAddEnable = true;
                        else
                            myAutoControl.myTimeDelay.myTimeDelayAddEnable = false;

                        myAutoControl.myTimeDelay.myTimeDelayMinute = this.remStatusNumber[d + 1];
                        break;
                }

                // The six parameter values d+3 to d+8 are copied for every mode. Only the
                // sub-object matching the mode is filled; the others keep their defaults.
                myAutoControl.para[0] = this.remStatusNumber[d + 3];
                myAutoControl.para[1] = this.remStatusNumber[d + 4];
                myAutoControl.para[2] = this.remStatusNumber[d + 5];
                myAutoControl.para[3] = this.remStatusNumber[d + 6];
                myAutoControl.para[4] = this.remStatusNumber[d + 7];
                myAutoControl.para[5] = this.remStatusNumber[d + 8];
                this.myAutoControlList.add(myAutoControl);
            }
        }
    }

    /**
     * Takes the first table entry whose first id matches; below 0xf0 the second id value is
     * ignored. With the shown table, an id starting 0x90 matches nothing and falls back to entry
     * 0.
     */
    private void countRemModel() {
        for (MyModelInfo model : myRemInit) {
            if (this.remIdnumber[0] == model.remId[0]) {
                if (this.remIdnumber[0] < 0xf0 || this.remIdnumber[1] == model.remId[1]) {
                    this.myRemModel = model;
                    break;
                }
            }
        }
        if (this.myRemModel == null)
            this.myRemModel = myRemInit.get(0);
    }

    public int getRemImageSource() {
        return this.remEnable ? myRemModel.remImage[0] : myRemModel.remImage[1];
    }

    //获取在线或者离线状态
    public String getRemNowStatus() {
        return this.remEnable ? "在线" : "离线";
    }

    /**
     * Expects remIdStr to be 17 characters, reading characters 0–1 and 3–4 as two-digit hex. For
     * example, text starting "F0?10" yields 0xF0 and 0x10, which gives I_SERIES. Any other length
     * sets remIdNumber to 0, which matches no case. An 0xF0 prefix with an unlisted second value
     * also leaves remView unchanged.
     */
    public int getRemView() {
        if (remIdStr.length() == (3 * 5 + 2)) {
            remIdNumber = ChangeType.hexToInt(remIdStr.substring(0, 2), 2);
            remIdNumber1 = ChangeType.hexToInt(remIdStr.substring(3, 5), 2);
        } else {
            remIdNumber = 0;
        }
        switch (remIdNumber) {
            case 0x90:
            case 0x91:
            case 0xA0:
            case 0xA1:
            case 0xA2:
            case 0xB0:
            case 0xC0:
                remView = U_SERIES;
                break;
            case 0xC9:
                remView = U_483;
                break;
            case 0xE0:
                remView = U_111;
                break;
            case 0xF0:
                switch (remIdNumber1) {
                    case 0x10:
                    case 0x11:
                    case 0x20:
                    case 0x21:
                    case 0x22:
                    case 0x29:
                    case 0x30:
                    case 0x40:
                    case 0x50:
                        remView = I_SERIES;
                        break;
                }
                break;
        }
        return remView;
    }

    //实现目标方法
    public interface OnChangeRemListener {
        /**
         * Called by the status setters only when the derived enable state flips.
         */
        void OnChangeEnable(String remIdStr);

        /**
         * Called by the status setters when any compared slot changed.
         */
        void OnChangeStatus(String remIdStr);

        /**
         * Called by SetAutoState when any of the 63 parsed values differs.
         */
        void OnChangeAuto(String remIdStr);
    }


    //注册监听实现状态
    public void setOnRemListener(OnChangeRemListener onChangeRemListener) {
        // Same single listener slot as setOnChangeRemListener; a later call replaces the earlier
        // listener.
        this.onChangeRemListener = onChangeRemListener;
    }


    //Status实现
    public void SetAutoState(String auto_state_str) {
        // Parses 63 values and overwrites every slot, then rebuilds the status string, the program
        // list and ControlNum before notifying, so the listener sees the new list. Only
        // OnChangeAuto fires, and remEnable is not recomputed here.
        boolean flag_change = false;
        int[] temp_auto = ChangeType.strToIntArrly(auto_state_str, 63, false);
        for (int i = 0; i < 63; i++) {
            if (remStatusNumber[i] != temp_auto[i])
                flag_change = true;
            remStatusNumber[i] = temp_auto[i];
        }
        countRemStatusStr();
        countMyAutoControl();
        mRemoteControlTools.ControlNum = getRemNumber();
        if (flag_change)
            if (onChangeRemListener != null)
                onChangeRemListener.OnChangeAuto(remIdStr);
    }

    /**
     * Example: slots 0x01, 0x2c give 1*256 + 44 = 300.
     */
    public int getRemNumber() {
        return remStatusNumber[0] * 256 + remStatusNumber[1];
    }

    //添加定时程序
    public String AddTiming(int LoadNumber, int LoadHOUR, int LoadMinute, boolean LoadOn,
                            int week, int Loadpara[]) {

        // Works on a copy, so stored state and the program list are unchanged until a new status
        // arrives. The new record goes right after the decoded ones, at slot size*9+9; with two
        // programs, that is slots 27–35.
        int[] remStatusNumberTemp = new int[63];

        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }

        int i = myAutoControlList.size();
        Log.e("AddTime", i + "-i");
        // With six programs already present, nothing is written and the returned string is just
        // the current status.
        if (i < 6) {
            remStatusNumberTemp[(i * 9 + 9)] = 0;
            remStatusNumberTemp[(i * 9 + 10)] = 0;
            remStatusNumberTemp[(i * 9 + 11)] = 0;

            // Bit positions mirror the decoder. Mode bits stay 0 (timing) and bit 7 stays 0
            // (enabled), while bit 2 is set when LoadOn is false.
            remStatusNumberTemp[(i * 9 + 9)] |= LoadNumber << 5;
            if (!LoadOn)
                remStatusNumberTemp[(i * 9 + 9)] |= 4;
            remStatusNumberTemp[(i * 9 + 9)] |= (week >> 5);
            remStatusNumberTemp[(i * 9 + 10)] |= week << 3;

            remStatusNumberTemp[(i * 9 + 10)] |= LoadHOUR >> 2;
            remStatusNumberTemp[(i * 9 + 11)] |= LoadHOUR << 6;

            remStatusNumberTemp[(i * 9 + 11)] |= LoadMinute;
            remStatusNumberTemp[(i * 9 + 12)] = Loadpara[0];
            remStatusNumberTemp[(i * 9 + 13)] = Loadpara[1];
            remStatusNumberTemp[(i * 9 + 14)] = Loadpara[2];
            remStatusNumberTemp[(i * 9 + 15)] = Loadpara[3];
            remStatusNumberTemp[(i * 9 + 16)] = Loadpara[4];
            remStatusNumberTemp[(i * 9 + 17)] = Loadpara[5];

        }
        // The "A" prefix is followed by all 63 values, not the 31 kept in remStatusStr.
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        System.err.println("remStatusStrTemp" + remStatusStrTemp);
        return remStatusStrTemp;
    }

    //修改编号
    public String ChangeNum(int pare) {

        int[] remStatusNumberTemp = new int[63];

        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        // Returns the current status with slots 0–1 set to 0x00, 0x01, which the decoder side
        // would read as control number 0*256+1 = 1; every other slot is kept.
        remStatusNumberTemp[(0)] = 0x00;
        remStatusNumberTemp[(1)] = 1;

        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }

    ////添加传感器控制
    public String AddSensorControl(int LoadNumber, int loadCurrentValue, int loadPlusOrLessFlag, int loadSensorFlag,
                                   boolean LoadOn, int LoadSetPoint, int Loadpara[]) {
        // Works on a copy, like AddTiming. Mode bits get 0x08 (mode 1); the top bits of
        // loadCurrentValue go into the first value's low 2 bits and its low 4 bits into the second
        // value's top nibble. Example: loadCurrentValue 5 puts 0x50 there, which decodes back to
        // 5.
        int[] remStatusNumberTemp = new int[63];
        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        int i = myAutoControlList.size();

        if (i < 6) {
            remStatusNumberTemp[(i * 9 + 9)] = 0;
            remStatusNumberTemp[(i * 9 + 10)] = 0;
            remStatusNumberTemp[(i * 9 + 11)] = 0;
            remStatusNumberTemp[(i * 9 + 9)] |= LoadNumber << 5;
            remStatusNumberTemp[(i * 9 + 9)] |= 0x08;
            if (!LoadOn)
                remStatusNumberTemp[(i * 9 + 9)] |= 0x04;
            remStatusNumberTemp[(i * 9 + 9)] |= (loadCurrentValue >> 4);
            remStatusNumberTemp[(i * 9 + 10)] |= loadCurrentValue << 4;
            // Bits 3–2 and 1–0 of the second value match the decoder's parameter and control-model
            // fields; the set point fills the third value.
            remStatusNumberTemp[(i * 9 + 10)] |= loadPlusOrLessFlag << 2;
            remStatusNumberTemp[(i * 9 + 10)] |= loadSensorFlag;
            remStatusNumberTemp[(i * 9 + 11)] |= LoadSetPoint;
            remStatusNumberTemp[(i * 9 + 12)] = Loadpara[0];
            remStatusNumberTemp[(i * 9 + 13)] = Loadpara[1];
            remStatusNumberTemp[(i * 9 + 14)] = Loadpara[2];
            remStatusNumberTemp[(i * 9 + 15)] = Loadpara[3];
            remStatusNumberTemp[(i * 9 + 16)] = Loadpara[4];
            remStatusNumberTemp[(i * 9 + 17)] = Loadpara[5];

        }
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }

    //添加延时控制
    public String AddDelsyControl(int LoadNumber, boolean LoadOn, boolean isAddDelsy, int loadDelsy, int Loadpara[]) {
        // Works on a copy. Mode bits get 0x10 (mode 2). Bit 1 is set when isAddDelsy is false,
        // which the decoder reads as add disabled. The second value holds the minutes, and the
        // third is filled with 0xff.
        int[] remStatusNumberTemp = new int[63];
        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        int i = myAutoControlList.size();
        if (i < 6) {
            remStatusNumberTemp[(i * 9 + 9)] = 0;
            remStatusNumberTemp[(i * 9 + 10)] = 0;
            remStatusNumberTemp[(i * 9 + 11)] = 0;
            remStatusNumberTemp[(i * 9 + 9)] |= LoadNumber << 5;
            remStatusNumberTemp[(i * 9 + 9)] |= 0x10;
            if (!LoadOn)
                remStatusNumberTemp[(i * 9 + 9)] |= 0x04;
            if (!isAddDelsy)
                remStatusNumberTemp[(i * 9 + 9)] |= 0x02;
            remStatusNumberTemp[(i * 9 + 10)] = loadDelsy;
            remStatusNumberTemp[(i * 9 + 11)] = 0xff;
            remStatusNumberTemp[(i * 9 + 12)] = Loadpara[0];
            remStatusNumberTemp[(i * 9 + 13)] = Loadpara[1];
            remStatusNumberTemp[(i * 9 + 14)] = Loadpara[2];
            remStatusNumberTemp[(i * 9 + 15)] = Loadpara[3];
            remStatusNumberTemp[(i * 9 + 16)] = Loadpara[4];
            remStatusNumberTemp[(i * 9 + 17)] = Loadpara[5];

        }
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }

    //删除程序 指定删除下标为index 的程序
    public String delAutoControl(int index) {
        // Removes a record by shifting every later record forward by 9 slots and padding the freed
        // last record (slots 54–62) with 0xff, so the decoder skips it. Example: index 1 copies
        // slots 27–62 to 18–53. An index at or past the list size returns the status unchanged.
        int[] remStatusNumberTemp = new int[63];
        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        if (index < myAutoControlList.size()) {
            int i = index * 9 + 9;
            for (; i < 54; i++) {
                // Copying forward is safe in place because each source slot lies ahead of the slot
                // being written.
                remStatusNumberTemp[i] = remStatusNumberTemp[i + 9];
            }
            for (; i < 63; i++) {
                remStatusNumberTemp[i] = 0xff;
            }
        }
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }


    //修改定时程序
    public String changeTiming(int index, int LoadNumber, int LoadHOUR, int LoadMinute, boolean LoadOn,
                               int week, int Loadpara[]) {
        // Same encoding as AddTiming, but it overwrites record index. The mode bits and bit 7 are
        // cleared, so the edited record becomes an enabled timing record whatever its previous
        // mode. An index at or past the list size returns the status unchanged.
        int[] remStatusNumberTemp = new int[63];
        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        if (index < myAutoControlList.size()) {
            remStatusNumberTemp[(index * 9 + 9)] = 0;
            remStatusNumberTemp[(index * 9 + 10)] = 0;
            remStatusNumberTemp[(index * 9 + 11)] = 0;
            remStatusNumberTemp[(index * 9 + 9)] |= LoadNumber << 5;
            if (!LoadOn)
                remStatusNumberTemp[(index * 9 + 9)] |= 4;
            remStatusNumberTemp[(index * 9 + 9)] |= (week >> 5);
            remStatusNumberTemp[(index * 9 + 10)] |= week << 3;
            remStatusNumberTemp[(index * 9 + 10)] |= LoadHOUR >> 2;
            remStatusNumberTemp[(index * 9 + 11)] |= LoadHOUR << 6;
            remStatusNumberTemp[(index * 9 + 11)] |= LoadMinute;
            remStatusNumberTemp[(index * 9 + 12)] = Loadpara[0];
            remStatusNumberTemp[(index * 9 + 13)] = Loadpara[1];
            remStatusNumberTemp[(index * 9 + 14)] = Loadpara[2];
            remStatusNumberTemp[(index * 9 + 15)] = Loadpara[3];
            remStatusNumberTemp[(index * 9 + 16)] = Loadpara[4];
            remStatusNumberTemp[(index * 9 + 17)] = Loadpara[5];
        }
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }

    //修改传感器控制
    public String changeSensorControl(int index, int LoadNumber, int loadCurrentValue, int loadPlusOrLessFlag, int loadSensorFlag,
                                      boolean LoadOn, int LoadSetPoint, int Loadpara[]) {
        // Same encoding as AddSensorControl, applied to record index only when index is below the
        // list size.
        int[] remStatusNumberTemp = new int[63];
        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        if (index < myAutoControlList.size()) {
            remStatusNumberTemp[(index * 9 + 9)] = 0;
            remStatusNumberTemp[(index * 9 + 10)] = 0;
            remStatusNumberTemp[(index * 9 + 11)] = 0;
            remStatusNumberTemp[(index * 9 + 9)] |= LoadNumber << 5;
            remStatusNumberTemp[(index * 9 + 9)] |= 0x08;
            if (!LoadOn)
                remStatusNumberTemp[(index * 9 + 9)] |= 0x04;
            remStatusNumberTemp[(index * 9 + 9)] |= (loadCurrentValue >> 4);
            remStatusNumberTemp[(index * 9 + 10)] |= loadCurrentValue << 4;
            remStatusNumberTemp[(index * 9 + 10)] |= loadPlusOrLessFlag << 2;
            remStatusNumberTemp[(index * 9 + 10)] |= loadSensorFlag;
            remStatusNumberTemp[(index * 9 + 11)] |= LoadSetPoint;
            remStatusNumberTemp[(index * 9 + 12)] = Loadpara[0];
            remStatusNumberTemp[(index * 9 + 13)] = Loadpara[1];
            remStatusNumberTemp[(index * 9 + 14)] = Loadpara[2];
            remStatusNumberTemp[(index * 9 + 15)] = Loadpara[3];
            remStatusNumberTemp[(index * 9 + 16)] = Loadpara[4];
            remStatusNumberTemp[(index * 9 + 17)] = Loadpara[5];

        }
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }

    //修改延时控制
    public String changeDelsyControl(int index, int LoadNumber, boolean LoadOn, boolean isAddDelsy, int loadDelsy, int Loadpara[]) {
        // Same encoding as AddDelsyControl, applied to record index only when index is below the
        // list size.
        int[] remStatusNumberTemp = new int[63];
        for (int i = 0; i < 63; i++) {
            remStatusNumberTemp[i] = remStatusNumber[i];
        }
        if (index < myAutoControlList.size()) {
            remStatusNumberTemp[(index * 9 + 9)] = 0;
            remStatusNumberTemp[(index * 9 + 10)] = 0;
            remStatusNumberTemp[(index * 9 + 11)] = 0;
            remStatusNumberTemp[(index * 9 + 9)] |= LoadNumber << 5;
            remStatusNumberTemp[(index * 9 + 9)] |= 0x10;
            if (!LoadOn)
                remStatusNumberTemp[(index * 9 + 9)] |= 0x04;
            if (!isAddDelsy)
                remStatusNumberTemp[(index * 9 + 9)] |= 0x02;
            remStatusNumberTemp[(index * 9 + 10)] = loadDelsy;
            remStatusNumberTemp[(index * 9 + 11)] = 0xff;
            remStatusNumberTemp[(index * 9 + 12)] = Loadpara[0];
            remStatusNumberTemp[(index * 9 + 13)] = Loadpara[1];
            remStatusNumberTemp[(index * 9 + 14)] = Loadpara[2];
            remStatusNumberTemp[(index * 9 + 15)] = Loadpara[3];
            remStatusNumberTemp[(index * 9 + 16)] = Loadpara[4];
            remStatusNumberTemp[(index * 9 + 17)] = Loadpara[5];

        }
        String remStatusStrTemp = "A" + ChangeType.intArrlyToStr(remStatusNumberTemp, 63, false);
        return remStatusStrTemp;
    }

    public static class MyAutoControl {
        //all
        public int index;
        /**
         * True when bit 7 of the record's first value is clear.
         */
        public boolean myAutoControlEnable;
        public int myAutoControlLoadNumber;
        /**
         * 0 means timing, 1 sensor, 2 delay; mode 3 records are skipped and never produce an
         * object.
         */
        public int myAutoControlModelNumber;
        /**
         * True when bit 2 is clear; the Add methods set bit 2 when LoadOn is false, so true
         * corresponds to LoadOn.
         */
        public boolean myAutoControlLoadStatus;

        //Timing 0
        public MyTiming myTiming = new MyTiming();

        //ControllerSensor 1
        public MySensor1 mySensor1 = new MySensor1();

        //TimeDelay 2
        public MyTimeDelay myTimeDelay = new MyTimeDelay();
        //para
        public int[] para = new int[6];
    }

    public static class MyTiming {
        /**
         * The decoded field widths bound these values: week 0–127, hour 0–31, minute 0–63.
         */
        public int myTimingWeek;
        public int myTimingHour;
        public int myTimingMinute;
    }

    public static class MySensor1 {
        /**
         * Six decoded bits, 0–63; parameter and control model are 2 bits each, 0–3.
         */
        public int mySensorNumber;
        public int mySensorParameterNumber;
        public int mySensorControlModel;
        public int mySensorSettingNumber;
    }

    public static class MyTimeDelay {
        public boolean myTimeDelayAddEnable;
        /**
         * The whole second value of a delay record.
         */
        public int myTimeDelayMinute;
    }
}
