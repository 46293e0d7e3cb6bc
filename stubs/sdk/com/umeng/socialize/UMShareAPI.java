// Stand-in for Umeng socialize (com.umeng.socialize), which no registry serves.
// Third-party sign-in is a service that is not rebuilt here: a sign-in (doOauthVerify) and the
// profile fetch (getPlatformInfo) complete on the main thread with an identity made from the
// platform and this device: openid (Sina: also id), screen_name and profile_image_url.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the sign-in opens no platform app, so no result comes back to hand on
    }

    /** Drops the callbacks not yet delivered and this instance. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> identity = identity(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, identity);
            }
        });
    }

    private Map<String, String> identity(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = UUID.nameUUIDFromBytes((platform.name() + ":" + device).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        if (platform == SHARE_MEDIA.SINA) {
            data.put("id", openid);
        }
        data.put("screen_name", platform.name().toLowerCase() + "_" + openid.substring(0, 6));
        // the system's default app icon, an image every device holds
        data.put("profile_image_url", "android.resource://android/" + android.R.drawable.sym_def_app_icon);
        return data;
    }
}
