// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry serves.
// Sharing is a service that is not rebuilt here: show() tells the listener, on the main thread,
// onComplete (with what was shared) when the platform's app is installed (asked of the
// PackageManager), onError when it is not, and onCancel when no platform was set, as there is no
// dialog to choose one in.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    private static final int ACTION_SHARE = 9;

    private final HashMap<String, Object> content = new HashMap<>();
    private String platformName;
    private PlatformActionListener callback;

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    public void disableSSOWhenAuthorize() {
        // this stand-in signs in nowhere, so there is no SSO to turn off
    }

    public void setTitle(String title) {
        content.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        content.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        content.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        content.put("url", url);
    }

    public void setComment(String comment) {
        content.put("comment", comment);
    }

    public void setSite(String site) {
        content.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        content.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final String name = platformName;
        final Platform platform = name == null ? null : new Platform() {
            @Override
            public String getName() {
                return name;
            }
        };
        final String app = name == null ? null : appPackage(name);
        final boolean installed = app != null && isInstalled(context, app);
        final HashMap<String, Object> shared = new HashMap<>(content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onCancel(null, ACTION_SHARE);
                } else if (installed) {
                    listener.onComplete(platform, ACTION_SHARE, shared);
                } else {
                    listener.onError(platform, ACTION_SHARE, new IllegalStateException(
                            app == null ? name + " is not a platform" : app + " is not installed"));
                }
            }
        });
    }

    private static boolean isInstalled(Context context, String app) {
        try {
            context.getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String appPackage(String platformName) {
        switch (platformName) {
            case "Wechat":
            case "WechatMoments":
                return "com.tencent.mm";
            case "QQ":
            case "QZone":
                return "com.tencent.mobileqq";
            case "SinaWeibo":
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
