package com.obtalix.ipuray_net.util;

/**
 * One timer of a Wi-Fi switch, as the switch reports it (Z1/Z4): 8 hex characters
 * "NNHHMMWW" - slot number, hour, minute and a mask whose bit 0x80 means switch on (clear: off),
 * 0x02 to 0x40 Monday to Saturday and 0x01 Sunday. SetTimerActivity sends the same form with
 * "FF" as slot number; the switch fills in the slot.
 */
public class MyTiming {
    private String loadStatue;
    private int num;
    private int hour;
    private int minute;
    private int mask;

    public MyTiming(String loadStatue) {
        this.loadStatue = loadStatue;
        num = hexByte(loadStatue, 0);
        hour = hexByte(loadStatue, 1);
        minute = hexByte(loadStatue, 2);
        mask = hexByte(loadStatue, 3);
    }

    private static int hexByte(String text, int index) {
        if (text == null || text.length() < index * 2 + 2) {
            return 0;
        }
        try {
            return Integer.parseInt(text.substring(index * 2, index * 2 + 2), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The timer as the switch sent it; sent back to delete it.
     */
    public String getLoadStatue() {
        return loadStatue;
    }

    public int getNum() {
        return num;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * true: the timer switches on; false: off.
     */
    public boolean isState() {
        return (mask & 0x80) != 0;
    }

    public boolean isMonday() {
        return (mask & 0x02) != 0;
    }

    public boolean isTuesday() {
        return (mask & 0x04) != 0;
    }

    public boolean isWednesday() {
        return (mask & 0x08) != 0;
    }

    public boolean isThursday() {
        return (mask & 0x10) != 0;
    }

    public boolean isFriday() {
        return (mask & 0x20) != 0;
    }

    public boolean isSaturday() {
        return (mask & 0x40) != 0;
    }

    public boolean isSunday() {
        return (mask & 0x01) != 0;
    }
}
