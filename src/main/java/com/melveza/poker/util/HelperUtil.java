/*
 * The resource helpers take no Context argument because getContext supplies MyApplycation's
 * context. The other checks use the caller's context.
 */
package com.melveza.poker.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.melveza.poker.activity.MyApplycation;

import java.util.List;

/**
 * Resource lookups through the application context, unit conversion, and checks on running
 * services and installed apps.
 */
public class HelperUtil {

    /**
     * The package name that isInstallWeChat looks up.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static Context getContext() {
        return MyApplycation.getContext();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat picks the theme-aware color call on newer Android versions and the older
        // call before them.
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int dpTopx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * True when a service with the given full class name is running in the system.
     */
    public static boolean serviceIsWorked(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list without a cap. A null list is treated as "not
        // running".
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares the full class name, including its package, so a simple class name never
            // matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInstallWeChat(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. Flags 0
            // request no extra data, because only existence matters.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
