/*
 * Holds an hour string, a day string and an int week on top of Basebeen. The two strings stay
 * null, and Gson leaves them out, until they are set. Week is always written, as 0 if it was never
 * set.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class DateModel extends Basebeen implements Serializable{

    private String TimeHour;

    private String TimeDay;

    private int Week;

    public String getTimeDay() {
        return TimeDay;
    }

    public void setTimeDay(String timeDay) {
        TimeDay = timeDay;
    }

    public String getTimeHour() {
        return TimeHour;
    }

    public void setTimeHour(String timeHour) {
        TimeHour = timeHour;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int week) {
        Week = week;
    }

}
