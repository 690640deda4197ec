/*
 * Static helpers that convert between ints and fixed-width uppercase hex text, pack a date and
 * time into a short hex code, and derive character keys from a string or a colon-separated MAC.
 * Most of the other methods build on hexToInt and intToHex. Arrays go through them at two digits
 * per byte, getTimeStr formats its bytes that way, and getSecert parses each MAC octet with
 * hexToInt.
 */
package com.obtalix.ipuray_net.util;

/**
 * 对数据类型的一些转变操作
 */
public class ChangeType {


    /**
     * 十六进制转int型
     *
     * @param str    16进制字符串
     * @param bitNum 截去的字符长度
     * @return 返回int
     */
    public static int hexToInt(String str, int bitNum) {
        int outNum = 0;
        int bt;

        // Reads exactly bitNum leading characters, and anything above '9' is taken as a letter
        // counted from 'A'. For example, "1F" with bitNum 2 gives 1, then 1*16+15 = 31.
        for (int i = 0; bitNum > i; i++) {
            outNum *= 16;
            bt = str.substring(i, i + 1).charAt(0);
            if (bt <= '9') {
                bt -= '0';
            } else {
                bt -= 'A';
                bt += 10;
            }
            outNum += bt;
        }
        return outNum;
    }

    /**
     * 将int数按十六进制输出成字符串
     *
     * @param num    int数
     * @param bitNum 筛选的位数
     * @return 16进制字符串
     */
    public static String intToHex(int num, int bitNum) {

        int i;
        int j;

        char bt;

        String str = "";
        String presemt;

        // Emits the low digit first and prepends each digit, so digits beyond bitNum are dropped:
        // 31 with bitNum 2 gives "1F", and 256 gives "00".
        for (i = 0; i < bitNum; i++) {

            j = num % 16;
            num /= 16;

            j += '0';

            // Adding 7 skips the seven characters between '9' and 'A', so 10 becomes 'A'.
            if (j > '9') {
                j += 7;
            }

            bt = (char) j;
            presemt = String.valueOf(bt) + str;
            str = presemt;
        }

        return str;
    }

    /**
     * 字符串按分隔符分割转二进制数组每位的十进制值
     *
     * @param str               输入的字符串
     * @param bitNum            字符串的数据字节数
     * @param divisionLineEnable 是否按“-”分隔
     * @return 二进制数组
     */
    public static int[] strToIntArrly(String str, int bitNum, boolean divisionLineEnable) {
        int[] a = new int[bitNum];
        int i;
        // Each byte is two hex digits. With the divider the stride is three, so "0A-1B" yields
        // {10, 27}.
        if (divisionLineEnable) {
            for (i = 0; i < bitNum; i++) {
                a[i] = hexToInt(str.substring(i * 3), 2);
            }
        } else {
            for (i = 0; i < bitNum; i++) {
                a[i] = hexToInt(str.substring(i * 2), 2);
            }
        }
        return a;
    }

    /**
     * 将int数据按字节转化成字符串
     *
     * @param num               配置数组
     * @param bitNum            字节数
     * @param divisionLineEnable 是否分隔 true为是 false为否
     * @return 输出的字符串
     */
    public static String intArrlyToStr(int[] num, int bitNum, boolean divisionLineEnable) {
        int i;
        String str = "";
        if (divisionLineEnable) {
            str = intToHex(num[0], 2);
            for (i = 1; i < bitNum; i++) {
                str += "-";
                str += intToHex(num[i], 2);
            }
        } else {
            for (i = 0; i < bitNum; i++) {
                str += intToHex(num[i], 2);
            }
        }
        return str;
    }

    /**
     * 时间编码方式
     * @param year 年
     * @param month 月
     * @param day 日
     * @param hour 时
     * @param min 分
     * @param second 秒
     * @return 编码字符串
     */
    public static String getTimeStr(int year,int month,int day,int hour,int min,int second)
    {
        // Packs the time into five bytes: the year offset with the month's top bit, the month's
        // low bits with the day, 0xE0 with the hour, the minute with the seconds' high bits, and
        // the seconds' low nibble. For example, 2016-09-05 10:30:20 gives the bytes 03 25 EA 79
        // 40, returned as "0325EA794".
        int[] mbyte=new int[5];
        mbyte[0]=(((year-2015)&0xFF)<<1);
        // A month above 7 has bit 3 set, and month<<5 pushes that bit past the byte that intToHex
        // keeps, so it is carried here instead.
        if(month>7)mbyte[0]++;
        mbyte[1]=( (month<<5) | day );
        mbyte[2]=(int)(0xE0|hour);
        mbyte[3]=((min<<2) | (second>>4));
        mbyte[4]=(second<<4);
        return ChangeType.intArrlyToStr(mbyte, 5, false).substring(0,9);
    }

    public static String addSecert(String str, int sec_num,int sec_num1) {
        String key_new = "";
        byte key[] = new byte[20];
        int akey[] = new int[20];
        for (int i = 0; i < str.length(); i++) {
            akey[i] = (int) str.substring(i, i + 1).charAt(0);
        }
        // Each character is XORed with both numbers, then shifted by 10 or 26 toward the digit and
        // letter ranges. For example, "A" with 1 and 0 gives '@', which moves up 26 to 'Z'.
        for (int i = 0; i < str.length(); i++) {
            akey[i] ^= sec_num;
            akey[i] ^= sec_num1;
            while (akey[i] < '0') {
                akey[i] += 10;
            }

            while ((akey[i] > '9') && (akey[i] < 'A'))
                akey[i] += 26;
            while ((akey[i] > 'Z') && (akey[i] < 'a'))
                akey[i] += 26;
            while (akey[i] > 'z') {
                akey[i] -= 26;
            }

            key[i] = (byte) akey[i];

        }
        for (int i = 0; i < 20; i++) {
            if (key[i] == 0)
                break;
            char bt = (char) key[i];
            key_new = key_new + String.valueOf(bt);
        }
        return key_new;
    }
    public static String getSecert(String mac) {
        String myKey="";
        // Only the 17-character form with separators at every third position is parsed; any other
        // length returns an empty string.
        if(mac.length()==17)
        {
            byte key[] = new byte[8];

            int akey[]=new int[6];
            akey[0]=hexToInt(mac.substring(0, 2), 2);
            akey[1]=hexToInt(mac.substring(3, 5), 2);
            akey[2]=hexToInt(mac.substring(6, 8), 2);
            akey[3]=hexToInt(mac.substring(9, 11), 2);
            akey[4]=hexToInt(mac.substring(12, 14), 2);
            akey[5]=hexToInt(mac.substring(15), 2);

            // Takes a weighted sum of the six octets, scales it by 3125, reduces it to at most
            // 0x8000000 and then shifts it left by 5. For "00:00:00:00:00:01" that is 95*3125 =
            // 296875, then 9500000, written as the eight hex digits "0090F560".
            long mima=akey[0]*100+akey[1]*99+akey[2]*98+akey[3]*97+akey[4]*96+akey[5]*95;
            mima*=3125L;
            while (mima > 0x8000000) {
                mima -= 0x8000000;
            }
            mima=mima<<5;
            for(int i=key.length;i>0;)
            {
                i--;
                key[i]=(byte)(mima % 16L);
                mima/=16L;
            }

            for(int i=0;i<key.length;i++){
                if(key[i]>9)
                    key[i]+=55;
                else
                    key[i]+='0';
            }
            for (int i = 0; i < 8; i++) {
                if (key[i] == 0)
                    break;
                char bt = (char) key[i];
                myKey = myKey + String.valueOf(bt);
            }
        }

        return myKey;
    }
}
