/*
 * Describes one device: its name, its ID, a sub ID, and a nested DriverData with two data strings,
 * an online string and a battery int. DriverData is an inner (non-static) class, so each instance
 * holds a hidden reference to the DriverModle that created it. Java serialization of a DriverData
 * therefore also writes that enclosing DriverModle, and code outside this class has to create one
 * as driverModle.new DriverData().
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class DriverModle extends Basebeen implements Serializable{

    private String DriverName;

    private String DriverID;

    private String SubID;

    private DriverData DriverData;

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String driverID) {
        DriverID = driverID;
    }

    /**
     * Only this nested class overrides toString in the file; the outer class's fields do not show
     * up in it.
     */
    public class DriverData implements Serializable {


        /**
         * Data1 : arr
         * Data2 : arr
         * Online : 1
         * Bat : 100
         */

        private String Data1;
        /**
         * Online is a String, so a JSON 1 or "1" both read as "1".
         */
        private String Data2;
        private String Online;
        /**
         * Bat is an int. Gson reads the quoted "100" from the sample as 100, but a non-numeric
         * string makes parsing fail.
         */
        private int Bat;

        public String getData1() {
            return Data1;
        }

        public void setData1(String data1) {
            Data1 = data1;
        }

        public String getData2() {
            return Data2;
        }

        public void setData2(String data2) {
            Data2 = data2;
        }

        public String getOnline() {
            return Online;
        }

        public void setOnline(String online) {
            Online = online;
        }

        public int getBat() {
            return Bat;
        }

        public void setBat(int bat) {
            Bat = bat;
        }

        /**
         * Quotes the three strings and prints Bat bare, for example DriverData{Data1='a',
         * Data2='b', Online='1', Bat=100}. A null string prints as 'null'.
         */
        @Override
        public String toString() {
            return "DriverData{" +
                    "Data1='" + Data1 + '\'' +
                    ", Data2='" + Data2 + '\'' +
                    ", Online='" + Online + '\'' +
                    ", Bat=" + Bat +
                    '}';
        }
    }

    /**
     * Returns the same DriverData instance, not a copy.
     */
    public DriverModle.DriverData getDriverData() {
        return DriverData;
    }

    public void setDriverData(DriverModle.DriverData driverData) {
        DriverData = driverData;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }
}
