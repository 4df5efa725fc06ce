/*
 * Wraps the SharedPreferences file named by PREF_NAME behind a process-wide singleton, with typed
 * getters and setters keyed by the PREF_ constants. Every setter writes through the single shared
 * editor and commits at once. Getters without a default return an empty string, 0 or false for a
 * missing key.
 */
package com.elnenia.streetjaw.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static AppPreferences instance;
    private static final String PREF_NAME = "StreetJaw";

    public static final String PREF_REGISTRATION_TOKEN_FCM = "REGISTRATION_TOKEN_FCM";
    public static final String PREF_IS_PUSH_NOTIFICATION_ENABLE = "IS_PUSH_NOTIFICATION_ENABLE ";
    public static final String PREF_SUBSCRIPTION_ALL = "SUBSCRIPTION_ALL";
    public static final String PREF_SUBSCRIBED_IDS = "SUBSCRIBED_IDS";
    public static final String PREF_PUSH_RANGE = "PUSH_RANGE";
    public static final String PREF_ZIPCODE = "ZIPCODE";
    public static final String PREF_IS_CURRENT_LOCATION = "IS_CURRENT_LOCATION";
    public static final String PREF_LOCATION_NAME = "LOCATION_NAME";
    public static final String PREF_LOCATION_ID = "LOCATION_ID";
    public static final String PREF_LNG = "LNG";
    public static final String PREF_LAT = "LAT";
    public static final String PREF_IS_ADMIN = "IS_ADMIN";
    public static final String PREF_IS_FIRST_TIME = "IS_FIRST";
    public static final String PREF_USER_NAME = "USER_NAME";
    public static final String PREF_ACCESS_ID = "ACCESS_ID";
    public static final String PREF_DEVICE_ID = "DEVICE_ID";


    private SharedPreferences sh;
    private SharedPreferences.Editor edit;

    private AppPreferences(Context mContext) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file. One editor is kept and
        // reused by every setter.
        sh = mContext.getSharedPreferences(PREF_NAME, 0);
        edit = sh.edit();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The first caller's
     * Context builds it, and later Context arguments are ignored.
     */
    public synchronized static AppPreferences getInstance(Context mContext) {
        if (instance == null) {
            instance = new AppPreferences(mContext);
        }
        return instance;
    }

    /**
     * Only blanks the stored user name. Every other key and the passed context are left untouched.
     */
    public void clearAll(Context mContext){
        setString(PREF_USER_NAME, "");

    }

    public void setString(String tag, String value) {
        // commit writes synchronously, so calling a setter on the main thread blocks it until the
        // write finishes.
        edit.putString(tag, value).commit();
    }

    public String getString(String tag) {
        return sh.getString(tag, "");
    }

    public String getString(String tag, String value) {
        return sh.getString(tag, value);
    }

    public void setInt(String tag, int value) {
        edit.putInt(tag, value).commit();
    }

    public int getInt(String tag) {
        return sh.getInt(tag, 0);
    }

    public int getInt(String tag, int value) {
        return sh.getInt(tag, value);
    }

    public void setBoolean(String tag, boolean status){
        edit.putBoolean(tag, status).commit();
    }

    public boolean getBoolean(String tag){
        return sh.getBoolean(tag, false);
    }

    public boolean getBoolean(String tag, boolean value){
        return sh.getBoolean(tag, value);
    }
}
