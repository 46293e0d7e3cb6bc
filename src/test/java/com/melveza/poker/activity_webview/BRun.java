package com.melveza.poker.activity_webview;

import android.content.Context;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.utils.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Family B runs: the web pages' part (their form posts and bridge messages), a sign-in kept as B's
 * login handler keeps it, and the local server's answers.
 */
public final class BRun {

    private BRun() {
    }

    /** Posts the login page's two forms; returns what the page hands to the "login" bridge handler. */
    public static JSONObject pageLogin(String phone) throws Exception {
        String code = new JSONObject(http("POST", "page/login/code", "phone=" + phone, null, null)).getString("code");
        return new JSONObject(http("POST", "page/login", "phone=" + phone + "&code=" + code, null, null));
    }

    /** Signs in on the login page and keeps uid, token, usersig and islogin as B's login handler does. */
    public static JSONObject signIn(Context context, String phone) throws Exception {
        JSONObject login = pageLogin(phone);
        SharedUtils prefs = SharedUtils.getSharedUtils();
        prefs.setData(context, "uid", login.getString("uid"));
        prefs.setData(context, "token", login.getString("token"));
        prefs.setData(context, "usersig", login.getString("usersig"));
        prefs.setBooloean(context, "islogin", true);
        return login;
    }

    /** The signed-in user as the server's api/b/user answers it. */
    public static JSONObject user(JSONObject login) throws Exception {
        String auth = login.getString("uid") + "\n" + login.getString("token");
        return new JSONObject(http("GET", "api/b/user", null, null, auth)).getJSONObject("results");
    }

    /** A request to the local server (a path under its base URL, or a whole URL) with a Cookie or uid/token. */
    public static String http(String method, String path, String form, String cookie, String uidToken)
            throws IOException {
        String base = AppRun.server();
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : base + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (uidToken != null) {
            c.setRequestProperty("uid", uidToken.split("\n")[0]);
            c.setRequestProperty("token", uidToken.split("\n")[1]);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        }
    }

    /** Hands the bridge the message the page's script sends; the reply is the last evaluated script. */
    public static void fromPage(WVJBWebView web, String handler, Object data) throws JSONException {
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", "cb1");
        web.handleMessageFromPage(message.put("data", data == null ? JSONObject.NULL : data).toString());
    }
}
