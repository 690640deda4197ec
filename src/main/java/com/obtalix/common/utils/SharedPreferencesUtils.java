package com.obtalix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtalix.common.been.SubDeviceBean;

/**
 * Settings of the app in the default SharedPreferences: the login (user_ticket, userCode, phone,
 * ...), the chosen family, the E-series device in use and the country of the phone number.
 * getParam/setParam store a value by its type; the savers below name their own keys.
 */
public class SharedPreferencesUtils {

    private static final String FAMILY_ID = "familyId";
    private static final String FAMILY_NAME = "familyName";
    private static final String E_COM_ID = "eComId";
    private static final String E_DEVICE = "eDevice";
    private static final String COUNTRY_NUMBER = "countryNumber";
    private static final String COUNTRY_NAME = "countryName";
    /**
     * The same key the login writes through setParam and the SMS recharge reads.
     */
    private static final String USER_CODE = "userCode";
    private static final String AUTO_TASK_NUMBER = "autoTaskNumber";

    private static SharedPreferences getSp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /**
     * Stores value under key, as the type it has (String, Boolean, Integer, Long or Float; any
     * other object as its text).
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads key as the type of defaultValue, which is returned when nothing is stored.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else {
                return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            // Stored under another type earlier: the caller gets its default.
            return defaultValue;
        }
    }

    public static void saveFamilyID(Context context, String familyId) {
        setParam(context, FAMILY_ID, familyId);
    }

    public static String getFamilyID(Context context) {
        return (String) getParam(context, FAMILY_ID, "");
    }

    public static void saveFamilyName(Context context, String familyName) {
        setParam(context, FAMILY_NAME, familyName);
    }

    public static String getFamilyName(Context context) {
        return (String) getParam(context, FAMILY_NAME, "");
    }

    /**
     * Code of the E-series gateway (ComID) the open screens talk to.
     */
    public static void saveEComId(Context context, String comId) {
        setParam(context, E_COM_ID, comId);
    }

    public static String getEComId(Context context) {
        return (String) getParam(context, E_COM_ID, "");
    }

    /**
     * The family device last opened, kept as JSON.
     */
    public static void saveEDevice(Context context, SubDeviceBean device) {
        setParam(context, E_DEVICE, device == null ? "" : new Gson().toJson(device));
    }

    public static SubDeviceBean getEDevice(Context context) {
        String json = (String) getParam(context, E_DEVICE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, SubDeviceBean.class);
    }

    /**
     * Dial code of the phone number, without "+".
     */
    public static void saveCountryNumber(Context context, String countryNumber) {
        setParam(context, COUNTRY_NUMBER, countryNumber);
    }

    public static String getCountryNumber(Context context) {
        return (String) getParam(context, COUNTRY_NUMBER, "");
    }

    public static void saveCountryName(Context context, String countryName) {
        setParam(context, COUNTRY_NAME, countryName);
    }

    public static String getCountryName(Context context) {
        return (String) getParam(context, COUNTRY_NAME, "");
    }

    public static void saveUserCode(Context context, String userCode) {
        setParam(context, USER_CODE, userCode);
    }

    /**
     * How many automations the open device holds.
     */
    public static void saveAutoTaskNumber(Context context, int number) {
        setParam(context, AUTO_TASK_NUMBER, number);
    }

    public static int getAutoTaskNumber(Context context) {
        return (Integer) getParam(context, AUTO_TASK_NUMBER, 0);
    }
}
