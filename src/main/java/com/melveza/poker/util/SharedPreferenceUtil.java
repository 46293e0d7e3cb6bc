package com.melveza.poker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the preferences file "poker" (uid, token, usersig,
 * isLogin and the like).
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "poker";

    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper over the context's own cached preferences, so it always reads the running
     * application's file.
     */
    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
