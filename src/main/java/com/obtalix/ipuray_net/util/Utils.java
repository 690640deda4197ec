package com.obtalix.ipuray_net.util;

/**
 * Hex helpers for the device frames (A/C codes, BLE switch states, scan records).
 */
public class Utils {

    /**
     * value as width upper-case hex digits, e.g. intToHex(26, 3) gives "01A".
     */
    public static String intToHex(int value, int width) {
        String hex = Integer.toHexString(value).toUpperCase();
        if (hex.length() > width) {
            return hex.substring(hex.length() - width);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    /**
     * Timer field of an A/C code: the delay in minutes as 4 hex digits, 0 for "now".
     */
    public static String getTimeStr(int minutes) {
        return intToHex(Math.max(minutes, 0), 4);
    }

    /**
     * Each number as one byte of 2 hex digits, e.g. {100, 228} gives "64E4".
     */
    public static String IntArraytoHex(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int value : values) {
            sb.append(intToHex(value & 0xFF, 2));
        }
        return sb.toString();
    }

    /**
     * Each pair of hex digits as a number, e.g. "E43C" gives {228, 60}.
     */
    public static int[] hexStringToIntArray(String hex) {
        int[] values = new int[hex.length() / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return values;
    }

    /**
     * Each byte as 2 lower-case hex digits.
     */
    public static String[] byte2hex(byte[] bytes) {
        String[] hex = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            hex[i] = String.format("%02x", bytes[i] & 0xFF);
        }
        return hex;
    }
}
