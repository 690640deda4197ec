/*
 * Decodes a response whose data list describes entries by name and id, with pricing text per
 * period, and turns that list into a name list and a name-to-id lookup. Both helpers walk data in
 * order and need it to be set: a null list throws NullPointerException, and an empty one gives
 * empty results.
 */
package com.obtalix.common.been;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Country extends BaseApi {
    List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Returns a raw ArrayList of each entry's pspName in list order, duplicates and nulls
     * included; for example, two entries named A and B give [A, B].
     */
    public ArrayList getCountry() {
        ArrayList list = new ArrayList();

        for (Data data : this.data) {
            list.add(data.getPspName());
        }

        return list;
    }

    /**
     * Maps pspName to the id as text. For a repeated name the later entry wins: entries A with id
     * 3 and then A with id 9 leave A mapped to "9".
     */
    public HashMap<String, String> getHashMap() {
        HashMap<String, String> hash = new HashMap<>();
        for (Data data : this.data) {
            // Appending an empty string turns the int id into its decimal text, so an id that was
            // never set becomes "0".
            hash.put(data.getPspName(), data.getId() + "");
        }
        return hash;
    }

    /**
     * Data is an inner class, so each instance holds a reference to a Country. Every field except
     * id is a package-private string with one getter and one setter.
     */
    public class Data {
        String freeChargeTime;
        String freeChargeMess;
        String monthly;
        String monthlyMess;
        String monthlyFreeMess;
        String monthlyState;
        String quarter;
        String quarterMess;
        String quarterState;
        String year;
        String yearMess;
        String yearFreeMess;
        String yearState;
        /**
         * The getters for sType and cCode keep the lowercase letter after "get" (getsType and
         * getcCode), matching the field names exactly.
         */
        String sType;
        String pspName;
        String cCode;
        /**
         * Only id is an int, so it reads 0 when never set, while the string fields read null.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFreeChargeTime() {
            return freeChargeTime;
        }

        public void setFreeChargeTime(String freeChargeTime) {
            this.freeChargeTime = freeChargeTime;
        }

        public String getFreeChargeMess() {
            return freeChargeMess;
        }

        public void setFreeChargeMess(String freeChargeMess) {
            this.freeChargeMess = freeChargeMess;
        }

        public String getMonthly() {
            return monthly;
        }

        public void setMonthly(String monthly) {
            this.monthly = monthly;
        }

        public String getMonthlyMess() {
            return monthlyMess;
        }

        public void setMonthlyMess(String monthlyMess) {
            this.monthlyMess = monthlyMess;
        }

        public String getMonthlyFreeMess() {
            return monthlyFreeMess;
        }

        public void setMonthlyFreeMess(String monthlyFreeMess) {
            this.monthlyFreeMess = monthlyFreeMess;
        }

        public String getMonthlyState() {
            return monthlyState;
        }

        public void setMonthlyState(String monthlyState) {
            this.monthlyState = monthlyState;
        }

        public String getQuarter() {
            return quarter;
        }

        public void setQuarter(String quarter) {
            this.quarter = quarter;
        }

        public String getQuarterMess() {
            return quarterMess;
        }

        public void setQuarterMess(String quarterMess) {
            this.quarterMess = quarterMess;
        }

        public String getQuarterState() {
            return quarterState;
        }

        public void setQuarterState(String quarterState) {
            this.quarterState = quarterState;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getYearMess() {
            return yearMess;
        }

        public void setYearMess(String yearMess) {
            this.yearMess = yearMess;
        }

        public String getYearFreeMess() {
            return yearFreeMess;
        }

        public void setYearFreeMess(String yearFreeMess) {
            this.yearFreeMess = yearFreeMess;
        }

        public String getYearState() {
            return yearState;
        }

        public void setYearState(String yearState) {
            this.yearState = yearState;
        }

        public String getsType() {
            return sType;
        }

        public void setsType(String sType) {
            this.sType = sType;
        }

        public String getPspName() {
            return pspName;
        }

        public void setPspName(String pspName) {
            this.pspName = pspName;
        }

        public String getcCode() {
            return cCode;
        }

        public void setcCode(String cCode) {
            this.cCode = cCode;
        }
    }
}
