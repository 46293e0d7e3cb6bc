package com.melveza.poker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the older screens (token, uid, usersig, islogin, hid, ...) in the preferences file
 * "poker", which util.SharedPreferenceUtil uses too, so both families share one session. A missing
 * string reads as "", a missing flag as false.
 */
public class SharedUtils {

    private static final String FILE_NAME = "poker";
    private static final SharedUtils instance = new SharedUtils();

    public static SharedUtils getSharedUtils() {
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getData(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void setData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public void setBooloean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
