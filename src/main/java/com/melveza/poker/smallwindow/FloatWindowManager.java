package com.melveza.poker.smallwindow;

import android.content.Context;

import com.melveza.poker.util.SettingsCompat;

/**
 * Decides whether the floating video window may be shown. applyOrShowFloatWindow checks the
 * overlay permission and leaves the answer in PERMISION; when it is missing, the system screen
 * that grants it is opened, and the caller shows its window on a later try.
 */
public class FloatWindowManager {

    public static boolean PERMISION;

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void applyOrShowFloatWindow(Context context) {
        PERMISION = SettingsCompat.canDrawOverlays(context);
        if (!PERMISION) {
            SettingsCompat.manageDrawOverlays(context);
        }
    }
}
