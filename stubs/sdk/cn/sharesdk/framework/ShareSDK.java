// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// Sharing is a service that is not rebuilt here, so there is no session to open or close.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
        // no share service session to open
    }

    public static void stopSDK() {
        // no share service session to close
    }
}
