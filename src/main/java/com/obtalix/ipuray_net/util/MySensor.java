/*
 * Models one wireless sensor for display. The constructors copy its six ID values and optional
 * five status values, pick a model entry from the static mySensor table by the first two ID
 * values, and build the ID string. The model entry's detection list drives the readers:
 * getShowStatue walks it to format status values into a labelled line, and getLayoutViewInit maps
 * it to layout indices through SensorViewList. The label strings and SensorViewList are static and
 * are rebuilt from the Context by every constructor, so all instances share the labels of the most
 * recent one.
 */
package com.obtalix.ipuray_net.util;

import android.content.Context;

import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MySensor {
    private String sensorName = "";
    /**
     * Six ID values. The first two select the model in countSensorModel, and all six feed
     * sensorIdStr.
     */
    private int[] sensorIdNumber = new int[6];
    /**
     * Five status values. getEnbaleStatue reads indices 0 and 3, and getShowStatue reads indices 1
     * onward, one per detection code. The array stays all zeros when the three-argument
     * constructor is used.
     */
    private int[] sensorStatusNumber = new int[5];
    private int[] midControllerIdNumber = new int[6];
    private String sensorIdStr = "";
    private String sensorStatusStr = "";
    private boolean switchEnable = false;

    /**
     * Pairs a layout index with its display label. SensorViewList holds one per detection kind,
     * with layoutId equal to its list position 0 to 5, so a detection code indexes straight into
     * the list.
     */
    static class MySensorView {
        public int layoutId;
        public String note = "";

        public MySensorView(int id, String note) {
            this.layoutId = id;
            this.note = note;
        }
    }

    /**
     * One row of the model table: the two ID values that identify the model, its name, two image
     * resources and the detection codes it reports. Each code from 0 to 5 is both an index into
     * SensorViewList and a switch case in getShowStatue.
     */
    static class MySensorInit {
        public int[] sensorId = new int[2];
        public int[] sensorImage = new int[2];
        public String sensorModeStr = "";
        public ArrayList<Integer> sensorDetecte;

        public MySensorInit(int Id1, int Id2, String modeStr, int image1, int image2, ArrayList<Integer> detecte) {
            this.sensorId[0] = Id1;
            this.sensorId[1] = Id2;
            this.sensorModeStr = modeStr;
            this.sensorImage[0] = image1;
            this.sensorImage[1] = image2;
            this.sensorDetecte = detecte;
        }
    }

    /**
     * countSensorModel searches this table in order. Entry 0 is the fallback for unmatched IDs and
     * reports detection code 5, which getShowStatue skips, so an unknown sensor shows an empty
     * status line. The order of an entry's codes sets which status value each reads: s300 lists 0
     * then 1, so status[1] is read as temperature and status[2] as humidity.
     */
    public static final ArrayList<MySensorInit> mySensor = new ArrayList<>(Arrays.asList(new MySensorInit[]{
            new MySensorInit(0xff, 0xff, "???", R.drawable.icon_nomodel, R.drawable.icon_nomodel, new ArrayList<>(Arrays.asList(new Integer[]{5}))),
            new MySensorInit(0xf1, 0xe0, "s300", R.drawable.icon_s300, R.drawable.icon_s300, new ArrayList<>(Arrays.asList(new Integer[]{0, 1}))),
            new MySensorInit(0xf1, 0xe1, "s301", R.drawable.icon_s301, R.drawable.icon_s301, new ArrayList<>(Arrays.asList(new Integer[]{4}))),
            new MySensorInit(0xf1, 0xe2, "s302", R.drawable.icon_s300, R.drawable.icon_s300, new ArrayList<>(Arrays.asList(new Integer[]{2}))),
            new MySensorInit(0xf1, 0xe3, "s303", R.drawable.icon_s303, R.drawable.icon_s303, new ArrayList<>(Arrays.asList(new Integer[]{3}))),
    }));
    /**
     * Null until the first MySensor is constructed, so getSensorviewlist returns null before then.
     */
    private static ArrayList<MySensorView> SensorViewList;
    private MySensorInit mySensorInit;

    /**
     * Static labels, overwritten by each constructor from its Context.
     */
    private static String temp = "";
    private static String hum = "";
    private static String manci = "";
    private static String pir = "";
    private static String loud = "";
    private static String unkown = "";
    private Context context;

    /**
     * Builds a sensor with no status. sensorStatusNumber stays all zeros, so getEnbaleStatue
     * yields "FA" and an s300 shows a temperature of -20℃. myIDNumber must hold at least six
     * values or the copy loop throws ArrayIndexOutOfBoundsException; only the first six are used.
     */
    public MySensor(int[] myIDNumber, String myString, Context context) {
        for (int i = 0; i < 6; i++) {
            sensorIdNumber[i] = myIDNumber[i];
        }
        sensorName = myString;
        this.context = context;
        temp = context.getString(R.string.temp);
        hum = context.getString(R.string.hum);
        manci = context.getString(R.string.menci);
        pir = context.getString(R.string.pir);
        loud = context.getString(R.string.lound);
        unkown = context.getString(R.string.unkown);
        SensorViewList = new ArrayList<>(Arrays.asList(new MySensorView[]{
                new MySensorView(0, temp),
                new MySensorView(1, hum),
                new MySensorView(2, loud),
                new MySensorView(3, manci),
                new MySensorView(4, pir),
                new MySensorView(5, unkown)
        }));
        // The model lookup must run after the IDs are copied, since it reads sensorIdNumber[0] and
        // [1].
        countSensorModel();
        countSensorIdStr();
    }

    /**
     * Same as the three-argument constructor, but it also keeps the raw status string and parses
     * five values from it through ChangeType.strToIntArrly, so the status getters report real
     * values.
     */
    public MySensor(int[] myIDNumber, String myString, String myStatus, Context context) {
        for (int i = 0; i < 6; i++) {
            sensorIdNumber[i] = myIDNumber[i];
        }
        // parse the status values from the status string
        sensorStatusNumber = ChangeType.strToIntArrly(myStatus, 5, false);
        sensorName = myString;
        sensorStatusStr = myStatus;
        this.context = context;
        temp = context.getString(R.string.temp);
        hum = context.getString(R.string.hum);
        manci = context.getString(R.string.menci);
        pir = context.getString(R.string.pir);
        loud = context.getString(R.string.lound);
        unkown = context.getString(R.string.unkown);
        SensorViewList = new ArrayList<>(Arrays.asList(new MySensorView[]{
                new MySensorView(0, temp),
                new MySensorView(1, hum),
                new MySensorView(2, loud),
                new MySensorView(3, manci),
                new MySensorView(4, pir),
                new MySensorView(5, unkown)
        }));
        countSensorModel();
        countSensorIdStr();

    }

    /**
     * Takes the first table entry whose two ID values equal sensorIdNumber[0] and [1]; for
     * example, IDs starting 0xf1, 0xe3 select s303. With no match, entry 0 is used, so after
     * either constructor mySensorInit is not null.
     */
    private void countSensorModel() {
        for (MySensorInit myInit : mySensor) {
            if (sensorIdNumber[0] == myInit.sensorId[0] && sensorIdNumber[1] == myInit.sensorId[1]) {
                mySensorInit = myInit;
                break;
            }
        }
        if (mySensorInit == null) {
            mySensorInit = mySensor.get(0);
        }
    }

    /**
     * Derives a two-letter code from the status. Bit 0x10 of status[0] must be set; then status[3]
     * of 1 gives "PS" and 0 gives "MD", and any other combination gives "FA". For example, 0x12
     * with status[3] = 1 gives "PS", while status[3] = 2 gives "FA".
     */
    public String getEnbaleStatue() {
        String showStatue;
        if ((sensorStatusNumber[0] & 0x10) == 0x10 && sensorStatusNumber[3] == 0x01) {
            showStatue = "PS";
        } else if ((sensorStatusNumber[0] & 0x10) == 0x10 && sensorStatusNumber[3] == 0x00) {
            showStatue = "MD";
        } else {
            showStatue = "FA";
        }
        return showStatue;
    }

    /**
     * Builds one line of "label:value" pairs, each followed by two spaces, pairing the i-th
     * detection code with status[i + 1]. The detection list can hold at most four codes, since the
     * status array has five values and index 0 is not used here.
     */
    public String getShowStatue() {
        String showStatue = "";
        for (int i = 0; i < mySensorInit.sensorDetecte.size(); i++) {
            String str;
            switch (mySensorInit.sensorDetecte.get(i)) {
                case 0:// temp
                    // Temperature is stored offset by 20: a status value of 45 shows as 25℃, and 0
                    // shows as -20℃.
                    str = (sensorStatusNumber[i + 1] - 20) + "℃";
                    showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    break;
                case 1:// hum
                    str = sensorStatusNumber[i + 1] + "%";
                    showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    break;
                case 2:// loud
                    // Values 0 to 3 map to their own strings; every other value, negative ones
                    // included, falls to the harsh label.
                    switch (sensorStatusNumber[i + 1]) {
                        case 0:
                            str = context.getString(R.string.quiet);
                            break;
                        case 1:
                            str = context.getString(R.string.beil);
                            break;
                        case 2:
                            str = context.getString(R.string.noisy);
                            break;
                        case 3:
                            str = context.getString(R.string.noise);
                            break;
                        default:
                            str = context.getString(R.string.harsh);
                    }
                    showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    break;
                case 3:// door
                    // Door and motion codes add a pair only for the values 0 or 1; any other value
                    // adds nothing to the line.
                    if (sensorStatusNumber[i + 1] == 0) {
                        str = context.getString(R.string.doorclose);
                        showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    }
                    if (sensorStatusNumber[i + 1] == 1) {
                        str = context.getString(R.string.dooropen);
                        showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    }
                    break;
                case 4:// pir
                    if (sensorStatusNumber[i + 1] == 0) {
                        str = context.getString(R.string.nobody);
                        showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    }
                    if (sensorStatusNumber[i + 1] == 1) {
                        str = context.getString(R.string.body);
                        showStatue = showStatue + SensorViewList.get(mySensorInit.sensorDetecte.get(i)).note + ":" + str + "  ";
                    }
                    break;
                default:
                    break;
            }
        }
        return showStatue;
    }

    /**
     * Rebuilt only by the constructors; ChangeType formats all six ID values.
     */
    private void countSensorIdStr() {
        sensorIdStr = ChangeType.intArrlyToStr(sensorIdNumber, 6, true);
    }

    public boolean isSwitchEnable() {
        return switchEnable;
    }

    public void setSwitchEnable(boolean switchEnable) {
        this.switchEnable = switchEnable;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public int[] getSensorIdNumber() {
        return sensorIdNumber;
    }

    /**
     * Replacing the ID array does not rerun countSensorModel or countSensorIdStr, so the model,
     * images and sensorIdStr keep following the IDs given at construction.
     */
    public void setSensorIdNumber(int[] sensorIdNumber) {
        this.sensorIdNumber = sensorIdNumber;
    }

    public int[] getSensorStatusNumber() {
        return sensorStatusNumber;
    }

    /**
     * getShowStatue and getEnbaleStatue read this array directly. It must reach index 3 for
     * getEnbaleStatue and one past each detection position for getShowStatue, and sensorStatusStr
     * is not updated to match.
     */
    public void setSensorStatusNumber(int[] sensorStatusNumber) {
        this.sensorStatusNumber = sensorStatusNumber;
    }

    public int[] getMidControllerIdNumber() {
        return midControllerIdNumber;
    }

    public void setMidControllerIdNumber(int[] midControllerIdNumber) {
        this.midControllerIdNumber = midControllerIdNumber;
    }

    public String getSensorIdStr() {
        return sensorIdStr;
    }

    public void setSensorIdStr(String sensorIdStr) {
        this.sensorIdStr = sensorIdStr;
    }

    public String getSensorStatusStr() {
        return sensorStatusStr;
    }

    /**
     * Only stores the string; it is not parsed into sensorStatusNumber here.
     */
    public void setSensorStatusStr(String sensorStatusStr) {
        this.sensorStatusStr = sensorStatusStr;
    }

    public static ArrayList<MySensor.MySensorInit> getMysensor() {
        return mySensor;
    }

    /**
     * Returns the shared static list itself, which the next constructor call replaces.
     */
    public static ArrayList<MySensor.MySensorView> getSensorviewlist() {
        return SensorViewList;
    }

    /**
     * Returns the first of the model's two images. The fixed drawable is used only when no model
     * has been chosen.
     */
    public int getSwitchImageSource() {
        int image_source = R.drawable.u171_01;
        if (mySensorInit != null) {
            image_source = mySensorInit.sensorImage[0];
        }
        return image_source;
    }

    /**
     * Layout index of the model's first detection code. Because layoutId equals list position,
     * this is the code itself: 0 for s300, 4 for s301 and 5 for an unknown model.
     */
    public int getLayoutViewInit() {
        int Soucre = 0;
        if (mySensorInit != null) {
            Soucre = SensorViewList.get(mySensorInit.sensorDetecte.get(0)).layoutId;
        }
        return Soucre;
    }

    /**
     * positon must be below the size of the model's detection list or ArrayList.get throws; s300
     * accepts 0 and 1.
     */
    public int getLayoutViewInit(int positon) {
        int Soucre = 0;
        if (mySensorInit != null) {
            Soucre = SensorViewList.get(mySensorInit.sensorDetecte.get(positon)).layoutId;
        }
        return Soucre;
    }

    /**
     * Model name from the matched table entry, which is "???" for the fallback entry.
     */
    public String getSensorModel() {
        String model = "???";
        if (mySensorInit != null) {
            model = mySensorInit.sensorModeStr;
        }
        return model;
    }
}
