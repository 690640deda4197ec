/*
 * Static helpers for weekly schedule entries, device status strings, hex text, keys, screen
 * density and bit tests; the only state kept between calls is the read-only hexString digit table
 * used by encode and decode. getRecentTask drives the scheduling path. It calls getTime for each
 * MyTiming. getTime calls getTimeByWeek once per enabled weekday, which builds a dated instant
 * through addDate and getDate, and folds each candidate with isTimeMin into the earliest one not
 * before now. hexToInt underlies the parsing in correctTime and getSecert.
 */
package com.obtalix.ipuray_net.util;

import android.content.Context;
import android.text.format.Time;

import com.obtalix.ipuray_net_Two.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyList {
    /**
     * Returns the current local weekday, hour, minute and second; weekday runs from 1 for Monday
     * to 7 for Sunday, the same numbering correctTime reads from a status string.
     */
    public static int[] getCurrTime() {
        int[] currtime = new int[4];

        // 获取当前系统时间
        Time time = new Time();
        time.setToNow();
        currtime[0] = time.weekDay;
        currtime[1] = time.hour;
        currtime[2] = time.minute;
        currtime[3] = time.second;

        // 星期天的键值为0，修正为7
        if (currtime[0] == 0)
            currtime[0] = 7;
        return currtime;

    }

    /***
     * 校正时间
     *
     * @param loadStatue
     */
    public static int[] correctTime(String loadStatue) {
        // Requires at least six uppercase hex characters, read as three bytes by hexToInt; a
        // shorter string makes substring throw.
        int[] cmd_num = new int[3];
        String cmd_1 = loadStatue.substring(0, 2);
        String cmd_2 = loadStatue.substring(2, 4);
        String cmd_3 = loadStatue.substring(4, 6);
        cmd_num[0] = MyList.hexToInt(cmd_1, 2);
        cmd_num[1] = MyList.hexToInt(cmd_2, 2);
        cmd_num[2] = MyList.hexToInt(cmd_3, 2);

        int[] time = new int[6];
        Calendar calendar = Calendar.getInstance();

        // Converts the decoded weekday (1 Monday to 7 Sunday) to Calendar.DAY_OF_WEEK numbering (1
        // Sunday to 7 Saturday), so 1 becomes 2 and 7 becomes 1; any other value stays 0.
        int weektemp = 0;
        if (cmd_num[0] == 1)
            weektemp = 2;
        if (cmd_num[0] == 2)
            weektemp = 3;
        if (cmd_num[0] == 3)
            weektemp = 4;
        if (cmd_num[0] == 4)
            weektemp = 5;
        if (cmd_num[0] == 5)
            weektemp = 6;
        if (cmd_num[0] == 6)
            weektemp = 7;
        if (cmd_num[0] == 7)
            weektemp = 1;
        // Slots 0 to 2 hold the converted weekday and the second and third decoded bytes; slots 3
        // to 5 hold the phone's current weekday, hour and minute in the same Calendar numbering.
        time[0] = weektemp;
        time[1] = cmd_num[1];
        time[2] = cmd_num[2];
        time[3] = calendar.get(Calendar.DAY_OF_WEEK);
        time[4] = calendar.get(Calendar.HOUR_OF_DAY);
        time[5] = calendar.get(Calendar.MINUTE);
        return time;

    }

    /**
     * Uses the same number-to-resource pairing as getRecentTask, where 1 is Sunday and 7 is
     * Saturday; any other value returns null.
     */
    public static String getWeek(int week, Context mContext) {
        String myWeek = null;
        switch (week) {
            case 1:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_03);
                break;
            case 2:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_04);
                break;
            case 3:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_05);
                break;
            case 4:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_06);
                break;
            case 5:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_07);
                break;
            case 6:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_08);
                break;
            case 7:
                myWeek = mContext.getResources().getString(
                        R.string.adapter_tla_09);
                break;
        }
        return myWeek;
    }

    /**
     * Slot 0 gets the weekday label of the soonest upcoming entry, slots 1 and 2 its two-digit
     * hour and minute, and slot 3 a label chosen by isState(). Slot 4 is never written, and if no
     * entry has an occurrence at or after now, every slot stays null.
     */
    public static String[] getRecentTask(Context mContext, List<MyTiming> timeList) {
        String[] time_result = new String[5];
        //获取当前系统时间
        Calendar mCalaCalendar = Calendar.getInstance();
        int week = mCalaCalendar.get(Calendar.DAY_OF_WEEK);
        // Sunday becomes 8, so the week runs from Monday 2 to Sunday 8, the numbering
        // getTimeByWeek expects for the current day.
        if (week == 1) week = 8;

        long tempLong = -1;
        int tempIndex = -1;
        // getTime returns -1 when an entry has no occurrence at or after now, so such entries are
        // skipped. Only a strictly smaller instant replaces the best, so ties keep the earlier
        // list position.
        for (int i = 0; i < timeList.size(); i++) {
            long ft = MyList.getTime(week, mCalaCalendar.getTime(), timeList.get(i));
            if (ft < 0) continue;
            if (tempLong < 0) {
                tempLong = ft;
                tempIndex = i;
            } else {
                if (ft < tempLong) {
                    tempLong = ft;
                    tempIndex = i;
                }
            }
        }

        if (tempIndex >= 0) {
            MyTiming time = timeList.get(tempIndex);
            if (time != null) {
                if (time.isState()) {
                    time_result[3] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_01_1);
                } else {
                    time_result[3] = "\t" + mContext.getResources().getString(
                            R.string.adapter_tla_02_2);
                }

                // Re-derives the weekday from the chosen instant and shows a label only when that
                // day is also enabled on the entry; otherwise slot 0 is empty.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(tempLong));
                int currweek = calendar.get(Calendar.DAY_OF_WEEK);
                if (time.isMonday() && currweek == 2) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_04);
                } else if (time.isTuesday() && currweek == 3) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_05);
                } else if (time.isWednesday() && currweek == 4) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_06);
                } else if (time.isThursday() && currweek == 5) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_07);
                } else if (time.isFriday() && currweek == 6) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_08);
                } else if (time.isSaturday() && currweek == 7) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_09);
                } else if (time.isSunday() && currweek == 1) {
                    time_result[0] = "  " + mContext.getResources().getString(
                            R.string.adapter_tla_03);
                } else {
                    time_result[0] = "";
                }

                // Zero-pads to two digits: hour 7 and minute 5 give "07" and "05".
                String hour_temp;
                if (time.getHour() < 10) {
                    hour_temp = "0" + time.getHour();
                } else {
                    hour_temp = "" + time.getHour();
                }
                String minute_temp;
                if (time.getMinute() < 10) {
                    minute_temp = "0" + time.getMinute();
                } else {
                    minute_temp = "" + time.getMinute();
                }
                time_result[1] = hour_temp + "";
                time_result[2] = minute_temp + "";
            }
        }

        return time_result;
    }

    /**
     * Gives the earliest instant at or after mDate over all weekdays enabled on itemTime, or -1 if
     * none qualifies. week must use the Sunday-as-8 numbering. Each enabled day yields one
     * candidate, which isTimeMin folds into the running best.
     */
    public static long getTime(int week, Date mDate, MyTiming itemTime) {
        long currLong = mDate.getTime();
        long tempLong = -1;
        if (itemTime.isMonday()) {
            long time = getTimeByWeek(week, 2, mDate, itemTime.getHour(), itemTime.getMinute());
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
        }
        if (itemTime.isTuesday()) {
            long time = getTimeByWeek(week, 3, mDate, itemTime.getHour(), itemTime.getMinute());
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
        }
        if (itemTime.isWednesday()) {
            long time = getTimeByWeek(week, 4, mDate, itemTime.getHour(), itemTime.getMinute());
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
        }
        if (itemTime.isThursday()) {
            long time = getTimeByWeek(week, 5, mDate, itemTime.getHour(), itemTime.getMinute());
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
        }
        if (itemTime.isFriday()) {
            long time = getTimeByWeek(week, 6, mDate, itemTime.getHour(), itemTime.getMinute());
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
        }
        if (itemTime.isSaturday()) {
            long time = getTimeByWeek(week, 7, mDate, itemTime.getHour(), itemTime.getMinute());
            System.out.println("星期六****：" + MyList.getDate(new Date(time)));
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
            System.out.println("星期六：" + MyList.getDate(new Date(tempLong)));
        }
        if (itemTime.isSunday()) {
            long time = getTimeByWeek(week, 8, mDate, itemTime.getHour(), itemTime.getMinute());
            tempLong = MyList.isTimeMin(time, tempLong, currLong);
            System.out.println("星期天：" + MyList.getDate(new Date(tempLong)));
        }

        return tempLong;
    }

    /**
     * tempLong below zero means there is no best yet. tl takes time when there is no best or time
     * is smaller, else 0, and tl wins only if it is not before currLong. With currLong 1000 and
     * best -1: time 1500 gives 1500, then 1200 gives 1200, then 800 is in the past and 1200 stays.
     */
    public static long isTimeMin(long time, long tempLong, long currLong) {
        long tl = 0;
        if (tempLong >= 0) {
            if (time < tempLong) {
                tl = time;
            }
        } else {
            tl = time;
        }

        // 只取不早于当前时间的较小值，否则保留原值
        return tl >= currLong ? tl : tempLong;
    }

    /**
     * Both weekdays use 2 (Monday) to 8 (Sunday). The day offset is the forward distance from
     * currWeek to week, from 0 to 6. For example, currWeek 4 (Wednesday) and week 2 (Monday) give
     * |2 - 4| = 2, and 7 - 2 = 5 days ahead.
     */
    public static long getTimeByWeek(int currWeek, int week, Date mDate,
                                     int hours, int minute) {
        long timeLong = 0;
        int value;
        // When today is Sunday (8), any other target lies week - 1 days ahead, so Monday (2) is
        // one day later.
        if (currWeek == 8 && week != currWeek) {
            value = week - 1;
        } else {
            value = Math.abs(week - currWeek);
            if (week < currWeek) {
                value = 7 - value;
            }
        }
        String timeString = "";

        // An offset of 0 keeps today's date even if hours:minute has already passed; isTimeMin
        // then drops that candidate as earlier than now.
        if (value > 0) {
            Date myDate;
            myDate = MyList.addDate(mDate, value);
            timeString = MyList.getDate(myDate);
        } else {
            timeString = MyList.getDate(mDate);
        }

        // Hour and minute are appended without padding. Parsing still reads single digits because
        // the colon and space separate the fields. A parse failure leaves the result at 0.
        timeString += " " + hours + ":" + minute;
        System.out.println("timeString : " + timeString);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            timeLong = sdf.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeLong;
    }

    /**
     * Formats only the calendar date, in the default time zone, so getTimeByWeek can append a
     * clock time and parse it back.
     */
    public static String getDate(Date mDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(mDate);
    }

    /**
     * Calendar.add carries over month and year ends: adding 1 day to December 31 gives January 1
     * of the next year.
     */
    public static Date addDate(Date currDate, int day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(currDate);
        mCalendar.add(Calendar.DAY_OF_YEAR, day); // 把日期往后增加day天.整数往后推,负数往前移动
        return mCalendar.getTime();
    }

    /**
     * The index of a character in this table is that hex digit's value.
     */
    private static String hexString = "0123456789ABCDEF";

    /**
     * Each byte of the default-charset encoding becomes two uppercase hex digits, high nibble
     * first, so "A" (byte 0x41) becomes "41". Masking before the shift keeps negative bytes in the
     * range 0 to 15.
     */
    public static String encode(String str) {
        byte[] bytes = str.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }

        return sb.toString();
    }

    /**
     * Reverses encode by reading characters in pairs. The input must have even length, since an
     * odd length makes charAt(i + 1) throw, and only the uppercase digits in hexString map to
     * values.
     */
    public static String decode(String bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bytes.length() / 2);
        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
                    .indexOf(bytes.charAt(i + 1))));
        return new String(baos.toByteArray());
    }

    /**
     * Each character code is XORed with sec_num and sec_num1, then moved by the loops into
     * 0x30-0x39, 0x41-0x5A or 0x61-0x7A. The buffers hold 20 entries, so a longer str throws.
     * Example: 'A' (0x41) with 1 and 0 becomes 0x40, which lies in the gap below 'A', and adding
     * 26 gives 0x5A, 'Z'.
     */
    public static String addSecert(String str, int sec_num, int sec_num1) {
        String key_new = "";
        int i;
        byte key[] = new byte[20];
        int akey[] = new int[20];

        for (i = 0; i < str.length(); i++) {
            String astring = str.substring(i, i + 1);
            akey[i] = (int) astring.charAt(0);
        }

        for (i = 0; i < str.length(); i++) {
            akey[i] = akey[i] ^ sec_num;
            akey[i] = akey[i] ^ sec_num1;
            // The order matters: a loop can push a code into a gap that a later loop handles. The
            // last loop subtracts 26 until the code is at most 0x7A, which lands it in 0x61-0x7A
            // because that band is exactly 26 wide.
            while (akey[i] < 0x30)
                akey[i] += 10;
            while (akey[i] > 0x39 && akey[i] < 0x41)
                akey[i] += 26;
            while (akey[i] > 0x5a && akey[i] < 0x61)
                akey[i] += 26;
            while (akey[i] > 0x7a)
                akey[i] = akey[i] - 26;
            key[i] = (byte) akey[i];
        }

        // Every mapped code is nonzero, so all mapped characters are copied; the zero test only
        // stops at the unused tail of the buffer.
        for (i = 0; i < 20 && key[i] != 0; i++) {
            key_new = key_new + String.valueOf((char) key[i]);
        }
        return key_new;
    }

    // 根据MAC地址计算8位十六进制密钥
    public static String getSecert(String mac) {
        String myKey = "";
        // Reads the hex pairs at offsets 0, 3, 6, 9, 12 and 15 without checking the separator
        // characters; only '0'-'9' and 'A'-'F' parse as hex digits. Any length other than 17
        // returns "".
        if (mac.length() == 17) {
            byte key[] = new byte[8];
            int akey[] = new int[6];

            akey[0] = MyList.hexToInt(mac.substring(0, 2), 2);
            akey[1] = MyList.hexToInt(mac.substring(3, 5), 2);
            akey[2] = MyList.hexToInt(mac.substring(6, 8), 2);
            akey[3] = MyList.hexToInt(mac.substring(9, 11), 2);
            akey[4] = MyList.hexToInt(mac.substring(12, 14), 2);
            akey[5] = MyList.hexToInt(mac.substring(15), 2);

            // Weights the six bytes by 100 down to 95, then multiplies by 5^5 = 3125. With every
            // byte at most 255, the product is at most 585 * 255 * 3125 = 466171875.
            long mima = akey[0] * 100;
            mima = mima + akey[1] * 99;
            mima = mima + akey[2] * 98;
            mima = mima + akey[3] * 97;
            mima = mima + akey[4] * 96;
            mima = mima + akey[5] * 95;
            mima = 5 * 5 * 5 * 5 * 5 * mima;

            // Repeated subtraction leaves a nonzero sum in 1 to 0x08000000. The shift by 5 then
            // gives at most 0x100000000, and the loop below keeps only the low eight hex digits.
            while (mima > 0x08000000) {
                mima = mima - 0x08000000;
            }
            mima = mima << 5;

            // Fills the eight digits from the right, least significant first; a value of 0x90F560
            // yields 0, 0, 9, 0, F, 5, 6, 0.
            int i = 8;
            for (; i > 0; ) {
                key[--i] = (byte) (mima % 16);
                mima = mima / 16;
            }
            // Adds 0x37 to values 10-15 to reach 'A'-'F', and 0x30 to 0-9 to reach '0'-'9'.
            for (i = 0; i < 8; i++) {
                if (key[i] > 9)
                    key[i] += 0x37;
                else
                    key[i] += 0x30;
            }
            for (i = 0; i < 8; i++) {
                myKey = myKey + String.valueOf((char) key[i]);
            }
        }
        return myKey;
    }

    /**
     * Rounds by adding 0.5 before the int cast: at density 1.5, 10 dip gives 15.5, truncated to
     * 15.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding as dip2px: 15 px at density 1.5 gives 10.5, truncated to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * For bit 0 to 7 this equals ((num >> bit) & 1) != 0, so num 0x05 with bit 2 is true; any
     * other bit value returns false.
     */
    public static boolean getBitValue(int num, int bit) {
        boolean z = false;
        switch (bit) {
            case 0:
                if ((num & 0x01) != 0) {
                    z = true;
                }
                break;
            case 1:
                if ((num & 0x02) != 0) {
                    z = true;
                }
                break;
            case 2:
                if ((num & 0x04) != 0) {
                    z = true;
                }
                break;
            case 3:
                if ((num & 0x08) != 0) {
                    z = true;
                }
                break;
            case 4:
                if ((num & 0x10) != 0) {
                    z = true;
                }
                break;
            case 5:
                if ((num & 0x20) != 0) {
                    z = true;
                }
                break;
            case 6:
                if ((num & 0x40) != 0) {
                    z = true;
                }
                break;
            case 7:
                if ((num & 0x80) != 0) {
                    z = true;
                }
                break;
        }
        return z;
    }

    /**
     * bitnum counts hex characters read from the start, so "1F" with 2 gives 1 * 16 + 15 = 31.
     * Characters up to '9' subtract 0x30 and all others subtract 0x37, so only '0'-'9' and 'A'-'F'
     * map to 0-15. A string shorter than bitnum makes substring throw.
     */
    public static int hexToInt(String hex, int bitnum) {
        int i = 0;
        int b = 0;
        int a;
        while (bitnum > i) {
            b *= 16;
            a = (int) (hex.substring(i, i + 1)).charAt(0);
            if (a <= 0x39) {
                a = a - 0x30;
            } else {
                a = a - 0x37;
            }
            b += a;
            i++;
        }
        return b;
    }

    /**
     * Emits exactly bitnum uppercase hex digits, each prepended, so 255 with 4 gives "00FF" and
     * 0x1FF with 2 keeps only the low digits, "FF". num is expected to be non-negative.
     */
    public static String intToHex(int num, int bitnum) {
        String a = "";
        byte i = 0;
        while (i < bitnum) {
            int j = num % 16;
            num /= 16;
            j += 0x30;
            if (j > 0x39)
                j += 7;
            a = String.valueOf((char) j) + a;
            i++;
        }
        return a;
    }

}
