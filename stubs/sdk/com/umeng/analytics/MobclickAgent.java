// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves.
// Page-session analytics: the app reports each screen's resume and pause; this stand-in records
// nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
        // analytics are not collected
    }

    public static void onPause(Context context) {
        // analytics are not collected
    }
}
