package com.melveza.poker.smallwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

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
        PERMISION = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        if (!PERMISION) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
