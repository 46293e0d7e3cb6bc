package com.melveza.poker.activity_webview;

import android.content.Context;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Family B runs: the web pages' part (their form posts and bridge messages), a sign-in kept as B's
 * login handler keeps it, and the local server's answers.
 */
public final class BRun {

    private BRun() {
    }

    /** Signs in on the login page and keeps uid, token, usersig and islogin as B's login handler does. */
    public static JSONObject signIn(Context context, String phone) throws Exception {
        JSONObject login = new JSONObject(AppRun.pageLogin(phone));
        SharedUtils prefs = SharedUtils.getSharedUtils();
        prefs.setData(context, "uid", login.getString("uid"));
        prefs.setData(context, "token", login.getString("token"));
        prefs.setData(context, "usersig", login.getString("usersig"));
        prefs.setBooloean(context, "islogin", true);
        return login;
    }

    /** The signed-in user as the server's api/b/user answers it. */
    public static JSONObject user(JSONObject login) throws Exception {
        return new JSONObject(AppRun.http("api/b/user", null, "uid", login.getString("uid"), "token",
                login.getString("token"))).getJSONObject("results");
    }

    /** Hands the bridge the message the page's script sends; the reply is the last evaluated script. */
    public static void fromPage(WVJBWebView web, String handler, Object data) throws JSONException {
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", "cb1");
        web.handleMessageFromPage(message.put("data", data == null ? JSONObject.NULL : data).toString());
    }
}
