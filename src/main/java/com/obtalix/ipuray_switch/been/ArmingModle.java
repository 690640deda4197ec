/*
 * Holds four numbered time strings, each paired with an int flag of the same number, plus two int
 * status fields, on top of Basebeen. The getters and setters only read and write fields and do no
 * checks, so any string or int is accepted. Gson maps each field to a key spelled exactly like it,
 * such as Time1Flag.
 */
package com.obtalix.ipuray_switch.been;

import java.io.Serializable;

public class ArmingModle extends Basebeen implements Serializable {

    /**
     * Only the number in the names ties a TimeN to its TimeNFlag; setting one of a pair leaves the
     * other unchanged.
     */
    private String Time1;
    private int Time1Flag;
    private String Time2;
    private int Time2Flag;
    private String Time3;
    private int Time3Flag;
    private String Time4;
    private int Time4Flag;
    /**
     * Both status fields are primitives that start at 0, so an object whose status was never set
     * still sends 0 for them. An unset TimeN string is left out instead.
     */
    private int ArmingSta;
    /**
     * This field has the same spelling as the command constant U370Api.OpenArmingSta, but only the
     * field name decides the JSON key.
     */
    private int OpenArmingSta;

    public String getTime1() {
        return Time1;
    }

    public void setTime1(String time1) {
        Time1 = time1;
    }

    public int getTime1Flag() {
        return Time1Flag;
    }

    public void setTime1Flag(int time1Flag) {
        Time1Flag = time1Flag;
    }

    public String getTime2() {
        return Time2;
    }

    public void setTime2(String time2) {
        Time2 = time2;
    }

    public int getTime2Flag() {
        return Time2Flag;
    }

    public void setTime2Flag(int time2Flag) {
        Time2Flag = time2Flag;
    }

    public String getTime3() {
        return Time3;
    }

    public void setTime3(String time3) {
        Time3 = time3;
    }

    public int getTime3Flag() {
        return Time3Flag;
    }

    public void setTime3Flag(int time3Flag) {
        Time3Flag = time3Flag;
    }

    public String getTime4() {
        return Time4;
    }

    public void setTime4(String time4) {
        Time4 = time4;
    }

    public int getTime4Flag() {
        return Time4Flag;
    }

    public void setTime4Flag(int time4Flag) {
        Time4Flag = time4Flag;
    }

    public int getArmingSta() {
        return ArmingSta;
    }

    public void setArmingSta(int armingSta) {
        ArmingSta = armingSta;
    }

    public int getOpenArmingSta() {
        return OpenArmingSta;
    }

    public void setOpenArmingSta(int openArmingSta) {
        OpenArmingSta = openArmingSta;
    }
}
