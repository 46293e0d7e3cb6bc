/*
 * Signs in through the login web page's bridge and checks the session the app keeps in the "poker"
 * shared preferences, along with its IM link. signIn walks from the home screen's Me tab to
 * LoginActivity and hands the page's login answer to the bridge. assertForcedOffline repeats the
 * IM sign-in of that uid over the server's relay and expects the session to be cleared and the
 * sign-in screen opened. SettingTest reuses the static helpers signIn, bridge, prefs, post and
 * get.
 */
package com.melveza.poker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A6, A7 and the IM forced offline: signing in from the Me tab, and a second sign-in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInOnTheLoginPageThenASecondSignInElsewhereForcesOffline() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        JSONObject session = signIn(home);
        SharedPreferences prefs = prefs();
        assertEquals(session.getString("uid"), prefs.getString("uid", ""));
        assertEquals(session.getString("token"), prefs.getString("token", ""));
        assertEquals(session.getString("usersig"), prefs.getString("usersig", ""));
        // Both isLogin and isOverturn must be stored as true.
        assertTrue(prefs.getBoolean("isLogin", false) && prefs.getBoolean("isOverturn", false));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertForcedOffline(home.get(), session);
    }

    @Test
    public void aRestartWithTheSessionSavedSignsBackInToIm() throws Exception {
        // The phone is "1390000" plus a number from 1000 to 9999: Math.random() times 9000
        // truncates to 0..8999. For example, 0.5 gives 4500 + 1000 = 5500 and so 13900005500.
        JSONObject session = new JSONObject(AppRun.pageLogin("1390000" + (1000 + (int) (Math.random() * 9000))));
        // Stores the session as a sign-in would; rerunning the application's onCreate then has to
        // read it and sign back in to IM by itself.
        prefs().edit().putString("uid", session.getString("uid")).putString("token", session.getString("token"))
                .putString("usersig", session.getString("usersig")).putBoolean("isLogin", true).commit();
        RuntimeEnvironment.getApplication().onCreate(); // the app's process starts again
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // IM must be settled before the relay sign-in, or the force-offline notice could not reach
        // a live link.
        AppRun.imSettled();
        assertForcedOffline(home, session);
    }

    @Test
    public void signInWithQq() throws Exception {
        // Called before the screen is built, so the server the login page loads from is in place.
        AppRun.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // otherlogin with QQlogin starts the QQ sign-in, which ends with a uid stored in
        // preferences.
        bridge(login.findViewById(R.id.common_web), "otherlogin", "{\"info\":\"QQlogin\"}");
        AppRun.idleUntil(() -> !prefs().getString("uid", "").isEmpty());
        // A further 1.5 seconds lets the screen finish after the stored sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(login.isFinishing());
        AppRun.imSettled(); // a failed IM sign-in would sign the user out
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("isLogin", false) && prefs().getBoolean("isOverturn", false));
        JSONObject user = get("api/user").getJSONObject("results");
        assertEquals(prefs().getString("uid", ""), user.getString("id"));
        // Users signed in through QQ get server names starting with qq_.
        assertTrue(user.getString("name").startsWith("qq_"));
    }

    @Test
    public void theLoginPageHandlers() throws Exception {
        AppRun.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WVJBWebView page = login.findViewById(R.id.common_web);
        // With null data, the login handler shows the NULL toast and neither saves a session nor
        // finishes.
        bridge(page, "login", null);
        assertEquals("H5 response is NULL !", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isLogin", false) || login.isFinishing());
        // Without WeChat installed, otherlogin only shows the install toast.
        bridge(page, "otherlogin", "{\"info\":\"WeChatlogin\"}");
        assertEquals(login.getString(R.string.wx_install), ShadowToast.getTextOfLatestToast());
        bridge(page, "makeToast", "{\"content\":\"手机号格式错误\"}");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // popUp opens the given URL in CommonWebActivity through its webUrl extra.
        bridge(page, "popUp", "{\"url\":\"" + AppRun.server() + "page/agreement\"}");
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppRun.server() + "page/agreement", web.getStringExtra("webUrl"));
        AppRun.idleUntil(() -> false, 300); // WeChat absent: no sign-in was started
        assertEquals("", prefs().getString("uid", ""));
    }

    /** A second sign-in of the uid over the IM relay: the home screen tells of it and opens the sign-in screen. */
    static void assertForcedOffline(MainActivity home, JSONObject session) throws Exception {
        post("im/login", "{\"uid\":\"" + session.getString("uid") + "\",\"usersig\":\"" + session.getString("usersig") + "\"}");
        // peekNextStartedActivity waits without removing the intent, so the next line can still
        // take it.
        AppRun.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.im_force_offline), ShadowToast.getTextOfLatestToast());
        // A "x" default on uid makes a missing key fail; both values must be stored as empty
        // strings.
        assertEquals("", prefs().getString("uid", "x") + prefs().getString("token", ""));
        assertFalse(prefs().getBoolean("isLogin", true));
    }

    /** Signs in from the home screen's Me tab through the login page; returns what the page handed the app. */
    static JSONObject signIn(ActivityController<MainActivity> home) throws Exception {
        AppRun.server();
        // Selecting the Me tab shows its sign-in button. Pausing home before LoginActivity is
        // built, and resuming it afterwards, follows the lifecycle of a real navigation away and
        // back.
        home.get().findViewById(R.id.main_rb_me).performClick();
        home.get().findViewById(R.id.me_login_btn).performClick();
        home.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        WVJBWebView page = login.findViewById(R.id.common_web);
        // The login screen must have loaded the server's page/login into its web view.
        assertEquals(AppRun.server() + "page/login", shadowOf(page).getLastLoadedUrl());
        // pageLogin returns the JSON the page would hand the bridge for a fresh phone, built as in
        // the restart test.
        JSONObject session = new JSONObject(AppRun.pageLogin("1380000" + (1000 + (int) (Math.random() * 9000))));
        bridge(page, "login", session);
        // The login handler also signs in to IM; waiting here lets that finish before the screen
        // is checked.
        AppRun.imSettled();
        assertTrue(login.isFinishing());
        home.resume();
        return session;
    }

    static void bridge(WVJBWebView page, String handler, Object data) {
        // Builds the message by string concatenation, so data goes in as its toString text: a
        // JSONObject becomes an object, a String must already be JSON, and null becomes the
        // literal null. For example, "makeToast" with {"content":"x"} gives
        // {"handlerName":"makeToast","data":{"content":"x"},"callbackId":"cb1"}.
        page.handleMessageFromPage("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb1\"}");
    }

    static SharedPreferences prefs() {
        // The "poker" private preferences file that holds uid, token, usersig and the login flags.
        return RuntimeEnvironment.getApplication().getSharedPreferences("poker", Context.MODE_PRIVATE);
    }

    /** Posts a form or JSON to the local server; returns its JSON reply. */
    static JSONObject post(String path, String body) throws Exception {
        return new JSONObject(AppRun.http(path, body));
    }

    /** A family A request to the local server as the signed-in app sends it. */
    static JSONObject get(String path) throws Exception {
        // The trailing arguments are name and value pairs sent with the request, as the Cookie
        // pair is in the web pages test; when signed out, uid and token go as empty strings.
        return new JSONObject(AppRun.http(path, null, "uid", prefs().getString("uid", ""), "token",
                prefs().getString("token", "")));
    }
}
