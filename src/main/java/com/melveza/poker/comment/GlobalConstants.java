package com.melveza.poker.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;

/**
 * Addresses of the app's server: the numbered requests of HttpManger, the web pages and the
 * intro clip. The server's base URL is the system property poker.server (default
 * http://localhost:8866/), read each time a URL is made; the page constants below are fixed when
 * the class loads.
 */
public class GlobalConstants {

    public static String host() {
        String host = System.getProperty("poker.server", "http://localhost:8866/");
        return host.endsWith("/") ? host : host + "/";
    }

    public static final String AES_CATEGORY = host() + "page/aes_category";
    public static final String AES_RECOMMEND = host() + "page/aes_recommend";
    public static final String AES_FIND = host() + "page/aes_find";
    public static final String Questionnaire = host() + "page/questionnaire";
    public static final String service = host() + "page/service";

    /**
     * URL of a request type sent by HttpManger, or of the pages 4 (login), 7 (about) and 8
     * (agreement).
     */
    public static String initUrl(int requestType) {
        String name;
        switch (requestType) {
            case 2: name = "api/room"; break;
            case 3: name = "api/follow"; break;
            case 4: name = "page/login"; break;
            case 5: name = "api/banner"; break;
            case 6: name = "api/user"; break;
            case 7: name = "page/about"; break;
            case 8: name = "page/agreement"; break;
            case 9: name = "api/upload"; break;
            case 10: name = "api/profile"; break;
            case 12: name = "api/gift"; break;
            case 13: name = "api/watch"; break;
            case 15: name = "api/red"; break;
            case 26: name = "api/oauth_login"; break;
            case 27: name = "api/alipay_sign"; break;
            case 28: name = "api/alipay_paid"; break;
            case 29: name = "api/wxpay_order"; break;
            case 30: name = "api/wxpay_paid"; break;
            case 31: name = "api/emoji"; break;
            case 33: name = "api/chat"; break;
            case 34: name = "api/rating"; break;
            case 35: name = "api/rating_choice"; break;
            case 36: name = "api/splash"; break;
            default: throw new IllegalArgumentException("unknown request type " + requestType);
        }
        return host() + name;
    }

    /**
     * URL of a web page with the signed-in user's uid and token (file "poker"), and the anchor id
     * where the page shows one anchor (16, 18, 19).
     */
    public static String initWebUrl(Context context, int pageType, String id) {
        String name;
        switch (pageType) {
            case 1: name = "home"; break;
            case 14: name = "wallet"; break;
            case 16: name = "moments"; break;
            case 18: name = "videos"; break;
            case 19: name = "anchor_info"; break;
            case 20: name = "messages"; break;
            case 21: name = "sign_in"; break;
            case 22: name = "consume_records"; break;
            case 23: name = "play_records"; break;
            case 24: name = "attention"; break;
            case 25: name = "find"; break;
            case 32: name = "collection"; break;
            case 37: name = "vip"; break;
            default: throw new IllegalArgumentException("unknown page type " + pageType);
        }
        SharedPreferences prefs = context.getSharedPreferences("poker", Context.MODE_PRIVATE);
        String url = host() + "page/" + name + "?uid=" + Uri.encode(prefs.getString("uid", ""))
                + "&token=" + Uri.encode(prefs.getString("token", ""));
        return id == null || id.isEmpty() ? url : url + "&id=" + Uri.encode(id);
    }

    /**
     * Whether the url is on the app's own server (same host as host()): only its pages get the
     * user's session.
     */
    public static boolean isAppHost(String url) {
        String urlHost = url == null ? null : Uri.parse(url).getHost();
        return urlHost != null && urlHost.equalsIgnoreCase(Uri.parse(host()).getHost());
    }

    /**
     * Sets one cookie such as "UID=123" for the url in the WebViews' cookie store.
     */
    public static void syncCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    /**
     * The intro clip played while a room's video loads.
     */
    public static String getBegainUrl(Context context) {
        return host() + "media/intro.mp4";
    }
}
